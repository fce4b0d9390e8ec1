/*
 * Lists homework entries with subject, title, teacher, date and an unread dot. setData replaces
 * the contents, addData appends, and getData returns the live list. Each setter ends with
 * notifyDataSetChanged. getView only finds or creates the row's holder, and ViewHolder.setData
 * reads the adapter's list by position to fill the row.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.HomeworkBean;

import java.util.ArrayList;

/**
 * 功能描述： 家庭作业列表
 */
public class HomeworkAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeworkBean> data;

    public HomeworkAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public ArrayList<HomeworkBean> getData() {
        // Returns the list the adapter renders, not a copy.
        return data;
    }

    public void setData(ArrayList<HomeworkBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<HomeworkBean> data) {
        // Appends without clearing, so the earlier rows stay in place.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homework, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All field binding happens in the holder, which reads the adapter's list directly.
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private TextView tvSubject, tvTitle, tvTeacher, tvDate;
        private View redDot;

        public ViewHolder(View v) {
            tvSubject = v.findViewById(R.id.tvSubject);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvTeacher = v.findViewById(R.id.tvTeacher);
            tvDate = v.findViewById(R.id.tvDate);
            redDot = v.findViewById(R.id.redDot);
        }

        public void setData(int position) {
            HomeworkBean bean = data.get(position);
            tvSubject.setText(bean.getSubjectName());
            tvTitle.setText(bean.getTitle());
            tvTeacher.setText(bean.getTeacherName());
            tvDate.setText(bean.getAddTime());
            // Status 0 shows the red dot, and any other status hides it. Because rows are
            // recycled, the dot is set both ways on each bind so a hidden dot does not reappear
            // from an earlier row.
            redDot.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
