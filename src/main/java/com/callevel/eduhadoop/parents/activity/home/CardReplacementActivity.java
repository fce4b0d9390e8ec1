/*
 * Lets a parent pay the fee for a replacement card by WeChat or Alipay. On creation it reads the
 * "cardId" extra and fetches the fee into money. Commit posts cardId and money to create an order,
 * then passes the returned order id on according to status: to PayWebActivity for 2, or otherwise
 * to an Alipay request whose order string PayTask pays on a worker thread. Success arrives either
 * through mHandler for Alipay or as a WxPayBean EventBus event for WeChat, and either one closes
 * the screen. progressDialog is shared by the network steps and stays up from order creation until
 * the payment hand-off.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.activity.publics.PayWebActivity;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.WxPayBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CardReplacementActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llWeChat;
    private LinearLayout llAlipay;
    private ImageView ivWeChat;
    private ImageView ivAlipay;
    /**
     * Selected payment method, 1 for Alipay and 2 for WeChat as set by setStatus; it starts at 2,
     * so Commit takes the WeChat path when no method was tapped.
     */
    private int status = 2;
    private Button btCommit;
    private TextView tvCost;
    /**
     * Fee as an integer from the server; it is shown divided by 100 and sent unchanged as "fee"
     * when the order is created.
     */
    private int money;
    private String cardId;
    private String orderId;
    private ProgressDialog progressDialog;
    /**
     * 支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as a field on the UI thread, so Alipay results posted from
            // toZFB's worker thread are handled here on the UI thread, with msg.obj holding the
            // Map returned by payV2. Only "6001" (toast and stay) and "9000" (toast and close) are
            // acted on; any other resultStatus is ignored without feedback, and msg.what is not
            // checked.
            String resultStatus = (String) ((Map) msg.obj).get("resultStatus");
            if (resultStatus.equals("6001")) {
                Utils.toastShort(mContext, "取消支付");
            } else if (resultStatus.equals("9000")) {
                Utils.toastShort(mContext, "支付成功");
                finish();
            }
        }
    };
    /**
     * Tag written into each Alipay result Message.
     */
    private int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_replacement);
        // Null when the caller did not supply the extra; it is posted as is in getOrder.
        cardId = getIntent().getStringExtra("cardId");
        progressDialog = new ProgressDialog(mContext);
        init();
        event();
        // Pairs with the unregister in onDestroy; while registered, wxPayResult receives WxPayBean
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setTitle("补卡");

        tvCost = findViewById(R.id.tvCost);
        llWeChat = findViewById(R.id.llWeChat);//微信
        llAlipay = findViewById(R.id.llAlipay);//支付宝
        ivAlipay = findViewById(R.id.ivAlipay);//支付宝
        ivWeChat = findViewById(R.id.ivWeChat);//微信
        btCommit = findViewById(R.id.btCommit);//确认
        // The fee starts loading as soon as the views exist; until the response arrives, money is
        // 0, and that is the value getOrder would send.
        getCardReplacementCost();
    }

    /**
     * 获取补卡价格
     */
    private void getCardReplacementCost() {
        OkGo.<String>get("https://campus-service.example/cardapi/card/getPatchCost/" + Constant.MOW_SCHOOL_ID + "/2")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        money = data.optInt("money");
                                        // Example: money 1500 is shown as "￥15.0", because the int
                                        // is turned into a float before dividing by 100. If the
                                        // body is not ok or has no data, the label keeps its
                                        // layout text.
                                        tvCost.setText("￥" + money * 1.0f / 100);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs for every non-error response, whether or not it parsed.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        btCommit.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishT();
                break;
            case R.id.llAlipay:
                setStatus(1);
                break;
            case R.id.llWeChat:
                setStatus(2);
                break;
            case R.id.btCommit:
                if (status == 0) {
                    Utils.toastShort(mContext, "请先选择支付方式");
                } else {
                    getOrder();
                }
                break;
        }
    }

    /**
     * 获取微信支付结果
     *
     * @param wxPayBean
     */
    @Subscribe
    public void wxPayResult(WxPayBean wxPayBean) {
        LogUtils.e("YSF" + "wxPayResult:" + wxPayBean.getStatus());
        // The status string is checked to be numeric before parseInt, so a non-numeric value
        // cannot throw; only 1 counts as success, and any other value leaves the screen open
        // without a message.
        if (Utils.isNumeric(wxPayBean.getStatus())) {
            if (Integer.parseInt(wxPayBean.getStatus()) == 1) {
                Utils.toastShort(mContext, "支付成功");
                finish();
            }
        }
    }

    /**
     * 获取支付订单
     */
    private void getOrder() {
        // On success the dialog stays up until rechargeByWx or the Alipay response dismisses it;
        // the return below skips the dismiss at the end of onSuccess.
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("cardId", cardId);
        httpParams.put("fee", money);
        OkGo.<String>post("https://campus-service.example/cardapi/card/createPatchOrder")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    orderId = jsonObject.optString("data");
                                    // Any status other than 2 takes the Alipay path.
                                    if (status == 2) {//微信订单
                                        rechargeByWx(orderId);
                                    } else {//支付宝订单
                                        rechargeByAlipay(orderId);
                                    }
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when the body is null, the server reports failure or parsing
                        // throws.
                        progressDialog.dismiss();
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
     * 哪个支付方式
     *
     * @param status 1:支付宝;2:微信;
     */
    private void setStatus(int status) {
        this.status = status;
        // For status 1 or 2, exactly one of the two icons shows as selected.
        ivWeChat.setImageResource(status == 2 ? R.mipmap.selected : R.mipmap.n_seleted);
        ivAlipay.setImageResource(status == 1 ? R.mipmap.selected : R.mipmap.n_seleted);
    }

    private void rechargeByAlipay(String orderNumber) {
        HttpParams params = new HttpParams();
        params.put("orderId", orderNumber);
        OkGo.<String>get("https://campus-service.example/cardapi/pay/ali/patchOrder")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing, so the dialog closes even when no order string
                        // comes back; only an ok body reaches toZFB.
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    toZFB(jsonObject.optString("data"));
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

    private void toZFB(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the UI thread, and its result
        // map goes back through mHandler so it can be handled on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(CardReplacementActivity.this).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 微信支付
     */
    private void rechargeByWx(String orderNumber) {
        // The order request left the dialog showing, so it is closed here; the null and isShowing
        // checks make this do nothing otherwise.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // WeChat payment continues in PayWebActivity while this screen stays open; it closes only
        // when a WxPayBean with status 1 arrives. "schoolId" falls back to "0" when the constant
        // is empty, and "type" is the string "3".
        startActivity(new Intent(mContext, PayWebActivity.class)
                .putExtra("orderId", orderNumber)
                .putExtra("schoolId", Utils.isEmpty(Constant.MOW_SCHOOL_ID) ? "0" : Constant.MOW_SCHOOL_ID)
                .putExtra("token", SPUtils.getInstance().getString("token"))
                .putExtra("type", "3"));
    }
}
