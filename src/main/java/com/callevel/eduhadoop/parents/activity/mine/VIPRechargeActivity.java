/*
 * Lets a parent choose a VIP package and pay for it by WeChat or Alipay. On start it fetches the
 * package list into the grid adapter and the description text, and stays registered with EventBus
 * until onDestroy. A grid tap marks one package; the pay button sends that package's id and fee to
 * createVipOrder. The returned order id is then routed by status: 2 opens PayWebActivity, anything
 * else requests an Alipay order string and runs PayTask on a worker thread. Success arrives
 * through mHandler for Alipay or through the WxPayBean event for WeChat. Both paths set
 * Constant.VIPFLAG to 1 and post a VIPBean event.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.callevel.eduhadoop.activity.publics.PayWebActivity;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.WxPayBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.VIPGvAdapter;
import com.callevel.eduhadoop.parents.entity.VIPBean;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.MyGv;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.dialog.PictureDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip充值activity
 */
public class VIPRechargeActivity extends BaseActivity implements View.OnClickListener {


    private MyGv gv;
    private VIPGvAdapter adapter;
    private LinearLayout llWeChat;
    private LinearLayout llAlipay;
    private ImageView ivWeChat;
    private ImageView ivAlipay;
    /**
     * Payment method: 2 is WeChat and the default, 1 is Alipay; setStatus is the only writer
     * besides this initializer and also updates the two check icons.
     */
    private int status = 2;
    private Button btPay;

    /**
     * Null until getVIPData succeeds; the same list is passed to adapter.setData, and the grid
     * click handler changes flags on it before calling notifyDataSetChanged.
     */
    private ArrayList<VIPBean> vipBeans;
    private PictureDialog pictureDialog;
    /**
     * Order id returned by createVipOrder and passed to whichever payment path status selects.
     */
    private String orderId;

