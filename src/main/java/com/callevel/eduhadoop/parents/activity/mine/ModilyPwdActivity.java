/*
 * Lets a logged-in user change the password using three fields: the old password, the new one and
 * its repeat. Each field's watcher records whether it has text and calls checkBt, which only swaps
 * the submit background between two drawables. On submit, onClick validates in a fixed order and
 * then calls resetPwd, which sends MD5 hashes of the old and new passwords with the saved token.
 * On success every activity is finished, "isLogin" is removed from SPUtils, and LoginActivity is
 * started with the stored phone.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ClearEditText;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModilyPwdActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText etOldPwd, etPwd, etPwd2;
    private TextView tvSub;
    /**
     * oldPwd, pwd1 and pwd2 are filled from the trimmed fields in onClick and read by resetPwd.
     * resetPwd therefore only sees values that passed that validation.
     */
    private String phone, oldPwd, pwd1, pwd2;
    private ProgressDialog progressDialog;
    /**
     * One flag per field, true while that field holds at least one character; checkBt reads all
     * three.
     */
    private boolean isOldPwd, isPwd1, isPwd2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modily_pwd);
        init();
        event();
    }

    /**
     * 一些初始化
     */
    private void init() {
        setTitle("修改密码");
        tvSub = findViewById(R.id.tvSub);
        etPwd = findViewById(R.id.etPwd);
        etPwd2 = findViewById(R.id.etPwd2);
        etOldPwd = findViewById(R.id.etOldPwd);
        etOldPwd.setTypeface(Typeface.SANS_SERIF);
        etPwd.setTypeface(Typeface.SANS_SERIF);
        etPwd2.setTypeface(Typeface.SANS_SERIF);
        progressDialog = new ProgressDialog(ModilyPwdActivity.this);
    }

    private void event() {
        tvSub.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        etOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is untrimmed, so a single space sets the flag; the trimmed checks in
                // onClick handle that case.
                isOldPwd = s.length() > 0 ? true : false;
                checkBt();

            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPwd1 = s.length() > 0 ? true : false;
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
                isPwd2 = s.length() > 0 ? true : false;
                checkBt();

            }
        });
    }

    /**
     * 检查按钮可用性
     */
    private void checkBt() {
        // The submit view stays clickable either way. Only the drawable changes: one when all
        // three fields have text, another otherwise. onClick repeats the emptiness checks.
        if (isOldPwd && isPwd1 && isPwd2) {
            tvSub.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_11a8ed_20));
        } else {
            tvSub.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_8011a8ed_20));
        }
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;

                case R.id.tvSub:
                    oldPwd = etOldPwd.getText().toString().trim();
                    pwd1 = etPwd.getText().toString().trim();
                    pwd2 = etPwd2.getText().toString().trim();
                    // Checks run in order: each empty field (old, new, repeat), then equality of
                    // new and repeat, then Utils.isPwd on all three. The first failure shows a
                    // toast and returns; the empty and mismatch cases also shake a field. For
                    // example, new "abc123" and repeat "abc124" stop at the equality check and
                    // shake the repeat field.
                    if (TextUtils.isEmpty(oldPwd)) {
                        ToastUtils.showShort("请输入原密码");
                        etOldPwd.setShakeAnimation();
                        return;
                    }
                    if (TextUtils.isEmpty(pwd1)) {
                        ToastUtils.showShort("请输入密码");
                        etPwd.setShakeAnimation();
                        return;
                    }
                    if (TextUtils.isEmpty(pwd2)) {
                        ToastUtils.showShort("请再次输入密码");
                        etPwd2.setShakeAnimation();
                        return;
                    }
                    if (!pwd1.equals(pwd2)) {
                        ToastUtils.showShort("两次密码不一致");
                        etPwd2.setShakeAnimation();
                        return;
                    }
                    // The old password is also tested with Utils.isPwd, so an old password that
                    // fails that rule cannot be submitted from here and shows Constant.PWDERROR.
                    if (!Utils.isPwd(pwd1) || !Utils.isPwd(pwd2)||!Utils.isPwd(oldPwd)){
                        Utils.toastShort(mContext, Constant.PWDERROR);
                        return;
                    }
                    resetPwd();
                    break;
            }
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        progressDialog.show();

        // Both passwords are hashed with MD5 over the string's bytes and the hex text is
        // lowercased. The server therefore receives 32 lowercase hex characters for each, not the
        // plain text.
        OkGo.<String>post("https://school-api.example/userapi/user/updatePwd")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("oldPwd", EncryptUtils.encryptMD5ToString(oldPwd.getBytes()).toLowerCase())
                .params("newPwd", EncryptUtils.encryptMD5ToString(pwd1.getBytes()).toLowerCase())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        String body = response.body();
                        if (body != null) {
                            try {
                                JSONObject obj = new JSONObject(body);
                                if (NetUtils.isOk(obj)) {
                                    // Finishing every activity and clearing "isLogin" sends the
                                    // user back to a fresh login with the new password. The phone
                                    // stored in SPUtils is passed along as an extra.
                                    ActivityUtils.finishAllActivities();
                                    SPUtils.getInstance().remove("isLogin");
                                    startActivityT(new Intent(mContext, LoginActivity.class)
                                            .putExtra("phone", SPUtils.getInstance().getString("phone")));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The dialog is dismissed before the error goes to Utils.OkGoError, and
                        // nothing finishes, so the form stays open for another try.
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
