/*
 * Runs the second login step, in which a phone number and password passed in the Intent are
 * confirmed with an SMS code. The "get code" link requests an SMS through a signed GET and, once
 * the server reports success, starts a 30-second countdown on that link. The login button sends
 * the phone, type, hashed password and code. Success stores the session values in SPUtils, opens
 * MainActivity and posts a FinishBean on EventBus. Login is refused until the agreement checkbox
 * state (xyStatus) is set and a non-blank code is entered.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ClearEditText;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.activity.publics.NewWebActivity;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.FinishBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * phone and password come from the Intent in inits; code is read from the input only when
     * login is tapped.
     */
    private String code, password, phone;
    private int type;
    private ClearEditText etCode;
    private TextView tvGetCode;
    private Button btLogin;
    private ProgressDialog progressDialog;
    private boolean isCode;
    private LinearLayout llXy;
    private ImageView ivXy;
    /**
     * 0 means the agreement box is unticked, which blocks login; any other value means ticked.
     */
    private int xyStatus;
    private TextView tvXy;
    /**
     * Becomes true once the agreement page has been opened from either the row or the text, and is
     * never reset.
     */
    private boolean canDo;//点击了打开用户协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login);
        // Defaults to 1 when the Intent has no "type" extra; it is sent unchanged as the "type"
        // login parameter.
        type = getIntent().getIntExtra("type", 1);
        // inits must run before event, because event attaches listeners to btLogin, tvGetCode and
        // etCode, which inits looks up.
        inits();
        event();
        doXy();
    }

    private void doXy() {
        llXy = findViewById(R.id.llXy);
        ivXy = findViewById(R.id.ivXy);
        tvXy = findViewById(R.id.tvXy);
        llXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tick of an unticked box also opens the agreement page, provided it has
                // not been opened yet. Later taps just toggle the box between 0 and 1.
                if (xyStatus == 0) {
                    if(!canDo){
                        xyStatus = 1;
                        canDo = true;
                        startActivity(new Intent(mContext, NewWebActivity.class)
                                .putExtra("title", "示例平台用户协议")
                                .putExtra("url", "https://edu.school.example/ys/secret.html")
                        );
                        setXyPic();
                        return;
                    }
                    xyStatus = 1;
                } else {
                    xyStatus = 0;
                }
                setXyPic();
            }
        });
        tvXy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the agreement from the text only sets canDo and leaves xyStatus alone,
                // so the next tap on the row ticks the box without opening the page again.
                canDo = true;
                startActivity(new Intent(mContext, NewWebActivity.class)
                        .putExtra("title", "示例平台用户协议")
                        .putExtra("url", "https://edu.school.example/ys/secret.html")

                );
            }
        });
    }

    private void setXyPic() {
        ivXy.setImageResource(xyStatus == 0 ? R.mipmap.n_box_seleted : R.mipmap.box_seleted);
    }

    private void inits() {
        setTitle("手机验证");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        etCode = findViewById(R.id.etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        btLogin = findViewById(R.id.btLogin);
        progressDialog = new ProgressDialog(this);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button colour tracks raw length, so a code of only spaces shows the active
                // colour; onClick trims before checking.
                isCode = s.length() > 0;
                checkBt();
            }
        });
    }

    public void checkBt() {
        btLogin.setBackground(ContextCompat.getDrawable(this, isCode ? R.drawable.bg_11a8ed_20 : R.drawable.bg_8011a8ed_20));
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true;
        // otherwise it is ignored.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.tvGetCode:
                    getCode();
                    break;
                case R.id.btLogin:
                    if (xyStatus == 0) {
                        Utils.toastShort(mContext, "请先阅读并同意《示例平台用户协议》");
                        return;
                    }
                    code = etCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showShort("请输入验证码");
                        return;
                    }
                    codeLogin();
                    break;
            }
        }
    }

    private void getCode() {
        progressDialog.show();
        String t = System.currentTimeMillis() + "";
        // The signature is the lowercase hex MD5 of phone + "_" + t, where t is the current time
        // in milliseconds. Phone, t and signature then form the path segments, followed by a fixed
        // 1.
        String sign = EncryptUtils.encryptMD5ToString((phone + "_" + t).getBytes()).toLowerCase();
        OkGo.<String>get("https://edu.school.example/systemapi/sys/sms/send/" + phone + "/" + t + "/" + sign + "/1").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        // The countdown starts only on a server-approved response; a rejected or
                        // unparsable body just closes the dialog.
                        if (NetUtils.isOk(object)) {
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
                Utils.OkGoError(response);
                super.onError(response);
            }
        });
    }

    /**
     * 30 seconds in total, ticking once a second. The field initializer runs before onCreate, but
     * tvGetCode is only touched once the timer starts.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000 * 30, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Adding 999 rounds the remaining time up to whole seconds: 29400 ms gives
            // (29400+999)/1000 = 30, so the label never shows 0s before onFinish.
            tvGetCode.setText((millisUntilFinished + 999) / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
        }
    };

    private void codeLogin() {
        progressDialog.show();
        // Sends whatever token is already stored, plus the lowercase MD5 hex of the password
        // rather than the plain text; the password extra must be present.
        OkGo.<String>post("https://edu.school.example/userapi/user/code/login")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("phone", phone)
                .params("type", type)
                .params("password", EncryptUtils.encryptMD5ToString(password.getBytes()).toLowerCase())
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    // The returned userNo is stored under the "phone" key, and the
                                    // new token replaces the one sent in the request header.
                                    SPUtils.getInstance().put("phone", object.optJSONObject("data").optString("userNo"));
                                    SPUtils.getInstance().put("uid", object.optJSONObject("data").optString("uid"));
                                    SPUtils.getInstance().put("token", object.optJSONObject("data").optString("token"));
                                    // The flag key is built from the phone number, so each number
                                    // keeps its own token-valid flag.
                                    SPUtils.getInstance().put("token_valid" + phone, true);
                                    SPUtils.getInstance().put("isLogin", true);
                                    startActivityT(new Intent(mContext, MainActivity.class));
                                    // Other screens subscribed to FinishBean can close themselves,
                                    // so the earlier login screens do not stay on the back stack.
                                    EventBus.getDefault().post(new FinishBean());
                                    finishT();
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
        // Cancelling stops ticks from updating the label after the activity has been destroyed.
        mCountDownTimer.cancel();
    }


}
