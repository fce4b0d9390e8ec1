/*
 * Shows three attendance entries and opens AttendanceDetailsActivity for whichever one is tapped.
 * The entries are told apart by a "type" extra: none for the car entry, 2 for the gate entry and 3
 * for the dorm entry. The dorm entry is hidden for one student type, which is read from a shared
 * constant when the screen is built.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dengdongqi.tonki.utils.DoubleUtils;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.study.AttendanceDetailsActivity;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llCarAttendance;
    private LinearLayout llGateAttendance;
    private LinearLayout llDormAttendance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // inits must run before event, because event attaches listeners to the layout fields that
        // inits looks up; in the other order those fields would still be null.
        inits();
        event();
    }

    private void inits() {
        setTitle("安全考勤");

        llCarAttendance = findViewById(R.id.llCarAttendance);//车辆考勤
        llGateAttendance = findViewById(R.id.llGateAttendance);//门禁考勤
        llDormAttendance = findViewById(R.id.llDormAttendance);//寝室考勤(学生类型为2时不显示)
        // Visibility is set only once, so a later change to the constant does not affect this
        // screen until it is created again.
        llDormAttendance.setVisibility(Constant.MOW_STUDENT_TYPE==2?View.GONE:View.VISIBLE);

    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        llCarAttendance.setOnClickListener(this);
        llGateAttendance.setOnClickListener(this);
        llDormAttendance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including the back button, is acted on only when isFastDoubleClick returns
        // true; otherwise the tap is dropped.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.llCarAttendance:
                    // Unlike the gate and dorm entries, no "type" extra is sent for the car entry.
                    startActivityT(new Intent(mContext, AttendanceDetailsActivity.class));
                    break;
                case R.id.llGateAttendance:
                    startActivityT(new Intent(mContext, AttendanceDetailsActivity.class).putExtra("type", 2));
                    break;
                case R.id.llDormAttendance:
                    startActivityT(new Intent(mContext, AttendanceDetailsActivity.class).putExtra("type", 3));
                    break;
            }
        }
    }
}
