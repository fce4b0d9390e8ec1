/*
 * Shows VIP plan tiles in an AdapterView. Each tile shows the fee in yuan and the plan name. A
 * tile whose flag is 1 gets white text, the t_11a8ed_5 background and a visible flag icon. Every
 * other tile gets coloured text and the m_11a8ed_5 background. Rows are recycled through a
 * ViewHolder kept in the view tag, and ViewHolder.setData reads the entry for its position from
 * the adapter's list.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.VIPBean;

import java.util.ArrayList;

public class VIPGvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list of the adapter's own, but setData swaps in the caller's list.
     */
    private ArrayList<VIPBean> data;

    public VIPGvAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public ArrayList<VIPBean> getData() {
        return data;
    }

    public void setData(ArrayList<VIPBean> data) {
        // Takes the caller's list by reference instead of copying it, so a later addData appends
        // into that same list. A null argument makes getCount throw on the next layout.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is held, which is the caller's own once setData has run.
     */
    public void addData(ArrayList<VIPBean> data) {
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
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Inflates only for a new row; a recycled row reuses the ViewHolder from its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vipgv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(position);

        return convertView;
    }

    /**
     * An inner class, so setData reads the adapter's current list at bind time.
     */
    class ViewHolder {
        private TextView tvPrice;
        private TextView tvTime;
        private RelativeLayout rlGroup;
        private ImageView ivFlag;

        public ViewHolder(View v) {
            tvPrice = v.findViewById(R.id.tvPrice);
            tvTime = v.findViewById(R.id.tvTime);
            rlGroup = v.findViewById(R.id.rlGroup);
            ivFlag = v.findViewById(R.id.ivFlag);
        }

        public void setData(int position) {
            VIPBean vipBean = data.get(position);
            // Both branches set the flag visibility, both text colours and the background, so a
            // recycled tile never keeps another plan's styling.
            if ((vipBean.getFlag() == 1)) {
                ivFlag.setVisibility(View.VISIBLE);

                tvPrice.setTextColor(Color.parseColor("#ffffff"));
                tvTime.setTextColor(Color.parseColor("#ffffff"));
                rlGroup.setBackgroundResource(R.drawable.t_11a8ed_5);

            } else {
                ivFlag.setVisibility(View.GONE);
                tvPrice.setTextColor(Color.parseColor("#11A8ED"));
                tvTime.setTextColor(Color.parseColor("#999999"));
                rlGroup.setBackgroundResource(R.drawable.m_11a8ed_5);
            }

            // The fee is divided by 100 as a float and printed in Java's float form. For example,
            // 1990 gives "19.9元" and 2000 gives "20.0元".
            tvPrice.setText(vipBean.getFee() * 1.0f / 100 + "元");
            tvTime.setText(vipBean.getName());
        }
    }
}
