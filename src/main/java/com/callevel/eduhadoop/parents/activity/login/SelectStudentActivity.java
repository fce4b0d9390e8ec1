/*
 * Lets the user pick one student from the "RelatedInfo" list and returns a login account for that
 * student. A student with exactly one parent account is answered directly with its userNo and
 * studentId. One with several accounts opens SelectAccountActivity, and a RESULT_OK from it is
 * copied into this screen's own result before finishing. LoginActivity therefore gets the same
 * "phoneNum" and "selectUid" extras on either path.
 */
package com.callevel.eduhadoop.parents.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.adapter.SelectStudentAdapter;
import com.callevel.eduhadoop.parents.entity.RelatedInfo;

import java.io.Serializable;
import java.util.List;

public class SelectStudentActivity extends BaseActivity implements View.OnClickListener {
    private ListView rvList;
    private Button btChange;
    private List<RelatedInfo> dataList;
    private SelectStudentAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the account-selection layout, so the rvList and btChange ids are shared with
        // SelectAccountActivity.
        setContentView(R.layout.activity_select_acount);
        inits();
        event();
    }

    private void inits() {
        // The extra must be a serialized List of RelatedInfo, as LoginActivity puts it.
        dataList = (List<RelatedInfo>) getIntent().getSerializableExtra("RelatedInfo");

        setTitle("选择学生账户");
        rvList = findViewById(R.id.rvList);
        btChange = findViewById(R.id.btChange);
        progressDialog = new ProgressDialog(this);


        adapter = new SelectStudentAdapter(getApplication(), dataList);
        rvList.setAdapter(adapter);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        btChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.btChange://切换账号
                    // The first entry the adapter marks as selected wins; null means nothing was
                    // picked.
                    RelatedInfo relatedInfo = null;
                    for (RelatedInfo d : adapter.getData()) {
                        if (d.isSelected()) {
                            relatedInfo = d;
                            break;
                        }
                    }
                    if (relatedInfo == null) {
                        ToastUtils.showShort("请选择学生账户");
                    } else {
                        // For example, a student with one account returns at once, while a student
                        // with three accounts opens SelectAccountActivity and the answer arrives
                        // in onActivityResult.
                        if (relatedInfo.getPatriarchList().size() == 1) {//只有一个账号，直接返回信息
                            String phone = relatedInfo.getPatriarchList().get(0).getUserNo();
                            String selectUid = relatedInfo.getPatriarchList().get(0).getStudentId();
                            Intent data = new Intent();
                            data.putExtra("phoneNum", phone);
                            data.putExtra("selectUid", selectUid);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplication(), SelectAccountActivity.class);
                            intent.putExtra("RelatedInfo", (Serializable) relatedInfo.getPatriarchList());
                            // Passes only this student's account list; the outcome is handled in
                            // onActivityResult, which ignores requestCode.
                            startActivityForResult(intent, 0x1100);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards the nested choice unchanged by copying the two extras into a new Intent and setting
     * it as this activity's result. If the account choice was cancelled, this screen stays open so
     * the user can pick again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("phoneNum", data.getStringExtra("phoneNum"));
                intent.putExtra("selectUid", data.getStringExtra("selectUid"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
