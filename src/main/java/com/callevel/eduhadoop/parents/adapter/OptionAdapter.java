/*
 * Shows the answer options of one question in a ListView and records which ones are chosen in each
 * option bean's status field. The type given at construction decides both the icon set and what a
 * click does: type 1 uses radio-style icons and keeps a single choice, type 2 uses checkbox-style
 * icons and toggles each option. Every click changes bean state and redraws the list, so the
 * status values, not the views, hold the selection.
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

import androidx.core.content.ContextCompat;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.QdBean;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter {
    private Context context;
    private int type; //单选1  多选2
    /**
     * The adapter's own list, but setData copies bean references, so status changes made here also
     * reach the caller's beans.
     */
    private ArrayList<QdBean.QuesListBean.AnswerListBean> data;

    public OptionAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        data = new ArrayList<>();
    }

    public ArrayList<QdBean.QuesListBean.AnswerListBean> getData() {
        return data;
    }

    public void setData(ArrayList<QdBean.QuesListBean.AnswerListBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<QdBean.QuesListBean.AnswerListBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qd_option, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);

        return convertView;
    }

    class ViewHolder {
        private ImageView ivIcon;
        private TextView tvOption;
        private LinearLayout ll;

        public ViewHolder(View convertView) {
            ll = convertView.findViewById(R.id.ll);
            ivIcon = convertView.findViewById(R.id.ivIcon);
            tvOption = convertView.findViewById(R.id.tvOption);
        }

        public void setData(final int position) {
            // Joins the option and answer with "、", e.g. getOption "A" and getAnswer "Yes" give
            // "A、Yes".
            tvOption.setText(data.get(position).getOption() + "、" + data.get(position).getAnswer());
            // Status 0 means not chosen, and any other value shows the chosen icon; types other
            // than 1 use the checkbox icons.
            if (type == 1) {
                ivIcon.setImageDrawable(data.get(position).getStatus() == 0 ? ContextCompat.getDrawable(context, R.mipmap.n_selected) : ContextCompat.getDrawable(context, R.mipmap.selected));
            } else {
                ivIcon.setImageDrawable(data.get(position).getStatus() == 0 ? ContextCompat.getDrawable(context, R.mipmap.n_box_seleted) : ContextCompat.getDrawable(context, R.mipmap.box_seleted));
            }
            // A new listener is set on each bind, so a recycled row's click always refers to the
            // position it currently shows.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single choice: every option is reset to 0 and the clicked one set to 1, so
                    // at most one stays chosen.
                    if (type == 1) {
                        for (QdBean.QuesListBean.AnswerListBean bean : data) {
                            bean.setStatus(0);
                            data.get(position).setStatus(1);
                        }
                        notifyDataSetChanged();
                    } else if (type == 2) {
                        data.get(position).setStatus(data.get(position).getStatus() == 0 ? 1 : 0);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
