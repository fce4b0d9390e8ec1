/*
 * Backs a single-choice list of PatriarchBean entries, showing each one's name and user number
 * next to a selected or unselected marker. The adapter works directly on the list the caller
 * passed in. setData and addData change that list in place, and each then calls
 * notifyDataSetChanged so the view asks getCount and getView again. Tapping a row clears the
 * selected flag on every entry, sets it on the tapped one and refreshes. Callers find the choice
 * by scanning getData for isSelected.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.RelatedInfo;

import java.util.List;

public class SelectAcountAdapter extends BaseAdapter {
    /**
     * Holds the caller's own list instance, not a copy, so changes made here and by the caller are
     * seen by both.
     */
    private List<RelatedInfo.PatriarchBean> data;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public SelectAcountAdapter(Context context, List<RelatedInfo.PatriarchBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<RelatedInfo.PatriarchBean> getData() {
        return data;
    }


    /**
     * Empties and refills the held list instead of replacing the reference, so the constructor's
     * list stays the one displayed; a null argument makes addAll throw.
     */
    public void setData(List<RelatedInfo.PatriarchBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and leaves the selection flags of existing entries as they were.
     */
    public void addData(List<RelatedInfo.PatriarchBean> data) {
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
        // Ids are just positions, so they shift whenever setData or addData reorders or grows the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectAcountAdapter.ViewHolder holder = null;
        // Inflates only when there is no recycled row; a recycled row carries its ViewHolder in
        // its tag, so findViewById runs once per row view.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_acount, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectAcountAdapter.ViewHolder) convertView.getTag();
        }
        RelatedInfo.PatriarchBean dataInfo = data.get(position);

        // Every bound view is set on each call, because a recycled row still shows the values of
        // whatever entry it held before.
        holder.ivSelected.setImageResource(dataInfo.isSelected() ? R.mipmap.ic_selected : R.mipmap.ic_un_selected);
        holder.tvName.setText(dataInfo.getName());
        holder.tvPhone.setText(dataInfo.getUserNo());
        // A new listener replaces the row's earlier one on each bind, and it captures this
        // position's entry.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: entries A, B, C with B selected; tapping C clears all three, flags C,
                // and the refresh turns B's marker off.
                for (RelatedInfo.PatriarchBean dataInfo : data) {
                    dataInfo.setSelected(false);
                }

                dataInfo.setSelected(true);

                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    public interface OnItemClickListener {
        public void itemClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the four child views of one inflated row so binding avoids repeated lookups.
     */
    class ViewHolder {
        private LinearLayout llItem;
        private TextView tvName;
        private TextView tvPhone;
        private ImageView ivSelected;

        public ViewHolder(View v) {
            llItem = v.findViewById(R.id.llItem);
            tvName = v.findViewById(R.id.tvName);
            tvPhone = v.findViewById(R.id.tvPhone);
            ivSelected = v.findViewById(R.id.ivSelected);
        }


    }
}
