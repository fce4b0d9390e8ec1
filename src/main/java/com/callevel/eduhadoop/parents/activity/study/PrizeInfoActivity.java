/*
 * Shows a paged list of reward and penalty records for the id passed in the intent, with
 * pull-to-refresh and load-more. getData requests page pn of size Constant.PAGESIZE. On page 1 the
 * list is replaced; later pages are appended. requestComplete then ends either the refresh or the
 * load-more animation, chosen by isRefre. Opening the screen posts RedEvent(4, 1) on EventBus.
 * Tapping a row marks it as read locally, sends a getRp request, and opens
 * PrizeInfoDetailsActivity with that row.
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
import com.callevel.eduhadoop.adapter.PrizeInfoAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.PrizeInfoBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖惩信息
 */
public class PrizeInfoActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private ArrayList<PrizeInfoBean> lvData;
    private PrizeInfoAdapter lvAdapter;
    private String id;

    /**
     * pn is the 1-based page last asked for, and total is the record count the server reported.
     * Load-more compares the two.
     */
    private int pn = 1;
    private int total = 0;
    private ProgressDialog progressDialog;
    private SmartRefreshLayout refreshLayout;
    /**
     * isRefre starts false, so the first load started from inits ends through finishLoadMore.
     */
    private boolean isRefre;
    private LinearLayout llNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_info);

        id = getIntent().getStringExtra("id");

        inits();
        event();

        EventBus.getDefault().post(new RedEvent(4, 1));
    }

    private void inits() {
        setTitle("奖惩信息");
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        lvData = new ArrayList<>();
        lvAdapter = new PrizeInfoAdapter(this, lvData);
        lvAdapter.setType(1);
        lv.setAdapter(lvAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        getData();
    }

    private void getData() {
        // With no id no request is sent, so no callback runs and the list stays empty.
        if (Utils.isEmpty(id)) {
            return;
        }
        final String url = "https://api.example/studentapi/rewardsPenalties/getRewardsPenaltiesList/" + id + "/" + pn + "/" + Constant.PAGESIZE;
        OkGo.<String>get(url).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                requestComplete();
                if (null != response.body()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        if (NetUtils.isOk(object)) {
                            //解析
                            final JSONObject data = object.optJSONObject("data");
                            //判断刷新或加载
                            if (pn == 1) {
                                // Clearing only when pn is 1 means a refresh replaces the rows,
                                // while a later page adds to them.
                                lvData.clear();
                            }
                            total = data.optInt("total");
                            ArrayList<PrizeInfoBean> list = Utils.getGson().fromJson(data.optString("records"),
                                    new TypeToken<List<PrizeInfoBean>>() {
                                    }.getType());

                            // An empty page shows the no-data view only if nothing is listed yet;
                            // rows loaded earlier stay visible.
                            if (list == null || list.size() == 0) {
                                if (lvData.size() == 0) {
                                    llNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                lvData.addAll(list);
                                llNoData.setVisibility(View.GONE);
                            }
                            lvAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                requestComplete();
                // A failed load-more steps pn back, so the next attempt asks for the same page.
                // For example, pn 3 fails and becomes 2, then the next load-more asks for 3 again.
                if (pn > 1) pn--;
                Utils.OkGoError(response);
                super.onError(response);

                if (lvData.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
            }
        });

    }

    private void requestComplete() {
        // The dialog is shown only for the first load; refresh and load-more calls skip dismissing
        // it.
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (isRefre) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefre = true;
                pn = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefre = false;
                // More pages remain while pn × PAGESIZE is below total. With PAGESIZE 10 and total
                // 25, pn 1 gives 10 < 25 and loads page 2, pn 2 gives 20 < 25 and loads page 3,
                // and pn 3 gives 30, which is not below 25.
                if (pn * Constant.PAGESIZE < total) {
                    pn++;
                    getData();
                } else {
                    // When there is nothing left to load, the load-more animation is stopped after
                    // 1000 ms without a request.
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
                PrizeInfoBean bean = lvData.get(position);
                // A status of 0 is set to 1 and the list redrawn right away, without waiting for
                // the server.
                if (bean.getStatus() == 0) {
                    bean.setStatus(1);
                    lvAdapter.notifyDataSetChanged();
                }

                // The getRp response is only passed to NetUtils.isOk; nothing here reads its data.
                OkGo.<String>get("https://api.example/studentapi/rewardsPenalties/getRp/" + bean.getId()).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                NetUtils.isOk(new JSONObject(response.body()));
                            } catch (JSONException e) {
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
                // The details screen opens at once, in parallel with the getRp request, and gets
                // the row as a Serializable extra under "bean".
                startActivityT(new Intent(mContext, PrizeInfoDetailsActivity.class).putExtra("bean", bean));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }
}
