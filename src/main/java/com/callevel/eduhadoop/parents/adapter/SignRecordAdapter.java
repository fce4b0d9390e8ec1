/*
 * Renders sign-up records through BaseQuickAdapter with data binding. For each item, convert takes
 * the holder's binding and fills in the student name, the update time and a review-status label.
 * That label's text and colour, and whether the refusal reason shows, depend on verifyStatus.
 */
package com.callevel.eduhadoop.parents.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callevel.eduhadoop.databinding.SignRecordItemBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.DataBingingBaseViewHolder;
import com.callevel.eduhadoop.parents.entity.SignRecordBean;

public class SignRecordAdapter extends BaseQuickAdapter<SignRecordBean, DataBingingBaseViewHolder> {
    public SignRecordAdapter() {
        // BaseQuickAdapter inflates this layout for each item; the cast in convert assumes the
        // holder bound it to SignRecordItemBinding.
        super(R.layout.sign_record_item);
    }

    @Override
    protected void convert(DataBingingBaseViewHolder helper, SignRecordBean item) {
        SignRecordItemBinding binding = (SignRecordItemBinding) helper.getmBinding();
        int verifyStatus = item.getVerifyStatus();//审核状态：0待审核，1审核通过，2审核不通过

        binding.tvStudent.setText("报名学生：" + item.getStudentName());
        binding.tvTime.setText(item.getUpdateTime());
        // Each handled case sets tvReason visibility because holders are recycled, and only status
        // 2 shows the refusal reason. A value outside 0 to 2 changes nothing, so the row keeps
        // what the holder last showed.
        switch (verifyStatus) {
            case 0:
                binding.tvReason.setVisibility(View.GONE);
                binding.tvShenhe.setText("审核中");
                binding.tvShenhe.setTextColor(getContext().getResources().getColor(R.color.black));
                break;
            case 1:
                binding.tvReason.setVisibility(View.GONE);
                binding.tvShenhe.setText("审核通过");
                binding.tvShenhe.setTextColor(getContext().getResources().getColor(R.color.baseBlue));
                break;
            case 2:
                binding.tvReason.setVisibility(View.VISIBLE);
                binding.tvShenhe.setText("审核不通过");
                binding.tvShenhe.setTextColor(Color.parseColor("#DC143C"));
                // The reason is appended straight after the label, so a null reason prints as
                // "null".
                binding.tvReason.setText("原因" + item.getRefuseReason());
                break;
            default:
                break;
        }
    }
}
