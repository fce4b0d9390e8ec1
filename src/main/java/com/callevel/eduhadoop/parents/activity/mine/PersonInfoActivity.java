/*
 * Shows the parent and child names and opens the parent or child detail screen on tap. It
 * registers with EventBus in onCreate and unregisters in onDestroy. While registered, upPHead
 * receives UpHeaderBean posts and copies the new header id into pInfo, which is then passed on the
 * next tap of the parent row.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dengdongqi.tonki.utils.DoubleUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.UpHeaderBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.PatriarchInfoBean;
import com.callevel.eduhadoop.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llParent, llChild;//家长,孩子
    private TextView tvParentName, tvChildName;
    private PatriarchInfoBean pInfo;
    private String cName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personinfo);
        init();
        event();
        // Registration comes after init, so pInfo has already been read from the intent when an
        // event arrives.
        EventBus.getDefault().register(this);

    }
    @Subscribe
    public void upPHead(UpHeaderBean data){
        // Only events with status 0 update the header, and only when this screen received a pInfo.
        if (data.getStatus()==0){
            if (pInfo!=null)
            pInfo.setHeader(data.getHead());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setTitle("个人资料");
        llParent = findViewById(R.id.llParent);
        llChild = findViewById(R.id.llChild);
        tvParentName = findViewById(R.id.tvParentName);
        tvChildName = findViewById(R.id.tvChildName);
        pInfo = (PatriarchInfoBean) getIntent().getSerializableExtra("pInfo");
        cName = getIntent().getStringExtra("cName");
        if (pInfo != null) {
            // The parent name comes from Constant.NOW_PATRIARCHNAME, not from pInfo; pInfo only
            // decides whether the name is set.
            tvParentName.setText(Utils.getNotEmpty(Constant.NOW_PATRIARCHNAME));
        }
        tvChildName.setText(Utils.getNotEmpty(cName));

    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        llParent.setOnClickListener(this);
        llChild.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.llParent:
                    startActivityT(new Intent(mContext, ParentInfoActivity.class).putExtra("pInfo", pInfo));
                    break;
                case R.id.llChild:
                    // The child screen gets the "cId" extra forwarded unchanged from this screen's
                    // own intent.
                    startActivityT(new Intent(mContext, ChildInfoActivity.class)
                            .putExtra("cId", getIntent().getStringExtra("cId"))
                    );

                    break;
            }
        }
    }
}
