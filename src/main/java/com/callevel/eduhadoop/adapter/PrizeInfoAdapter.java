/*
 * Renders PrizeInfoBean rows with a name, a praise or criticism label and a date, and reuses rows
 * through a tagged ViewHolder. The adapter's type decides whether unread rows get a red dot. It is
 * set through setType after construction and starts at 0, so the dot stays hidden until setType(1)
 * is called.
 */
package com.callevel.eduhadoop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.entity.PrizeInfoBean;
import com.callevel.eduhadoop.parents.R;

import java.util.ArrayList;

/**
 * 功能描述： 奖惩信息，type 1 时显示未读红点
 */
public class PrizeInfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PrizeInfoBean> data;
    private int type;

    public PrizeInfoAdapter(Context context, ArrayList<PrizeInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * No notifyDataSetChanged is called here, so a new type only reaches rows drawn afterwards
     * unless the adapter is refreshed.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // data must be non-null here, because size is called on it directly.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prize_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrizeInfoBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        // Bean type 1 gives the blue 表扬 label, and every other value, 0 included, gives the red 批评
        // label.
        holder.tvType.setText(bean.getType() == 1 ? "表扬" : "批评");
        holder.tvType.setTextColor(Color.parseColor(bean.getType() == 1 ? "#11a8ed" : "#EF5253"));
        holder.tvDate.setText(bean.getAddTime());
        // Example: adapter type 1 with bean status 0 shows the dot, while status 1, or adapter
        // type 0, hides it.
        holder.redDot.setVisibility(type == 1 && bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvType, tvDate;
        private View redDot;

        public ViewHolder(View v) {
            tvName = v.findViewById(R.id.tvName);
            tvType = v.findViewById(R.id.tvType);
            tvDate = v.findViewById(R.id.tvDate);
            redDot = v.findViewById(R.id.redDot);
        }
    }
}
