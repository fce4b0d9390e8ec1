/*
 * Draws an attendance timeline with one row per date string. Each row holds a fully expanded
 * nested list of that date's records, shown through AttrndanceDetailsAdapter. The two-argument
 * setData supplies the dates list together with a parallel list of record lists, and details at
 * index i must belong to date i. After layout, each row positions its shape layout and sizes its
 * connector lines so the timeline joins between rows. The top line is hidden on the first row and
 * the bottom line on the last.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.dengdongqi.tonki.view.AllShowListView;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.AttrndanceDetailsBean;
import com.zhaoxing.view.sharpview.SharpLinearLayout;

import java.util.ArrayList;

/**
 * 功能描述： 考勤
 */
public class AttendanceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> data;
    /**
     * Parallel to data: entry i holds the records for date i. getView reads it for every position,
     * so it must be set and be at least as long as data.
     */
    private ArrayList<ArrayList<AttrndanceDetailsBean>> details;
    private ArrayList<String> itemdata;
    private int type;
    /**
     * Holds only the detail adapter built by the most recent bind; each row gets its own new one.
     */
    private AttrndanceDetailsAdapter adapter;

    public AttendanceAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's two lists by reference instead of copying them. This differs from the
     * one-argument setData and from addData, which copy into the current dates list.
     */
    public void setData(ArrayList<String> data,ArrayList<ArrayList<AttrndanceDetailsBean>> details) {
        this.data = data;
        this.details = details;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<String> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attendance, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvDate.setText(data.get(position));

        holder.setData(position);

        return convertView;
    }

    class ViewHolder {
        private TextView tvDate;
        private AllShowListView lv;
        private SharpLinearLayout sharp_ll;
        private View lineTop,lineBt;

        public ViewHolder(View v) {
            lineTop = v.findViewById(R.id.lineTop);
            lineBt = v.findViewById(R.id.lineBt);
            tvDate = v.findViewById(R.id.tvDate);
            sharp_ll = v.findViewById(R.id.sharp_ll);
            lv = v.findViewById(R.id.lv);

        }

        /**
         * A new detail adapter is created for each bind, so a recycled row never shows another
         * date's records.
         */
        public void setData(final int position) {
            adapter = new AttrndanceDetailsAdapter(context);
            adapter.setData(details.get(position));
            lv.setAdapter(adapter);
            // Posting defers the work until lv has been laid out; before that, getHeight returns 0
            // and the ratio below would divide by zero.
            lv.post(new Runnable() {
                @Override
                public void run() {

                    // Sets the shape's relative position as 18dp over the list's height. For
                    // example, 18dp at 2x density is 36px, and with a 360px list that gives 0.1.
                    sharp_ll.getRenderProxy().setRelativePosition((float) ConvertUtils.dp2px(18) / lv.getHeight());

                    if (position == 0) {
                        lineTop.setVisibility(View.INVISIBLE);
                    }else {
                        lineTop.setVisibility(View.VISIBLE);
                    }

                    if (position == data.size() - 1) {
                        lineBt.setVisibility(View.INVISIBLE);
                    }else {
                        lineBt.setVisibility(View.VISIBLE);
                    }

                    tvDate.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = tvDate.getHeight();
                            int containerHeight = sharp_ll.getHeight();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineBt.getLayoutParams();
                            // Stretches the bottom line to the container height minus the date
                            // text height plus 10dp. For example, a 300px container, 40px of date
                            // text and 10dp at 2x density give 280px.
                            params.height = containerHeight - height + ConvertUtils.dp2px(10);
                            lineBt.setLayoutParams(params);
                        }
                    });
                }
            });
        }
    }

}
