/*
 * Shows one student's attendance log for one month. The kind of log comes from the intent's "type"
 * extra: 1 is school bus, 2 is school gate and 3 is dormitory. On creation it wires the views,
 * fetches the student's header card once, and fetches the records for the month shown in tvDate.
 * Picking another month in the year-month picker rewrites tvDate and fetches only the records
 * again. Each records response is folded into a list of day labels and a parallel list of per-day
 * entry lists, which go to AttendanceAdapter together. Every request sends the stored "token"
 * value as the API-User-Token header.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.AttendanceAdapter;
import com.callevel.eduhadoop.parents.entity.AttendanceDetailBean;
import com.callevel.eduhadoop.parents.entity.AttrndanceDetailsBean;
import com.callevel.eduhadoop.parents.entity.RedEvent;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back icon and the month label, which event() registers.
 */
public class AttendanceDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Attendance kind, read from the intent with 1 as the default. It picks the screen title in
     * inits and the records endpoint in getData: 1 is the bus record detail, 2 is the gate log and
     * 3 is the dorm log.
     */
    private int type;
    private ImageView ivIcon;
    private TextView tvName, tvClass, tvIdentity, tvStatus, tvDate, tvArea;
    private ListView lv;
    /**
     * 时间选择器
     */
    private TimePickerView pvTime;
    /**
     * Year-month pattern for the picked month. Its output becomes tvDate's text, and so becomes
     * the "month" parameter of the next records request.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    /**
     * Last month string written by the picker; the requests read tvDate instead of this field.
     */
    private String dates = "";
    /**
     * Shown before each records request and dismissed at the top of that request's success or
     * error callback; the header request never touches it.
     */
    private ProgressDialog progressDialog;
    private LinearLayout llDate;
    /**
     * Receives day labels and per-day groups through setData; each records response with an ok
     * status replaces its whole content.
     */
    private AttendanceAdapter adapter;
    /**
     * Copy of Constant.NOW_STUDENT_ID taken once in onCreate and sent as the "id" parameter of
     * every records request.
     */
    private String studentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_details);
        type = getIntent().getIntExtra("type", 1);
        // Must be set before inits runs, because inits already issues the first records request.
        studentId = Constant.NOW_STUDENT_ID;
        // inits has to come before event: the date label's click handler opens pvTime, which inits
        // builds.
        inits();
        event();
        // Posts RedEvent(8, 1) on the default EventBus each time this screen is created.
        EventBus.getDefault().post(new RedEvent(8, 1));
    }

    private void inits() {
        progressDialog = new ProgressDialog(mContext);
        tvArea = findViewById(R.id.tvArea);
        ivIcon = findViewById(R.id.ivIcon);
        llDate = findViewById(R.id.llDate);
        // Loads the head picture with an empty path until the header response supplies the real
        // one.
        Utils.loadHeadPic(mContext,"",ivIcon);
        tvName = findViewById(R.id.tvName);
        tvClass = findViewById(R.id.tvClass);
        tvIdentity = findViewById(R.id.tvIdentity);
        tvStatus = findViewById(R.id.tvStatus);
        tvDate = findViewById(R.id.tvDate);
        // This initial text is the month sent with the first records request; later the picker
        // overwrites it in "yyyy-MM" form.
        tvDate.setText(Utils.getMonth());
        lv = findViewById(R.id.lv);
        adapter = new AttendanceAdapter(this);
        lv.setAdapter(adapter);
        // Passing false makes getData also load the header card; only this first load does that.
        getData(false);
        initTimePicker();
        // All three branches hide tvArea and center the date row the same way; they differ only in
        // the title.
        if (type == 1) {
            setTitle("校车考勤");
            tvArea.setVisibility(View.GONE);
            llDate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else if (type == 2) {
                setTitle("校门考勤");
            tvArea.setVisibility(View.GONE);
            llDate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
                setTitle("宿舍考勤");
            tvArea.setVisibility(View.GONE);
            llDate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Sends up to two requests: the header card when isDate is false, then the month's records for
     * the current type. Both read their inputs from fields and views at call time, so tvDate must
     * already hold the wanted month.
     */
    private void getData(boolean isDate) {
        if (!isDate) {
            // Uses Constant.NOW_STUDENT_ID read now, not studentId. This path runs only from
            // inits, right after onCreate copies that constant into studentId, so both ids are the
            // same.
            OkGo.<String>get("https://api.campus.example/doorapi/dorm/log/detailHeaderInfo/" + Constant.NOW_STUDENT_ID)
                    .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null) {
                                try {
                                    JSONObject obj = new JSONObject(response.body());
                                    if (NetUtils.isOk(obj)) {
                                        JSONObject objInfo = obj.optJSONObject("data");
                                        tvName.setText(objInfo.optString("name"));
                                        // Grade and class names are joined directly with no
                                        // separator.
                                        tvClass.setText(objInfo.optString("gradeName") + objInfo.optString("className"));
                                        Utils.loadHeadPic(mContext,objInfo.optString("header"),ivIcon);
                                        // A "type" of 1 shows the boarder label; any other value,
                                        // including a missing one read as 0, shows the day-student
                                        // label.
                                        tvIdentity.setText(objInfo.optInt("type")==1?"寄宿生":"通学生");
                                        // The status label is shown only when leaveFlag is 1 and
                                        // hidden otherwise.
                                        tvStatus.setVisibility(objInfo.optInt("leaveFlag")==1?View.VISIBLE:View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON leaves the header card as it
                                    // was.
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
        // Shown before the branch is chosen, so it covers whichever records request is sent.
        progressDialog.show();
        if (type == 2) {
            OkGo.<String>post("https://api.campus.example/doorapi/gate/log/logDetail")
                    .params("id", studentId)
                    .params("month", tvDate.getText().toString())
                    .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Dismissing first means every success outcome closes the dialog: a
                            // null body, a status NetUtils rejects, or a JSON parse failure.
                            progressDialog.dismiss();
                            if (response.body() != null) {
                                try {
                                    JSONObject obj = new JSONObject(response.body());
                                    if (NetUtils.isOk(obj)) {
                                        // The "data" field is read back as a string and parsed by
                                        // Gson into a list of records.
                                        List<AttendanceDetailBean> beans = Utils.getGson().fromJson(obj.optString("data"), new TypeToken<List<AttendanceDetailBean>>() {
                                        }.getType());
                                        // A null or empty list clears the adapter so the previous
                                        // month's rows do not stay on screen.
                                        if (beans != null && beans.size()!=0 ) {
                                            // "date" is the day key of the group being filled. A
                                            // record with the same key is appended to that group;
                                            // any other key opens a new group, adds its key to
                                            // dates and adds the group to details. Only adjacent
                                            // records merge, so keys A, A, B, A give three groups
                                            // labelled A, B, A.
                                            String date = "";
                                            // This local list shadows the String field of the same
                                            // name; it becomes the adapter's day labels.
                                            ArrayList<String> dates = new ArrayList<>();
                                            details = new ArrayList<>();
                                            // Stays null until the first group opens. The first
                                            // record with a non-empty key differs from the initial
                                            // date and takes the else branch, which creates the
                                            // list before any append.
                                            ArrayList<AttrndanceDetailsBean> detail = null;
                                            for (int i = 0; i < beans.size(); i++) {
                                                AttendanceDetailBean bean = beans.get(i);
                                                if (date.equals(removeYear(bean.getAddTime()))) {
                                                    AttrndanceDetailsBean detailBean = new AttrndanceDetailsBean();
                                                    detailBean.setTime(getTime(bean.getAddTime()));
                                                    detailBean.setInfo(bean.getGateName());
                                                    // Record type 1 is entering the school; any other
                                                    // value is leaving.
                                                    detailBean.setStatus(bean.getType() == 1 ? "进校" : "出校");
                                                    detail.add(detailBean);
                                                } else {
                                                    // Opening a new group: the new list is added to
                                                    // details here, and dates gets the matching key, so
                                                    // both lists stay the same length and index i of one
                                                    // labels index i of the other.
                                                    detail = new ArrayList<>();
                                                    date = removeYear(bean.getAddTime());
                                                    AttrndanceDetailsBean detailBean = new AttrndanceDetailsBean();
                                                    detailBean.setTime(getTime(bean.getAddTime()));
                                                    detailBean.setInfo(bean.getGateName());
                                                    detailBean.setStatus(bean.getType() == 1 ? "进校" : "出校");
                                                    detail.add(detailBean);
                                                    dates.add(removeYear(bean.getAddTime()));
                                                    details.add(detail);
                                                }
                                            }
                                            // dates.get(i) is the label for details.get(i); the
                                            // adapter gets both parallel lists in one call.
                                            adapter.setData(dates, details);
                                        } else{
                                            // Empty lists, not null, so the adapter can still run
                                            // over them.
                                            adapter.setData(new ArrayList<String>(),new ArrayList<ArrayList<AttrndanceDetailsBean>>());
                                        }
                                    }
                                } catch (JSONException e) {
                                    // On a parse failure the adapter keeps whatever it showed
                                    // before.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Closes the dialog on network or HTTP failure before the shared error
                            // handling runs.
                            progressDialog.dismiss();
                            Utils.OkGoError(response);
                            super.onError(response);
                        }
                    });
        } else if (type == 3) {
            // Dorm records are grouped exactly like gate records, but the info column holds the
            // dorm name and the status holds in-dorm or out-of-dorm.
            OkGo.<String>post("https://api.campus.example/doorapi/dorm/log/logDetail")
                    .params("id", studentId)
                    .params("month", tvDate.getText().toString())
                    .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            progressDialog.dismiss();
                            if (response.body() != null) {
                                try {
                                    JSONObject obj = new JSONObject(response.body());
                                    if (NetUtils.isOk(obj)) {
                                        List<AttendanceDetailBean> beans = Utils.getGson().fromJson(obj.optString("data"), new TypeToken<List<AttendanceDetailBean>>() {
                                        }.getType());
                                        if (beans != null && beans.size()!=0) {
                                            String date = "";
                                            ArrayList<String> dates = new ArrayList<>();
                                            details = new ArrayList<>();
                                            ArrayList<AttrndanceDetailsBean> detail = null;
                                            for (int i = 0; i < beans.size(); i++) {
                                                AttendanceDetailBean bean = beans.get(i);
                                                if (date.equals(removeYear(bean.getAddTime()))) {
                                                    AttrndanceDetailsBean detailBean = new AttrndanceDetailsBean();
                                                    detailBean.setTime(getTime(bean.getAddTime()));
                                                    // Dorm name goes in the info column where the gate
                                                    // branch puts the gate name.
                                                    detailBean.setInfo(bean.getDormName());
                                                    // Record type 1 is entering the dorm; any other
                                                    // value is leaving.
                                                    detailBean.setStatus(bean.getType() == 1 ? "进宿舍" : "出宿舍");
                                                    detail.add(detailBean);
                                                } else {
                                                    detail = new ArrayList<>();
                                                    date = removeYear(bean.getAddTime());
                                                    AttrndanceDetailsBean detailBean = new AttrndanceDetailsBean();
                                                    detailBean.setTime(getTime(bean.getAddTime()));
                                                    detailBean.setInfo(bean.getDormName());
                                                    detailBean.setStatus(bean.getType() == 1 ? "进宿舍" : "出宿舍");
                                                    detail.add(detailBean);
                                                    dates.add(removeYear(bean.getAddTime()));
                                                    details.add(detail);
                                                }
                                            }
                                            // Same parallel hand-off as the gate branch.
                                            adapter.setData(dates, details);
                                        } else{
                                            adapter.setData(new ArrayList<String>(),new ArrayList<ArrayList<AttrndanceDetailsBean>>());
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse failure leaves the previous list in place.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Dismissed before the shared error handling, as in the other
                            // branches.
                            progressDialog.dismiss();
                            Utils.OkGoError(response);
                            super.onError(response);
                        }
                    });
        } else if (type == 1) {
            // Each bus record can give one or two entries, a drop-off and a boarding, so the
            // grouping key depends on which times the record carries.
            OkGo.<String>post("https://api.campus.example/schoolapi/car/record/detail")
                    .params("id", studentId)
                    .params("month", tvDate.getText().toString())
                    .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            progressDialog.dismiss();
                            if (response.body() != null) {
                                try {
                                    JSONObject obj = new JSONObject(response.body());
                                    if (NetUtils.isOk(obj)) {
                                        List<AttendanceDetailBean> beans = Utils.getGson().fromJson(obj.optString("data"), new TypeToken<List<AttendanceDetailBean>>() {
                                        }.getType());
                                        if (beans != null && beans.size()!=0) {
                                            String date = "";
                                            ArrayList<String> dates = new ArrayList<>();
                                            details = new ArrayList<>();
                                            ArrayList<AttrndanceDetailsBean> detail = null;
                                            for (int i = 0; i < beans.size(); i++) {
                                                AttendanceDetailBean bean = beans.get(i);
                                                // A status of -1 marks a record with only a
                                                // drop-off. It gives one entry and is grouped by the
                                                // day of debusTime.
                                                if (bean.getStatus() == -1) {
                                                    if (date.equals(removeYear(bean.getDebusTime()))) {
                                                        AttrndanceDetailsBean detailBeanUp = new AttrndanceDetailsBean();
                                                        detailBeanUp.setTime(getTime(bean.getDebusTime()));
                                                        // For bus entries the info column holds the action
                                                        // label and the status column holds the car number.
                                                        // This is the reverse of the gate and dorm layout,
                                                        // where info is the place and status is the action.
                                                        detailBeanUp.setInfo("下车");
                                                        detailBeanUp.setStatus(bean.getCarNum());
                                                        detail.add(detailBeanUp);
                                                    } else {
                                                        detail = new ArrayList<>();
                                                        date = removeYear(bean.getDebusTime());
                                                        AttrndanceDetailsBean detailBeanUp = new AttrndanceDetailsBean();
                                                        detailBeanUp.setTime(getTime(bean.getDebusTime()));
                                                        detailBeanUp.setInfo("下车");
                                                        detailBeanUp.setStatus(bean.getCarNum());
                                                        detail.add(detailBeanUp);
                                                        dates.add(removeYear(bean.getDebusTime()));
                                                        details.add(detail);
                                                    }
                                                } else {
                                                    // Any other status is grouped by the day of
                                                    // aboardTime. A drop-off row from the same record
                                                    // joins this group even if debusTime falls on
                                                    // another day.
                                                    if (date.equals(removeYear(bean.getAboardTime()))) {
                                                        // The drop-off row is added only when debusTime is
                                                        // non-empty, and it is placed before the boarding
                                                        // row of the same record.
                                                        if(!Utils.isEmpty(bean.getDebusTime())) {
                                                            AttrndanceDetailsBean detailBeanDown = new AttrndanceDetailsBean();
                                                            detailBeanDown.setTime(getTime(bean.getDebusTime()));
                                                            detailBeanDown.setInfo("下车");
                                                            detailBeanDown.setStatus(bean.getCarNum());
                                                            detail.add(detailBeanDown);
                                                        }
                                                        AttrndanceDetailsBean detailBeanUp = new AttrndanceDetailsBean();
                                                        detailBeanUp.setTime(getTime(bean.getAboardTime()));
                                                        detailBeanUp.setInfo("上车");
                                                        detailBeanUp.setStatus(bean.getCarNum());
                                                        detail.add(detailBeanUp);
                                                    } else {
                                                        // Opens a new group keyed by the boarding day, the
                                                        // same way the gate and dorm branches do.
                                                        detail = new ArrayList<>();
                                                        date = removeYear(bean.getAboardTime());
                                                        if(!Utils.isEmpty(bean.getDebusTime())) {
                                                            AttrndanceDetailsBean detailBeanDown = new AttrndanceDetailsBean();
                                                            detailBeanDown.setTime(getTime(bean.getDebusTime()));
                                                            detailBeanDown.setInfo("下车");
                                                            detailBeanDown.setStatus(bean.getCarNum());
                                                            detail.add(detailBeanDown);
                                                        }
                                                        AttrndanceDetailsBean detailBeanUp = new AttrndanceDetailsBean();
                                                        detailBeanUp.setTime(getTime(bean.getAboardTime()));
                                                        detailBeanUp.setInfo("上车");
                                                        detailBeanUp.setStatus(bean.getCarNum());
                                                        detail.add(detailBeanUp);
                                                        // The label is added only when a group opens,
                                                        // keeping dates and details parallel.
                                                        dates.add(removeYear(bean.getAboardTime()));
                                                        details.add(detail);
                                                    }
                                                }
                                            }
                                            // Same parallel hand-off as the other two branches.
                                            adapter.setData(dates, details);
                                        } else {
                                            adapter.setData(new ArrayList<String>(),new ArrayList<ArrayList<AttrndanceDetailsBean>>());
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse failure leaves the previous list in place.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Dismissed before the shared error handling, as in the other
                            // branches.
                            progressDialog.dismiss();
                            Utils.OkGoError(response);
                            super.onError(response);
                        }
                    });
        }
    }
    /**
     * Per-day entry groups from the last parsed records response, rebuilt in whichever branch ran
     * and passed to the adapter next to the day labels.
     */
    private ArrayList<ArrayList<AttrndanceDetailsBean>> details;
    private ArrayList<String> data;

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // Builds a picker with only the year and month wheels enabled. On confirm it formats the
        // date as "yyyy-MM", writes it into tvDate, then calls getData(true), which reloads only
        // the records for that month and not the header card.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                dates = TimeUtils.date2String(date, simpleDateFormat);
                tvDate.setText(dates);
                // true skips the header request, since the student has not changed.
                getData(true);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#11A8ED"))
                .setTitleSize(15)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)// 是否循环滚动
                .setTitleColor(Color.BLACK)// 标题文字颜色
                .setSubmitColor(Color.parseColor("#157DCD"))// 确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999"))// 取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#ffffff"))// 标题背景颜色
                .setBgColor(Color.parseColor("#ffffff"))// 滚轮背景颜色
                .setLabel("年","月","日","时", "分", "")
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();

    }

    /**
     * Registers this activity for the back icon and the month label; pvTime must already exist
     * because the label's click opens it.
     */
    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when isFastDoubleClick returns true; otherwise the tap is
        // ignored.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    // finishT is the BaseActivity method used here to close the screen.
                    finishT();
                    break;
                case R.id.tvDate:
                    // pvTime was built in inits, which runs before event registers this listener.
                    pvTime.show();
                    break;
            }
        }
    }

    /**
     * Gives the day key used to group records. For "yyyy-MM-dd HH:mm:ss", characters 5 to 9 give
     * "MM-dd". A string of 10 characters or fewer is returned whole, so "yyyy-MM-dd" keeps its
     * year. The input must be non-null, because length() is called on it.
     */
    private String removeYear(String date) {
        if (date.length() > 10) {
            return date.substring(5, 10);
        } else {
            return date;
        }
    }

    /**
     * Gives the time column as the last five characters. "yyyy-MM-dd HH:mm" becomes "HH:mm", but a
     * value with seconds, "yyyy-MM-dd HH:mm:ss", becomes "mm:ss". Strings of five characters or
     * fewer come back unchanged, and null input is not allowed.
     */
    private String getTime(String date) {
        if (date.length() > 5) {
            return date.substring(date.length() - 5);
        } else {
            return date;
        }
    }
}
