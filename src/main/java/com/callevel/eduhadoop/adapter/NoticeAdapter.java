/*
 * Backs an AdapterView with NoticeBean rows and reuses each row through a ViewHolder kept in the
 * row's tag. The type given at construction picks the row style: 1 shows only the title and time,
 * and any other value also shows the content text. setData swaps the backing list and asks the
 * view to redraw. getData hands back that same list, so edits made through it change what is
 * shown.
 */
package com.callevel.eduhadoop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.entity.NoticeBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告列表，type 1 为首页样式（只显示标题和时间）
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NoticeBean> data;
    private int type;

    public NoticeAdapter(Context context, ArrayList<NoticeBean> data) {
        // With no type given, the adapter uses 0, which shows the content text on each row.
        this(context, data, 0);
    }

    public NoticeAdapter(Context context, ArrayList<NoticeBean> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    public List<NoticeBean> getData() {
        return data;
    }

    public void setData(ArrayList<NoticeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getItem and getView are
        // never reached with it.
        return data == null ? 0 : data.size();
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
            // Inflating against the parent without attaching gives the row the list's layout
            // params. The holder stored in the tag lets a recycled row skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeBean bean = data.get(position);
        holder.tvTitle.setText(Utils.getNotEmpty(bean.getTitle()));
        holder.tvTime.setText(Utils.getNotEmpty(bean.getAddTime()));
        if (type == 1) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            // Content first passes through Utils.getNotEmpty and then Utils.delAllTag before it is
            // set on the row.
            holder.tvContent.setText(Utils.delAllTag(Utils.getNotEmpty(bean.getContent())));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvTime;

        public ViewHolder(View v) {
            tvTitle = v.findViewById(R.id.tvTitle);
            tvContent = v.findViewById(R.id.tvContent);
            tvTime = v.findViewById(R.id.tvTime);
        }
    }
}
