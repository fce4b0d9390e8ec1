/*
 * Renders news titles and times in item_news rows. The title at index blueItem gets the highlight
 * color and every other title is dark grey. The adapter shares the list passed to its constructor,
 * so a caller such as NewsSearchActivity can change that list and call notifyDataSetChanged.
 */
package com.callevel.eduhadoop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.parents.R;

import java.util.ArrayList;

/**
 * 新闻列表
 */
public class NewsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewsBean> data;
    /**
     * Holds the position of the highlighted row; the default of -1 matches no position, so nothing
     * is highlighted until a caller sets it and refreshes.
     */
    public int blueItem = -1;

    public NewsAdapter(Context context, ArrayList<NewsBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(ArrayList<NewsBean> data) {
        // setData copies into the shared list, so the list the caller originally passed in also
        // ends up holding the new content.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // The color is set on every bind, so a recycled row does not keep the highlight from its
        // previous position.
        holder.tvTitle.setTextColor(Color.parseColor(position == blueItem ? "#11A8ED" : "#333333"));
        holder.tvTime.setText(bean.getCreateTime());
        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTime = view.findViewById(R.id.tvTime);
        }
    }
}
