/*
 * Lists payment orders with their item names, creation time, amount and paid state. setData copies
 * the given orders into the adapter's own list and redraws, and getData returns that live list.
 * getView turns the stored money into a decimal amount and chooses the status label and colour.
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
import com.callevel.eduhadoop.parents.entity.PayOrderBean;

import java.util.ArrayList;

/**
 * 缴费记录
 */
public class PayOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PayOrderBean> data;

    public PayOrderAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public ArrayList<PayOrderBean> getData() {
        // Returns the adapter's own list, not a copy.
        return data;
    }

    public void setData(ArrayList<PayOrderBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayOrderBean bean = data.get(position);
        holder.tvName.setText(bean.getItemNames());
        holder.tvTime.setText(bean.getCreateTime());
        // Float division by 100 followed by string concatenation. For example 1250 gives "12.5元",
        // and 1200 gives "12.0元" because a float prints at least one decimal.
        holder.tvCost.setText(bean.getMoney() * 1.0f / 100 + "元");
        // Status 1 is shown as paid in blue, and any other value as unpaid in orange-red. Both the
        // text and the colour are set on each bind because rows are recycled.
        holder.tvStatus.setText(bean.getStatus() == 1 ? "已支付" : "未支付");
        holder.tvStatus.setTextColor(Color.parseColor(bean.getStatus() == 1 ? "#11A8ED" : "#FF5722"));
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvCost;
        private TextView tvStatus;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.tvName);
            tvTime = view.findViewById(R.id.tvTime);
            tvCost = view.findViewById(R.id.tvCost);
            tvStatus = view.findViewById(R.id.tvStatus);
        }
    }
}
