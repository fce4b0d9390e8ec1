/*
 * Adapts a list of ItemBean menu entries to item_menu rows, reusing each row's views through a
 * ViewHolder stored in the row's tag. setData swaps in a new list and refreshes. Each row shows an
 * optional icon, a name, a description, a red flag and an arrow, all driven by the bean.
 */
package com.callevel.eduhadoop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.entity.ItemBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单列表
 */
public class ItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied: setData replaces it, and getData returns the live list, so
     * the caller's changes show after a refresh.
     */
    private ArrayList<ItemBean> data;

    public ItemAdapter(Context context, ArrayList<ItemBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<ItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<ItemBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setData(null) shows an empty list.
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
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it; the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(data.get(position));
        return convertView;
    }

    class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDesc;
        private View vRed;
        private ImageView ivArrow;

        public ViewHolder(View v) {
            ivIcon = v.findViewById(R.id.ivIcon);
            tvName = v.findViewById(R.id.tvName);
            tvDesc = v.findViewById(R.id.tvDesc);
            vRed = v.findViewById(R.id.vRed);
            ivArrow = v.findViewById(R.id.ivArrow);
        }

        public void setData(ItemBean item) {
            // A resource id of 0 means no icon, so the icon view is removed from the layout
            // instead of showing an empty image.
            if (item.getResId() != 0) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(item.getResId());
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            tvName.setText(item.getName());
            tvDesc.setText(Utils.getNotEmpty(item.getDesc()));
            // Both the flag and the arrow are set on every bind, so a recycled row never keeps
            // another entry's state.
            vRed.setVisibility(item.isShowRedFlag() ? View.VISIBLE : View.GONE);
            ivArrow.setVisibility(item.isCanDo() ? View.VISIBLE : View.GONE);
        }
    }
}
