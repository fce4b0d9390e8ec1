/*
 * Shows the parent accounts passed in the "RelatedInfo" extra and returns the chosen one to the
 * caller. The adapter holds the selection state. On confirm, the first selected entry's userNo and
 * studentId go back as "phoneNum" and "selectUid" with RESULT_OK. LoginActivity and
 * SelectStudentActivity start it with startActivityForResult.
 */
package com.callevel.eduhadoop.parents.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.adapter.SelectAcountAdapter;
import com.callevel.eduhadoop.parents.entity.RelatedInfo;

import java.util.List;

public class SelectAccountActivity extends BaseActivity implements View.OnClickListener {
    private ListView rvList;
    private Button btChange;
    private List<RelatedInfo.PatriarchBean> dataList;
    private SelectAcountAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_acount);
        inits();
        event();
    }

    private void inits() {
        // The extra must be a serialized List of PatriarchBean; the cast is unchecked, so a wrong
        // element type fails only when the entries are read.
        dataList = (List<RelatedInfo.PatriarchBean>) getIntent().getSerializableExtra("RelatedInfo");
        setTitle("选择关联账户");
        rvList = findViewById(R.id.rvList);
        btChange = findViewById(R.id.btChange);
        progressDialog = new ProgressDialog(this);
        // The adapter receives the same list and tracks which entry is selected through
        // isSelected.
        adapter = new SelectAcountAdapter(getApplication(), dataList);
        rvList.setAdapter(adapter);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        btChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch runs only when isFastDoubleClick returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.btChange://切换账号
                    String phone = "";
                    String selectUid = "";
                    // Only the first selected entry is used, so if several were marked, later ones
                    // are ignored.
                    for (RelatedInfo.PatriarchBean d : adapter.getData()) {
                        if (d.isSelected()) {
                            phone = d.getUserNo();
                            selectUid = d.getStudentId();
                            break;
                        }
                    }
                    // An entry with an empty userNo counts the same as no selection, so a result
                    // is set only when the chosen account has a number.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请选择账户");
                    } else {
                        Intent data = new Intent();
                        data.putExtra("phoneNum", phone);
                        data.putExtra("selectUid", selectUid);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