    private TextView tvDesc;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecharge);
        init();
        event();
        // Registration lets wxPayResult receive WxPayBean events until onDestroy unregisters this
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        pictureDialog = new PictureDialog(mContext);
        setTitle("VIP充值");
        gv = (MyGv) findViewById(R.id.gv);
        llWeChat = (LinearLayout) findViewById(R.id.llWeChat);
        llAlipay = (LinearLayout) findViewById(R.id.llAlipay);
        ivWeChat = (ImageView) findViewById(R.id.ivWeChat);
        ivAlipay = (ImageView) findViewById(R.id.ivAlipay);
        btPay = (Button) findViewById(R.id.btPay);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        adapter = new VIPGvAdapter(mContext);
        gv.setAdapter(adapter);
        getVIPData();
        // Both requests start together, and their responses may arrive in either order since each
        // fills its own view.
        getVIPDesc();
    }

    private void getVIPDesc() {
        OkGo.<String>get("https://api.example/userapi/vip/getVipIntroduce")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                if (NetUtils.isOk(obj, false)) {
                                    JSONObject data = obj.optJSONObject("data");
                                    String content = data.optString("content");
                                    // The content string passes through Utils.delAllTag before
                                    // being shown.
                                    tvDesc.setText(Utils.delAllTag(content));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    /**
     * 请求VIPItem数据
     */
    private void getVIPData() {
        OkGo.<String>get("https://api.example/userapi/vip/vipItemList")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                LogUtils.e("YSF11vipItemList", obj.toString());
                                if (NetUtils.isOk(obj, false)) {
                                    // The TypeToken keeps the generic element type so Gson builds
                                    // an ArrayList of VIPBean rather than raw maps.
                                    vipBeans = Utils.getGson().fromJson(obj.optString("data"), new TypeToken<ArrayList<VIPBean>>() {
                                    }.getType());
                                    // A missing data field gives optString an empty string, which
                                    // Gson turns into null; swapping in an empty list keeps the
                                    // adapter and buyVip from receiving null.
                                    if (vipBeans == null) vipBeans = new ArrayList<>();
                                    adapter.setData(vipBeans);
                                    LogUtils.e("YSFada" + adapter.getCount());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    private void event() {
        btPay.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection: tapping position 2 of four packages leaves flags 0, 0,
                // 1, 0 and clears any earlier choice.
                for (int i = 0; i < vipBeans.size(); i++) {
                    if (i == position) {
                        vipBeans.get(i).setFlag(1);
                    } else {
                        vipBeans.get(i).setFlag(0);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llWeChat:
                //微信支付
                setStatus(2);
                break;
            case R.id.llAlipay:
                //支付宝支付
                setStatus(1);
                break;
            case R.id.btPay:
                buyVip();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private void buyVip() {
        // Index of the first package flagged 1; it stays -1 when the list is null, empty or
        // nothing has been tapped.
        int flagin = -1;
        for (int i = 0; vipBeans != null && i < vipBeans.size(); i++) {
            if (vipBeans.get(i).getFlag() == 1) {
                flagin = i;
                break;
            }
        }
        // For example, flags 0, 1, 0 give flagin 1 and order that package, while all zeros stop
        // here with a prompt to choose a package.
        if (flagin == -1) {
            ToastUtils.showShort("请先选择充值套餐");
            return;
        }
        int id = vipBeans.get(flagin).getId();
        int fee = vipBeans.get(flagin).getFee();
        createVipOrder(id, fee);
    }


    /**
     * Created with no Looper argument, so it binds to the thread constructing the activity, and
     * handleMessage can show toasts and call finish; msg.obj is the result map from payV2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStatus = (String) ((Map) msg.obj).get("resultStatus");
            // 判断resultStatus 为9000则代表支付成功
            if (resultStatus.equals("6001")) {
                Utils.toastShort(mContext, "取消支付");
            } else if (resultStatus.equals("9000")) {
                Utils.toastShort(mContext, "支付成功");
                // Success sets the global VIP flag and posts an empty VIPBean to EventBus
                // subscribers of that type before closing this screen.
                Constant.VIPFLAG = 1;
                EventBus.getDefault().post(new VIPBean());
                VIPRechargeActivity.this.finish();
            }
        }
    };

    /**
     * Stored in msg.what for each Alipay result; handleMessage does not check it.
     */
    private int SDK_PAY_FLAG = 1;


    //创建vip订单
    private void createVipOrder(int id, int fee) {
        // onError closes this dialog, and onSuccess closes it after handling a non-null body.
        pictureDialog.show();
        OkGo.<String>post("https://api.example/userapi/vip/createVipOrder")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("itemId", id)
                .params("fee", fee)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                LogUtils.e("YSF11vipItemList", obj.toString());
                                if (NetUtils.isOk(obj, false)) {
                                    // status is read when the response arrives, so switching
                                    // method while the request is in flight changes the route;
                                    // with status 1 the id goes to rechargeByAlipay.
                                    orderId = obj.optString("data");
                                    //1为支付宝支付   2为微信支付
                                    if (status == 2) {
                                        rechargeByWx(orderId);
                                    } else {
                                        rechargeByAlipay(orderId);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // On the Alipay path this runs while the order-string request is still
                            // pending, and that request's callbacks dismiss the dialog again.
                            pictureDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Utils.OkGoError(response);
                        super.onError(response);
                        pictureDialog.dismiss();
                    }
                });
    }

    //设置支付类型
    private void setStatus(int status) {
        this.status = status;
        // For example, setStatus(1) shows ivWeChat unselected and ivAlipay selected.
        ivWeChat.setImageResource(status == 2 ? R.mipmap.selected : R.mipmap.n_seleted);
        ivAlipay.setImageResource(status == 1 ? R.mipmap.selected : R.mipmap.n_seleted);
    }

    //微信充值
    private void rechargeByWx(String orderId) {
        // The dialog is closed before PayWebActivity opens; the later dismiss in createVipOrder
        // then finds it already closed.
        if (pictureDialog != null && pictureDialog.isShowing()) {
            pictureDialog.dismiss();
        }
        // schoolId falls back to "0" when Constant.MOW_SCHOOL_ID is empty; the payment outcome
        // returns as a WxPayBean event handled by wxPayResult.
        startActivity(new Intent(mContext, PayWebActivity.class)
                .putExtra("orderId", orderId)
                .putExtra("schoolId", Utils.isEmpty(Constant.MOW_SCHOOL_ID) ? "0" : Constant.MOW_SCHOOL_ID)
                .putExtra("token", SPUtils.getInstance().getString("token"))
                .putExtra("type", "4"));
    }

    //微信充值eventbus 返回
    @Subscribe
    public void wxPayResult(WxPayBean bean) {
        LogUtils.e("YSFwxPayResult:" + bean.getStatus());
        // The status must pass Utils.isNumeric before parseInt and then equal 1, so "1" counts as
        // success while "0" is ignored; unlike the Alipay path, this screen is not finished here.
        if (Utils.isNumeric(bean.getStatus()) && Integer.parseInt(bean.getStatus()) == 1) {
            Utils.toastShort(mContext, "支付成功");
            Constant.VIPFLAG = 1;
            EventBus.getDefault().post(new VIPBean());
        }
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on its own thread. The result map
     * goes back through mHandler.
     */
    private void toZFB(String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 receives the order string from rechargeByAlipay; the true argument asks
                // the SDK to show its own loading indicator.
                Map<String, String> result = new PayTask(VIPRechargeActivity.this).payV2(orderInfo, true);
                // Sending through mHandler moves the result from this worker thread to the thread
                // that owns mHandler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    //支付宝充值
    private void rechargeByAlipay(String orderId) {
        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        // Constant.MOW_SCHOOL_ID is sent as it stands here, with no "0" fallback as in
        // rechargeByWx.
        params.put("schoolId", Constant.MOW_SCHOOL_ID);
        OkGo.<String>get("https://api.example/userapi/pay/ali/vipInpourOrder")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog closes before parsing; toZFB runs only when NetUtils.isOk
                        // accepts the response, and the data text is the order string payV2
                        // expects.
                        pictureDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                if (NetUtils.isOk(obj)) {
                                    toZFB(obj.optString("data"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        pictureDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });

    }
}
