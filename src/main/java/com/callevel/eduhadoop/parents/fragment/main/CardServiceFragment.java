/*
 * Shows the current student's campus card and its services: getData fetches card info for
 * Constant.NOW_STUDENT_ID, stores it in cardInfo, and setUIData copies it into the main screen and
 * into the hidden replacement-confirmation dialog. cardInfo is the shared state that most click
 * handlers check before opening recharge, password change, card replacement, loss/unlock or
 * spending history, so until a fetch succeeds those taps only show a failure toast. EventBus
 * events for a student switch, a MsgBean with flag 3 or a recharge result either refetch or patch
 * the balance locally. Because of this, the registration in onCreate must be paired with the
 * unregistration in onDestroy. The loss/unlock dialog posts a status change through
 * updateCardStatus and then refetches so the screen shows the new status.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.helper.TonkiDialog;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.RechargeBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.parents.activity.card.ChangeCardPwdActivity;
import com.callevel.eduhadoop.parents.activity.home.CardReplacementActivity;
import com.callevel.eduhadoop.parents.activity.home.QueryConsumeActivity;
import com.callevel.eduhadoop.parents.activity.home.RechargeActivity;
import com.callevel.eduhadoop.parents.entity.CardInfoBean;
import com.callevel.eduhadoop.parents.entity.ChildBean;
import com.callevel.eduhadoop.parents.entity.MsgBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//卡服务页面
public class CardServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Balance label; written by setUIData from the fetched amount and directly by the RechargeBean
     * handler after a recharge.
     */
    private TextView tvMoney;
    private SmartRefreshLayout refreshLayout;
    private TextView tvRecharge;//充值
    private LinearLayout llMidifyCode;//修改密码
    private LinearLayout llAddCard;//补卡
    private LinearLayout llReportLoss;//挂失解挂
    private EditText etPsw;
    private TextView tvCancel;
    private TextView tvConfirm;
    private LinearLayout llBingDing;
    private TextView tvCardNum;
    private TextView tvCardInfo;
    private TextView tvStatus;
    private TextView tvDetails;
    /**
     * Created in inits; getData treats a null value as "views not built yet" and skips the
     * request.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until the first successful fetch, replaced on every fetch, and read by the click
     * handlers and by updateCardStatus.
     */
    private CardInfoBean cardInfo;
    /**
     * Password dialog for reporting loss or unlocking, inflated once in initDialog; dialogView
     * holds its password field and its cancel and confirm buttons.
     */
    private Dialog dialog;
    private View dialogView;
    /**
     * Replacement confirmation dialog; its text fields are filled by setUIData, so it shows
     * whatever cardInfo held at the last fetch.
     */
    private Dialog infoDialog;
    private TextView tvInfoName;
    private TextView tvInfoCardId;
    private TextView tvInfoCardNum;
    private TextView tvInfoGrade;
    private TextView tvInfoClass;
    private TextView tvInfoCancel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view exists, so an event can arrive early; getData's
        // progressDialog null check makes such an early refetch a no-op.
        EventBus.getDefault().register(this);
    }

    public static CardServiceFragment newInstance() {
        Bundle args = new Bundle();
        CardServiceFragment fragment = new CardServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cardfragment, container, false);
        // inits must run before event(), because event() attaches listeners to views, including
        // the dialog buttons, that only inits and initDialog look up.
        inits(view);
        event();
        return view;
    }

    private void inits(View view) {
        tvMoney = view.findViewById(R.id.tvMoney);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; there is no paging here.
        refreshLayout.setEnableLoadMore(false);
        tvCardNum = view.findViewById(R.id.tvCardNum);
        tvCardInfo = view.findViewById(R.id.tvCardInfo);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvDetails = view.findViewById(R.id.tvDetails);
        tvRecharge = view.findViewById(R.id.tvRecharge);
        llBingDing = view.findViewById(R.id.llBingDing);
        llMidifyCode = view.findViewById(R.id.llMidifyCode);
        llAddCard = view.findViewById(R.id.llAddCard);
        llReportLoss = view.findViewById(R.id.llReportLoss);

        progressDialog = new ProgressDialog(activity);
        // Must run before any setUIData call, since setUIData writes into the tvInfo fields
        // created here.
        initDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//接收到切换学生重新加载数据
    public void sdtOk(ChildBean bean) {
        // The selected student changed, so NOW_STUDENT_ID now points at a different card; reload
        // with the blocking progress dialog.
        getData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//flag为3时重新加载数据
    public void rechargeSuc(MsgBean bean) {
        // MsgBean flags other than 3 are ignored.
        if (bean.getFlag() == 3) getData(true);
    }

    /**
     * isRefresh true shows the blocking progress dialog; pull-to-refresh passes false because the
     * refresh header already shows progress. Both callbacks stop the refresh header and close the
     * dialog, whatever the outcome.
     */
    private void getData(boolean isRefresh) {
        // Returns before inits has run, so events that arrive before the view exists make no
        // request.
        if (progressDialog == null) return;
        if (isRefresh) progressDialog.show();
        OkGo.<String>get("https://api.example/cardapi/card/getCardInfo/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        refreshLayout.finishRefresh();
                        progressDialog.dismiss();
                        // A null body leaves the previous cardInfo and screen untouched.
                        if (response.body() == null) return;

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A response that NetUtils.isOk rejects also leaves cardInfo and the
                            // screen as they were.
                            if (NetUtils.isOk(jsonObject, false)) {
                                cardInfo = Utils.getGson().fromJson(jsonObject.optString("data"),
                                        CardInfoBean.class);
                                // cardInfo has already been overwritten at this point, so a
                                // missing "data" field clears it and later taps show the failure
                                // toast.
                                if (cardInfo == null) return;
                                setUIData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        refreshLayout.finishRefresh();
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void setUIData() {
        // An empty card id hides the number with INVISIBLE, which keeps its space in the layout;
        // the id is also copied into Constant.NOW_CAEDID for use elsewhere.
        if (!Utils.isEmpty(cardInfo.getCardId())) {
            tvCardNum.setVisibility(View.VISIBLE);
            tvCardNum.setText(cardInfo.getCardId());
        } else tvCardNum.setVisibility(View.INVISIBLE);
        //卡账号  cardId

        Constant.NOW_CAEDID = Utils.getNotEmpty(cardInfo.getCardId());

        // Status codes map to labels: 0 normal, 1 reported lost, 2 account closed. Any other value
        // leaves the label empty.
        String status = "";
        switch (cardInfo.getCardStatus()) {
            case 0:
                status = "正常";
                break;
            case 1:
                status = "挂失";
                break;
            case 2:
                status = "销户";
                break;
        }
        tvCardInfo.setText("持卡人：" + Utils.getNotEmpty(cardInfo.getName()) + "   卡状态：" + status);//持卡人：****·****   卡状态：正常  name
        // The stored amount is 100 times the displayed value. Multiplying by 1.00 forces floating
        // division, so 1234 becomes 12.34 rather than being truncated to 12.
        tvMoney.setText("￥ " + (Utils.get2DecimalFormat(cardInfo.getBalanceAmt() * 1.00 / 100)));
        // The action button offers unlock while the card is reported lost (status 1) and
        // report-loss for any other status.
        tvStatus.setText(cardInfo.getCardStatus() == 1 ? "解挂" : "挂失");

        // The replacement confirmation dialog is refreshed together with the main screen, so
        // confirming always shows the latest fetched holder and class.
        tvInfoName.setText(cardInfo.getName());
        tvInfoCardId.setText(cardInfo.getCardId());
        tvInfoCardNum.setText(cardInfo.getCardNo());
        tvInfoGrade.setText(cardInfo.getGradeName());
        tvInfoClass.setText(cardInfo.getClassName());
    }


    /**
     * Both dialogs are built once per view creation and reused. The password dialog is 80% of the
     * screen width and can be cancelled; the info dialog can only be closed through its two
     * buttons, which both route to onClick.
     */
    private void initDialog() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_gsjg, null);
        dialog = TonkiDialog.INSTANCE.builder(activity)
                .setContentView(dialogView)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_ffffff_5))
                .setWindowAnimations(R.style.TonkiDialogAnimation)
                .setLayoutParamsWidth((int) (ScreenUtils.getScreenWidth() * 0.8))
                .buildDialog();
        etPsw = dialogView.findViewById(R.id.etPsw);
        tvCancel = dialogView.findViewById(R.id.tvCancel);
        tvConfirm = dialogView.findViewById(R.id.tvConfirm);

        infoDialog = new Dialog(getContext(), R.style.custom_dialog);
        infoDialog.setCancelable(false);
        View cardInfoView = LayoutInflater.from(getContext()).inflate(R.layout.card_info_confirm, null);
        tvInfoName = cardInfoView.findViewById(R.id.tvName);
        tvInfoCardId = cardInfoView.findViewById(R.id.tvCardID);
        tvInfoCardNum = cardInfoView.findViewById(R.id.tvCardNum);
        tvInfoGrade = cardInfoView.findViewById(R.id.tvGrade);
        tvInfoClass = cardInfoView.findViewById(R.id.tvClass);
        tvInfoCancel = cardInfoView.findViewById(R.id.tvInfoCancel);
        tvInfoCancel.setOnClickListener(this);
        // The confirm button of the info dialog is handled as tvSub in onClick, which opens the
        // replacement screen.
        cardInfoView.findViewById(R.id.tvSub).setOnClickListener(this);
        infoDialog.setContentView(cardInfoView);
    }


    private void event() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passes false so the blocking progress dialog does not cover the refresh header.
                getData(false);
            }
        });

        tvDetails.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        llBingDing.setOnClickListener(this);
        llMidifyCode.setOnClickListener(this);
        llReportLoss.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llAddCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {


        // The whole switch runs only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true;
        // otherwise the tap is dropped.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tvRecharge://充值
                    //需要VIP权限
                    if (!VIPPermissionUtil.selectVipFlagByMenuId(606)) return;
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardId())) {
                        ToastUtils.showShort("获取卡务信息失败");
                        return;
                    }
                    // A card that is reported lost (1) or closed (2) cannot be recharged; only
                    // other statuses reach RechargeActivity.
                    if (cardInfo.getCardStatus() == 1) {
                        ToastUtils.showShort("该卡已挂失，无法充值");
                        return;
                    }
                    if (cardInfo.getCardStatus() == 2) {
                        ToastUtils.showShort("该卡已销户，无法充值");
                        return;
                    }
                    // The balance is passed in its raw form, 100 times the displayed value.
                    startActivity(new Intent(activity, RechargeActivity.class)
                            .putExtra("cardId", cardInfo.getCardId())
                            .putExtra("money", cardInfo.getBalanceAmt()));
                    break;

                case R.id.llMidifyCode://修改密码
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardId())) {
                        ToastUtils.showShort("获取卡务信息失败");
                        return;
                    }
                    startActivity(new Intent(activity,
                            ChangeCardPwdActivity.class).putExtra("cardId", cardInfo.getCardId()));
                    break;
                case R.id.llAddCard://补卡
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardId())) {
                        ToastUtils.showShort("获取卡务信息失败");
                        return;
                    }
                    // Replacement is refused for a normal card (status 0); any other status shows
                    // the confirmation dialog first.
                    if (cardInfo.getCardStatus() == 0) {
                        ToastUtils.showShort("当前无需补卡");
                        return;
                    }
                    infoDialog.show();
                    break;
                case R.id.llReportLoss://挂失
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardId())) {
                        ToastUtils.showShort("获取卡务信息失败");
                        return;
                    }
                    // A closed card cannot be reported lost or unlocked; both normal and lost
                    // cards reach the password dialog.
                    if (cardInfo.getCardStatus() == 2) {
                        ToastUtils.showShort("该卡已销户");
                        return;
                    }
                    // Clears the password from the previous attempt each time the dialog opens.
                    etPsw.setText("");
                    dialog.show();
                    break;
                case R.id.tvCancel://挂失取消
                    // Skips the dismiss while the host activity is finishing.
                    if (!activity.isFinishing()) dialog.dismiss();
                    break;
                case R.id.tvConfirm://挂失确认
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardId())) {
                        ToastUtils.showShort("获取卡务信息失败");
                        return;
                    }
                    // The password dialog stays open while the request runs; updateCardStatus
                    // closes it in both callbacks.
                    updateCardStatus(etPsw.getText().toString().trim());
                    break;
                case R.id.tvDetails://查询消费记录
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardId())) {
                        ToastUtils.showShort("获取卡务信息失败");
                        return;
                    }
                    startActivity(new Intent(activity, QueryConsumeActivity.class)
                            .putExtra("cardId", cardInfo.getCardId()));
                    break;

                case R.id.tvInfoCancel:
                    infoDialog.dismiss();
                    break;
                case R.id.tvSub:
                    // cardInfo is non-null here because infoDialog is only shown after the
                    // llAddCard branch has checked it.
                    infoDialog.dismiss();
                    startActivity(new Intent(getContext(), CardReplacementActivity.class)
                            .putExtra("cardId", cardInfo.getCardId()));
                    break;

            }
        }
    }

    //挂失解挂
    private void updateCardStatus(String pwd) {
        // Sends the opposite status: 1 when the card is normal (0), otherwise 0, so a lost card
        // (1) is unlocked. The password is sent as the lowercase MD5 hex of the trimmed input.
        if (cardInfo == null) return;
        progressDialog.show();
        OkGo.<String>post("https://api.example/cardapi/card/updateCardStatus")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("cardId", cardInfo.getCardId())
                .params("defaultPwd", EncryptUtils.encryptMD5ToString(pwd.getBytes()).toLowerCase())
                .params("status", (cardInfo.getCardStatus() == 0 ? 1 : 0) + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (dialog.isShowing()) dialog.dismiss();
                        progressDialog.dismiss();
                        if (response.body() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject)) {
                                // cardInfo still holds the old status at this point, so a card
                                // that was 0 reports a successful loss; getData(true) then loads
                                // the new status and button text.
                                ToastUtils.showShort("您已成功" + (cardInfo.getCardStatus() == 0 ? "挂失" : "解挂"));
                                getData(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The password dialog is closed on failure as well, so the user must
                        // reopen it to retry.
                        if (dialog.isShowing()) dialog.dismiss();
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rechargeSuc(RechargeBean bean) {//充值成功
        LogUtils.e("rechargeSuc" + bean.getTotal());
        // Shows the pushed total as-is, without the two-decimal formatting used by setUIData and
        // without a server refetch.
        tvMoney.setText("￥ " + bean.getTotal());
        if (cardInfo != null) {
            // Converts the total back to the stored form, so that the next RechargeActivity launch
            // receives the matching amount; for example 12.5 becomes 1250.
            cardInfo.setBalanceAmt(Math.round(bean.getTotal() * 100.0F));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
