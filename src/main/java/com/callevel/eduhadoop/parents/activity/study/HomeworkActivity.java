/*
 * Shows a paged, filterable list of the current student's homework to a parent and opens a detail
 * screen for a tapped item. onCreate builds the views and starts the first page request. It then
 * builds the date picker and requests the subject list, which creates the subject picker once it
 * arrives. Picking a date or subject and pulling to refresh all reset pn to 1 and call getData;
 * load-more raises pn instead. getData sends the shared date, subject, page and student id, then
 * replaces or appends adapter rows depending on whether pn is 1.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.HomeworkAdapter;
import com.callevel.eduhadoop.parents.entity.HomeworkBean;
import com.callevel.eduhadoop.parents.entity.RedEvent;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 家长作业-控制器
 */
public class HomeworkActivity extends BaseActivity implements View.OnClickListener {

    //时间选择
    private TimePickerView pvTime;
    /**
     * Stays null until the subject request returns at least one subject, which is why onClick
     * checks it before showing.
     */
    private OptionsPickerView pvOptions;
    private TextView tvDate, tvSubject;
    private ListView lv;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNoData;
    private HomeworkAdapter lvAdapter;
    /**
     * Holds the most recently parsed page; it is only reassigned when a response carries a data
     * object, so otherwise the page-handling branches see the previous value.
     */
    private ArrayList<HomeworkBean> data;
    private ProgressDialog progressDialog;
    //科目选项
    private List<String> optionsData;
    /**
     * Formats dates as year-month-day with zero-padded month and day; the same format is used for
     * the initial date and for picker selections.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Set to today's date in inits, so the first request is already filtered by date; an empty
     * value would leave beginTime out of the request.
     */
    private String date = "";
    /**
     * Holds the picker label, not an id. Choosing "所有科目" still makes it non-empty, so subjectId 0
     * is sent from then on; it is empty only before any subject is picked.
     */
    private String subject = "";
    private int subjectId = 0;
    /**
     * One-based page number sent as "pc"; 1 means the response replaces the list, any higher value
     * means it is appended.
     */
    private int pn = 1;
    /**
     * Total record count from the last successful response, compared with pn times the page size
     * to decide whether load-more fetches another page.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inits must run before event because event registers listeners on views that inits looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        inits();
        event();
        // Posts a RedEvent on the EventBus each time this screen is created, after views and
        // listeners are ready.
        EventBus.getDefault().post(new RedEvent(3, 1));
    }

    private void inits() {
        setTitle("家庭作业");
        tvDate = findViewById(R.id.tvDate);
        tvSubject = findViewById(R.id.tvSubject);
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        date = TimeUtils.date2String(new Date(), simpleDateFormat);
        tvDate.setText(date);

        lvAdapter = new HomeworkAdapter(this);
        lv.setAdapter(lvAdapter);
        progressDialog = new ProgressDialog(this);
        // getData and getSubject both show the same progress dialog, and whichever response
        // arrives first dismisses it.
        getData();
        initTimePicker();
        getSubject();
    }

    /**
     * 获取数据
     */
    private void getData() {
        progressDialog.show();
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(date)) {
            params.put("beginTime", date);
        }
        // The test is on the subject label rather than on subjectId.
        if (!TextUtils.isEmpty(subject)) {
            params.put("subjectId", subjectId + "");
        }
        params.put("pc", pn);
        params.put("ps", Constant.PAGESIZE);
        params.put("studentId", Constant.NOW_STUDENT_ID);
        OkGo.<String>post("https://edu.example/studentapi/homeWork/getParentHomeWorkList")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                // pn tells which indicator to stop: refresh paths reset pn to 1, while load-more
                // raised it above 1.
                if (pn == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (NetUtils.isOk(jsonObject)) {
                            // With no data object, total becomes 0, so pn * PAGESIZE < total is
                            // false and load-more stops requesting pages.
                            total = jsonObject.optJSONObject("data") == null ? 0 : jsonObject.optJSONObject("data").optInt("total");
                            if (jsonObject.optJSONObject("data") != null) {
                                data = Utils.getGson().fromJson(jsonObject.optJSONObject("data").optString("records"),
                                        new TypeToken<ArrayList<HomeworkBean>>() {
                                        }.getType());
                            }
                            // Page 1 replaces the adapter contents and toggles the empty
                            // placeholder; later pages only append and leave the placeholder
                            // unchanged.
                            if (pn == 1) {
                                if (data != null) {
                                    lvAdapter.setData(data);
                                    if (data.size() > 0) {
                                        llNoData.setVisibility(View.GONE);
                                    } else {
                                        llNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    llNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (data != null) {
                                    lvAdapter.addData(data);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Utils.OkGoError(response);
                progressDialog.dismiss();
                if (pn == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    // Undoes the increment made by load-more so the failed page is asked for
                    // again. For example, if pn goes from 2 to 3 and the request fails, pn returns
                    // to 2 and the next load-more requests page 3 again.
                    pn--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 日期选择
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The callback parameter is named date, so the field must be written through
                // HomeworkActivity.this.
                HomeworkActivity.this.date = TimeUtils.date2String(date, simpleDateFormat);
                tvDate.setText(HomeworkActivity.this.date);
                // A new date filter restarts paging so the result replaces the list.
                pn = 1;
                getData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消")
                .setSubmitText("确定")
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#11A8ED"))
                .setTitleSize(15)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#157DCD"))
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setBgColor(Color.parseColor("#ffffff"))
                .setLabel("年", "月", "日", "时", "分", "").isCenterLabel(false)
                .isDialog(false).build();
    }

    /**
     * 获取科目
     */
    private void getSubject() {
        progressDialog.show();
        OkGo.<String>get("https://edu.example/studentapi/homeWork/getSubjectList/" + Constant.NOW_CLASS_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (NetUtils.isOk(jsonObject)) {
                                    // The whole "data" field is parsed as an array of subjects.
                                    // When it is empty or missing, initOptions is never called and
                                    // no subject picker exists.
                                    ArrayList<Subject> data = Utils.getGson().fromJson(jsonObject.optString("data"),
                                            new TypeToken<ArrayList<HomeworkActivity.Subject>>() {
                                            }.getType());
                                    if (data != null && data.size() > 0) {
                                        initOptions(data);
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
     * 科目
     */
    private void initOptions(ArrayList<Subject> data) {
        // Index 0 is the "所有科目" entry, so picker index i above 0 maps to data index i - 1.
        optionsData = new ArrayList<>();
        optionsData.add("所有科目");
        for (Subject subject : data) {
            optionsData.add(subject.getSubjectName());
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                subject = optionsData.get(options1);
                if (options1 == 0) {
                    subjectId = 0;
                } else {
                    // For example, options1 = 2 selects the second subject, data.get(1).
                    subjectId = data.get(options1 - 1).getSubjectId();
                }
                tvSubject.setText(subject);
                pn = 1;
                getData();
            }
        }).setCancelText("取消")
                .setSubmitText("确定")
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#11A8ED"))
                .setTitleSize(15)
                .setTitleText("选择科目")
                .setOutSideCancelable(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#157DCD"))
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setBgColor(Color.parseColor("#ffffff"))
                .isCenterLabel(false)
                .isDialog(false).build();
        // Only the first level is given, so the picker shows a single column.
        pvOptions.setPicker(optionsData, null, null);
    }

    //事件
    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvSubject.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pn = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // For example, with a page size of 10 and a total of 25, pages 1 to 3 load. At pn
                // = 3, 30 < 25 is false and no request is made.
                if (pn * Constant.PAGESIZE < total) {
                    pn++;
                    getData();
                } else {
                    // No further page exists, so the load-more indicator is only closed, after a
                    // one second delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshlayout.finishLoadMore();
                        }
                    }, 1000);
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list directly, since the list view has no header
                // rows.
                HomeworkBean bean = lvAdapter.getData().get(position);
                startActivityT(new Intent(mContext, HomeworkDetailsActivity.class)
                        .putExtra("id", bean.getId())
                        .putExtra("studentId",Constant.NOW_STUDENT_ID));
                // Status 0 is changed to 1 only in the local bean, and the adapter is refreshed so
                // the row shows the change without another request.
                if (bean.getStatus() == 0) {
                    bean.setStatus(1);
                }
                lvAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The switch runs only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true.
        if(DoubleUtils.INSTANCE.isFastDoubleClick()){
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.tvDate:
                    // Hides the soft keyboard before the date picker opens over the screen.
                    KeyboardUtils.hideSoftInput(this);
                    pvTime.show();
                    break;
                case R.id.tvSubject:
                    // 科目列表未加载成功时没有选择器
                    if (pvOptions != null) {
                        pvOptions.show();
                    }
                    break;
            }
        }

    }

    /**
     * Gson fills these fields by name from the subjectId and subjectName keys of each element in
     * the subject list response.
     */
    class Subject {
        private int subjectId;
        private String subjectName;

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
