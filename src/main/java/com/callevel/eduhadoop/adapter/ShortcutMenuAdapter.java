/*
 * Fills a view with shortcut entries, each showing an icon, a name and a badge, and reuses rows
 * through a tagged ViewHolder. The badge is either a count or a plain red dot, chosen from the
 * bean's num and flag. getData returns the live list, so callers can change counts in place and
 * then refresh the adapter.
 */
package com.callevel.eduhadoop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;

import java.util.ArrayList;

/**
 * 首页快捷菜单
 */
public class ShortcutMenuAdapter extends BaseAdapter {
    private ArrayList<ShortcutMenuBean> data;
    private Context context;

    public ShortcutMenuAdapter(ArrayList<ShortcutMenuBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public ArrayList<ShortcutMenuBean> getData() {
        return data;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shortcut_menu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShortcutMenuBean bean = data.get(position);
        holder.ivIcon.setImageResource(bean.getResId());
        holder.tvName.setText(bean.getName());
        // The dot and the count never show together: the dot needs flag 1 and num at most 0, and
        // the count needs num above 0. Example: flag 1 with num 0 shows the dot, num 5 shows "5",
        // and num 150 shows "99+".
        holder.vRed.setVisibility(bean.getFlag() == 1 && bean.getNum() <= 0 ? View.VISIBLE : View.GONE);
        holder.tvNum.setVisibility(bean.getNum() > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped at "99+". The text is set even when the count view is hidden.
        holder.tvNum.setText(bean.getNum() > 99 ? "99+" : bean.getNum() + "");
        return convertView;
    }

    class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private View vRed;
        private TextView tvNum;

        public ViewHolder(View view) {
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
            vRed = view.findViewById(R.id.vRed);
            tvNum = view.findViewById(R.id.tvNum);
        }
    }
}
