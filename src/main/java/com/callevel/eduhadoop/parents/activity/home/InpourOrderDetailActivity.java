/*
 * Shows the details of one recharge order whose id comes from the starting Intent, fetched with
 * the stored API token and bound into the layout. The response's invoice fields decide whether the
 * invoice row is hidden, offers to request an invoice, or offers to copy and share an existing
 * invoice link. The invoice button reads the invoiceFlag set by the last fetch: "1" copies
 * invoicePath, and anything else calls drawBillAsk, whose success reruns getData so the row
 * switches to its issued state. Each request shows the shared ProgressDialog and dismisses it in
 * its callbacks.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.databinding.ActivityInpourOrderDetailBinding;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InpourOrderDetailActivity extends BaseActivity {

    ActivityInpourOrderDetailBinding mBinding;

    /**
     * Order id from the "id" extra; it is used as the last path segment of the detail URL and as
     * the orderId parameter of the invoice request.
     */
    private String id;

    /**
     * Null until a fetch succeeds; any value other than "1", null included, makes the invoice
     * button request an invoice.
     */
    private String invoiceFlag;

    private ProgressDialog progressDialog;
    /**
     * Invoice link from the last fetch; the invoice button copies it and shareApp sends it.
     */
    private String invoicePath;
    private String invoiceButtonShowFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_inpour_order_detail);

        id = getIntent().getStringExtra("id");
        progressDialog = new ProgressDialog(mContext);

        inits();
        event();
    }

    private void event() {
        getData();
    }

    private void inits() {
        setTitleAndBack("充值详情");

        mBinding.tvDrawBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(invoiceFlag, "1")) {
                    //这是复制按钮
                    boolean isCopy = Utils.copyStr(getApplicationContext(), invoicePath);
                    if (isCopy) ToastUtils.showShort("复制成功");
                } else {
                    drawBillAsk();
                }
            }
        });

        mBinding.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }

    private void getData() {
        // Dismissed in both onSuccess and onError, so every finished request closes it.
        progressDialog.show();
        OkGo.<String>get("https://edu-api.example/cardapi/card/inpourOrderDetail/" + id)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // A null body, or a response that NetUtils.isOk rejects, leaves the screen
                        // as it was; the dialog has already been closed above.
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    JSONObject data = object.optJSONObject("data");
                                    // The integer amount is divided by 100, so 1050 becomes 10.5
                                    // and is shown as "+10.5"; a missing amount reads as 0 and
                                    // shows "+0.0".
                                    float rechaFee = data.optInt("amount") * 1.0f / 100f;
                                    mBinding.tvCost.setText("+" + rechaFee);
                                    mBinding.tvSchool.setText("收款方：" + data.optString("receiver"));
                                    mBinding.tvName.setText(data.optString("studentName"));
                                    // The card number comes from the app-wide Constant.NOW_CAEDID,
                                    // not from this response.
                                    mBinding.tvCardNum.setText(Constant.NOW_CAEDID);
                                    // payWay 1 selects the first label; any other value selects
                                    // the second, including a missing field, which optInt reads as
                                    // 0.
                                    mBinding.tvPayType.setText(data.optInt("payWay") == 1 ? "支付宝" : "微信");
                                    mBinding.tvPayItem.setText(data.optString("itemNames"));
                                    mBinding.tvPayTime.setText(data.optString("payTime"));
                                    mBinding.tvOrderId.setText(data.optString("tradeNo"));

                                    mBinding.tvStudentNum.setText(data.optString("studentNo"));
                                    mBinding.tvGrade.setText(data.optString("gradeName"));
                                    mBinding.tvClass.setText(data.optString("className"));

                                    mBinding.unitCode.setText(data.optString("unitCode"));
                                    mBinding.unitName.setText(data.optString("unitName"));
                                    mBinding.itemCode.setText(data.optString("itemCode"));
                                    mBinding.itemName.setText(data.optString("itemName"));

                                    invoiceFlag = data.optString("invoiceFlag");
                                    invoicePath = data.optString("invoicePath");
                                    invoiceButtonShowFlag = data.optString("invoiceButtonShowFlag");
                                    // Share is hidden first and shown again only for an issued
                                    // invoice, so a refetch after invoicing starts from a known
                                    // state.
                                    mBinding.tvShare.setVisibility(View.GONE);

                                    // optString returns an empty string for a missing key, so an
                                    // absent invoiceFlag hides the whole invoice row.
                                    if (TextUtils.isEmpty(invoiceFlag)) {
                                        //没有开票功能  直接不显示
                                        mBinding.llDrawBill.setVisibility(View.GONE);
                                    } else {
                                        //有开票功能 显示一条
                                        mBinding.llDrawBill.setVisibility(View.VISIBLE);
                                        //未开票
                                        if (TextUtils.equals("0", invoiceFlag)) {
                                            // A button flag other than "0" or "1" leaves tvContent
                                            // and tvDrawBill as they already were.
                                            if (TextUtils.equals("0", invoiceButtonShowFlag)) {
                                                //开票按钮不显示 文本内容显示
                                                mBinding.tvContent.setVisibility(View.VISIBLE);
                                                mBinding.tvDrawBill.setVisibility(View.GONE);
                                            } else if (TextUtils.equals("1", invoiceButtonShowFlag)) {
                                                //开票按钮显示 文本内容不显示
                                                mBinding.tvContent.setVisibility(View.GONE);
                                                mBinding.tvDrawBill.setVisibility(View.VISIBLE);
                                                mBinding.tvDrawBill.setText("申请电子发票");
                                            }
                                        } else if (TextUtils.equals("1", invoiceFlag)){
                                            //已开票
                                            mBinding.tvContent.setVisibility(View.GONE);
                                            mBinding.tvDrawBill.setVisibility(View.VISIBLE);
                                            mBinding.tvShare.setVisibility(View.VISIBLE);
                                            mBinding.tvDrawBill.setText("复制电子发票链接");
                                        }

                                    }

                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged, and any fields already on screen
                                // stay unchanged.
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

    private void drawBillAsk() {
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("orderId", id);
        // Requests an invoice for this order with type 1, sent as a GET with query parameters.
        httpParams.put("type", 1);
        OkGo.<String>get("https://edu-api.example/cardapi/pay/order/openInvoice")  //开票接口
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                // On success the dialog stays up and getData refetches; its
                                // callbacks dismiss the dialog and redraw the invoice row as
                                // issued.
                                if (NetUtils.isOk(object)) {
                                    ToastUtils.showShort("开票成功");
                                    getData();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for a null body, a rejected response or bad JSON; it closes the
                        // dialog without showing a message.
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

    public void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Sends invoicePath as plain text through ACTION_SEND without a chooser; tvShare, which
        // calls this, is made visible only when invoiceFlag is "1".
        intent.putExtra(Intent.EXTRA_TEXT, invoicePath);
        intent.setType("text/plain");
        startActivity(intent);
    }

}
