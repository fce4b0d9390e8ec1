/*
 * Shows a message and the reply to it, fetched by the "id" extra from the getConsultReplyInfo
 * endpoint. When the response is OK, a LeaveMsgBean with status 1 is posted on EventBus first.
 * Then "data" is parsed into a LeaveMsgDBean, and setUi fills two groups of name, content and date
 * views from it.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.entity.LeaveMsgBean;
import com.callevel.eduhadoop.parents.entity.LeaveMsgDBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复详情
 */
public class ReplyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName1;
    private TextView tvContent1;
    private TextView tvDate1;
    private TextView tvName2;
    private TextView tvContent2;
    private TextView tvDate2;
    private ProgressDialog progressDialog;
    /**
     * Set from the "id" intent extra in inits and added to the end of the request path.
     */
    private String msgId = "";
    /**
     * Filled only by a successful response; setUi reads it and runs only when it is not null.
     */
    private LeaveMsgDBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_details);
        inits();
        event();
    }

    private void inits() {
        setTitle("回复详情");
        msgId = getIntent().getStringExtra("id");
        tvName1 = findViewById(R.id.tvName1);
        tvContent1 = findViewById(R.id.tvContent1);
        tvDate1 = findViewById(R.id.tvDate1);
        tvName2 = findViewById(R.id.tvName2);
        tvContent2 = findViewById(R.id.tvContent2);
        tvDate2 = findViewById(R.id.tvDate2);

        progressDialog = new ProgressDialog(this);
        getData();
    }

    private void getData() {
        progressDialog.show();
        // The token saved in SPUtils goes in the API-User-Token header. The dialog is dismissed in
        // both callbacks.
        OkGo.<String>get("https://api.example/userapi/consult/getConsultReplyInfo/" + msgId).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        if (NetUtils.isOk(object)) {
                            //发布留言状态更新事件
                            LeaveMsgBean bean = new LeaveMsgBean();
                            bean.setStatus(1);
                            EventBus.getDefault().post(bean);

                            // A missing or null "data" field gives null, which leads to the
                            // failure toast instead of setUi.
                            data = Utils.getGson().fromJson(object.optString("data"), LeaveMsgDBean.class);

                            if (data != null) {
                                setUi();
                            } else {
                                // A response that is not OK shows neither the views nor this
                                // toast; only the dialog closes.
                                ToastUtils.showShort("获取留言回复详情失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                progressDialog.dismiss();
                Utils.OkGoError(response);
                super.onError(response);
            }
        });
    }

    private void setUi() {
        // The views ending in 1 take the consultInfo fields and the views ending in 2 take the
        // consultReply fields.
        tvName1.setText(data.getConsultInfoName());
        tvContent1.setText(data.getConsultInfoContent());
        tvDate1.setText(data.getConsultInfoaddTime());
        tvName2.setText(data.getConsultReplyName());
        tvContent2.setText(data.getConsultReplyContent());
        tvDate2.setText(data.getConsultReplyaddTime());
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }
}
