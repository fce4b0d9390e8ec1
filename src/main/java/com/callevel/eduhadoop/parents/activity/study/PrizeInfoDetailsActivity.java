/*
 * Shows one reward or penalty record, received as the Serializable "bean" extra from the list
 * screen. Type 1 shows the praise label and the smile image; any other type shows the criticism
 * label and the cry image.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dengdongqi.tonki.utils.DoubleUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.entity.PrizeInfoBean;
import com.callevel.eduhadoop.parents.R;

/**
 * 奖惩信息
 */
public class PrizeInfoDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvType;
    private TextView tvContent;
    private ImageView ivFace;
    private PrizeInfoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_info_details);

        // If the extra is missing the cast gives null, and inits then leaves the views unfilled.
        bean = (PrizeInfoBean) getIntent().getSerializableExtra("bean");

        inits();
        event();
    }

    private void inits() {
        setTitle("详情");
        tvName = findViewById(R.id.tvName);
        tvType = findViewById(R.id.tvType);
        tvContent = findViewById(R.id.tvContent);
        ivFace = findViewById(R.id.ivFace);

        if (bean != null) {
            setUi();
        }
    }

    private void setUi() {
        tvName.setText(bean.getName());
        // This check and the one below share the same rule: only 1 counts as praise, so 0, 2 or
        // any other value shows criticism.
        tvType.setText(bean.getType() == 1 ? "表扬" : "批评");
        ivFace.setImageResource(bean.getType() == 1 ? R.mipmap.smile : R.mipmap.cry);
        tvContent.setText(bean.getContent());
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }
}
