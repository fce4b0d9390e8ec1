/*
 * Shows the details of one payment order, whose id comes from the "id" intent extra, and lets the
 * parent request, copy or share an electronic invoice for it. onCreate reads the id, then init
 * binds the views and ends by calling getData, which fetches the order with the stored token and
 * fills the text views from the response's data object. The invoice fields saved by getData decide
 * which invoice controls are shown and what the invoice button does, so that button's click
 * handler depends on getData having succeeded. After a successful invoice request, drawBillAsk
 * reloads the order through getData so the screen moves to the issued state.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Order id from the launching intent, used in the detail URL path and sent as orderId in the
     * invoice request.
     */
    private String id;
    private TextView tvCost, tvSchool, tvName, tvCardNum, tvPayType, tvPayItem, tvPayTime, tvOrderId;

    private ProgressDialog progressDialog;

    private TextView tvStudentNum;
    private TextView tvGrade;
    private TextView tvClass;

    private LinearLayout llmoneyArea;
    /**
     * Empty until the order loads: "1" shows the fee-code block and "0" hides it. Any other value
     * leaves that block as the layout defines it.
     */
    private String flag = "";
    private TextView unitCode, unitName, itemCode, itemName;

    private TextView tvDrawBill;
    private TextView tvContent;
    private TextView tvShare;
    private LinearLayout llDrawBill;
    /**
     * Invoice state copied from the response, null until getData succeeds. Only "1" makes the
     * invoice button copy the link; any other value, null included, makes it request an invoice.
     */
    private String invoiceFlag;
    private String invoiceButtonShowFlag;
    private String invoicePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        id = getIntent().getStringExtra("id");
        init();
        event();
    }

    private void init() {
        setTitle("支付详情");
        tvCost = findViewById(R.id.tvCost);
        tvSchool = findViewById(R.id.tvSchool);
        tvName = findViewById(R.id.tvName);
        tvCardNum = findViewById(R.id.tvCardNum);
        tvPayItem = findViewById(R.id.tvPayItem);
        tvPayType = findViewById(R.id.tvPayType);
        tvPayTime = findViewById(R.id.tvPayTime);
        tvOrderId = findViewById(R.id.tvOrderId);
        progressDialog = new ProgressDialog(mContext);
        tvStudentNum = findViewById(R.id.tvStudentNum);
        tvGrade = findViewById(R.id.tvGrade);
        tvClass = findViewById(R.id.tvClass);

        //学校编码有关内容
        unitCode = findViewById(R.id.unitCode);
        itemCode = findViewById(R.id.itemCode);
        unitName = findViewById(R.id.unitName);
        itemName = findViewById(R.id.itemName);

        tvDrawBill = findViewById(R.id.tvDrawBill);
        tvContent = findViewById(R.id.tvContent);
        tvShare = findViewById(R.id.tvShare);
        llmoneyArea = findViewById(R.id.llmoneyArea);
        llDrawBill = findViewById(R.id.llDrawBill);

        tvDrawBill.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //开票
                if (TextUtils.equals(invoiceFlag,"1")) {
                    //可复制
                    boolean cp=Utils.copyStr(getApplicationContext(),invoicePath);
                    if (cp){
                        ToastUtils.showShort("复制成功");
                    }
                }else {
                    //申请开票
                    drawBillAsk();
                }
            }
        });

        tvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same invoicePath that the copy button uses.
                shareApp();
            }
        });
        // getData is called last so that every view it fills is already bound.
        getData();
    }



    private void getData() {
        // Both onSuccess and onError dismiss this dialog. drawBillAsk relies on that to close the
        // dialog it leaves open after a successful request.
        progressDialog.show();
        OkGo.<String>get("https://school-pay.example/cardapi/pay/order/detail/" + id).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    // When the server reports failure, nothing is filled in and the views keep
                    // their layout text.
                    if (!NetUtils.isOk(object)) {
                        return;
                    }
                    JSONObject data = object.optJSONObject("data");
                    // money arrives as an integer count of hundredths and is shown negated as a
                    // float. For example, 2550 becomes "-25.5", and a missing value is read as 0
                    // and becomes "-0.0".
                    tvCost.setText("-" + (data.optInt("money")) * 1.0f / 100);
                    tvSchool.setText("收款方：" + data.optString("receiver"));
                    tvName.setText(data.optString("studentName"));
                    // The card number comes from the shared current-card constant, not from the
                    // response.
                    tvCardNum.setText(Constant.NOW_CAEDID);
                    // A payWay of 1 shows Alipay. Any other value, including a missing one read as
                    // 0, shows WeChat.
                    tvPayType.setText(data.optInt("payWay") == 1 ? "支付宝" : "微信");
                    tvPayItem.setText(data.optString("itemNames"));
                    tvPayTime.setText(data.optString("payTime"));
                    tvOrderId.setText(data.optString("tradeNo"));
                    tvStudentNum.setText(data.optString("studentNo"));
                    tvGrade.setText(data.optString("gradeName"));
                    tvClass.setText(data.optString("className"));

                    flag = data.optString("flag");
                    if ("1".equals(flag)) {
                        llmoneyArea.setVisibility(View.VISIBLE);
                        unitCode.setText(data.optString("unitCode"));
                        unitName.setText(data.optString("unitName"));
                        itemCode.setText(data.optString("fsItemCodes"));
                        itemName.setText(data.optString("fsItemNames"));
                    } else if ("0".equals(flag)) {
                        llmoneyArea.setVisibility(View.GONE);
                    }

                    //学校开票有关内容
                    invoiceFlag=data.optString("invoiceFlag");
                    invoicePath=data.optString("invoicePath");
                    invoiceButtonShowFlag=data.optString("invoiceButtonShowFlag");
                    // The share button is hidden on every load and shown again only for an issued
                    // invoice, so a reload never keeps it from an earlier state.
                    tvShare.setVisibility(View.GONE);
                    // optString returns an empty string for a missing key, so an order without
                    // invoice data hides the whole invoice row.
                    if (TextUtils.isEmpty(invoiceFlag)) {
                        llDrawBill.setVisibility(View.GONE);
                    } else {
                        llDrawBill.setVisibility(View.VISIBLE);
                        //0:未开票  1：已开票
                        if (TextUtils.equals("0",invoiceFlag)){
                            //0为文字提示，显示textview,1为申请按钮，显示申请开票
                            if (TextUtils.equals("0",invoiceButtonShowFlag)){
                                tvContent.setVisibility(View.VISIBLE);
                                tvDrawBill.setVisibility(View.GONE);
                            }else if (TextUtils.equals("1",invoiceButtonShowFlag)){
                                tvContent.setVisibility(View.GONE);
                                tvDrawBill.setVisibility(View.VISIBLE);
                                tvDrawBill.setText("申请电子发票");
                            }

                        // 已开票，显示复制发票链接
                        }else if (TextUtils.equals("1",invoiceFlag)){
                            tvContent.setVisibility(View.GONE);
                            tvDrawBill.setVisibility(View.VISIBLE);
                            tvShare.setVisibility(View.VISIBLE);
                            // The same button now copies the link, because its click handler
                            // checks invoiceFlag rather than its text.
                            tvDrawBill.setText("复制电子发票链接");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body stops filling at the point of failure, and the dialog has
                    // already been dismissed above.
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
     * Asks the server to issue an invoice for this order, sending type 2. On success the dialog
     * stays open and getData shows it again, then dismisses it when the reload ends. Every failure
     * path dismisses it here instead.
     */
    private void drawBillAsk() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("orderId",id);
        params.put("type",2);
        OkGo.<String>get("https://school-pay.example/cardapi/pay/order/openInvoice").headers("API-User-Token", SPUtils.getInstance().getString("token")).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    if (NetUtils.isOk(object)) {
                        ToastUtils.showShort("开票成功");
                        getData();
                    }else {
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

    /**
     * Offers invoicePath as plain text through the system share chooser. startActivity throws
     * ActivityNotFoundException if no installed app accepts text/plain.
     */
    public void shareApp() {
                Intent textIntent = new Intent();
                textIntent.setAction(Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, invoicePath);
                textIntent.setType("text/plain");
                startActivity(textIntent);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and hides the order id field inside this method.
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        }
    }
}
