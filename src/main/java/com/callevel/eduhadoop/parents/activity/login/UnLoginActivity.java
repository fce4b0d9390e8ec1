/*
 * Shows a login prompt with two actions. Back closes the screen. Login opens LoginActivity with
 * "canBack" set to true and then finishes this screen.
 */
package com.callevel.eduhadoop.parents.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dengdongqi.tonki.utils.DoubleUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;

/**
 * 未登录提示
 */
public class UnLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_login);
        setTitle("登录");
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click is acted on only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true;
        // otherwise it is ignored.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.btLogin:
                    startActivityT(new Intent(mContext, LoginActivity.class).putExtra("canBack", true));
                    // Finishing after the start takes this prompt off the back stack, so leaving
                    // the login screen does not return here.
                    finish();
                    break;
            }
        }
    }
}
