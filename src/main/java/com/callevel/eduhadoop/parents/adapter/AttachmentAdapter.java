/*
 * Lists homework attachments; each row shows a file name, its size formatted by Utils.getFileSize
 * in parentheses, and a download button. The adapter downloads nothing itself. A tap on the button
 * passes that file's URL to the OnDownlaodListener set by the caller, and does nothing if none is
 * set. setData copies items into an internal list, replacing what was there, and addData appends.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.HomeworkDBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

/**
 * 功能描述： 【作业】附件
 */
public class AttachmentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HomeworkDBean.HFileBean> data;

    public ArrayList<HomeworkDBean.HFileBean> getData() {
        return data;
    }

    public void setData(ArrayList<HomeworkDBean.HFileBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<HomeworkDBean.HFileBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public AttachmentAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Optional; it may be set or swapped at any time, because each click reads the current value.
     */
    private OnDownlaodListener listener;

    public void setListener(OnDownlaodListener listener) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attachment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvSize, tvDownload;

        public ViewHolder(View v) {
            tvName = v.findViewById(R.id.tvName);
            tvSize = v.findViewById(R.id.tvSize);
            tvDownload = v.findViewById(R.id.tvDownload);
        }

        /**
         * Binds by position on every getView call, so the click listener captures the position
         * this recycled row now shows.
         */
        public void setData(final int position) {

            tvName.setText(data.get(position).getName());
            tvSize.setText("(" + Utils.getFileSize(data.get(position).getSize()) + ")");
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.downlaod(data.get(position).getUrl());
                    }
                }
            });
        }
    }


    /**
     * Callback through which the hosting screen downloads the URL of a tapped attachment.
     */
    public interface OnDownlaodListener {
        void downlaod(String url);
    }
}
