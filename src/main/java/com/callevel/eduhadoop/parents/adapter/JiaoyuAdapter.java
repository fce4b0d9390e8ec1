/*
 * A plain ListView adapter that shows one name per row from its own copy of JiaoyuBean entries.
 * setData clears that copy, refills it from the argument and triggers a redraw, and getView writes
 * each entry's name into a recycled row through a tagged ViewHolder.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.JiaoyuBean;

import java.util.ArrayList;

public class JiaoyuAdapter extends BaseAdapter {
    private Context context;
    /**
     * Filled only by setData. The caller's list is copied, not kept.
     */
    private ArrayList<JiaoyuBean> data;

    public JiaoyuAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(ArrayList<JiaoyuBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jiaoyu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is shown, and every other field of the bean is ignored.
        JiaoyuBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
