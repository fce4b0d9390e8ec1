/*
 * Shows one leave request, fetched by the id in the launching intent, and in one viewer mode lets
 * the user approve or reject it. setData loads the record, and setUi fills the text views, the
 * status label and the reversed approval log, and decides whether the audit buttons show. doLeave
 * sends the decision, posts a ReferLeaveBean and closes the screen. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and a FinishBean posted in between closes it.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.AllShowListView;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.FinishBean;
import com.callevel.eduhadoop.entity.ReferLeaveBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.LeaveTimelineAdapter;
import com.callevel.eduhadoop.parents.entity.LeaveDetailBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDateilsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName, tvPhone, tvType, tvDate, tvReason, tvTime, tvStatus, tvAuditor;
    private Button tvPass, btRepulse;
    private LinearLayout llAudit, llAuditor;
    private AllShowListView lv;
    private ScrollView scrollView;
    private LeaveTimelineAdapter adapter;
    private ProgressDialog progressDialog;
    private ArrayList<String> data;
    /**
     * Viewer mode from the intent extra "type", defaulting to 2. Only mode 1 can reveal the
     * approve and reject buttons.
     */
    private int type;
    private LeaveDetailBean detailBean;
    /**
     * Server id of the leave, which is 0 when the extra is missing. It is used as-is in both the
     * fetch and the status update.
     */
    private int leaveId;
    private String argName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_dateils);
        leaveId = getIntent().getIntExtra("id", 0);
        argName = getIntent().getStringExtra("argName");
        inits();
        event();
        EventBus.getDefault().register(this);
    }


    /**
     * Any FinishBean posted on EventBus closes this screen while it is registered.
     */
    @Subscribe
    public void finish(FinishBean finishBean) {
        finishT();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void inits() {
        type = getIntent().getIntExtra("type", 2);
        setTitle("请假详情");
        progressDialog = new ProgressDialog(mContext);
        scrollView = findViewById(R.id.scrollView);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        tvType = findViewById(R.id.tvType);
        tvDate = findViewById(R.id.tvDate);
        tvReason = findViewById(R.id.tvReason);
        tvTime = findViewById(R.id.tvTime);
        llAudit = findViewById(R.id.llAudit);
        tvStatus = findViewById(R.id.tvStatus);
        btRepulse = findViewById(R.id.btRepulse);
        tvPass = findViewById(R.id.tvPass);
        llAuditor = findViewById(R.id.llAuditor);
        tvAuditor = findViewById(R.id.tvAuditor);
        lv = findViewById(R.id.lv);
        adapter = new LeaveTimelineAdapter(this);
        lv.setAdapter(adapter);
        // Both known modes start with the audit bar hidden. setUi decides its final visibility
        // once the status is known.
        if (type == 1) {
            llAudit.setVisibility(View.GONE);
        } else if (type == 2) {
            llAudit.setVisibility(View.GONE);
        }
        setData();
        scrollView.smoothScrollBy(0, 0);


    }

    /**
     * Loads the record with the stored token. setUi runs only when NetUtils.isOk accepts the reply
     * and the data field parses to a non-null bean.
     */
    private void setData() {
        progressDialog.show();
        OkGo.<String>get("https://school-api.example/oaapi/app/oa/getLeaveInfo/" + leaveId)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject)) {
                                detailBean = JSON.parseObject(jsonObject.optString("data"), LeaveDetailBean.class);
                                if (detailBean != null) {
                                    setUi();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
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
        tvName.setText(detailBean.getName());
        tvPhone.setText(detailBean.getLinkTel());
        tvType.setText(detailBean.getArgName());
        tvDate.setText(detailBean.getBeginTime() + " 至 " + detailBean.getEndTime());
        tvReason.setText(detailBean.getReason());
        tvTime.setText(detailBean.getAddTime());
        tvAuditor.setText(detailBean.getDealName());

        // Status codes 0, 1 and 2 map to the pending, approved and rejected labels and their
        // colours. Any other value leaves the label untouched.
        switch (detailBean.getStatus()) {
            case 0://审批中
                tvStatus.setText("审批中");
                tvStatus.setTextColor(Color.parseColor("#ED9D11"));
                break;

            case 1://已通过
                tvStatus.setText("已通过");
                tvStatus.setTextColor(Color.parseColor("#11a8ed"));
                break;
            case 2://已拒绝
                tvStatus.setText("已拒绝");
                tvStatus.setTextColor(Color.parseColor("#EF5253"));
                break;
        }
        // For a rejected leave, the refusal text is put on the last log entry before the list is
        // reversed, so it ends up on the first row shown. For example, logs [submit, refuse]
        // become [refuse with its reason, submit].
        if (!Utils.isListEmpty(detailBean.getLogList())) {
            if (detailBean.getStatus() == 2) {
                detailBean.getLogList().get(detailBean.getLogList().size() - 1).setRefuseContent(detailBean.getRefuseContent());
            }
            // The reversal changes the bean's own list in place, and that same list is handed to
            // the adapter.
            Collections.reverse(detailBean.getLogList());
            adapter.setData(detailBean.getLogList());
        }
        // The audit buttons show only in mode 1 for a pending record. Mode 2, or an approved or
        // rejected record, hides them.
        if (type == 1 && detailBean.getStatus() == 0) {//审批中才可审批
            llAudit.setVisibility(View.VISIBLE);
            tvPass.setText("批准");
            btRepulse.setText("不批准");
        } else {
            llAudit.setVisibility(View.GONE);
        }


    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvPass.setOnClickListener(this);
        btRepulse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when DoubleUtils.INSTANCE.isFastDoubleClick returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.tvPass:
                    doLeave(1);//批准
                    break;
                case R.id.btRepulse:
                    doLeave(2);//不批准
                    break;

            }
        }
    }

    /**
     * Sends the decision as a path segment after the leave id: 1 to approve, 2 to reject. Nothing
     * is changed locally; the screen closes on success.
     */
    private void doLeave(int status) {
        progressDialog.show();
        OkGo.<String>put("https://school-api.example/oaapi/app/oa/updateStdLeaveStatus/" + leaveId + "/" + status)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject)) {
                                // Approving posts ReferLeaveBean(2) and rejecting posts
                                // ReferLeaveBean(1), so the event number differs from the status
                                // sent to the server.
                                if (status == 1) {
                                    EventBus.getDefault().post(new ReferLeaveBean(2));//已通过
                                } else {
                                    EventBus.getDefault().post(new ReferLeaveBean(1));//已拒绝
                                }
                                finishT();
                            }
                        } catch (JSONException e) {
                            // A malformed body shows the server-error toast, and the screen stays
                            // open.
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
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
}
