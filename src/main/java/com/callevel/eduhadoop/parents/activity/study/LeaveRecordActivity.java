/*
 * Shows the current student's leave records as a paged list with pull-to-refresh and load-more.
 * getData requests page pn of Constant.PAGESIZE rows for Constant.NOW_STUDENT_ID, then replaces
 * the list on page 1 and appends on later pages. pn and total are shared between the request
 * callbacks and the refresh listeners. A ReferLeaveBean posted on EventBus reloads from page 1.
 * Tapping a row opens LeaveDateilsActivity and marks it read locally, and the header's right
 * action opens LeaveActivity.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.ReferLeaveBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.LeaveAdapter;
import com.callevel.eduhadoop.parents.entity.LeaveBean;
import com.callevel.eduhadoop.parents.entity.RedEvent;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假记录
 */
public class LeaveRecordActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNoData;
    /**
     * Reassigned to each page parsed from a response; the adapter holds the accumulated rows,
     * which are read back through adapter.getData().
     */
    private ArrayList<LeaveBean> data;
    private LeaveAdapter adapter;
    /**
     * 1-based number of the page requested or last loaded; refresh and refData reset it to 1.
     */
    private int pn = 1;
    /**
     * Total record count reported by the server, 0 until a response arrives; load-more compares
     * against it.
     */
    private int total = 0;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_record);
        EventBus.getDefault().register(this);
        inits();
        event();
        // Posted once on creation, after the list and listeners exist.
        EventBus.getDefault().post(new RedEvent(0, 1));
    }

    private void inits() {
        setTitle("请假记录");
        setSave("请假");
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        data = new ArrayList<>();
        adapter = new LeaveAdapter(this, data);
        lv.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        // Shown only for this first load; each getData callback dismisses it.
        progressDialog.show();
        getData();
    }

    private void getData() {
        // Page number and page size are path segments, so pn must be set before this call. The
        // value stored under "token" goes in the API-User-Token header.
        OkGo.<String>get("https://api.example/oaapi/app/oa/getStudentLeaveList/" + pn + "/" + Constant.PAGESIZE + "/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // pn tells which gesture started the request, so only the matching refresh
                        // or load-more indicator is stopped.
                        if (pn == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    // A missing data object counts as a total of zero, which stops
                                    // further load-more requests.
                                    total = object.optJSONObject("data") == null ? 0 : object.optJSONObject("data").optInt("total");
                                    if (object.optJSONObject("data") != null) {
                                        data = Utils.getGson().fromJson(object.optJSONObject("data").optString("records"), new TypeToken<ArrayList<LeaveBean>>() {
                                        }.getType());
                                    }
                                    // Page 1 replaces the adapter contents and toggles the empty
                                    // view; later pages append and leave the empty view as it is.
                                    if (pn == 1) {
                                        if (data != null) {
                                            adapter.setData(data);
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
                                            adapter.addData(data);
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
                            // A failed load-more undoes the increment from onLoadMore, so the next
                            // attempt asks for the same page again; a failed refresh keeps pn at
                            // 1.
                            pn--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvRight.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pn = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Another page exists only while the rows already requested are fewer than total.
                // For example, if Constant.PAGESIZE were 10 and total 25, pn 1 and 2 advance to 2
                // and 3, and at pn 3 the check 30 < 25 fails.
                if (pn * Constant.PAGESIZE < total) {
                    pn++;
                    getData();
                } else {
                    // With nothing left to load, the indicator is still closed after a one-second
                    // delay, so the footer does not keep spinning.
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
                // The row is read from the adapter's list, so position matches what is on screen
                // across appended pages.
                startActivityT(new Intent(mContext, LeaveDateilsActivity.class).putExtra("id", adapter.getData().get(position).getId()));
                // Unread rows (readFlag 0) are flipped to 1 in memory and redrawn; this method
                // sends nothing to the server.
                if (adapter.getData().get(position).getReadFlag() == 0) {
                    adapter.getData().get(position).setReadFlag(1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when isFastDoubleClick returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.tvRight:
                    startActivityT(new Intent(this, LeaveActivity.class));
                    break;
            }
        }
    }


    /**
     * Any ReferLeaveBean on the bus restarts from page 1 on the main thread; the bean's content is
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refData(ReferLeaveBean bean) {
        pn = 1;
        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus releases this activity.
        EventBus.getDefault().unregister(this);
    }
}
