/*
 * Renders leave types as chip rows from item_leave_type and highlights each bean whose isChecked
 * is 1. The adapter keeps its own list and setData copies the given items into it. A selection
 * change appears once the caller updates the beans and calls notifyDataSetChanged.
 */
package com.callevel.eduhadoop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.entity.LeaveTypeBean;
import com.callevel.eduhadoop.parents.R;

import java.util.ArrayList;

/**
 * 功能描述： 请假类型（单选）
 */
public class LeaveTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LeaveTypeBean> data;

    public LeaveTypeAdapter(Context context) {
        this.context = context;
        // Created empty here and only cleared or refilled afterwards, so getData always returns
        // this same instance.
        data = new ArrayList<>();
    }

    public ArrayList<LeaveTypeBean> getData() {
        return data;
    }

    public void setData(ArrayList<LeaveTypeBean> data) {
        // Clearing first makes setData replace the rows rather than append. Passing the adapter's
        // own list from getData would clear it before the copy and leave zero rows.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_leave_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeaveTypeBean bean = data.get(position);
        holder.tvName.setText(bean.getArgName());
        // Any isChecked value other than 1 gets the grey unselected style. Both branches set the
        // background and the text color, so a recycled row cannot keep another row's style.
        if (bean.getIsChecked() == 1) {
            holder.tvName.setBackgroundResource(R.drawable.bg_11a8ed_20);
            holder.tvName.setTextColor(Color.WHITE);
        } else {
            holder.tvName.setBackgroundResource(R.drawable.bg_eeeeee_20);
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;

        public ViewHolder(View v) {
            tvName = v.findViewById(R.id.tvName);
        }
    }
}
