/*
 * Lets a parent file a leave request for the current student. The screen loads leave types into a
 * grid, takes start and end times from one shared time picker, and takes a reason as free text.
 * Each input sets one of four boolean flags, and checkAllOk recolours the submit button from them
 * after every change. The submit click checks the flags again one at a time before addLeave posts
 * the form. inits must run before event, because event attaches listeners to the views and adapter
 * that inits looks up and builds.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.adapter.LeaveTypeAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.LeaveTypeBean;
import com.callevel.eduhadoop.entity.ReferLeaveBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.publics.OkActivity;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.MyGv;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName, tvPhone, tvStartTime, tvEndTime;
    private LinearLayout llLyouat;
    private EditText etReason;
    private Button btCommit;
    private ArrayList<LeaveTypeBean> data;
    private LeaveTypeAdapter adapter;
    /**
     * Used by the picker callback both to format a chosen Date and to parse the previous text
     * back. The minute-level pattern therefore also sets what the server receives as beginTime and
     * endTime, with seconds dropped.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Readiness flags for the start time, reason, end time and leave type. Each is set by its own
     * input handler and read together by checkAllOk and by the submit branch of onClick.
     */
    private boolean isStaetTime = false, isReason = false, isEndTime = false, isType = false;
    private ProgressDialog progressDialog;
    /**
     * Form values that addLeave sends. name and phone are filled in inits, type holds the argId of
     * the chosen leave type, and startTime and endTime keep the last accepted picker text.
     */
    private String name = "", phone = "", reason = "", type = "", startTime = "", endTime = "";
    private MyGv gv;
    private TimePickerView pvTime;
    /**
     * The last accepted Date behind startTime and endTime. Each stays null until its first pick,
     * and the order check between the two only runs once the other one is set.
     */
    private Date startDate, endDate;
    /**
     * Tells the shared picker which field a pick is for. onClick sets 1 for start or 2 for end
     * just before showing the picker, and the callback treats any value other than 1 as the end
     * time.
     */
    private int timeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        inits();
        event();
    }

    private void inits() {
        setTitle("请假");
        llLyouat = findViewById(R.id.llLayout);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        etReason = findViewById(R.id.etReason);
        tvStartTime = findViewById(R.id.tvStartTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        btCommit = findViewById(R.id.btCommit);
        gv = findViewById(R.id.gv);
        name = Constant.NOW_STUDENT_NAME;
        // The phone number is read from the "phone" key in SPUtils and shown as-is; it is sent
        // later as linkTel.
        phone = SPUtils.getInstance().getString("phone");
        tvName.setText(name);
        tvPhone.setText(phone);
        progressDialog = new ProgressDialog(this);
        adapter = new LeaveTypeAdapter(this);
        gv.setAdapter(adapter);
        // getData is asynchronous, so the grid stays empty until the callback hands the list to
        // the adapter. initTimePicker must run before any time field is clicked, because onClick
        // calls pvTime.show.
        getData();
        initTimePicker();
    }

    /**
     * Fetches the leave types with the stored token. The progress dialog shown here is dismissed
     * in both the success and error callbacks.
     */
    private void getData() {
        progressDialog.show();
        OkGo.<String>get("https://school-api.example/baseapi/common/getLeaveTypeList/3/" + Constant.MOW_SCHOOL_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only a reply that NetUtils.isOk accepts is parsed. Its data field
                            // becomes the list that the grid click handler also indexes, and an
                            // empty or missing list only shows a toast and leaves the grid empty.
                            if (NetUtils.isOk(jsonObject)) {
                                data = Utils.getGson().fromJson(jsonObject.optString("data"),
                                        new TypeToken<ArrayList<LeaveTypeBean>>() {
                                        }.getType());
                                if (data == null || data.size() <= 0) {
                                    ToastUtils.showShort("获取请假类型失败！");
                                } else {
                                    adapter.setData(data);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; the user sees no message.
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
     * Builds one picker shared by both time fields. Which field a pick fills is decided by
     * timeType when the selection is made, not when the picker is built.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Start time: the new date is tried first. When Utils.compareDate flags it against
                // an existing end date, startDate is parsed back from the previous startTime text,
                // so the rejected pick is dropped and the label keeps its old value.
                if (timeType == 1) {//开始时间
                    startDate = date;
                    if (endDate != null) {//结束时间不能小于开始时间
                        if (Utils.compareDate(startDate, endDate)) {
                            startDate = TimeUtils.string2Date(startTime, simpleDateFormat);
                            ToastUtils.showShort("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    // Only an accepted pick reaches this point. The label text, its darker colour
                    // and the flag are updated together so that checkAllOk sees the change.
                    startTime = TimeUtils.date2String(date, simpleDateFormat);
                    tvStartTime.setText(startTime);
                    tvStartTime.setTextColor(Color.parseColor("#333333"));
                    isStaetTime = true;
                    checkAllOk();

                } else {//结束时间
                    // The end-time branch mirrors the start branch. A rejected pick restores
                    // endDate from the previous endTime text and returns before the label, the
                    // flag or the button is touched.
                    endDate = date;
                    if (startDate != null) {//结束时间不能小于开始时间
                        if (Utils.compareDate(startDate, endDate)) {
                            endDate = TimeUtils.string2Date(endTime, simpleDateFormat);
                            ToastUtils.showShort("结束时间不能小于开始时间");
                            return;
                        }
                    }
                    endTime = TimeUtils.date2String(date, simpleDateFormat);
                    tvEndTime.setText(endTime);
                    tvEndTime.setTextColor(Color.parseColor("#333333"));
                    isEndTime = true;
                    checkAllOk();
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})// 年月日时分，不显示秒
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#11A8ED"))
                .setTitleSize(15)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#157DCD"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#ffffff"))//标题背景颜色
                .setBgColor(Color.parseColor("#ffffff"))//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "")//设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }


    /**
     * Wires the clicks and the reason watcher. It must be called after inits, because it uses the
     * views, adapter and picker set up there.
     */
    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts here, including text made only of spaces. The submit
                // branch trims the text before its own emptiness check.
                isReason = s.toString().length() > 0;
                checkAllOk();
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is handled only when DoubleUtils.INSTANCE.isFastDoubleClick returns
                // true, the same gate that onClick uses.
                if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    // Single-choice selection. Tapping an unchecked type checks it, unchecks every
                    // other type and stores its argId; tapping the checked type only unchecks it
                    // and clears isType. For example, with three types and the second one checked,
                    // tapping the first leaves only the first checked.
                    if (adapter.getData().get(position).getIsChecked() == 0) {
                        for (int i = 0; i < data.size(); ++i) {
                            if (i == position) {
                                adapter.getData().get(i).setIsChecked(1);
                            } else {
                                adapter.getData().get(i).setIsChecked(0);
                            }
                        }
                        isType = true;
                        type = data.get(position).getArgId();
                        checkAllOk();
                    } else {
                        adapter.getData().get(position).setIsChecked(0);
                        isType = false;
                        checkAllOk();
                    }
                    // Redraws the grid so the checked marks match the beans changed above.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only swaps the submit button's background: the full-colour drawable when all four flags are
     * set, the paler one otherwise. It does not block the click, which validates again on its own.
     */
    private void checkAllOk() {
        LogUtils.e(isReason + "," + isStaetTime + "," + isEndTime + "," + isType + ",");
        if (isReason && isStaetTime && isEndTime && isType) {
            btCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_11a8ed_20));
        } else {
            btCommit.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_8011a8ed_20));
        }
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.tvEndTime:
                    // Marks the pick as the end time before the shared picker appears, then hides
                    // the soft keyboard that the reason box may have opened.
                    timeType = 2;
                    pvTime.show();
                    KeyboardUtils.hideSoftInput(this);
                    break;
                case R.id.tvStartTime:
                    timeType = 1;
                    pvTime.show();
                    KeyboardUtils.hideSoftInput(this);
                    break;

                case R.id.btCommit:
                    // Checks run in the order type, start, end, reason, so the toast names the
                    // first missing item. Utils.checkReason can still stop the submit without a
                    // toast from this method.
                    reason = etReason.getText().toString().trim();
                    if (!isType) {
                        ToastUtils.showShort("请先选择请假类型");
                        return;
                    }
                    if (!isStaetTime) {
                        ToastUtils.showShort("请先选择请假开始时间");
                        return;
                    }
                    if (!isEndTime) {
                        ToastUtils.showShort("请先选择请假结束时间");
                        return;
                    }
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.showShort("请先填写请请假理由");
                        return;
                    }
                    if (!Utils.checkReason(reason)) {
                        return;
                    }
                    addLeave();
                    break;
            }
        }
    }

    /**
     * Posts the form with the stored token. The student ID and class ID come from Constant, and
     * the other values come from the fields set by the input handlers.
     */
    private void addLeave() {
        progressDialog.show();
        OkGo.<String>post("https://school-api.example/oaapi/app/oa/addStudentLeave/" + Constant.NOW_CLASS_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("studentId", Constant.NOW_STUDENT_ID)
                .params("name", name)
                .params("linkTel", phone)
                .params("argId", type)
                .params("reason", reason)
                .params("beginTime", startTime)
                .params("endTime", endTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // On an accepted reply, this opens OkActivity with type 6, posts
                            // ReferLeaveBean(6) to EventBus subscribers and closes the form. Any
                            // other reply only dismisses the dialog.
                            if (NetUtils.isOk(jsonObject)) {
                                startActivityT(new Intent(mContext, OkActivity.class).putExtra("type", 6));
                                EventBus.getDefault().post(new ReferLeaveBean(6));
                                finishT();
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

}
