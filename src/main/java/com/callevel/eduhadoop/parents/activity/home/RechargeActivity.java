/*
 * Runs the balance top-up screen for a student card: it shows the current balance, lets the user
 * pick a preset or typed amount and WeChat or Alipay, then creates a top-up order on the server.
 * Amounts are kept in fen (hundredths of a yuan) in `money` and `chargeMoney`, and are shown as
 * yuan with two decimals. Clicking pay goes through onClick, then addInpourOrder; the order id
 * then goes either to PayWebActivity (WeChat) or to rechargeByAlipay and the Alipay SDK on a
 * worker thread. Success comes back through mHandler for Alipay or through the EventBus WxPayBean
 * event for WeChat, and both add chargeMoney to money locally and post a RechargeBean.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ClearEditText;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.activity.publics.PayWebActivity;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.databinding.ActivityRechargeBinding;
import com.callevel.eduhadoop.entity.RechargeBean;
import com.callevel.eduhadoop.entity.WxPayBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.entity.AppParam;
import com.callevel.eduhadoop.parents.entity.CardInfoBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivWeChat;
    private ImageView ivAlipay;
    private Button btPay;
    private LinearLayout llAlipay;
    private LinearLayout llWeChat;
    private ClearEditText etMoney;
    /**
     * Card the order is charged to; taken from the launching intent and replaced by getMoney when
     * the balance is fetched.
     */
    private String cardId;
    private TextView tvMoney;
    /**
     * Current balance in fen; -1 means the intent did not carry one, so inits fetches it from the
     * server.
     */
    private int money;

    /**
     * Selected payment method: 1 is WeChat and 2 is Alipay, matching setStatus and the pay branch
     * in addInpourOrder; WeChat is preselected.
     */
    private int status = 1;

    private String orderInfo;
    private ProgressDialog progressDialog;
    /**
     * Amount of the order in flight in fen, set by addInpourOrder and added to money only after a
     * success callback.
     */
    private int chargeMoney;
    private ActivityRechargeBinding mBinding;

    /**
     * Tag for the Alipay result message; handleMessage does not check it and treats every message
     * as an Alipay result map.
     */
    private int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * touch views even though the Alipay result is posted from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Map<String, String> map = (Map<String, String>) msg.obj;

            // Only the two statuses below are acted on; any other resultStatus leaves the balance
            // unchanged and shows nothing, and a map without the key would throw here.
            String status = map.get("resultStatus");
            if (status.equals("6001")) {
                Utils.toastShort(mContext, "取消支付");
            } else if (status.equals("9000")) {
                Utils.toastShort(mContext, "支付成功");
                // The balance is updated locally instead of being re-fetched, e.g. money 5000 plus
                // chargeMoney 30000 gives 35000, shown as 350.00; the RechargeBean carries the
                // yuan value 350.0.
                money += chargeMoney;
                tvMoney.setText("可用余额：￥ " + Utils.get2DecimalFormat(money * 1d / 100));

                EventBus.getDefault().post(new RechargeBean(money * 1f / 100));
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_recharge);
        inits();
        event();

        // Registered last so that wxPayResult only fires after the views it updates have been
        // looked up in inits; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives the WeChat payment outcome from elsewhere in the app on the main thread; only a
     * numeric status equal to 1 counts as success, and it applies the same balance update as the
     * Alipay path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WxPayBean bean) {
        LogUtils.e("YSFwxPayResult:" + bean.getStatus());
        if (Utils.isNumeric(bean.getStatus())) {
            if (Integer.parseInt(bean.getStatus()) == 1) {
                Utils.toastShort(mContext, "支付成功");
                money += chargeMoney;
                tvMoney.setText("可用余额：￥ " + Utils.get2DecimalFormat(money * 1d / 100));

                EventBus.getDefault().post(new RechargeBean(money * 1f / 100));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the card id and balance from the intent, binds the views, and either shows the passed
     * balance or starts a server fetch when the balance is missing.
     */
    private void inits() {
        setTitle("充值");
        cardId = getIntent().getStringExtra("cardId");
        money = getIntent().getIntExtra("money", -1);
        tvMoney = findViewById(R.id.tvMoney);
        etMoney = findViewById(R.id.etMoney);
        // Hands the amount field to Utils.setPricePoint before any listener is attached in
        // event().
        Utils.setPricePoint(etMoney);
        llWeChat = findViewById(R.id.llWeChat);
        llAlipay = findViewById(R.id.llAlipay);
        ivAlipay = findViewById(R.id.ivAlipay);
        ivWeChat = findViewById(R.id.ivWeChat);
        btPay = findViewById(R.id.btPay);

        progressDialog = new ProgressDialog(this);
        if (money == -1) {
            getMoney();
        } else {
            tvMoney.setText("可用余额：￥ " + Utils.get2DecimalFormat(money * 1d / 100));
        }

        initView();
    }

    /**
     * Four preset tiles: each click first resets every tile, then highlights its own and writes
     * its amount into the amount field.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        initRechargeState();
        mBinding.incl1.tvPrice.setText("200元");
        mBinding.incl2.tvPrice.setText("300元");
        mBinding.incl3.tvPrice.setText("500元");
        mBinding.incl4.tvPrice.setText("1000元");
        mBinding.incl1.rlGroup.setOnClickListener(view -> {
            initRechargeState();
            mBinding.incl1.ivFlag.setVisibility(View.VISIBLE);
            mBinding.incl1.tvPrice.setTextColor(Color.parseColor("#ffffff"));
            mBinding.incl1.rlGroup.setBackgroundResource(R.drawable.t_11a8ed_5);
            // Setting the text fires afterTextChanged with a preset value, so the highlight just
            // applied is kept rather than cleared.
            mBinding.etMoney.setText("200");
        });
        mBinding.incl2.rlGroup.setOnClickListener(view -> {
            initRechargeState();
            mBinding.incl2.ivFlag.setVisibility(View.VISIBLE);
            mBinding.incl2.tvPrice.setTextColor(Color.parseColor("#ffffff"));
            mBinding.incl2.rlGroup.setBackgroundResource(R.drawable.t_11a8ed_5);
            mBinding.etMoney.setText("300");
        });
        mBinding.incl3.rlGroup.setOnClickListener(view -> {
            initRechargeState();
            mBinding.incl3.ivFlag.setVisibility(View.VISIBLE);
            mBinding.incl3.tvPrice.setTextColor(Color.parseColor("#ffffff"));
            mBinding.incl3.rlGroup.setBackgroundResource(R.drawable.t_11a8ed_5);
            mBinding.etMoney.setText("500");
        });
        mBinding.incl4.rlGroup.setOnClickListener(view -> {
            initRechargeState();
            mBinding.incl4.ivFlag.setVisibility(View.VISIBLE);
            mBinding.incl4.tvPrice.setTextColor(Color.parseColor("#ffffff"));
            mBinding.incl4.rlGroup.setBackgroundResource(R.drawable.t_11a8ed_5);
            mBinding.etMoney.setText("1000");
        });

    }


    /**
     * Returns all four preset tiles to the unselected look: check mark hidden, blue text and the
     * outline background.
     */
    private void initRechargeState() {
        mBinding.incl1.ivFlag.setVisibility(View.GONE);
        mBinding.incl2.ivFlag.setVisibility(View.GONE);
        mBinding.incl3.ivFlag.setVisibility(View.GONE);
        mBinding.incl4.ivFlag.setVisibility(View.GONE);
        mBinding.incl1.tvPrice.setTextColor(Color.parseColor("#11A8ED"));
        mBinding.incl2.tvPrice.setTextColor(Color.parseColor("#11A8ED"));
        mBinding.incl3.tvPrice.setTextColor(Color.parseColor("#11A8ED"));
        mBinding.incl4.tvPrice.setTextColor(Color.parseColor("#11A8ED"));
        mBinding.incl1.rlGroup.setBackgroundResource(R.drawable.m_11a8ed_5);
        mBinding.incl2.rlGroup.setBackgroundResource(R.drawable.m_11a8ed_5);
        mBinding.incl3.rlGroup.setBackgroundResource(R.drawable.m_11a8ed_5);
        mBinding.incl4.rlGroup.setBackgroundResource(R.drawable.m_11a8ed_5);
    }



    /**
     * Loads the card for Constant.NOW_STUDENT_ID and takes both the displayed balance and cardId
     * from the response, so a later order uses the server's card id.
     */
    private void getMoney() {
        progressDialog.show();
        String url = "https://edu.example/cardapi/card/getCardInfo/" + Constant.NOW_STUDENT_ID;
        OkGo.<String>get(url)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                LogUtils.e("getCardInfo", jsonObject.toString());
                                if (NetUtils.isOk(jsonObject)) {
                                    CardInfoBean bean = Utils.getGson().fromJson(jsonObject.optString("data"), CardInfoBean.class);
                                    // A missing data object leaves the balance at -1 and cardId as
                                    // it came from the intent.
                                    if (bean == null) {
                                        return;
                                    }
                                    //可用余额
                                    tvMoney.setText("可用余额：￥ " + Utils.get2DecimalFormat(bean.getBalanceAmt() * 1d / 100));
                                    cardId = bean.getCardId();
                                    money = bean.getBalanceAmt();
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

    /**
     * Wires the back button, the two payment options and the pay button to onClick, and keeps the
     * pay button and preset highlight in step with the typed amount.
     */
    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        btPay.setOnClickListener(this);

        //按钮的开放状态及充值档位状态
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pay button is enabled only while the field has text; the value itself is
                // checked later in onClick.
                btPay.setEnabled(!Utils.isEmpty(s.toString()));
                // Any text other than exactly "200", "300", "500" or "1000" clears the preset
                // highlight, so typing "200.0" or "250" deselects the tile.
                if (!TextUtils.equals("200", s.toString()) && !TextUtils.equals("300", s.toString()) && !TextUtils.equals("500", s.toString()) && !TextUtils.equals("1000", s.toString())) {
                    initRechargeState();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The click is handled only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true;
        // otherwise the tap does nothing.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.llWeChat:
                    setStatus(1);
                    break;
                case R.id.llAlipay:
                    setStatus(2);
                    break;
                case R.id.btPay:
                    if (status == 0) {
                        Utils.toastShort(mContext, "请先选择支付方式");
                        return;
                    }
                    // Validation order for the amount: non-empty, trailing dot removed, parsable,
                    // non-zero, then a multiple of 100 yuan.
                    String s = etMoney.getText().toString().trim();
                    if (TextUtils.isEmpty(s)) {
                        etMoney.setShakeAnimation();
                        ToastUtils.showShort("请输入充值金额");
                        return;
                    }
                    //去除末尾的小数点
                    if (s.endsWith(".")) {
                        // For example "300." becomes "300"; a lone "." becomes "", which makes
                        // parseFloat throw and ends in the format-error toast.
                        s = s.substring(0, s.length() - 1);
                    }
                    try {
                        float v = Float.parseFloat(s);
                        if (v == 0) {
                            ToastUtils.showShort("充值金额不能为0");
                            return;
                        }
                        // The amount is still in yuan here: 300 % 100 is 0 and goes on to the
                        // order, 250 leaves 50 and is rejected, and 150.5 is rejected as well.
                        if (v % 100f == 0) {
                            addInpourOrder(v);
                        } else {
                            ToastUtils.showShort("充值金额必须为100的倍数");
                        }
                    } catch (Exception e) {
                        etMoney.setShakeAnimation();
                        ToastUtils.showShort("金额格式不正确");
                    }
                    break;
            }
        }
    }

    /**
     * 小程序内卡充值，拉起微信小程序
     */
    private void appCardInpourOrder(String orderId) {
        // Asks the server for mini-program launch data for an order and opens the WeChat mini
        // program it describes; the appParam field is a JSON string parsed with fastjson.
        String url = "https://edu.example/cardapi/pay/weixin/appCardInpourOrder";
        OkGo.<String>post(url)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("orderId", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {
                                        AppParam appParam = JSON.parseObject(data.optString("appParam"), AppParam.class);
                                        if (appParam != null) {
                                            String appID = appParam.getAppid();
                                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, appID);
                                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                            req.userName = appParam.getUsername();
                                            // The mini-program path is built as the returned path,
                                            // then "?", then the returned params string, e.g. path
                                            // "pages/pay" and params "id=7" give "pages/pay?id=7".
                                            req.path = appParam.getPath() + "?" + appParam.getParams();
                                            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                                            api.sendReq(req);
                                        }
                                    }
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

    /**
     * 添加订单
     */
    private void addInpourOrder(float yuan) {
        progressDialog.show();
        // Converts yuan to fen for the server and for the later balance update, e.g. 300 becomes
        // 30000.
        chargeMoney = (int) (yuan * 100);
        String url = "https://edu.example/cardapi/card/addInpourOrder";
        OkGo.<String>post(url)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("cardId", cardId)
                .params("amount", chargeMoney)
                .params("payWay", (status == 1 ? 2 : 1) + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    String orderId = jsonObject.optString("data");
                                    LogUtils.e("YSF参数订单id：" + orderId + " 学校id：" + Constant.MOW_SCHOOL_ID + " 卡号id：" + cardId);
                                    if (status == 1) {
                                        // WeChat payments continue in PayWebActivity, which gets
                                        // the order id, the school id ("0" when none is set), the
                                        // stored token and type "2"; the result is expected back
                                        // as a WxPayBean event.
                                        startActivity(new Intent(mContext, PayWebActivity.class)
                                                .putExtra("orderId", orderId)
                                                .putExtra("schoolId", Utils.isEmpty(Constant.MOW_SCHOOL_ID) ? "0" : Constant.MOW_SCHOOL_ID)
                                                .putExtra("token", SPUtils.getInstance().getString("token"))
                                                .putExtra("type", "2"));
                                    } else {
                                        rechargeByAlipay(orderId);
                                    }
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

    /**
     * 支付宝充值
     */
    private void rechargeByAlipay(String orderId) {

        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        params.put("schoolId", Constant.MOW_SCHOOL_ID);

        String url = "https://edu.example/cardapi/pay/ali/cardInpourOrder";
        OkGo.<String>get(url)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    String data = jsonObject.optString("data");
                                    toZFB(data);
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

    /**
     * PayTask.payV2 is run on a new thread rather than the main thread, and its result map is sent
     * to mHandler so the balance update happens on the main thread.
     */
    public void toZFB(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The second argument asks the SDK to show its loading view while payment starts.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信充值
     */
    private void rechargeByWx(String orderId) {

        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        params.put("schoolId", 0);

        String url = "https://edu.example/cardapi/pay/weixin/cardInpourOrder";
        OkGo.<String>get(url)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                LogUtils.e("YSF", jsonObject.toString());
                                NetUtils.isOk(jsonObject);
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

    /**
     * Stores the payment choice and shows the check icon on the chosen option only, so exactly one
     * of the two icons looks selected.
     */
    private void setStatus(int i) {
        this.status = i;
        ivWeChat.setImageResource(i == 1 ? R.mipmap.selected : R.mipmap.n_seleted);
        ivAlipay.setImageResource(i == 2 ? R.mipmap.selected : R.mipmap.n_seleted);
    }
}
