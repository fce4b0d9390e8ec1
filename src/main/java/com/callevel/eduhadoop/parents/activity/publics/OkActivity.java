/*
 * Confirmation screen shown after an action succeeds. The int extra type picks the title, the
 * message and the button text, and the button decides where to go next. Type 5 clears the login
 * flag, finishes all activities and opens LoginActivity. Type 3 opens PayDetailActivity with the
 * id extra as the order. Any other type closes the screen and posts an OkEvent carrying the type
 * on EventBus. The back icon just closes the screen.
 */
package com.callevel.eduhadoop.parents.activity.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.OkEvent;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.home.PayDetailActivity;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class OkActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvContent;
    private Button btConfirm;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private TextView tvRecharge;
    /**
     * Order id from the id extra, passed on only when type is 3.
     */
    private String orderId;
    /**
     * Stays 0 when the extra is missing.
     */
    private int type =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok);
        orderId = getIntent().getStringExtra("id");
        inits();
        event();
    }

    private void inits() {
        type = getIntent().getIntExtra("type",0);
        tvContent =findViewById(R.id.tvContent);
        btConfirm =findViewById(R.id.btConfirm);
        llPrice =findViewById(R.id.llPrice);
        tvPrice =findViewById(R.id.tvPrice);
        tvRecharge =findViewById(R.id.tvRecharge);
        // Types with no case, such as 0, 7 or 8, leave the texts and title as they were inflated.
        switch (type){
            case 1:
                setTitle("修改成功");
                tvContent.setText("修改卡密成功");
                btConfirm.setText("返回卡务管理");
               break;
            case 2:
                setTitle("提交成功");
                tvContent.setText("留言提交成功");
                btConfirm.setText("去看看");
               break;
            case 3:
                setTitle("缴费成功");
                tvContent.setText("恭喜您缴费成功");
                btConfirm.setText("查看支付凭证");
               break;
            case 4:
                setTitle("充值成功");
                tvContent.setText("您已充值成功");
                btConfirm.setText("返回卡务管理");
                // Only type 4 shows the price row.
                llPrice.setVisibility(View.VISIBLE);
               break;
            case 5:
                setTitle("设置成功");
                tvContent.setText("设置成功");
                btConfirm.setText("去登录");
               break;
            case 6:
                setTitle("提交成功");
                tvContent.setText("您已提交请假申请！");
                btConfirm.setText("去查看");
               break;
            case 9:
                setTitle("留言反馈");
                tvContent.setText("留言反馈提交成功");
                btConfirm.setText("返回个人中心");
               break;
            case 10:
                setTitle("提交成功");
                tvContent.setText("问卷提交成功\n感谢您对我们工作的配合！");
                btConfirm.setText("返回");
               break;
        }
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only when DoubleUtils.isFastDoubleClick returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.btConfirm:
                    if(type == 5){//去login
                        // The isLogin flag is reset before all activities are finished, so the
                        // login screen opens with the back stack cleared.
                        SPUtils.getInstance().put("isLogin",false);
                        ActivityUtils.finishAllActivities();
                        startActivityT(new Intent(this,LoginActivity.class));
                    }else if(type ==3){//查看支付凭证
                        startActivityT(new Intent(this, PayDetailActivity.class).putExtra("id", orderId));
                        finishT();
                    }else {
                        // For every type except 3 and 5 the screen closes and an OkEvent with that
                        // type is posted, so subscribers can tell which flow finished.
                        finishT();
                        //发送通知 刷新page
                        EventBus.getDefault().post(new OkEvent(type));
                    }
                    break;
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }
}
