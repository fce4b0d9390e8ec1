/*
 * Searches news by keyword, with paged results and a saved search history. Typed searches go
 * through search, which records the term in DBAdapter history slot 1, while history chips call
 * doSearch directly. doSearch resets paging to page 1 and calls getData, which posts the keyword,
 * pid, schoolType, page and page size and merges the returned records into newsData. The
 * pull-to-refresh and load-more listeners share pn, total and isRefresh with getData, and
 * requestComplete reads isRefresh to stop the matching spinner.
 */
package com.callevel.eduhadoop.activity.publics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ClearEditText;
import com.dengdongqi.tonki.view.CustomDialog;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.adapter.NewsAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.db.DBAdapter;
import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.FlowLayout;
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
 * 新闻搜索
 */
public class NewsSearchActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText etSearch;
    private LinearLayout llHistory;
    private FlowLayout flowLayout;
    private SmartRefreshLayout refreshLayout;
    private ListView lv;
    private NewsAdapter lvAdapter;
    private ArrayList<NewsBean> newsData;
    private LinearLayout llNoData;
    private DBAdapter dbAdapter;
    private ArrayList<String> hisList;
    private CustomDialog delDialog;
    /**
     * Holds the last searched keyword. Refresh and load-more reuse it, so they repeat the current
     * search rather than whatever is typed now.
     */
    private String key = "";
    /**
     * True for a first-page load (a new search or pull-to-refresh) and false for load-more;
     * requestComplete reads it to pick which spinner to stop.
     */
    private boolean isRefresh;
    private int pn = 1;
    /**
     * Holds the record count from the last successful response; together with pn and the page size
     * it decides whether another page exists.
     */
    private int total = 0;
    private String pid;
    private int schoolType;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        // If the extras are missing, schoolType defaults to 1 and type to 5; type is appended to
        // the request path in getData.
        pid = getIntent().getStringExtra("pid");
        schoolType = getIntent().getIntExtra("schoolType", 1);
        type = getIntent().getIntExtra("type", 5);
        inits();
        event();
    }

    private void inits() {
        dbAdapter = new DBAdapter(mContext);
        etSearch = findViewById(R.id.etSearch);
        flowLayout = findViewById(R.id.flow_layout);
        llHistory = findViewById(R.id.llHistory);
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        newsData = new ArrayList<>();
        lvAdapter = new NewsAdapter(this, newsData);
        lv.setAdapter(lvAdapter);

        delDialog = new CustomDialog(mContext);
        delDialog.setLeftBtnListener("取消", null);
        delDialog.setMessage("是否清除所有历史记录？");
        // Confirming clears the stored history, the in-memory list and the chips together, so the
        // three stay consistent.
        delDialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                dbAdapter.delHis(1);
                hisList.clear();
                flowLayout.removeAllViews();
            }
        });
        initHistory();
    }

    private void initHistory() {
        // Rebuilds every chip from the database; removeAllViews runs first so that a repeated call
        // does not duplicate chips.
        hisList = dbAdapter.getHisList(1);
        flowLayout.removeAllViews();
        for (int i = 0; i < hisList.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(hisList.get(i));
            view.setTextColor(Color.parseColor("#999999"));
            view.setTextSize(14);
            view.setPadding(0, 0, ConvertUtils.dp2px(30), ConvertUtils.dp2px(15));
            view.setGravity(Gravity.CENTER);
            // A chip tap calls doSearch directly and bypasses search, so reusing a history term
            // does not call addHis again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = view.getText().toString();
                    etSearch.setText(s);
                    etSearch.setSelection(s.length());
                    doSearch(s);
                }
            });
            flowLayout.addView(view);
        }
    }

    private void event() {
        findViewById(R.id.ivSearch).setOnClickListener(this);
        findViewById(R.id.ivDel).setOnClickListener(this);
        findViewById(R.id.tvRight).setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action behaves like the search icon; other actions return
                // false so that default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole NewsBean is passed as a serializable extra. No type extra is sent, so
                // NewsDetailsActivity falls back to 0 and shows the news title.
                startActivityT(new Intent(mContext, NewsDetailsActivity.class)
                        .putExtra("bean", newsData.get(position)));
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                pn = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                isRefresh = false;
                // More pages remain while the pages loaded so far hold fewer rows than total. For
                // example, with a page size of 10 and a total of 25: pn 1 gives 10 < 25, so page 2
                // loads; pn 2 gives 20 < 25, so page 3 loads; pn 3 gives 30, which is not below
                // 25, so no request is made.
                if (pn * Constant.PAGESIZE < total) {
                    pn++;
                    getData();
                } else {
                    // With nothing left to load, no request is sent and the load-more spinner is
                    // stopped after a one-second delay.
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
    public void onClick(View v) {
        if (!DoubleUtils.INSTANCE.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvRight:
                finishT();
                break;
            case R.id.ivSearch:
                search();
                break;
            case R.id.ivDel:
                if (hisList.size() != 0) {
                    delDialog.show();
                }
                break;
        }
    }

    private void search() {
        String text = etSearch.getText().toString();
        // Empty input only shows a toast; nothing is recorded in history and no search runs.
        if (TextUtils.isEmpty(text)) {
            Utils.toastShort(mContext, "请先输入搜索关键字！");
            return;
        }
        // History is written only here, never in doSearch.
        dbAdapter.addHis(1, text);
        doSearch(text);
    }

    private void doSearch(String text) {
        // Once a search runs, the history panel is hidden and this activity never shows it again.
        KeyboardUtils.hideSoftInput(etSearch);
        llHistory.setVisibility(View.GONE);
        key = text;
        isRefresh = true;
        pn = 1;
        // pictureDialog comes from BaseActivity; requestComplete dismisses it on both success and
        // error.
        pictureDialog.show();
        getData();
    }

    private void getData() {
        HttpParams params = new HttpParams();
        params.put("keyword", key);
        params.put("pid", pid);
        params.put("schoolType", schoolType);
        params.put("pc", pn);
        params.put("ps", Constant.PAGESIZE);
        OkGo.<String>post("https://school-portal.example/systemapi/app/sys/getSysNewsList/" + type)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // requestComplete runs first, so the dialog and spinner stop even when the
                        // body is null or fails to parse.
                        requestComplete();
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // Page 1 replaces the list and later pages append to it; the check
                                // uses pn as it stands when the response arrives.
                                if (pn == 1) {
                                    newsData.clear();
                                }
                                total = data.optInt("total");
                                // Gson parses the "records" string into the list; a null result
                                // leaves newsData unchanged.
                                ArrayList<NewsBean> list = Utils.getGson().fromJson(data.optString("records"), new TypeToken<List<NewsBean>>() {
                                }.getType());
                                if (list != null) {
                                    newsData.addAll(list);
                                }
                                llNoData.setVisibility(newsData.size() == 0 ? View.VISIBLE : View.GONE);
                                lvAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestComplete();
                        // A failed load-more rolls pn back so the next attempt asks for the same
                        // page. For example, if page 3 fails, pn returns to 2, and the next
                        // load-more requests page 3 again.
                        if (pn > 1) pn--;
                        Utils.OkGoError(response);
                        super.onError(response);
                        llNoData.setVisibility(newsData.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Closes the loading dialog, then stops the refresh or the load-more spinner according to
     * isRefresh.
     */
    private void requestComplete() {
        pictureDialog.dismiss();
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
