/*
 * Shows the fees a parent must pay for the current student, with a list footer giving the payee
 * and the total. The pay button first goes through a one-time student-identity confirmation, then
 * opens PayMustCostActivity with the same list. onCreate builds the list, then both dialogs, then
 * starts the student-info request, whose callback fills the confirmation dialog's text views, so
 * initDialog must run before getStuInfo. Leaving by the back key or the back icon always goes
 * through a reminder dialog, and any FinishBean posted on EventBus closes the screen.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.view.CustomDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.FinishBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.mine.ChildInfoActivity;
import com.callevel.eduhadoop.parents.adapter.MustCostAdapter;
import com.callevel.eduhadoop.parents.entity.CostBean;
import com.callevel.eduhadoop.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 必交费用列表
 */
public class MustCostListActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private MustCostAdapter adapter;
    private TextView tvSFK, tvCostAll;
    private Dialog infoDialog;
    /**
     * Set only by the confirm view in the identity dialog; once true, later taps on the pay button
     * skip the dialog for the life of this activity.
     */
    private boolean haveCheck;
    private TextView tvInfoName, tvInfoSex, tvInfoSchool, tvInfoGrade, tvInfoClass, tvInfoNum;
    private TextView tvSub, tvCancel;
    private CustomDialog tipDialog;
    /**
     * Fee items received under the "list" extra; this one list feeds the adapter, the footer total
     * and the extra passed on to payment.
     */
    private ArrayList<CostBean> costBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_cost_list);
        init();
        initDialog();
        // Started after initDialog because the response handler writes into the dialog's text
        // views; the dialog can be shown before the reply arrives, with those views still holding
        // their layout values.
        getStuInfo();
        event();
        // Registered last and unregistered in onDestroy, so the bus keeps no reference after the
        // activity is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * Any FinishBean posted on the default bus closes this screen; the no-argument finish() called
     * inside is the Activity method, not this overload.
     */
    @Subscribe
    public void finish(FinishBean fb) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setTitle("学校缴费");
        lv = findViewById(R.id.lv);
        costBeans = (ArrayList<CostBean>) getIntent().getSerializableExtra("list");
        // A missing or empty extra becomes a new empty list, so the loop, the adapter and the
        // payment intent all work on a non-null list.
        if (Utils.isListEmpty(costBeans)) costBeans = new ArrayList<>();
        //获取总钱数
        int allMoney = 0;
        for (CostBean costBean : costBeans) {
            // Amounts are summed as integers in hundredths of the displayed unit; for items of
            // 1250 and 300 the sum is 1550.
            allMoney += costBean.getMoney();
        }
        adapter = new MustCostAdapter(mContext, costBeans);
        lv.setAdapter(adapter);
        View footv = LayoutInflater.from(mContext).inflate(R.layout.mustcost_lv_foot, null);
        tvSFK = footv.findViewById(R.id.tvSKF);
        if (!Utils.isListEmpty(costBeans)) {
            // The payee text comes from the first item alone; receivers of later items are not
            // shown.
            tvSFK.setText(costBeans.get(0).getReceiver());
        }else {
            tvSFK.setText("");
        }
        tvCostAll = footv.findViewById(R.id.tvCostAll);
        // Float division turns hundredths into the displayed unit: 1550 gives "15.5元" and 2000
        // gives "20.0元".
        tvCostAll.setText(1.0f * allMoney / 100 + "元");
        lv.addFooterView(footv);
    }

    private void initDialog() {
        infoDialog = new Dialog(mContext, R.style.custom_dialog);
        // Not cancelable, so only the confirm or cancel view closes the identity dialog.
        infoDialog.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.student_info_confirm, null);
        tvInfoName = view.findViewById(R.id.tvName);
        tvInfoSex = view.findViewById(R.id.tvSex);
        tvInfoSchool = view.findViewById(R.id.tvSchool);
        tvInfoGrade = view.findViewById(R.id.tvGrade);
        tvInfoClass = view.findViewById(R.id.tvClass);
        tvInfoNum = view.findViewById(R.id.tvNum);
        tvSub = view.findViewById(R.id.tvSub);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        tvSub.setOnClickListener(this);
        infoDialog.setContentView(view);
        tipDialog = new CustomDialog(mContext);
        tipDialog.setMessage("缴费项目过了截止日期后将不能再缴费,请您尽快完成缴!");
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.setRightBtnColor(Color.parseColor("#999999"));
        tipDialog.setLeftBtnColor(ContextCompat.getColor(mContext, R.color.baseBlue));
        tipDialog.getWindow().setWindowAnimations(R.style.TonkiDialogAnimation);
        // The left button only dismisses the reminder, keeping the user on this screen to pay.
        tipDialog.setLeftBtnListener("现在缴费", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                tipDialog.dismiss();
            }
        });
        // The right button dismisses the reminder and then finishes the activity.
        tipDialog.setRightBtnListener("稍后缴费", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                tipDialog.dismiss();
                finish();
            }
        });
    }

    private void event() {
        findViewById(R.id.btPay).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    private void getStuInfo() {
        OkGo.<String>get("https://edu.example/userapi/patriarchStudent/getPatriarchStudentInfo/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Fields are filled only for a non-null body, a result NetUtils.isOk
                        // accepts and a non-null parsed bean; otherwise the dialog keeps what its
                        // layout shows.
                        if (response.body() != null)
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    ChildInfoActivity.StdBean bean = Utils.getGson().fromJson(jsonObject.optString("data"), ChildInfoActivity.StdBean.class);
                                    if (bean != null) {
                                        tvInfoName.setText(bean.getStudentName());
                                        // A sex value of 1 shows 男; every other value shows 女.
                                        tvInfoSex.setText(bean.getSex() == 1 ? "男" : "女");
                                        tvInfoSchool.setText(bean.getSchoolName());
                                        tvInfoGrade.setText(bean.getGradeName());
                                        tvInfoClass.setText(bean.getClassName());
                                        tvInfoNum.setText(bean.getStudentNo());
                                    }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                doBack();
                break;
            case R.id.btPay:
                //缴费
                if (!haveCheck) infoDialog.show();
                else toPay();
                break;
            case R.id.tvSub:
                // Set before paying so that, back on this screen, the next pay tap skips the
                // confirmation; the cancel view leaves it false.
                haveCheck = true;
                infoDialog.dismiss();
                toPay();
                break;
            case R.id.tvCancel:
                infoDialog.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            // Returning true consumes the back key, so the activity does not close directly and
            // the reminder dialog decides instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        tipDialog.show();
    }

    private void toPay() {
        // The same list instance is put into the intent as a Serializable extra under "list".
        startActivity(new Intent(mContext, PayMustCostActivity.class).putExtra("list", costBeans));
    }
}
