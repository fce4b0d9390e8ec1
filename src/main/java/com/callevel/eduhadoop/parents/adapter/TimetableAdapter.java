/*
 * Shows one class's timetable in a list view, one period per row. setData replaces the adapter's
 * list and triggers a redraw. getView inflates a row only when no view is given to reuse and keeps
 * its four text views in a ViewHolder stored as the view's tag, so recycled views skip the
 * lookups.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.ClassTimeTableBean;

import java.util.ArrayList;

/**
 * 功能描述： 班级课表
 */
public class TimetableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created empty in the constructor and only refilled in place, so getCount is 0 until setData
     * runs.
     */
    private ArrayList<ClassTimeTableBean> data;

    public TimetableAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(ArrayList<ClassTimeTableBean> data) {
        this.data.clear();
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
        // The position doubles as the id, so ids aren't stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_timetable, null);
            holder = new ViewHolder(convertView);
            // Recycled views take the else branch and cast this tag back, so it must be set
            // whenever a row is inflated.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassTimeTableBean bean = data.get(position);
        // Wraps the section between the two label characters, e.g. section "3" shows 第3节; a null
        // section shows 第null节 because string concatenation prints null.
        holder.tvSection.setText("第" + bean.getSection() + "节");
        holder.tvTime.setText(bean.getTime());
        holder.tvSubject.setText(bean.getSubjectName());
        holder.tvTeacher.setText(bean.getTeacherName());
        return convertView;
    }

    class ViewHolder {
        private TextView tvSection, tvTime, tvSubject, tvTeacher;

        public ViewHolder(View v) {
            tvSection = v.findViewById(R.id.tvSection);
            tvTime = v.findViewById(R.id.tvTime);
            tvSubject = v.findViewById(R.id.tvSubject);
            tvTeacher = v.findViewById(R.id.tvTeacher);
        }
    }
}
