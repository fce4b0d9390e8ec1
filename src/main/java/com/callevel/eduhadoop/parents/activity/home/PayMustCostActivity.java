/*
 * Pays a set of required school fees as one order. init reads the CostBean list from the "list"
 * extra, sums the amounts and joins the ids and names, and finishes at once when the list is
 * empty. Tapping commit calls getOrder, which creates the order and keeps its id in orderId;
 * status then chooses Alipay through the SDK on a worker thread, with the result returning through
 * mHandler, or a PayWebActivity page otherwise. Both success paths, mHandler for Alipay and
 * wxPayResult for a WxPayBean event, open OkActivity with orderId, store the pay flag, post a
 * FinishBean and finish.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.activity.publics.PayWebActivity;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.FinishBean;
import com.callevel.eduhadoop.entity.WxPayBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;
import com.callevel.eduhadoop.parents.entity.CostBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMustCostActivity extends BaseActivity implements OnClickListener {
    private EditText etCost;
    private LinearLayout llWeChat, llAlipay;
    private ImageView ivAlipay, ivWeChat;
    private Button btCommit;
    private ProgressDialog progressDialog;

    /**
     * Sent as payWay. It starts at 2, so WeChat is used if the user never taps either row;
     * setStatus is the only other writer.
     */
    private int status = 2;//  1-支付宝  2-微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_must_cost);
        progressDialog = new ProgressDialog(mContext);
        init();
        // init may already have called finish for an empty list. In that case views such as
        // btCommit were never bound, so the listeners are skipped.
        if (!isFinishing()) {
            event();
        }
        // Registration lets wxPayResult receive WxPayBean events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setTitle("学校缴费");
        costBeans = (ArrayList<CostBean>) getIntent().getSerializableExtra("list");
        if (Utils.isListEmpty(costBeans)) {
            ToastUtils.showShort("暂无必缴项目");
            finish();
            return;
        }
        // Receiver and payType come from the first item only, so every item in the order is sent
        // with them.
        receiver = costBeans.get(0).getReceiver();
        payType = costBeans.get(0).getPayType();
        for (CostBean c : costBeans) {
            // Amounts are in hundredths. For example, items of 5000 and 2550 give money 7550,
            // which etCost shows as "75.5".
            money += c.getMoney();
            itemId = Utils.addString(itemId, c.getId() + "");
            itemNames = Utils.addString(itemNames, c.getName());
            // termId ends up as the last item's term.
            termId = c.getTermId();
        }
        etCost = findViewById(R.id.etCost);
        etCost.setText(money * 1.0f / 100 + "");
        llWeChat = findViewById(R.id.llWeChat);
        llAlipay = findViewById(R.id.llAlipay);
        ivAlipay = findViewById(R.id.ivAlipay);
        ivWeChat = findViewById(R.id.ivWeChat);
        btCommit = findViewById(R.id.btCommit);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        btCommit.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finishT();
        } else if (id == R.id.llAlipay) {
            setStatus(1);
        } else if (id == R.id.llWeChat) {
            setStatus(2);
        } else if (id == R.id.btCommit) {// 确认缴费
            if (status == 0) {
                Utils.toastShort(mContext, "请先选择支付方式");
                return;
            }
            // Only a blank field is rejected here. getOrder sends the summed money, not what is
            // typed in etCost.
            if (Utils.isEmpty(etCost.getText().toString().trim())) {
                Utils.toastShort(mContext, "请先选择缴费项目");
                return;
            }
            getOrder();
        }
    }

    @Subscribe
    public void wxPayResult(WxPayBean wxPayBean) {
        LogUtils.e("YSFwxPayResult:" + wxPayBean.getStatus());
        if (Utils.isNumeric(wxPayBean.getStatus()) && Integer.parseInt(wxPayBean.getStatus()) == 1) {
            Utils.toastShort(mContext, "支付成功");
            startActivity(new Intent(mContext, OkActivity.class).putExtra("type", 3).putExtra("id", orderId));
            SPUtils.getInstance().put(Constant.PAYFLAG, 1);
            EventBus.getDefault().post(new FinishBean());
            finish();
        }
    }

    private ArrayList<CostBean> costBeans;
    private String itemId, itemNames, receiver;
    private int money, termId;
    private int payType;

    /**
     * Creates the order from the summed money, the joined item ids and names, the chosen payWay
     * and a fixed flag of 1. On success the dialog stays up and is closed by rechargeByAlipay's
     * callback or by rechargeByWx.
     */
    private void getOrder() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("itemIds", itemId);
        params.put("studentId", Constant.NOW_STUDENT_ID);
        params.put("money", money);
        params.put("receiver", receiver);
        params.put("payWay", status);
        params.put("itemNames", itemNames);
        params.put("flag", 1);
        params.put("termId", termId);
        params.put("payType", payType);
        OkGo.<String>post("https://school-pay.example/cardapi/pay/order/addpayOrder").headers("API-User-Token", SPUtils.getInstance().getString("token")).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (NetUtils.isOk(object)) {
                        // data holds the new order id, which both success paths later pass to
                        // OkActivity.
                        orderId = object.optString("data");
                        // Any status other than 2 goes to Alipay.
                        if (status == 2) {
                            rechargeByWx(orderId);
                        } else {
                            rechargeByAlipay(orderId);
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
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

    private String orderId;

    private void setStatus(int i) {
        status = i;
        ivWeChat.setImageResource(status == 2 ? R.mipmap.selected : R.mipmap.n_seleted);
        ivAlipay.setImageResource(status == 1 ? R.mipmap.selected : R.mipmap.n_seleted);
    }

    /**
     * Stored in msg.what, but handleMessage never reads it and treats every message as an Alipay
     * result map.
     */
    private int SDK_PAY_FLAG = 1;

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs there and can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) msg.obj;
            String resultStatus = map.get("resultStatus");
            // 6001 only shows a cancel toast and 9000 runs the success path. Any other status is
            // ignored with no message.
            if (resultStatus.equals("6001")) {
                Utils.toastShort(mContext, "取消支付");
            } else if (resultStatus.equals("9000")) {
                Utils.toastShort(mContext, "支付成功");
                startActivity(new Intent(mContext, OkActivity.class).putExtra("type", 3).putExtra("id", orderId));
                SPUtils.getInstance().put(Constant.PAYFLAG, 1);
                EventBus.getDefault().post(new FinishBean());
                finish();
            }
        }
    };

    /**
     * Asks the server for Alipay order info for orderId and the current school, then hands the
     * returned data string to toZFB. The dialog closes as soon as this request ends, before the
     * SDK flow starts.
     */
    private void rechargeByAlipay(String orderId) {
        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        params.put("schoolId", Constant.MOW_SCHOOL_ID);
        OkGo.<String>get("https://school-pay.example/cardapi/pay/ali/payOrder").headers("API-User-Token", SPUtils.getInstance().getString("token")).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (NetUtils.isOk(object)) {
                        toZFB(object.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * payV2 blocks until the Alipay flow returns, so it runs on its own thread. The result map
     * goes back through mHandler.
     */
    private void toZFB(String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(PayMustCostActivity.this).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Makes no native WeChat call. It closes the dialog and opens PayWebActivity with the order
     * id, payType, the school id ("0" when empty), the token, a flag of 1 and a type of "1".
     */
    private void rechargeByWx(String orderId) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
       startActivity(new Intent(mContext, PayWebActivity.class)
                       .putExtra("orderId",orderId)
                       .putExtra("payType",payType)
                       .putExtra("schoolId",(Utils.isEmpty(Constant.MOW_SCHOOL_ID)?"0":Constant.MOW_SCHOOL_ID))
                       .putExtra("token", SPUtils.getInstance().getString("token"))
                       .putExtra("flag", 1)
                       .putExtra("type", "1")
               );
    }
}
