/*
 * Lists ChildBean children with an avatar, name, school, card number, enrolment status and a
 * selection icon. The adapter owns its ArrayList, and setData and addData copy the caller's
 * elements into it before refreshing. getView recycles rows through a ViewHolder stored in the
 * view tag. It then hands binding to ViewHolder.setData, which reads the entry for that position
 * straight from the adapter's list.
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
import com.callevel.eduhadoop.parents.entity.ChildBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

public class SlideAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created in the constructor and never replaced, so it is never null; getData returns this
     * internal list itself.
     */
    private ArrayList<ChildBean> data;

    public SlideAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        // Runs on an empty list before any view can have registered, so nothing redraws here.
        notifyDataSetChanged();

    }

    public ArrayList<ChildBean> getData() {
        return data;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show until setData or
     * addData is called again.
     */
    public void setData(ArrayList<ChildBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends copies of the references to the end; existing entries keep their click status.
     */
    public void addData(ArrayList<ChildBean> data) {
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
        // Ids are positions, so they change when entries are added or reset.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a missing convertView needs inflating; recycled views already carry their
        // ViewHolder.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slide_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(position);


        return convertView;
    }

    /**
     * An inner, non-static class, so setData can read the adapter's data and context directly.
     */
    class ViewHolder {
        private TextView tvSchool;
        private TextView tvName;
        private TextView tvCardNum;
        private ImageView ivHead;
        private ImageView ivIcon;
        private TextView tvSchoolStatus;

        public ViewHolder(View v) {
            tvSchool = v.findViewById(R.id.tvSchool);
            tvName = v.findViewById(R.id.tvName);
            tvCardNum = v.findViewById(R.id.tvCardNum);
            ivHead = v.findViewById(R.id.ivHead);
            ivIcon = v.findViewById(R.id.ivIcon);
            tvSchoolStatus = v.findViewById(R.id.tvSchoolStatus);

        }

        public void setData(int position) {
            ChildBean dataItem = data.get(position);
            // Only clickStatus 1 shows the selected icon; every other value shows the unselected
            // one.
            ivIcon.setImageResource(dataItem.getClickStatus() == 1 ? R.mipmap.selected : R.mipmap.n_seleted);

            // Glide crops the avatar to a circle and shows def_head while the image loads and
            // again if the load fails.
            Glide.with(context).load(dataItem.getHeader()).apply(RequestOptions
                    .circleCropTransform().placeholder(ContextCompat.getDrawable(context, R.mipmap.def_head))
                    .error(ContextCompat.getDrawable(context, R.mipmap.def_head))).into(ivHead);
            tvName.setText(dataItem.getName());
            tvSchool.setText(dataItem.getSchoolName());
            String cardId = dataItem.getCardId();
            // When Utils.isEmpty reports the id empty, the label shows only its prefix.
            if (Utils.isEmpty(cardId)) {
                cardId = "";
            }
            tvCardNum.setText("卡号：" + cardId);

            // Status 1 and status 2 each pick their own label; 0 and any other value keep the
            // default set here.
            String schStatus = "在校";
            if (dataItem.getStatus() == 1) {
                schStatus = "已毕业";
            } else if (dataItem.getStatus() == 2) {
                schStatus = "已休学";
            }
            tvSchoolStatus.setText("状态：" + schStatus);
        }
    }
}
