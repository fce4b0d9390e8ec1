/*
 * Shows the messages of one category in a ListView, each with title, time and content. setData
 * copies the entries into the adapter's own list and redraws. getView binds each field of the
 * entry through Utils.getNotEmpty, using a ViewHolder cached in the row's tag.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.MsgBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

/**
 * 某一类消息的列表
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter. The caller's list is copied by setData, not kept.
     */
    private ArrayList<MsgBean> data;

    public MessageAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(ArrayList<MsgBean> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the root's layout params are
            // resolved for the list without attaching the row. The ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgBean bean = data.get(position);
        // Every field passes through Utils.getNotEmpty before it is shown.
        holder.tvTitle.setText(Utils.getNotEmpty(bean.getTitle()));
        holder.tvTime.setText(Utils.getNotEmpty(bean.getAddTime()));
        holder.tvContent.setText(Utils.getNotEmpty(bean.getContent()));
        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;

        public ViewHolder(View v) {
            tvTitle = v.findViewById(R.id.tvTitle);
            tvTime = v.findViewById(R.id.tvTime);
            tvContent = v.findViewById(R.id.tvContent);
        }
    }
}
