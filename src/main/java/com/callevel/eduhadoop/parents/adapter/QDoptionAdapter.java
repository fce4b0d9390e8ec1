/*
 * Lists the questions of a questionnaire, each row showing a numbered title and a nested list of
 * its answer options. One type, fixed at construction, marks every question as single or multiple
 * choice and is passed to each nested OptionAdapter. Each question keeps its own OptionAdapter on
 * its bean, so choices made in a row survive when the row is recycled. Those choices can be read
 * back from the question's answer beans.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dengdongqi.tonki.view.AllShowListView;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.QdBean;

import java.util.ArrayList;

public class QDoptionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QdBean.QuesListBean> data;
    private int type;
    private OnOptionClickListener listener;

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public QDoptionAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        data = new ArrayList<>();
    }

    public ArrayList<QdBean.QuesListBean> getData() {
        return data;
    }

    public void setData(ArrayList<QdBean.QuesListBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<QdBean.QuesListBean> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qdoption, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(position);


        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle;
        private AllShowListView lv;

        public ViewHolder(View convertView) {
            tvTitle = convertView.findViewById(R.id.tvTitle);
            lv = convertView.findViewById(R.id.lv);
        }

        public void setData(final int position) {
            // Numbering starts at 1, e.g. position 0 with question "Q" and type 1 gives "1、Q
            // [单选]"; any type other than 1 is labelled 多选.
            tvTitle.setText((position + 1) + "、" + data.get(position).getQuestion() + " [" + (type == 1 ? "单选" : "多选") + "]");
            // Created on first bind and cached on the question bean, so later binds of a recycled
            // row just reattach it instead of building and filling a new adapter.
            if (data.get(position).getAdapter() == null) {
                OptionAdapter adapter = new OptionAdapter(context, type);
                // Attached before its data is set, so the refresh from setData reaches the list
                // view that already shows it.
                lv.setAdapter(adapter);
                data.get(position).setAdapter(adapter);
                adapter.setData(data.get(position).getAnswerList());
            } else {
                lv.setAdapter(data.get(position).getAdapter());
            }
        }
    }

    public interface OnOptionClickListener {
        void OnOptionClick(int itempotion, int itempotion1);
    }
}
