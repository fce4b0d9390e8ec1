/*
 * Shows one homework item for one student, loaded with the "id" and "studentId" extras, and lists
 * its attachments. inits builds the adapter and starts getData, then event sets the adapter's
 * download listener. Because OkGo delivers its callbacks later on the main thread, the listener is
 * in place before any reply fills the list. Tapping an attachment opens its URL with ACTION_VIEW,
 * and a toast shows when no app can open it.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.AllShowListView;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.AttachmentAdapter;
import com.callevel.eduhadoop.parents.entity.HomeworkDBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情，打开即标记为已读
 */
public class HomeworkDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSubject, tvTitle, tvTeacher, tvDate, tvContent, tvFile;
    private AllShowListView lv;
    private AttachmentAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Homework id and student id are both joined into the request path; string joining turns a
     * missing extra into the text "null".
     */
    private String id;
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_details);
        id = getIntent().getStringExtra("id");
        studentId = getIntent().getStringExtra("studentId");
        inits();
        event();
    }

    private void inits() {
        setTitle("作业详情");
        tvSubject = findViewById(R.id.tvSubject);
        tvTitle = findViewById(R.id.tvTitle);
        tvTeacher = findViewById(R.id.tvTeacher);
        tvDate = findViewById(R.id.tvDate);
        tvContent = findViewById(R.id.tvContent);
        tvFile = findViewById(R.id.tvFile);
        lv = findViewById(R.id.lv);
        adapter = new AttachmentAdapter(this);
        lv.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        // The request starts during inits, but its reply cannot reach setUi until onCreate has
        // returned and event has run.
        getData();
    }

    private void getData() {
        progressDialog.show();
        OkGo.<String>get("https://edu.example/studentapi/homeWork/getHomeWorkInfo/" + id + "/" + studentId)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // A null body returns after the dialog is dismissed and leaves every field
                        // blank.
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject)) {
                                HomeworkDBean bean = Utils.getGson().fromJson(jsonObject.optString("data"), HomeworkDBean.class);
                                if (bean != null) {
                                    setUi(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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

    private void setUi(HomeworkDBean bean) {
        tvSubject.setText(Utils.getNotEmpty(bean.getSubjectName()));
        tvTitle.setText(Utils.getNotEmpty(bean.getTitle()));
        tvTeacher.setText(Utils.getNotEmpty(bean.getTeacherName()));
        tvDate.setText(Utils.getNotEmpty(bean.getAddTime()));
        tvContent.setText(Utils.getNotEmpty(bean.getContent()));
        // With no attachments the label is hidden and the adapter is left untouched; otherwise the
        // label shows and the adapter gets the file list.
        if (Utils.isListEmpty(bean.getFileList())) {
            tvFile.setVisibility(View.GONE);
        } else {
            tvFile.setVisibility(View.VISIBLE);
            adapter.setData(bean.getFileList());
        }
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        adapter.setListener(new AttachmentAdapter.OnDownlaodListener() {
            @Override
            public void downlaod(String url) {
                try {
                    // The attachment URL is handed to any app that handles ACTION_VIEW; if none
                    // exists, ActivityNotFoundException is caught and a toast shows.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShort("无法打开附件");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back is handled only when isFastDoubleClick returns true, the same gate as the other
        // screens.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }
}
