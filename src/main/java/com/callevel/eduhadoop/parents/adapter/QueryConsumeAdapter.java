/*
 * Lists consumption records with merchant name, payment time and the amount paid shown as a
 * negative figure. setData copies the records into the adapter's own list and redraws, and getData
 * returns that live list. Each row reuses the ViewHolder kept in its tag.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.ConsumeBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

public class QueryConsumeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ConsumeBean> data;

    public QueryConsumeAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public ArrayList<ConsumeBean> getData() {
        // The list the adapter renders, not a copy. Edits through it need a notifyDataSetChanged.
        return data;
    }

    public void setData(ArrayList<ConsumeBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_query_consume, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsumeBean bean = data.get(position);
        holder.tvName.setText(bean.getMerchantName());
        holder.tvTime.setText(bean.getPayTime());
        // payAmt is divided by 100 as a double and formatted by Utils.get2DecimalFormat, then
        // shown after a "-" sign. For example 350 becomes 3.5 before formatting.
        holder.tvMoney.setText("-" + Utils.get2DecimalFormat(bean.getPayAmt() * 1.0 / 100));
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvMoney;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.tvName);
            tvTime = view.findViewById(R.id.tvTime);
            tvMoney = view.findViewById(R.id.tvMoney);
        }
    }
}
