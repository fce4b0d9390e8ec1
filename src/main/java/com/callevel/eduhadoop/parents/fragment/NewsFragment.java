/*
 * Lists news items in pages of Constant.PAGESIZE for a given type, school type and pid, with
 * pull-to-refresh and load-more. The fragment owns the newsData list that its adapter reads from:
 * page 1 clears it, and each later page appends to it. Tapping a row opens a detail screen with
 * that row's NewsBean. An isRefresh flag, set by the gesture that started the request, tells the
 * shared completion step whether to end a refresh or a load-more. On failure, pn is stepped back
 * so paging can resume.
 */
package com.callevel.eduhadoop.parents.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.activity.publics.NewsDetailsActivity;
import com.callevel.eduhadoop.adapter.NewsAdapter;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that pages news records into a ListView backed by a list it mutates directly.
 */
@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment {

    private View view;
    private ListView lv;
    private NewsAdapter lvAdapter;
    private ArrayList<String> lvData;
    private ProgressDialog progressDialog;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<NewsBean> newsData;
    /**
     * 1-based page index, sent as "pc"; load-more raises it before a request and a failure lowers
     * it again.
     */
    private int pn = 1;
    /**
     * Server-reported total, compared with pn * PAGESIZE to decide whether another page exists.
     */
    private int total = 0;//数据总数
    private String pid = "";
    private int type;
    private int schoolType;
    private LinearLayout llNoData;//没有数据的布局
    private String cid = "";
    /**
     * Starts false, so the very first load from inits is closed as a load-more rather than a
     * refresh.
     */
    private boolean isRefresh;//是否是刷新

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            schoolType = getArguments().getInt("schoolType");
            // pid is replaced by whatever the arguments hold under "pid", so the empty default
            // only stays when no arguments were given.
            pid = getArguments().getString("pid");
        }
    }

    /**
     * Factory that stores all three filters in the arguments so onCreate can restore them if the
     * fragment is recreated.
     */
    public static NewsFragment newInstance(int type, int schoolType, String pid) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("schoolType", schoolType);
        bundle.putString("pid", pid);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, null);
        inits();
        event();
        return view;
    }

    private void inits() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        llNoData = view.findViewById(R.id.llNoData);
        lv = view.findViewById(R.id.lv);
        // The adapter keeps this same list instance, so later clear and addAll calls on newsData
        // change what it shows.
        newsData = new ArrayList<>();
        lvAdapter = new NewsAdapter(activity, newsData);

        lv.setAdapter(lvAdapter);
        progressDialog = new ProgressDialog(activity);

        getData();

    }

    /**
     * Shared end step for success and error: it closes the dialog only if it is showing, then ends
     * refresh or load-more according to isRefresh.
     */
    private void requestComplete() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Filters and paging travel as parameters: pid, schoolType, page pc, page size ps, and an
        // empty keyword; type goes into the URL path.
        HttpParams params = new HttpParams();
        params.put("pid", pid);
        params.put("schoolType", schoolType);
        params.put("pc", pn);
        params.put("ps", Constant.PAGESIZE);
        OkGo.<String>post("https://school-portal.example/systemapi/app/sys/getSysNewsList/" + type)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("keyword", "")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        requestComplete();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    JSONObject data = object.optJSONObject("data");
                                    // Clearing before the add on page 1 makes a refresh replace
                                    // the rows instead of stacking a second copy on them.
                                    if (pn == 1) {
                                        newsData.clear();
                                    }
                                    total = data.optInt("total");//获取数据的总数
                                    ArrayList<NewsBean> list = Utils.getGson().fromJson(data.optString("records"), new TypeToken<List<NewsBean>>() {
                                    }.getType());
                                    // An empty page shows the no-data view only when nothing is
                                    // loaded at all, so an empty later page keeps the rows already
                                    // shown.
                                    if (list == null || list.size() == 0) {
                                        if (newsData.size() == 0) {
                                            llNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        newsData.addAll(list);
                                        llNoData.setVisibility(View.GONE);
                                    }
                                    // The adapter's blueItem is set back to -1 before each redraw
                                    // of a new result.
                                    lvAdapter.blueItem = -1;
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
                        // Only pages after the first are rolled back, so pn never drops below 1
                        // and the next load-more retries the page that failed.
                        if (pn > 1) pn--;
                        Utils.OkGoError(response);
                        super.onError(response);
                        // After an error the empty view depends only on rows already held, so a
                        // failed load-more leaves earlier results visible.
                        if (newsData.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 事件
     */
    private void event() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // The detail screen opens only when DoubleUtils.INSTANCE.isFastDoubleClick()
                // returns true, and it receives the tapped NewsBean under the key "bean".
                if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    startActivity(new Intent(activity, NewsDetailsActivity.class)
                            .putExtra("bean", newsData.get(position)));

                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flag is set before the request so that requestComplete ends the refresh and
                // not a load-more.
                isRefresh = true;
                pn = 1;
                getData();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                isRefresh = false;
                // With a page size of 10 and a total of 25, pn 2 covers 20 < 25 so page 3 is
                // fetched; at pn 3, 30 >= 25, so no request is sent and the footer closes after
                // 1000 ms.
                if (pn * Constant.PAGESIZE < total) {
                    pn++;
                    getData();
                } else {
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


}
