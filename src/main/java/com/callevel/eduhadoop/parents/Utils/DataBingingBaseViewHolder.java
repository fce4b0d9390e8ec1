package com.callevel.eduhadoop.parents.Utils;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 列表项布局为 data binding 布局时使用的 ViewHolder
 */
public class DataBingingBaseViewHolder extends BaseViewHolder {
    private ViewDataBinding mBinding;

    public DataBingingBaseViewHolder(View view) {
        super(view);
        mBinding = DataBindingUtil.bind(view);
    }

    public ViewDataBinding getmBinding() {
        return mBinding;
    }
}
