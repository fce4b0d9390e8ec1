/*
 * Shows the approval log of one leave request as a vertical timeline. setData copies the log
 * entries into the adapter's own list and redraws. Each row shows the approver's name, content and
 * time, a rejection reason only when one exists, and a connecting line that is hidden on the last
 * row.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.LeaveDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 请假审批进度
 */
public class LeaveTimelineAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own list, filled only by setData.
     */
    private List<LeaveDetailBean.LogListBean> data;

    public LeaveTimelineAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<LeaveDetailBean.LogListBean> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_leave_timeline, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvContent, tvTime, tvRefuse;
        private View line;

        public ViewHolder(View v) {
            tvName = v.findViewById(R.id.tvName);
            tvContent = v.findViewById(R.id.tvContent);
            tvTime = v.findViewById(R.id.tvTime);
            tvRefuse = v.findViewById(R.id.tvRefuse);
            line = v.findViewById(R.id.line);
        }

        public void setData(int position) {
            LeaveDetailBean.LogListBean bean = data.get(position);
            tvName.setText(bean.getName());
            tvContent.setText(bean.getContent());
            tvTime.setText(bean.getAddTime());
            // TextUtils.isEmpty treats null and "" the same, so both hide the reason row.
            if (TextUtils.isEmpty(bean.getRefuseContent())) {
                tvRefuse.setVisibility(View.GONE);
            } else {
                tvRefuse.setVisibility(View.VISIBLE);
                // The reason is shown after the fixed prefix "拒绝原因：".
                tvRefuse.setText("拒绝原因：" + bean.getRefuseContent());
            }
            // The last row hides its connector. INVISIBLE keeps the space it takes, unlike GONE.
            // For example, with 3 entries only position 2 hides the line.
            line.setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
