/*
 * Backs a contact list. Each row shows a person's name, the subject name followed by the label 老师,
 * and a round avatar loaded with Glide, which falls back to a default head image while loading or
 * on failure. The adapter keeps its own list: setData replaces its contents, addData appends, and
 * both refresh the list. Tapping a row's call icon passes that row's UserNo to Utils.callPhone.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.ABbean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

/**
 * 功能描述： 通讯录
 */
public class AddressBookAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ABbean> data;

    public AddressBookAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public ArrayList<ABbean> getData() {
        return data;
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's
     * reference, so later changes to the caller's list do not reach the rows; a null argument
     * throws.
     */
    public void setData(ArrayList<ABbean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<ABbean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addressbook, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {
        private ImageView ivIcon, ivCall;
        private TextView tvName, tvContent;

        public ViewHolder(View v) {
            ivIcon = v.findViewById(R.id.ivIcon);
            ivCall = v.findViewById(R.id.ivCall);
            tvName = v.findViewById(R.id.tvName);
            tvContent = v.findViewById(R.id.tvContent);

        }

        public void setData(final int position) {
            tvName.setText(data.get(position).getName());
            tvContent.setText(data.get(position).getSubjectName() + "老师");

            Glide.with(context).load(data.get(position).getHeader())
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(ContextCompat.getDrawable(context, R.mipmap.def_head))
                            .error(ContextCompat.getDrawable(context, R.mipmap.def_head)))
                    .into(ivIcon);

            // A fresh listener is set on every bind, so a recycled row calls the number for the
            // position it now shows, not the one it was first built for.
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.callPhone(context, data.get(position).getUserNo());
                }
            });
        }
    }

}
