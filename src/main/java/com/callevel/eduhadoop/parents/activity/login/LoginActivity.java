/*
 * Runs the login screen in two modes, phone plus password and ID card plus password, chosen by the
 * two tab labels and tracked in loginType. Text watchers on the four inputs set per-field flags,
 * and checkBt turns those flags into the login button's background. Phone login posts the number,
 * the role type chosen in inits and an MD5 of the password, stores userNo, uid and token in
 * SPUtils, then opens VerifyLoginActivity or MainActivity. ID card login first fetches related
 * students and accounts, lets the user pick through SelectStudentActivity or SelectAccountActivity
 * when there are several, and ends by calling loginPhone with the chosen account's number and the
 * ID card password.
 */
package com.callevel.eduhadoop.parents.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ClearEditText;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity2;
import com.callevel.eduhadoop.entity.FinishBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.entity.RelatedInfo;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView iv;
    private TextView tvForget, tvIdCardLogin, tvPhoneLogin;
    /**
     * Role value sent as the "type" login parameter and passed to VerifyLoginActivity; inits sets
     * it from the identity code, and it stays 0 if the code matches none of the switch cases.
     */
    private int type;

    //phone
    private ClearEditText etPhone, etPwd;
    private Button btLogin;
    private String phone, pwd;
    /**
     * Each flag says whether its phone-mode field is non-empty; the text watchers set them and
     * only checkBt reads them.
     */
    private boolean isPhone, isPwd;

    //idcard
    private ClearEditText etIdCard, etIdCardPwd;
    /**
     * Same non-empty flags for the ID card mode, read by checkBt only while loginType is
     * ID_CARD_TYPE.
     */
    private boolean isIdCard, isIdCardPwd;
    /**
     * Kept as fields because idCardPwd is needed again after SelectStudentActivity or
     * SelectAccountActivity returns to onActivityResult.
     */
    private String idCard, idCardPwd;

    private static final int PHONE_TYPE = 1;
    private static final int ID_CARD_TYPE = 2;
    private LinearLayout llIdCardLogin, llPhoneLogin;

    /**
     * Decides which flags checkBt uses and which request btLogin sends; only the two tab handlers
     * in onClick change it.
     */
    private int loginType = PHONE_TYPE; // 1 手机号登陆 2 身份证登陆
    private ProgressDialog progressDialog;

    //可以有返回键
    private boolean canBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Defaults to false when the extra is absent; it controls whether the back arrow is shown
        // in event and how the back key behaves in onKeyDown.
        canBack=getIntent().getBooleanExtra("canBack",false);
        inits();
        event();
        // Registration comes after the views are built and is undone in onDestroy; while
        // registered, a posted FinishBean closes this screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Any FinishBean posted on the default EventBus closes the screen, whatever the bean holds.
     */
    @Subscribe
    public void finish(FinishBean finishBean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void inits() {
        //true就是跳转到登陆界面
        SPUtils.getInstance().put("inLoginActicity", true);
        LogUtils.e("code" + Utils.getIdentityCode());
        // Maps the identity code to a title and a request type; codes 2 and 3 share the school
        // title and type 4, and code 1, for example, gives the parents title and type 6, which
        // later goes out as the "type" parameter.
        switch (Utils.getIdentityCode()) {
            case 1:
                setTitle("欢迎登录晨星学堂家长端");
                type = 6;
                break;
            case 2:
                setTitle("欢迎登录晨星学堂学校端");
                type = 4;
                break;
            case 3:
                setTitle("欢迎登录晨星学堂学校端");
                type = 4;
                break;
            case 4:
                setTitle("欢迎登录晨星学堂教育局端");
                type = 2;
                break;
            case 5:
                setTitle("欢迎登录晨星学堂平台端");
                type = 1;
                break;
        }
        // ivBack is not declared in this class, so it is a field inherited from BaseActivity2.
        ivBack=findViewById(R.id.ivBack);
        iv = findViewById(R.id.iv);
        tvForget = findViewById(R.id.tvForget);
        etPhone = findViewById(R.id.etPhone);
        etPwd = findViewById(R.id.etPwd);
        btLogin = findViewById(R.id.btLogin);
        etPhone.setTypeface(Typeface.SANS_SERIF);
        etPwd.setTypeface(Typeface.SANS_SERIF);
        tvPhoneLogin = findViewById(R.id.tvPhoneLogin);
        tvIdCardLogin = findViewById(R.id.tvIdCardLogin);

        etIdCard = findViewById(R.id.etIdCard);
        etIdCardPwd = findViewById(R.id.etIdCardPwd);
        llPhoneLogin = findViewById(R.id.llPhoneLogin);
        llIdCardLogin = findViewById(R.id.llIdCardLogin);
        etIdCard.setTypeface(Typeface.SANS_SERIF);
        etIdCardPwd.setTypeface(Typeface.SANS_SERIF);

        // One dialog is shared by both login requests; each callback dismisses it on success and
        // on error.
        progressDialog = new ProgressDialog(mContext);

    }

    private void event() {
        // With canBack false the arrow is hidden, and the only way out is the double back-press in
        // onKeyDown.
        if(!canBack){
            ivBack.setVisibility(View.GONE);
        }
        ivBack.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        tvIdCardLogin.setOnClickListener(this);

        // Each watcher recomputes its own flag after every edit and then calls checkBt, so the
        // button background always follows the current contents.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPhone = s.length() > 0 ? true : false;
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
                isPwd = s.length() > 0 ? true : false;
                checkBt();
            }
        });

        etIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isIdCard = s.length() > 0 ? true : false;
                checkBt();
            }
        });
        etIdCardPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isIdCardPwd = s.length() > 0 ? true : false;
                checkBt();
            }
        });
    }

    /**
     * Only picks the button background from the flags of the current mode; it never disables the
     * button, so loginPhone and loginIdCard validate the inputs again. Both tab handlers call it
     * after switching because the other mode's flags may differ.
     */
    private void checkBt() {
        if (loginType == PHONE_TYPE) {
            if (isPhone && isPwd) {
                btLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_11a8ed_20));
            } else {
                btLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_8011a8ed_20));
            }
        } else {
            if (isIdCard && isIdCardPwd) {
                btLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_11a8ed_20));
            } else {
                btLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_8011a8ed_20));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The switch runs only when isFastDoubleClick returns true; otherwise the click is
        // ignored.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.tvIdCardLogin:
                    // Switching tabs only swaps visibility and label colours; text already typed
                    // in either mode is kept.
                    loginType = ID_CARD_TYPE;
                    tvPhoneLogin.setTextColor(Color.GRAY);
                    tvIdCardLogin.setTextColor(0xff333333);
                    llPhoneLogin.setVisibility(View.GONE);
                    llIdCardLogin.setVisibility(View.VISIBLE);
                    checkBt();
                    break;
                case R.id.tvPhoneLogin:
                    loginType = PHONE_TYPE;
                    tvPhoneLogin.setTextColor(0xff333333);
                    tvIdCardLogin.setTextColor(Color.GRAY);
                    llPhoneLogin.setVisibility(View.VISIBLE);
                    llIdCardLogin.setVisibility(View.GONE);
                    checkBt();
                    break;
                case R.id.btLogin:
                    // The flag written in inits is cleared before any validation, so it is false
                    // even if the inputs are then rejected.
                    SPUtils.getInstance().put("inLoginActicity", false);
                    if (loginType == PHONE_TYPE) {
                        phone = etPhone.getText().toString().trim();
                        pwd = etPwd.getText().toString().trim();

                        // A direct phone login resets selectUid to empty so a value from an
                        // earlier ID card selection does not carry over; the ID card path sets it
                        // itself before calling loginPhone.
                        SPUtils.getInstance().put("selectUid", "");
                        loginPhone(phone, pwd);
                    } else {
                        loginIdCard();
                    }
                    break;
                case R.id.tvForget:
                    startActivityT(new Intent(this, ForgetPwdActivity.class));
                    break;
            }
        }
    }

    /**
     * Validates in order: empty number, number format through RegexUtils.isMobileSimple, then
     * empty password. It shakes the failing field and stops at the first failure. The ID card flow
     * also calls it, passing an account's userNo as phone and the ID card password.
     */
    private void loginPhone(String phone, String pwd) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            etPhone.setShakeAnimation();
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShort("手机号格式不正确");
            etPhone.setShakeAnimation();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            etPwd.setShakeAnimation();
            return;
        }
        progressDialog.show();
        // The password is sent as the lowercase hex MD5 of its bytes; the unhashed pwd is only
        // passed on in the VerifyLoginActivity extras.
        OkGo.<String>post("https://edu.example/userapi/user/login")
                .params("type", type)
                .params("phone", phone)
                .params("password", EncryptUtils.encryptMD5ToString(pwd.getBytes()).toLowerCase()) //密码进行md5加密，.toLowerCase()转化为全小写
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // With a null body the dialog is already dismissed and nothing else
                        // happens.
                        if (response.body() != null) {
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    // The userNo returned by the server is stored under "phone",
                                    // together with uid and token.
                                    SPUtils.getInstance().put("phone", jsonObject.optJSONObject("data").optString("userNo"));
                                    String uid = jsonObject.optJSONObject("data").optString("uid");
                                    SPUtils.getInstance().put("uid", uid);

                                    SPUtils.getInstance().put("token", jsonObject.optJSONObject("data").optString("token"));
                                    // In ID card mode the per-number flag "token_valid"+phone is
                                    // set to true first, so the check below always goes to
                                    // MainActivity. A phone login reaches MainActivity only if
                                    // that flag is already true; otherwise VerifyLoginActivity
                                    // gets the number, raw password and type.
                                    if (loginType == ID_CARD_TYPE) {
                                        SPUtils.getInstance().put("token_valid" + phone, true);
                                    }
                                    if (!SPUtils.getInstance().getBoolean("token_valid" + phone)) {
                                        startActivityT(new Intent(mContext, VerifyLoginActivity.class).putExtra("phone", phone).putExtra("password", pwd).putExtra("type", type));
                                    } else {
                                        SPUtils.getInstance().put("isLogin", true);
                                        startActivityT(new Intent(mContext, MainActivity.class));
                                        // Finishing removes the login screen once MainActivity is
                                        // started.
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON ends with a server-error toast;
                                // nothing is stored.
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network error the dialog is closed and reporting is left to
                        // Utils.OkGoError.
                        progressDialog.dismiss();
                        super.onError(response);
                        Utils.OkGoError(response);
                        progressDialog.dismiss();
                    }
                });
    }


    /**
     * Trims and stores both ID card inputs, checks only that they are non-empty, then posts cardId
     * alone. The password is not sent here; it is kept for the later loginPhone call.
     */
    private void loginIdCard() {
        idCard = etIdCard.getText().toString().trim();
        idCardPwd = etIdCardPwd.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showShort("请输入身份证号");
            etIdCard.setShakeAnimation();
            return;
        }
        if (TextUtils.isEmpty(idCardPwd)) {
            ToastUtils.showShort("请输入密码");
            etIdCardPwd.setShakeAnimation();
            return;
        }
        progressDialog.show();
        OkGo.<String>post("https://edu.example/userapi/user/getRelatedPatriarch")
                .params("cardId", idCard)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    // The "data" field is parsed with fastjson into a list of
                                    // RelatedInfo, each holding a student and its parent accounts.
                                    List<RelatedInfo> relatedInfos = JSON.parseArray(jsonObject.optString("data"), RelatedInfo.class);
                                    if (!Utils.isListEmpty(relatedInfos)) {
                                        // One student with one account logs in at once, storing
                                        // that student's id as selectUid. One student with several
                                        // accounts opens SelectAccountActivity, and several
                                        // students open SelectStudentActivity. An empty list, or a
                                        // single student with no accounts, shows a failure toast.
                                        if (relatedInfos.size() == 1) {//只有一个学生，判断是否有多账户
                                            if (!Utils.isListEmpty(relatedInfos.get(0).getPatriarchList())) {
                                                if (relatedInfos.get(0).getPatriarchList().size() == 1) { //只有一个账户
                                                    SPUtils.getInstance().put("selectUid", relatedInfos.get(0).getStudentId());
                                                    loginPhone(relatedInfos.get(0).getPatriarchList().get(0).getUserNo(), idCardPwd);

                                                } else {//多个账户
                                                    Intent intent = new Intent(getApplication(), SelectAccountActivity.class);
                                                    intent.putExtra("RelatedInfo", (Serializable) relatedInfos.get(0).getPatriarchList());
                                                    // The chosen account comes back through
                                                    // onActivityResult.
                                                    startActivityForResult(intent, 0x1100);
                                                }
                                            } else {
                                                ToastUtils.showShort("信息获取失败");
                                            }
                                        } else {//多个学生，先选人，再选账户
                                            Intent intent = new Intent(getApplication(), SelectStudentActivity.class);
                                            intent.putExtra("RelatedInfo", (Serializable) relatedInfos);
                                            startActivityForResult(intent, 0x1101);
                                        }
                                    } else {
                                        ToastUtils.showShort("信息获取失败");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        super.onError(response);
                        Utils.OkGoError(response);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Time of the last back press that only showed the hint; it starts at 0, so the first press
     * always has a gap above 2000 ms.
     */
    private Long firstTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the screen was opened with canBack, the back key simply closes it without the
            // exit hint.
            if(canBack){
                finish();
                return true;
            }
            // For example, a press at 10000 ms followed by one at 11500 ms gives a gap of 1500,
            // which is not above 2000, so the app exits. A gap of 2500 shows the hint again and
            // restarts the window.
            if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.showShort("再按一次返回键退出");
                // 更新firstTime
                firstTime = secondTime;
                return true;
            } else {
                // Exits by sending the task to the back, finishing all activities and killing
                // background processes; the method then still falls through to super.onKeyDown.
                moveTaskToBack(true);
                ToastUtils.cancel();
                ActivityUtils.finishAllActivities(true);
                ProcessUtils.killAllBackgroundProcesses();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * requestCode is not checked because both selection screens return the same "phoneNum" and
     * "selectUid" extras. The login reuses the idCardPwd field saved by loginIdCard. A cancelled
     * selection or missing data does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String phoneNum = data.getStringExtra("phoneNum");
                String selectUid = data.getStringExtra("selectUid");
                SPUtils.getInstance().put("selectUid", selectUid);
                loginPhone(phoneNum, idCardPwd);
            }
        }

    }



}
