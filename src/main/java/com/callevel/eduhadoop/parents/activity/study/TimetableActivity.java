/*
 * Shows a class's timetable for one weekday. On creation it picks today's weekday, shows its label
 * and fetches that day's lessons into a list that has a header row. Tapping the weekday label
 * opens a one-column picker of seven weekdays; a choice updates the shared day number num and the
 * label, then fetches again. Both paths go through getData, which sends num and the current class
 * id to the server and hands the parsed lessons to TimetableAdapter. The progress dialog and
 * picker must exist before the first fetch, so inits builds them before initWeek runs.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.TimetableAdapter;
import com.callevel.eduhadoop.parents.entity.ClassTimeTableBean;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 班级课表
 */
public class TimetableActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private View lvHead;
    private TimetableAdapter adapter;
    private TextView tvWeek;
    /**
     * Day number sent to the server, 1 for Monday through 7 for Sunday; initWeek and the picker
     * set it, and getData reads it.
     */
    private int num;
    private List<String> optionsData;
    private OptionsPickerView pvOptions;
    /**
     * Label of the last picked weekday; it stays empty until the picker is used.
     */
    private String week = "";
    private ProgressDialog progressDialog;
    /**
     * Last lesson list received; each successful fetch whose data field parses to a non-null list
     * replaces it.
     */
    private ArrayList<ClassTimeTableBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        inits();
        event();
    }

    private void inits() {
        setTitle("班级课表");
        tvWeek = findViewById(R.id.tvWeek);
        lv = findViewById(R.id.lv);
        adapter = new TimetableAdapter(this);
        lv.setAdapter(adapter);

        lvHead = LayoutInflater.from(this).inflate(R.layout.lv_head_timetable, null);
        lv.addHeaderView(lvHead);

        // The picker and progress dialog are built here, before initWeek, because initWeek calls
        // getData, which shows the dialog at once; swapping the order would reach a null dialog.
        initOptions();
        progressDialog = new ProgressDialog(this);

        initWeek();

    }

    /**
     * Maps today's short weekday name to num and a full label, so a Wednesday gives num 3. Any
     * unmatched name falls back to Monday, num 1. It then shows the label and loads that day.
     */
    private void initWeek() {
        String keCheng = "";
        //-----当前星期几
        String chineseWeek = TimeUtils.getChineseWeek(new Date());
        switch (chineseWeek) {
            case "周一":
                num = 1;
                keCheng = "星期一";
                break;
            case "周二":
                num = 2;
                keCheng = "星期二";
                break;
            case "周三":
                num = 3;
                keCheng = "星期三";
                break;
            case "周四":
                num = 4;
                keCheng = "星期四";
                break;
            case "周五":
                num = 5;
                keCheng = "星期五";
                break;
            case "周六":
                num = 6;
                keCheng = "星期六";
                break;
            case "周日":
                num = 7;
                keCheng = "星期日";
                break;
            default:
                num = 1;
                keCheng = "星期一";
                break;
        }
        tvWeek.setText(keCheng);
        getData();
    }

    /**
     * Fetches the lessons for num, with the stored token as a header. The dialog is dismissed on
     * both success and error. On success the body must parse as JSON and pass NetUtils.isOk; only
     * then is its data field parsed as a list of ClassTimeTableBean. A null list, a failed check
     * or a JSON error leaves the adapter showing the rows it already held.
     */
    private void getData() {
        progressDialog.show();

        OkGo.<String>get("https://school.example/schoolapi/timeTable/appClassTimeTable/" + Constant.NOW_CLASS_ID + "/" + num)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    data = Utils.getGson().fromJson(object.optString("data"), new TypeToken<ArrayList<ClassTimeTableBean>>() {
                                    }.getType());
                                    if (data != null) {
                                        adapter.setData(data);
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
     * Builds the weekday picker; the order of this list fixes the mapping from picked index to day
     * number.
     */
    private void initOptions() {
        optionsData = new ArrayList<>();
        optionsData.add("星期一");
        optionsData.add("星期二");
        optionsData.add("星期三");
        optionsData.add("星期四");
        optionsData.add("星期五");
        optionsData.add("星期六");
        optionsData.add("星期日");
        //---单级选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picker index is 0-based, so index 2 (the third entry) gives num 3, matching
                // initWeek's numbering.
                num = options1 + 1;
                week = optionsData.get(options1);
                tvWeek.setText(week);
                getData();
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubCalSize(14)//确定和取消文字大小
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#11A8ED"))//确定按钮文字颜色
                .setTitleSize(15)//标题文字大小
                .setTitleText("选择科目")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#157DCD"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#ffffff"))//标题背景颜色
                .setBgColor(Color.parseColor("#ffffff"))//滚轮背景颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Only the first column is filled, so the picker has a single wheel.
        pvOptions.setPicker(optionsData, null, null);
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvWeek.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks act only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true; otherwise
        // the tap is ignored.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.tvWeek:
                    pvOptions.show();
                    break;
            }
        }
    }

}
