/*
 * Runs a password-reset screen with four inputs: phone, SMS code and the new password typed twice.
 * "Get code" checks the phone, sends a signed GET request, and starts a 30-second countdown on the
 * button label when the server answers OK. The change button re-checks every field, sends the MD5
 * of the new password with the phone and code, and on success closes this screen and opens
 * OkActivity. Four text watchers keep the is* flags current, and checkBt swaps the button
 * background from them. The timer is cancelled in onDestroy.
 */
package com.callevel.eduhadoop.parents.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ClearEditText;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    // 输入与获取验证码那行
    private ClearEditText etPhone;
    private ClearEditText etCode;
    /**
     * The label switches between seconds left and the default text, driven by mCountDownTimer.
     */
    private TextView tvGetCode;
    private ClearEditText etPwd1;
    private ClearEditText etPwd2;

    // 底部提交按钮
    private Button btChange;

    // 电话号码输入框的内容
    private String phone;
    // 验证码输入框内的内容
    private String code;
    // 第一次密码输入框内的内容
    private String pwd1;
    // 第二次密码输入框内的内容
    private String pwd2;

    // 获取验证码按钮的倒计时器
    private CountDownTimer mCountDownTimer;
    // 密码请求完毕前的对话框
    private ProgressDialog progressDialog;

    // 是否输入电话号码
    private boolean isPhone;
    // 是否输入了验证码
    private boolean isCode;
    // 是否输入了第一次密码
    private boolean isPwd1;
    // 是否输入了第二次密码
    private boolean isPwd2;

    /**
     * inits must run before event because event attaches listeners to the views that inits looks
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        inits();
        event();
    }

    private void inits() {
        // 副标题
        setTitle("忘记密码");

        etPhone = findViewById(R.id.etPhone);

        etCode = findViewById(R.id.etCode);

        etPwd1 = findViewById(R.id.etPwd1);

        etPwd2 = findViewById(R.id.etPwd2);

        tvGetCode = findViewById(R.id.tvGetCode);

        btChange = findViewById(R.id.btChange);
        //注册30秒的倒计时器
        mCountDownTimer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows 0s. Example: 29,400 ms left gives (29400 +
                // 999) / 1000 = 30, so the label reads "30s".
                tvGetCode.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            // 30S已经走完
            @Override
            public void onFinish() {
                // Restores the default label once the 30 seconds have passed.
                tvGetCode.setText("获取验证码");
            }
        };

        // Shared by both requests: it is shown before each call and dismissed in both the success
        // and error callbacks.
        progressDialog = new ProgressDialog(this);
    }

    private void event() {

        // 点击标题返回键
        findViewById(R.id.ivBack).setOnClickListener(this);

        tvGetCode.setOnClickListener(this);

        btChange.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag tests the raw text, so a lone space counts as input here even though
                // onClick trims it to empty.
                isPhone = s.length() > 0;
                checkBt();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCode = s.length() > 0;
                checkBt();
            }
        });

        etPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPwd1 = s.length() > 0;
                checkBt();
            }
        });

        etPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPwd2 = s.length() > 0;
                checkBt();
            }
        });

    }

    /**
     * The full-colour background appears only when all four flags are true, otherwise the faded
     * one. The button is never disabled, so clicks still reach onClick.
     */
    private void checkBt() {
        if (isPhone && isCode && isPwd1 && isPwd2) {
            btChange.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_11a8ed_20));
        } else {
            btChange.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_8011a8ed_20));
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks are handled only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true;
        // otherwise the click is dropped.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.btChange:
                    // Values are read and trimmed at click time into fields that resetPwd later
                    // reads.
                    phone = etPhone.getText().toString().trim();
                    code = etCode.getText().toString().trim();
                    pwd1 = etPwd1.getText().toString().trim();
                    pwd2 = etPwd2.getText().toString().trim();
                    // Checks run in order and stop at the first failure: empty fields, mismatch,
                    // then the Utils.isPwd format. resetPwd is called only when all of them pass.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请输入手机号码");
                        etPhone.setShakeAnimation();
                    } else if (TextUtils.isEmpty(code)) {
                        ToastUtils.showShort("请输入验证码");
                        etCode.setShakeAnimation();
                    } else if (TextUtils.isEmpty(pwd1)) {
                        ToastUtils.showShort("请输入密码");
                        etPwd1.setShakeAnimation();
                    } else if (TextUtils.isEmpty(pwd2)) {
                        ToastUtils.showShort("请再次输入密码");
                        etPwd2.setShakeAnimation();
                    } else if (!pwd1.equals(pwd2)) {
                        ToastUtils.showShort("两次密码不一致");
                        etPwd2.setShakeAnimation();
                    } else if (!Utils.isPwd(pwd1)||!Utils.isPwd(pwd2)) {
                        Utils.toastShort(mContext, Constant.PWDERROR);
                    } else {
                        resetPwd();
                    }
                    break;
                case R.id.ivBack:
                    // 点击标题返回键
                    finishT();
                    break;
                case R.id.tvGetCode:
                    // Stored in the field because getCode builds both the path and the signature
                    // from it.
                    phone = etPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort("请输入手机号再获取验证码");
                        etPhone.setShakeAnimation();
                    } else if (!RegexUtils.isMobileSimple(phone)) {
                        ToastUtils.showShort("手机号格式不正确");
                        etPhone.setShakeAnimation();
                    } else {
                        getCode();
                    }
                    break;
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        progressDialog.show();
        // time is the current epoch milliseconds as text. sign is the lowercase hex MD5 of phone +
        // "_" + time, so both values travel in the path for the server to recompute.
        String time = System.currentTimeMillis() + "";
        String sign = EncryptUtils.encryptMD5ToString((phone + "_" + time).getBytes()).toLowerCase();
        OkGo.<String>get("https://school.example/systemapi/sys/sms/send/" + phone + "/" + time + "/" + sign + "/1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // A null body or unparsable JSON only dismisses the dialog, and the
                        // countdown does not start.
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    // The countdown starts only on an OK reply, so a failed send
                                    // leaves the label unchanged.
                                    mCountDownTimer.start();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        // Utils.OkGoError handles the failed response before the callback's
                        // default handling runs.
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        progressDialog.show();
        // Sends the lowercase hex MD5 of pwd1 rather than the typed text, together with phone,
        // code and type 6.
        OkGo.<String>post("https://school.example/userapi/user/resetPwd")
                .params("phone", phone)
                .params("newPwd", EncryptUtils.encryptMD5ToString(pwd1.getBytes()).toLowerCase())
                .params("code", code)
                .params("type", 6)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    // 关闭当前页面并跳转到结果页面
                                    finishT();
                                    startActivityT(new Intent(mContext, OkActivity.class).putExtra("type", 5));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish do not keep writing to tvGetCode after the screen
        // is destroyed.
        mCountDownTimer.cancel();
    }

}
