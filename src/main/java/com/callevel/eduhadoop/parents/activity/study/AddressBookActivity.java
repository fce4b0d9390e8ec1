/*
 * Lists the current class's teachers in pages, fetched by POST with the class id from
 * Constant.NOW_CLASS_ID, the page number, the page size and the saved token as a header. getData
 * serves the first load, pull-to-refresh and load-more alike. The pn field decides whether a page
 * replaces the list or is appended, and which refresh animation gets finished. The total from each
 * reply gates whether load-more asks for another page. Tapping a row places a call to that
 * teacher's userNo.
 */
package com.callevel.eduhadoop.parents.activity.study;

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
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.AddressBookAdapter;
import com.callevel.eduhadoop.parents.entity.ABbean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级老师列表
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    private AddressBookAdapter lvAdapter;
    private ArrayList<ABbean> lvData;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNoData;
    private ProgressDialog progressDialog;
    /**
     * One-based page number; it is reset to 1 on refresh, raised before each load-more and lowered
     * again if that load fails.
     */
    private int pn = 1;
    /**
     * Record count reported by the server, compared with pn * PAGESIZE to decide whether more
     * pages remain.
     */
    private int total = 0;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        inits();
        event();
    }

    private void inits() {
        setTitle("班级老师");
        id = getIntent().getStringExtra("id");
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        lvAdapter = new AddressBookAdapter(AddressBookActivity.this);
        lv.setAdapter(lvAdapter);
        progressDialog = new ProgressDialog(this);
        getData();
    }

    private void getData() {
        progressDialog.show();
        OkGo.<String>post("https://edu.example/userapi/user/getTeacherNo/" + Constant.NOW_CLASS_ID + "/" + pn + "/" + Constant.PAGESIZE)
                .headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                // Ends whichever animation started this request: page 1 comes from the initial
                // load or a refresh, higher pages from load-more.
                if (pn == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (response.body() != null) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        if (NetUtils.isOk(object)) {
                            // A reply without a data object counts as zero records, which stops
                            // any further load-more.
                            total = object.optJSONObject("data") == null ? 0 : object.optJSONObject("data").optInt("total");
                            if (object.optJSONObject("data") != null) {
                                lvData = Utils.getGson().fromJson(object.optJSONObject("data").optString("records"), new TypeToken<ArrayList<ABbean>>() {
                                }.getType());
                            }
                            // Page 1 replaces the adapter contents and toggles the empty-state
                            // view. Later pages are only appended, so the empty view keeps
                            // whatever state page 1 gave it.
                            if (pn == 1) {
                                if (lvData != null) {
                                    lvAdapter.setData(lvData);
                                    if (lvData.size() > 0) {
                                        llNoData.setVisibility(View.GONE);
                                    } else {
                                        llNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    llNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (lvData != null) {
                                    lvAdapter.addData(lvData);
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
                    // Rolls the page number back, so the next load-more requests the same page
                    // again instead of skipping it.
                    pn--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from the first page, and its result replaces everything
                // loaded so far.
                pn = 1;
                getData();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Utils.callPhone(mContext, lvAdapter.getData().get(position).getUserNo());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example with PAGESIZE 10 and total 25: on page 1, 10 < 25 loads page 2; on page
                // 2, 20 < 25 loads page 3; on page 3, 30 is not below 25, so nothing more is
                // requested.
                if ((pn * Constant.PAGESIZE) < total) {
                    pn++;
                    getData();
                } else {
                    // With no pages left, the load-more animation is still closed, after a
                    // one-second delay, so the footer does not stay spinning.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshlayout.finishLoadMore();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (!DoubleUtils.INSTANCE.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.ivBack:
                // finishT is reached only when the click passes the isFastDoubleClick check above.
                finishT();
                break;
        }
    }
}
