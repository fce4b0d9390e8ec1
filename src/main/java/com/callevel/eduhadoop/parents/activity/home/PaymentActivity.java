/*
 * Shows the current student's must-pay items and their past payment orders, both fetched again in
 * every onResume. Items go into costBeans, one list that is given to MustCostAdapter and later
 * sent whole to PayMustCostActivity. Orders are handed to PayOrderAdapter through setData. Each
 * request switches its own empty-state text, and the pay button is shown only while at least one
 * item is listed. Both requests use Constant.NOW_STUDENT_ID in the path and the saved token as a
 * header.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.MustCostAdapter;
import com.callevel.eduhadoop.parents.adapter.PayOrderAdapter;
import com.callevel.eduhadoop.parents.entity.CostBean;
import com.callevel.eduhadoop.parents.entity.PayOrderBean;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.MyLv;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校缴费：待缴项目和缴费记录
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same instance is given to costAdapter and put into the pay Intent, so it is refilled in
     * place with clear and addAll rather than reassigned.
     */
    private ArrayList<CostBean> costBeans;
    private MustCostAdapter costAdapter;
    private PayOrderAdapter orderAdapter;
    private TextView tvNoCost;
    private TextView tvNoOrder;
    /**
     * Kept as a plain View because only its visibility and click listener are used.
     */
    private View btPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here too, and the
        // lists refresh whenever the user comes back from another screen.
        getCostItems();
        getOrders();
    }

    private void init() {
        setTitle("学校缴费");
        tvNoCost = findViewById(R.id.tvNoCost);
        tvNoOrder = findViewById(R.id.tvNoOrder);
        btPay = findViewById(R.id.btPay);
        costBeans = new ArrayList<>();
        costAdapter = new MustCostAdapter(mContext, costBeans);
        ((MyLv) findViewById(R.id.lvCost)).setAdapter(costAdapter);
        orderAdapter = new PayOrderAdapter(mContext);
        MyLv lvOrder = findViewById(R.id.lvOrder);
        lvOrder.setAdapter(orderAdapter);
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is looked up in orderAdapter's data, and that order's id is
                // passed as the "id" extra.
                startActivity(new Intent(mContext, PayDetailActivity.class)
                        .putExtra("id", orderAdapter.getData().get(position).getId()));
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(this);
        btPay.setOnClickListener(this);
    }

    private void getCostItems() {
        OkGo.<String>get("https://school-pay.example/cardapi/pay/order/getMustPayItems/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject)) {
                                // fastjson parses the "data" text into CostBean objects; a null
                                // result is treated below as no items.
                                List<CostBean> list = JSON.parseArray(jsonObject.optString("data"), CostBean.class);
                                costBeans.clear();
                                if (list != null) {
                                    costBeans.addAll(list);
                                }
                                costAdapter.notifyDataSetChanged();
                                // The empty text and the pay button always take opposite states:
                                // with 0 items tvNoCost shows and btPay is hidden, and with 2
                                // items it is the reverse.
                                tvNoCost.setVisibility(costBeans.isEmpty() ? View.VISIBLE : View.GONE);
                                btPay.setVisibility(costBeans.isEmpty() ? View.GONE : View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    private void getOrders() {
        OkGo.<String>get("https://school-pay.example/cardapi/pay/order/getPayOrderList/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Uses the two-argument isOk form, unlike getCostItems. There is no
                            // onError override, so a failed request leaves the previous orders on
                            // screen.
                            if (NetUtils.isOk(jsonObject, false)) {
                                ArrayList<PayOrderBean> list = Utils.getGson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<PayOrderBean>>() {
                                }.getType());
                                // A null parse result is swapped for an empty list so the adapter
                                // is never given null and the count below reads 0.
                                orderAdapter.setData(list == null ? new ArrayList<PayOrderBean>() : list);
                                tvNoOrder.setVisibility(orderAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
            case R.id.btPay:
                // An ArrayList matches the Serializable overload of putExtra, so the current items
                // are serialized into the Intent.
                startActivity(new Intent(mContext, PayMustCostActivity.class).putExtra("list", costBeans));
                break;
        }
    }
}
