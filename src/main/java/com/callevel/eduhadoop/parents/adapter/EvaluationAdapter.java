/*
 * Lists teacher comments in a ListView. Each row shows the teacher's round avatar, name, date and
 * comment text. setData replaces the rows, addData appends to them, and getData exposes the live
 * list so a caller can map a clicked position back to its bean. Taps on the avatar or the name
 * report the row position to the onTeacherClick listener, and nothing happens if no listener is
 * set.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.EvaluationBean;

import java.util.ArrayList;

/**
 * 功能描述： 老师评语
 */
public class EvaluationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Changed only through setData, addData or the list getData returns. Both setters call
     * notifyDataSetChanged after the change.
     */
    private ArrayList<EvaluationBean> data;
    private onTeacherClick listener;

    public EvaluationAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public ArrayList<EvaluationBean> getData() {
        // Returns the adapter's own list, not a copy. Changes made through it appear only after
        // the next notifyDataSetChanged.
        return data;
    }

    public void setData(ArrayList<EvaluationBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<EvaluationBean> data) {
        // Appends after the existing rows without clearing them, e.g. 20 rows plus 10 gives 30.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(onTeacherClick listener) {
        this.listener = listener;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding is done in the holder, which reads the adapter's data list by position.
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private ImageView ivHead;
        private TextView tvName, tvDate, tvContent;

        public ViewHolder(View v) {
            ivHead = v.findViewById(R.id.ivHead);
            tvName = v.findViewById(R.id.tvName);
            tvDate = v.findViewById(R.id.tvDate);
            tvContent = v.findViewById(R.id.tvContent);
        }

        public void setData(final int position) {
            EvaluationBean bean = data.get(position);
            tvName.setText(bean.getName());
            tvDate.setText(bean.getAddTime());
            tvContent.setText(bean.getContent());
            // Glide loads the header with a circle crop. def_head is shown while the image loads
            // and if loading fails.
            Glide.with(context).load(bean.getHeader())
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(ContextCompat.getDrawable(context, R.mipmap.def_head))
                            .error(ContextCompat.getDrawable(context, R.mipmap.def_head)))
                    .into(ivHead);
            // A new listener is built on each bind, so a recycled row reports its current
            // position, not the one it had when first inflated.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTeacherClick(position);
                    }
                }
            };
            // The avatar and the name share one listener, so both taps report the same position.
            ivHead.setOnClickListener(click);
            tvName.setOnClickListener(click);
        }
    }

    /**
     * Receives only the row position, and the caller looks up the bean.
     */
    public interface onTeacherClick {
        void onTeacherClick(int position);
    }
}
