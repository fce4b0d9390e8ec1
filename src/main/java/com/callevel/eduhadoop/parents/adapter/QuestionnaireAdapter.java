/*
 * Shows questionnaire rows in a list view. setData and addData copy rows into the adapter's own
 * list and call notifyDataSetChanged, so the list view asks getCount and getView again. getView
 * inflates a row only when given no view to reuse, keeps its three text views in a ViewHolder
 * stored as the view's tag, and reads that holder back from recycled views. Each row shows a
 * title, a creation time and a status label.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.QuestionnaireBean;

import java.util.ArrayList;

public class QuestionnaireAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created once in the constructor and never replaced; setData and addData copy elements into
     * it, so later changes to the caller's list don't reach the view.
     */
    private ArrayList<QuestionnaireBean> data;

    public QuestionnaireAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy; edits made through it show only after
     * notifyDataSetChanged is called.
     */
    public ArrayList<QuestionnaireBean> getData() {
        return data;
    }

    public void setData(ArrayList<QuestionnaireBean> data) {
        // Clearing first makes this a replace, where addData appends; passing null throws
        // NullPointerException from addAll, by which point the old rows are already cleared.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<QuestionnaireBean> data) {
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
        // The position is the id, so ids shift whenever rows are replaced or inserted ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_questionnaire, null);
            holder = new ViewHolder(convertView);
            // The tag must be set here because recycled views take the else branch, which casts
            // the tag back to a ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionnaireBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreateTime());
        // Only status 1 shows the filled label; 0 or any other value shows the unfilled one.
        holder.tvStatus.setText(bean.getStatus() == 1 ? "已填写" : "未填写");
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvStatus;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTime = view.findViewById(R.id.tvTime);
            tvStatus = view.findViewById(R.id.tvStatus);
        }
    }
}
