/*
 * Shows an exam list, one row per entry with its exam name and date. setData replaces the
 * contents, addData appends, and getData hands out the live list. Each setter calls
 * notifyDataSetChanged so the ListView redraws. Rows reuse the ViewHolder stored in their tag, so
 * the two TextViews are looked up once per inflated view.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.PGradeBean;

import java.util.ArrayList;

/**
 * 功能描述： 考试列表
 */
public class GradeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PGradeBean> data;

    public GradeAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public ArrayList<PGradeBean> getData() {
        // The same list the adapter renders, not a copy, so edits need a notifyDataSetChanged.
        return data;
    }

    public void setData(ArrayList<PGradeBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<PGradeBean> data) {
        // Appends without clearing, keeping the rows already shown.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grade, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on every bind because a recycled row still shows the previous
        // entry's text.
        holder.tvName.setText(data.get(position).getExamName());
        holder.tvDate.setText(data.get(position).getAddTime());
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvDate;

        public ViewHolder(View v) {
            tvName = v.findViewById(R.id.tvName);
            tvDate = v.findViewById(R.id.tvDate);
        }
    }
}
