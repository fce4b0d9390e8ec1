/*
 * Feeds a ListView of message rows from an internal list of MsgBean that the adapter owns. Callers
 * replace or extend that list through setData and addData, and each call refreshes the view.
 * getView reuses recycled rows by keeping a ViewHolder in the row's tag. The holder reads the bean
 * at the bound position to fill in a title taken from the message type, an unread-count badge and
 * the content text.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.MsgBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

public class MsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created once in the constructor and never reassigned, so the list returned by getData stays
     * the one the adapter shows; setData copies into it rather than keeping the caller's list.
     */
    private ArrayList<MsgBean> data;

    public MsgAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public ArrayList<MsgBean> getData() {
        return data;
    }

    /**
     * Clears before copying, so passing the list from getData itself would leave the adapter
     * empty; pass a separate list.
     */
    public void setData(ArrayList<MsgBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MsgBean> data) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated only when no recycled row is offered; the holder is then stored as the tag
            // so later calls reach the views without looking them up again.
            view = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setData(position);
        return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        private TextView tvContent;
        private TextView tvCount;
        private TextView tvName;

        public ViewHolder(View view) {
            tvContent = view.findViewById(R.id.tvContent);
            tvName = view.findViewById(R.id.tvName);
            tvCount = view.findViewById(R.id.tvCount);
        }

        public void setData(int position) {
            // Fallback title kept for any type code not listed below; matching is on exact
            // strings, so a code such as "01" also falls back.
            String name = "消息";
            switch (data.get(position).getType()) {
                case "1":
                    //系统消息
                    name = "系统消息";
                    break;
                case "2":
                    //消费推送
                    name = "消费推送";
                    break;
                case "3":
                    //充值推送
                    name = "充值推送";
                    break;
                case "4":
                    //缴费推送
                    name = "缴费推送";
                    break;
                case "18":
                    //宿舍考勤异常推送
                    name = "宿舍考勤异常推送";
                    break;
                case "19":
                    //校车考勤推送
                    name = "校车考勤推送";
                    break;
                case "20":
                    //校门考勤推送
                    name = "校门考勤推送";
                    break;
                case "21":
                    //宿舍考勤推送
                    name = "宿舍考勤推送";
                    break;

                case "23":
                    //消费汇总推送
                    name = "消费汇总";
                    break;

            }
            tvName.setText(name);
            // Only a positive count shows the badge, e.g. a count of 3 shows "3"; zero or a
            // negative count hides it with INVISIBLE, which keeps its space in the layout so the
            // row does not shift.
            if (data.get(position).getCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(data.get(position).getCount() + "");
            } else {
                tvCount.setVisibility(View.INVISIBLE);
            }
            tvContent.setText(Utils.getNotEmpty(data.get(position).getContent()));

        }
    }
}
