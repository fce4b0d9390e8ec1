/*
 * Lets a parent choose a teacher of the current class and send them a text message. Loading starts
 * in inits: getTeacherName fetches the class's teachers into data, and initOptions turns them into
 * parallel picker labels in optionsData. Picking a teacher sets uid and isTeacher, typing sets
 * isContent, and checkBtStatus restyles the submit button from those two flags. Tapping submit
 * checks both inputs again and calls addConsult, which posts the message and, on success, closes
 * this screen and opens OkActivity.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;
import com.callevel.eduhadoop.parents.entity.IdNameBean;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送留言-选择老师
 */
public class PostLeaveMsgActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private TextView tvTeacher;
    private Button btCommit;
    private OptionsPickerView pvOptions;
    /**
     * Id of the chosen teacher, sent as the "receiver" parameter; it stays empty until a picker
     * selection sets it.
     */
    private String uid = "";
    private String teacher = "";
    private String content = "";
    /**
     * isTeacher and isContent only drive the button background in checkBtStatus; onClick checks
     * the inputs again before sending.
     */
    private boolean isTeacher = false;
    private boolean isContent = false;
    private ProgressDialog progressDialog;
    /**
     * optionsData and data share indexes because initOptions builds the labels in data's order, so
     * a picker position maps straight to a teacher.
     */
    private ArrayList<String> optionsData;
    private ArrayList<IdNameBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_leave_msg);

        inits();
        event();
    }

    private void inits() {
        setTitle("留言");
        tvTeacher = findViewById(R.id.tvTeacher);
        etContent = findViewById(R.id.etContent);
        btCommit = findViewById(R.id.btCommit);

        progressDialog = new ProgressDialog(this);
        getTeacherName();
    }

    private void getTeacherName() {
        progressDialog.show();
        // The token saved in SPUtils goes in the API-User-Token header. The progress dialog shown
        // above is dismissed in both onSuccess and onError.
        OkGo.<String>get("https://api.example/userapi/consult/getTeacherName/" + Constant.NOW_CLASS_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        // If the body is not OK, data and pvOptions keep their previous values, so
                        // a tap on the teacher field fetches the list again.
                        if (NetUtils.isOk(object)) {
                            //解析数据
                            data = Utils.getGson().fromJson(object.optString("data"), new TypeToken<ArrayList<IdNameBean>>() {
                            }.getType());

                            // A missing or null "data" field leaves data null; the picker is then
                            // not built.
                            if (data != null) {
                                initOptions();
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

    private void initOptions() {
        optionsData = new ArrayList<>();
        // Each label is remark, a dash, then name: a remark "Math" and a name "Li" give "Math-Li".
        for (IdNameBean bean : data) {
            optionsData.add(bean.getRemark() + "-" + bean.getName());
        }
        //选项选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                teacher = optionsData.get(options1);
                // options1 is the selected row of the single picker level, and it indexes data as
                // well as optionsData.
                uid = data.get(options1).getUid();
                tvTeacher.setText(teacher);
                // The text turns dark once a real teacher replaces the placeholder.
                tvTeacher.setTextColor(Color.parseColor("#333333"));

                isTeacher = true;
                checkBtStatus();
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#11A8ED"))
                .setTitleSize(15)
                .setTitleText("选择老师")
                .setOutSideCancelable(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#157DCD")) //确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999")) //取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#ffffff")) //标题背景颜色
                .setBgColor(Color.parseColor("#ffffff")) //滚轮背景颜色
                .isCenterLabel(false)
                .isDialog(false)
                .build();

        // Only one level is used; the second and third levels are passed as null.
        pvOptions.setPicker(optionsData, null, null);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvTeacher.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts here as content. The commit handler trims it and
                // rejects an empty result.
                isContent = s.length() > 0;
                checkBtStatus();
            }
        });
    }

    /**
     * Changes only the background; the button stays clickable whatever the flags are.
     */
    public void checkBtStatus() {
        if (isContent && isTeacher) {
            btCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_11a8ed_20));
        } else {
            btCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_8011a8ed_20));
        }
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tvTeacher:
                    // The keyboard is hidden first so it does not cover the picker.
                    KeyboardUtils.hideSoftInput(this);
                    // pvOptions is null until a teacher list has loaded. In that case the user
                    // sees a toast and the list is requested again.
                    if (pvOptions != null) {
                        pvOptions.show();
                    } else {
                        ToastUtils.showShort("暂无教师信息");
                        getTeacherName();
                    }
                    break;
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.btCommit:
                    if (!isTeacher) {
                        ToastUtils.showShort("请选择留言接收老师");
                        return;
                    }
                    // The trimmed text is kept in the content field, which addConsult reads.
                    content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort("请输入留言内容");
                        return;
                    }
                    addConsult();
                    break;
            }
        }
    }

    private void addConsult() {
        progressDialog.show();
        // Sends the text, the chosen teacher's uid as receiver and the current student id, with
        // the same token header as the teacher request.
        OkGo.<String>post("https://api.example/userapi/consult/addConsult")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("content", content)
                .params("receiver", uid)
                .params("studentId", Constant.NOW_STUDENT_ID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {//提交成功
                                    // This screen is finished before OkActivity starts, so going
                                    // back from the confirmation does not return to the filled-in
                                    // form.
                                    finishT();
                                    startActivityT(new Intent(mContext, OkActivity.class).putExtra("type", 2));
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
}
