/*
 * Shows the user's registration history as a list and opens a registration's detail screen when a
 * row is tapped. The request is sent through NetWorkActivity2's HttpGet, and the reply comes back
 * to onSuccess with the request id that was passed in.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callevel.eduhadoop.databinding.ActivitySignRecordBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.publics.NetWorkActivity2;
import com.callevel.eduhadoop.parents.adapter.SignRecordAdapter;
import com.callevel.eduhadoop.parents.entity.SignRecordBean;
import com.callevel.eduhadoop.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * 报名记录
 */
public class SignRecordActivity extends NetWorkActivity2 {

    /**
     * Request id passed to HttpGet, so onSuccess can tell this list response apart from any other
     * response routed to it.
     */
    private final int getCode = 100;
    private ActivitySignRecordBinding mBinding;
    private SignRecordAdapter signRecordAdapter;
    private List<SignRecordBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign_record);
        init();
        event();
    }

    /**
     * Accepts the response only when Utils.isOk passes and the id matches; the records are under
     * data.data and are added after any rows already in the adapter.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, int id) {
        if (Utils.isOk(jsonObject)) {
            if (id == getCode) {
                datas = JSON.parseArray(jsonObject.optJSONObject("data").optString("data"), SignRecordBean.class);
                if (!Utils.isListEmpty(datas)) {
                    signRecordAdapter.addData(datas);
                }
            }
        }
    }

    @Override
    public void onFail(int id) {

    }

    private void init() {
        setTitleAndBack("报名记录");

        signRecordAdapter = new SignRecordAdapter();
        mBinding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rv.setAdapter(signRecordAdapter);
    }

    /**
     * Starts loading right away; the click listener is set afterwards, but rows only appear once
     * the response arrives.
     */
    private void event() {
        getSignRecord();
        signRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Each tapped row sends its verifyStatus and id to SignUpActivity.
                SignRecordBean bean = (SignRecordBean) adapter.getData().get(position);
                Intent intent = new Intent(SignRecordActivity.this, SignUpActivity.class);
                intent.putExtra("verifyStatus", bean.getVerifyStatus()).putExtra("id", bean.getId());
                startActivity(intent);
            }
        });
    }

    private void getSignRecord() {
        HttpGet("/studentapi/register/getRegisterHistory", getCode);
    }


}
