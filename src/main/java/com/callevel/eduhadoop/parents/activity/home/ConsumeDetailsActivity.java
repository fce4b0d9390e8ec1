/*
 * Shows a consumption breakdown handed over by the caller. The "details" extra is a JSON array
 * that Gson parses into ConsumeDetailBean items for ConsumeAdapter. The "total" extra is printed
 * with a ￥ prefix in a view added below the list. Nothing is fetched; all data comes from the
 * launching Intent.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.adapter.ConsumeAdapter;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Shows the items of the "details" extra and the "total" amount passed by the caller.
 */
public class ConsumeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<ConsumeDetailBean> data;
    private ListView lv;
    private ConsumeAdapter adapter;
    private TextView tvAllPrice;
    private View headView;
    private String details;
    private String total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_details);
        inits();
        event();
    }

    private void inits() {
        setTitle("消费详情");
        details = getIntent().getStringExtra("details");
        total = getIntent().getStringExtra("total");
        LogUtils.e("YSF", "details" + details);
        lv = findViewById(R.id.lv);
        // Inflated with a null parent and added as a footer, so the total appears after the last
        // item.
        headView = LayoutInflater.from(this).inflate(R.layout.lv_head_consume, null);
        tvAllPrice = headView.findViewById(R.id.tvAllPrice);

        // The footer is added before setAdapter, which older ListView versions require; adding it
        // afterwards could throw on those versions.
        lv.addFooterView(headView);
        adapter = new ConsumeAdapter(this);
        lv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // Empty or missing details leave the adapter without data, so only the footer shows.
        if (!TextUtils.isEmpty(details)) {
            // Gson maps the JSON keys item, amount and money onto the fields of the same names; a
            // JSON null yields null, which is why data is checked before setData.
            data = Utils.getGson().fromJson(details, new TypeToken<ArrayList<ConsumeDetailBean>>() {}.getType());
            if (data != null) adapter.setData(data);
        }
        // total is shown as received, with no unit conversion; for example, "12.50" is shown as
        // "￥12.50".
        if (!Utils.isEmpty(total)) {
            tvAllPrice.setText("￥" + total);
        }
    }

    /**
     * One line of the breakdown; amount and money are kept as the ints sent, and no conversion is
     * applied here.
     */
    public class ConsumeDetailBean {
        private String item;
        private int amount;
        private int money;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is honoured only when isFastDoubleClick returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()){
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }
}
