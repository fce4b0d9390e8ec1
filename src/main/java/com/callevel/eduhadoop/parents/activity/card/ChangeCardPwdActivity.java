/*
 * Lets the user change one card's password. The three password fields are checked on the device
 * first, and only a passing set reaches updatePwd. updatePwd posts the card id, the old password
 * and the new password, each password sent as a lowercase MD5 hex string, with the saved token as
 * a header. The loading dialog shown before the request is dismissed in both callbacks. The screen
 * closes only when NetUtils.isOk accepts the reply.
 */
package com.callevel.eduhadoop.parents.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改卡密码
 */
public class ChangeCardPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etOldPsw;
    private EditText etNewPsw;
    private EditText etSurePsw;
    /**
     * Card id taken from the "cardId" extra in onCreate and sent unchanged with the update
     * request.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_card_pwd);
        cardId = getIntent().getStringExtra("cardId");
        init();
    }

    private void init() {
        setTitle("修改密码");
        etOldPsw = findViewById(R.id.etOldPsw);
        etNewPsw = findViewById(R.id.etNewPsw);
        etSurePsw = findViewById(R.id.etSurePsw);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btCommit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
            case R.id.btCommit:
                // Values are trimmed before every check, and the checks run in order, so only the
                // first failing rule shows its toast.
                String oldPsw = etOldPsw.getText().toString().trim();
                String newPsw = etNewPsw.getText().toString().trim();
                if (Utils.isEmpty(oldPsw)) {
                    Utils.toastShort(mContext, "请输入原密码");
                } else if (!newPsw.matches("\\d{6}")) {
                    Utils.toastShort(mContext, "请输入6位数字新密码");
                } else if (!newPsw.equals(etSurePsw.getText().toString().trim())) {
                    Utils.toastShort(mContext, "两次输入的密码不一致");
                } else {
                    updatePwd(oldPsw, newPsw);
                }
                break;
        }
    }

    /**
     * getBytes uses the platform default charset before hashing, and the digest hex is lowercased
     * so the server always gets the same letter case.
     */
    private void updatePwd(String oldPsw, String newPsw) {
        pictureDialog.show();
        OkGo.<String>post("https://api.example/cardapi/card/updateCardPwd")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("cardId", cardId)
                .params("oldPwd", EncryptUtils.encryptMD5ToString(oldPsw.getBytes()).toLowerCase())
                .params("newPwd", EncryptUtils.encryptMD5ToString(newPsw.getBytes()).toLowerCase())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pictureDialog.dismiss();
                        try {
                            // A reply that isOk rejects leaves the activity open with the dialog
                            // already gone; a body that is not valid JSON is only logged.
                            if (NetUtils.isOk(new JSONObject(response.body()))) {
                                ToastUtils.showShort("修改成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The dialog is dismissed before the shared error handling runs, so a
                        // failed request never leaves it on screen.
                        pictureDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }
}
