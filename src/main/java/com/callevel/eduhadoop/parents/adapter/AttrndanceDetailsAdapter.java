/*
 * Lists the attendance records of one date; each row shows the record's time, status and info
 * text. A divider line separates the rows and is hidden only on the last one, so the list ends
 * without a trailing line. setData copies the given records into the adapter's own list, replacing
 * any earlier ones, and addData appends.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.AttrndanceDetailsBean;

import java.util.ArrayList;

/**
 * 功能描述： 考勤详情
 */
public class AttrndanceDetailsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AttrndanceDetailsBean> data;

    public AttrndanceDetailsAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public ArrayList<AttrndanceDetailsBean> getData() {
        return data;
    }

    public void setData(ArrayList<AttrndanceDetailsBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<AttrndanceDetailsBean> data) {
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
        // Reuses recycled rows, with the ViewHolder kept in the view tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attendance_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        TextView tvTime, tvInfo,tvEvent;
        View line;

        public ViewHolder(View v) {
            tvTime = v.findViewById(R.id.tvTime);
            tvInfo = v.findViewById(R.id.tvInfo);
            tvEvent = v.findViewById(R.id.tvEvent);
            line = v.findViewById(R.id.line);
        }

        /**
         * The divider must be made visible again in the else branch, because a recycled row may
         * have been the last row before and still have it hidden.
         */
        public void setData(int position) {

            tvTime.setText(data.get(position).getTime());
            tvEvent.setText(data.get(position).getStatus());
            tvInfo.setText(data.get(position).getInfo());

            if (position == data.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

        }
    }
}
