/*
 * Fills a school search result list through BaseQuickAdapter with the school_name_item layout,
 * writing each SchoolBean's name into the bound row.
 */
package com.callevel.eduhadoop.parents.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callevel.eduhadoop.databinding.SchoolNameItemBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.DataBingingBaseViewHolder;
import com.callevel.eduhadoop.parents.entity.SchoolBean;

public class SchoolSearchAdapter extends BaseQuickAdapter<SchoolBean, DataBingingBaseViewHolder> {


    public SchoolSearchAdapter() {
        super(R.layout.school_name_item);
    }

    @Override
    protected void convert(DataBingingBaseViewHolder helper, SchoolBean item) {
        // The holder exposes the row's binding as a general type, so it is cast to the binding
        // class for school_name_item.
        SchoolNameItemBinding mBinding = (SchoolNameItemBinding) helper.getmBinding();
        mBinding.tvSchoolName.setText(item.getName());
    }


}
