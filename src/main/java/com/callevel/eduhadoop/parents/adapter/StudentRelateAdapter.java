/*
 * Binds StudentRelateBean items into student_relate_item through data binding. Each row shows
 * name, sex, card id, school and class, plus a pick icon.
 */
package com.callevel.eduhadoop.parents.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callevel.eduhadoop.databinding.StudentRelateItemBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.DataBingingBaseViewHolder;
import com.callevel.eduhadoop.parents.entity.StudentRelateBean;

public class StudentRelateAdapter extends BaseQuickAdapter<StudentRelateBean, DataBingingBaseViewHolder> {

    public StudentRelateAdapter() {
        super(R.layout.student_relate_item);
    }

    @Override
    protected void convert(DataBingingBaseViewHolder helper, StudentRelateBean item) {
        // The cast assumes the holder's binding was created from student_relate_item.
        StudentRelateItemBinding binding = (StudentRelateItemBinding) helper.getmBinding();
        binding.studentName.setText(item.getStudentName());
        // Only sex 1 gets the first label; 0 and any other value get the second.
        binding.sex.setText(item.getSex() == 1 ? "男" : "女");
        binding.studentCardId.setText(item.getStudentCardId());
        binding.schoolName.setText(item.getSchoolName());
        binding.className.setText(item.getClassName());
        // Pick 0 shows not_cx and any other value shows cx. Both branches set an image, so a
        // recycled holder never keeps a stale icon.
        binding.ivCheck.setImageResource(item.getPick() == 0 ? R.mipmap.not_cx : R.mipmap.cx);
    }
}
