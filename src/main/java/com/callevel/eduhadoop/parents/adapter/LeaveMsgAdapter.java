/*
 * Lists leave messages in one of two modes fixed at construction. Type 1 shows the parent's own
 * consult message, and any other type shows the teacher's reply with an unread dot. setData
 * replaces the rows, addData appends, and getData returns the live list. ViewHolder.setData
 * chooses which bean fields to read based on the adapter's type.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.LeaveMsgBean;

import java.util.ArrayList;

/**
 * 功能描述： 留言列表，type 1 待回复（我的留言），type 2 已回复（老师的回复）
 */
public class LeaveMsgAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LeaveMsgBean> data;
    /**
     * Set once in the constructor. 1 selects the consult fields, and any other value selects the
     * reply fields.
     */
    private int type;

    public LeaveMsgAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        data = new ArrayList<>();
    }

    public ArrayList<LeaveMsgBean> getData() {
        return data;
    }

    public void setData(ArrayList<LeaveMsgBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<LeaveMsgBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_leave_msg, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvContent, tvDate;
        private View redDot;

        public ViewHolder(View v) {
            tvName = v.findViewById(R.id.tvName);
            tvContent = v.findViewById(R.id.tvContent);
            tvDate = v.findViewById(R.id.tvDate);
            redDot = v.findViewById(R.id.redDot);
        }

        public void setData(int position) {
            LeaveMsgBean bean = data.get(position);
            // Every row of an adapter reads the same group of fields, because type does not change
            // per row.
            if (type == 1) {
                tvName.setText(bean.getConsultInfoName());
                tvContent.setText(bean.getConsultInfoContent());
                tvDate.setText(bean.getConsultInfoaddTime());
                // The parent's own messages never show a dot, so it is always hidden here.
                redDot.setVisibility(View.GONE);
            } else {
                tvName.setText(bean.getConsultReplyName());
                tvContent.setText(bean.getConsultReplyContent());
                tvDate.setText(bean.getConsultReplyaddTime());
                // A reply status of 0 shows the dot, and any other value hides it.
                redDot.setVisibility(bean.getConsultReplyStatus() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
