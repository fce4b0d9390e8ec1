/*
 * Shows a list of selectable grade entries and styles each by its status. Status 0 gets a gray
 * background, dark text and a hidden icon; any other value gets a blue background, white text and
 * a visible icon. setData swaps in the caller's list by reference and refreshes.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.ChooseGradeBean;

import java.util.ArrayList;

public class ChooseGradeAdapter extends BaseAdapter {

	private ArrayList<ChooseGradeBean> data;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Keeps the caller's list directly, so changes to it show after the next refresh. It must not
	 * be null, because getCount reads its size.
	 */
	public ChooseGradeAdapter(ArrayList<ChooseGradeBean> data, Context mContext) {
		super();
		this.data = data;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<ChooseGradeBean> data) {
		this.data = data;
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
		ChooseGradeBean bean = data.get(position);
		// Inflates a fresh row on every call and ignores convertView, so each row is built anew
		// and all three status-driven styles are set from scratch.
		convertView = inflater.inflate(R.layout.choose_grade_item, null);
		TextView tvName = convertView.findViewById(R.id.tvName);

		ImageView ivIcon = convertView.findViewById(R.id.ivIcon);
		RelativeLayout rl = convertView.findViewById(R.id.rl);

		rl.setBackgroundResource(bean.getStatus() == 0 ? R.drawable.t_f2f2f2_20 : R.drawable.t_11a8ed_20);

		tvName.setText(bean.getName());
		ivIcon.setVisibility(bean.getStatus() == 0 ? View.GONE : View.VISIBLE);
		tvName.setTextColor(Color.parseColor(bean.getStatus() == 0 ? "#333333" : "#ffffff"));

		return convertView;
	}

}
