/*
 * Lists cost items in a ListView, showing each CostBean's name, amount and end time in a recycled
 * row. Unlike the other list adapters here, it keeps whatever list the caller passes in rather
 * than copying it, so the caller and the adapter share one list.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.CostBean;

import java.util.ArrayList;

public class MustCostAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CostBean> data;

    /**
     * The given list is stored as is; a null list makes getCount throw on the first layout.
     */
    public MustCostAdapter(Context context, ArrayList<CostBean> data) {
        this.context = context;
        this.data = data;
    }

    public ArrayList<CostBean> getData() {
        return data;
    }

    /**
     * Swaps in the caller's list by reference, so later changes the caller makes to it show after
     * the next refresh.
     */
    public void setData(ArrayList<CostBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the shared list, so the caller's list grows as well.
     */
    public void addData(ArrayList<CostBean> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CostBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mustcost_lv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CostBean costBean = data.get(position);
        holder.tvName.setText(costBean.getName());
        // The amount is divided by 100 in float arithmetic, e.g. a money value of 1250 shows
        // "12.5元" and 1200 shows "12.0元".
        holder.tvCost.setText(costBean.getMoney() * 1.0f / 100 + "元");
        holder.tvEndTime.setText(costBean.getEndTime());
        return convertView;
    }

    class ViewHolder {
        private TextView tvCost;
        private TextView tvEndTime;
        private TextView tvName;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.tvName);
            tvEndTime = view.findViewById(R.id.tvEndTime);
            tvCost = view.findViewById(R.id.tvCost);
        }


    }
}
