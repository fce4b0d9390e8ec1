/*
 * Lists leave requests with type, date range, approval status and an unread dot. Unlike the
 * adapters that build their own list, this one keeps the list passed to its constructor. setData
 * and addData change that caller-owned list in place, and getData returns it. ViewHolder.setData
 * maps each status code to a label and a text colour.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.LeaveBean;

import java.util.ArrayList;

/**
 * 功能描述： 请假记录
 */
public class LeaveAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LeaveBean> data;

    public LeaveAdapter(Context context, ArrayList<LeaveBean> data) {
        this.context = context;
        // Stored as given, so it must not be null, because getCount calls size on it.
        this.data = data;
    }

    public ArrayList<LeaveBean> getData() {
        return data;
    }

    public void setData(ArrayList<LeaveBean> data) {
        // Clears the constructor's list itself, so the caller who supplied it sees the new
        // contents too.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<LeaveBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_leave, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private TextView tvType, tvDate, tvStatus;
        private View redDot;

        public ViewHolder(View v) {
            tvType = v.findViewById(R.id.tvType);
            tvDate = v.findViewById(R.id.tvDate);
            tvStatus = v.findViewById(R.id.tvStatus);
            redDot = v.findViewById(R.id.redDot);
        }

        public void setData(int position) {
            LeaveBean bean = data.get(position);
            tvType.setText(bean.getArgName());
            // The begin and end times are joined with " 至 " into one string.
            tvDate.setText(bean.getBeginTime() + " 至 " + bean.getEndTime());
            // Status 1 is shown as approved in blue and 2 as rejected in red. Any other value,
            // including 0, is shown as pending in orange.
            switch (bean.getStatus()) {
                case 1:
                    tvStatus.setText("已通过");
                    tvStatus.setTextColor(Color.parseColor("#11a8ed"));
                    break;
                case 2:
                    tvStatus.setText("已拒绝");
                    tvStatus.setTextColor(Color.parseColor("#EF5253"));
                    break;
                default:
                    tvStatus.setText("审批中");
                    tvStatus.setTextColor(Color.parseColor("#ED9D11"));
                    break;
            }
            // readFlag 0 shows the unread dot, and any other value hides it.
            redDot.setVisibility(bean.getReadFlag() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
