/*
 * Shows a customer-service screen: onCreate puts PHONE into the phone label and wires the back and
 * call buttons to onClick, which either closes the screen or passes the same number to the dialer.
 */
package com.callevel.eduhadoop.activity.publics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.base.BaseActivity;

/**
 * 联系客服
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The displayed number and the tel: URI both come from this one value, so changing it updates
     * both.
     */
    private static final String PHONE = "400-000-0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        setTitle("联系客服");
        TextView tvPhone = findViewById(R.id.tvPhone);
        tvPhone.setText("客服电话：" + PHONE);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btCall).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
            case R.id.btCall:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE)));
                break;
        }
    }
}
