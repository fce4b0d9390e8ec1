/*
 * Feeds a ListView with consumption detail rows. setData copies the given entries into the
 * adapter's own list and asks for a redraw, and getView binds each entry's item name, count and
 * money into a row. Each inflated row keeps its ViewHolder as its tag, so the three TextView
 * lookups run once per inflated view and recycled rows skip them.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.home.ConsumeDetailsActivity;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

public class ConsumeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter. setData replaces its contents, not the reference, so the list the
     * caller passes in is not kept.
     */
    private ArrayList<ConsumeDetailsActivity.ConsumeDetailBean> data;

    public ConsumeAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(ArrayList<ConsumeDetailsActivity.ConsumeDetailBean> data) {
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
        // No recycled view means a new row is inflated and its holder is stored as the tag.
        // Otherwise the tag written here is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consume, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsumeDetailsActivity.ConsumeDetailBean bean = data.get(position);
        holder.tvItem.setText(bean.getItem());
        // The count is shown with an x prefix, e.g. amount 3 becomes "x3".
        holder.tvAmount.setText("x" + bean.getAmount());
        // The stored money is divided by 100 as a double before formatting. For example 1250
        // becomes 12.5, which is handed to Utils.get2DecimalFormat and shown after a ￥ sign.
        holder.tvMoney.setText("￥" + Utils.get2DecimalFormat(bean.getMoney() * 1.0 / 100));
        return convertView;
    }

    class ViewHolder {
        private TextView tvItem;
        private TextView tvAmount;
        private TextView tvMoney;

        public ViewHolder(View view) {
            tvItem = view.findViewById(R.id.tvItem);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvMoney = view.findViewById(R.id.tvMoney);
        }
    }
}
