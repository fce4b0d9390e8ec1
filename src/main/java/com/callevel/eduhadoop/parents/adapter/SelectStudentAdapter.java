/*
 * Backs a single-choice list of RelatedInfo students, showing name, school, and grade plus class
 * next to a selected or unselected marker. It reuses the item_select_acount row layout. The
 * adapter works directly on the caller's list: setData and addData change it in place and then
 * call notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each view's tag. A tap
 * sets the selected flag on that student alone and redraws the list.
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

public class SelectStudentAdapter extends BaseAdapter {
    /**
     * The caller's list instance; this adapter and its caller share edits to it.
     */
    private List<RelatedInfo> data;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public SelectStudentAdapter(Context context, List<RelatedInfo> data) {
        this.context = context;
        this.data = data;
    }

    public List<RelatedInfo> getData() {
        return data;
    }


    /**
     * Clears and refills the held list rather than swapping the reference; a null argument makes
     * addAll throw.
     */
    public void setData(List<RelatedInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends new students and keeps the current selection flags.
     */
    public void addData(List<RelatedInfo> data) {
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
        // Positions serve as ids, so an id names a slot, not a particular student.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectStudentAdapter.ViewHolder holder = null;
        // A recycled row already has its ViewHolder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_acount, null);
            holder = new SelectStudentAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectStudentAdapter.ViewHolder) convertView.getTag();
        }
        RelatedInfo dataInfo = data.get(position);

        // The school name goes into the view that SelectAcountAdapter uses for the user number,
        // since both adapters share one layout.
        holder.ivSelected.setImageResource(dataInfo.isSelected() ? R.mipmap.ic_selected : R.mipmap.ic_un_selected);
        holder.tvName.setText(dataInfo.getName());
        holder.tvPhone.setText(dataInfo.getSchoolName());
        // Made visible on every bind because this adapter fills the class line of the shared row
        // layout.
        holder.tvClassName.setVisibility(View.VISIBLE);
        // Grade and class are joined with no separator, for example "G3" and "C2" give "G3C2"; a
        // null part prints as "null".
        holder.tvClassName.setText(String.format("%s%s", dataInfo.getGradeName(), dataInfo.getClassName()));
        // The lambda captures this position's entry; clearing every flag first means exactly the
        // tapped student is selected after the refresh.
        holder.llItem.setOnClickListener((View v) -> {
            for (RelatedInfo dataInfoI : data) {
                dataInfoI.setSelected(false);
            }

            dataInfo.setSelected(true);

            notifyDataSetChanged();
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
     * Holds the five child views of one row, including the class line that only this adapter uses.
     */
    class ViewHolder {
        private LinearLayout llItem;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvClassName;
        private ImageView ivSelected;

        public ViewHolder(View v) {
            llItem = v.findViewById(R.id.llItem);
            tvName = v.findViewById(R.id.tvName);
            tvPhone = v.findViewById(R.id.tvPhone);
            tvClassName = v.findViewById(R.id.tvClassName);
            ivSelected = v.findViewById(R.id.ivSelected);
        }


    }
}
