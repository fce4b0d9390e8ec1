/*
 * Searches notices by keyword and lets the user page through the server's results. A keyword comes
 * from the search box (the keyboard search action or the search icon) or from tapping a saved
 * history entry. Typed keywords are saved to local history category 2 first; tapped history
 * entries are not saved again. doSearch resets the page to 1 and calls getData, whose callback
 * replaces or extends noticeData, the list behind the adapter. Pull-to-refresh and load-more share
 * pn, total and isRefresh, so requestComplete knows which indicator to stop and onError can step
 * the page back.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ClearEditText;
import com.dengdongqi.tonki.view.CustomDialog;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.adapter.NoticeAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.db.DBAdapter;
import com.callevel.eduhadoop.entity.NoticeBean;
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
 *通知搜索
 */
public class NoticeSearchActivity extends BaseActivity implements View.OnClickListener {

    //标题
    private TextView tvRight;
    //搜索栏
    private ClearEditText etSearch;
    /**
     * Tapping it starts a search with the box's current text.
     */
    private ImageView ivSearch;
    /**
     * Tapping it opens the confirmation dialog that clears the whole history.
     */
    private ImageView ivDel;
    //搜索历史
    private LinearLayout llHistory;
    /**
     * Holds one clickable TextView per history entry, rebuilt by initHistory.
     */
    private FlowLayout flowLayout;
    //搜索结果
    private SmartRefreshLayout refreshLayout;
    private ListView lv;
    private NoticeAdapter lvAdapter;
    /**
     * The same list object is held by lvAdapter, so changes made here show in the list once
     * notifyDataSetChanged runs.
     */
    private ArrayList<NoticeBean>noticeData;
    private LinearLayout llNoData;

    private DBAdapter dbAdapter;

    private ArrayList<String> lvData;
    /**
     * History strings read by initHistory; ivDel uses its size to decide whether to offer the
     * clear dialog.
     */
    private ArrayList<String> hisList;

    /**
     * The current keyword that getData sends; refresh and load-more reuse it, so every page
     * belongs to the same query.
     */
    private String key = "";

    private CustomDialog delDialog;

    /**
     * True when the latest request came from pull-to-refresh and false after load-more;
     * requestComplete uses it to pick which indicator to finish.
     */
    private boolean isRefresh;
    /**
     * 1-based page number sent as "pc"; it is set to 1 for a new search or refresh, raised before
     * load-more and lowered again if that request fails.
     */
    private int pn = 1;
    /**
     * Server-reported record count from the latest good response; load-more only asks for another
     * page while pn * PAGESIZE is below it.
     */
    private int total = 0;

    private String pid;
    /**
     * Sent to the server as noticeType; it defaults to 1 when the intent omits it.
     */
    private int schoolType;
    private int type;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        pid = getIntent().getStringExtra("pid");
        schoolType = getIntent().getIntExtra("schoolType",1);
        type = getIntent().getIntExtra("type",1);
        // inits must run before event, because event attaches listeners to the views that inits
        // looks up.
        inits();
        event();
        initDialog();
    }


    private void initDialog() {
        delDialog = new CustomDialog(mContext);
        delDialog.setLeftBtnListener("取消",null);
        delDialog.setMessage("是否清除所有历史记录？");
        delDialog.setRightBtnListener("确定",new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                // Clears history category 2 in the database and removes the chips from the screen;
                // only the confirm button does this, since the cancel button has no listener.
                dbAdapter.delHis(2);
                flowLayout.removeAllViews();
            }
        });
    }

    /**
     * 初始化
     */
    private void inits() {
        // Must be created before initHistory reads from it at the end of inits.
        dbAdapter = new DBAdapter(mContext);

        tvRight = findViewById(R.id.tvRight);
        etSearch = findViewById(R.id.etSearch);
        ivSearch = findViewById(R.id.ivSearch);
        ivDel = findViewById(R.id.ivDel);
        flowLayout = findViewById(R.id.flow_layout);
        llHistory = findViewById(R.id.llHistory);
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);

        noticeData = new ArrayList<>();

        // The adapter shares noticeData by reference, so later clear and addAll calls on the field
        // change what the list shows.
        lvAdapter = new NoticeAdapter(this,noticeData);
        lv.setAdapter(lvAdapter);

        progressDialog = new ProgressDialog(this);

        initHistory();
    }

    private void initHistory() {
        // Category 2 is also the key passed to addHis and delHis in this class, so loading, adding
        // and clearing all act on one history list.
        hisList = dbAdapter.getHisList(2);
        // Removes the old chips so a repeated call does not add duplicates.
        flowLayout.removeAllViews();
        for(int i = 0;i < hisList.size();i++){
            final TextView view = new TextView(this);
            view.setText(hisList.get(i));
            view.setTextColor(Color.parseColor("#999999"));
            view.setTextSize(13);
            // Right padding of 30dp and bottom padding of 15dp space the chips apart inside the
            // flow layout.
            view.setPadding(0,0, ConvertUtils.dp2px(30),ConvertUtils.dp2px(15));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(14);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the chip's own text, so the search does not depend on hisList still
                    // matching the chips.
                    String s = view.getText().toString();
                    etSearch.setText(s);
                    etSearch.setSelection(s.length());
                    KeyboardUtils.hideSoftInput(etSearch);
                    llHistory.setVisibility(View.GONE);
                    // addHis is not called here because the entry is already in history.
                    doSearch(s);
                }
            });
            flowLayout.addView(view);
        }
    }

    /**
     * 事件响应
     */
    private void event() {
        ivSearch.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // normal handling goes on.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    key = etSearch.getText().toString();
                    // An empty box shows a toast and consumes the action without searching.
                    if(TextUtils.isEmpty(key)){
                        Utils.toastShort(mContext,"请先输入搜索关键字！");
                        return true;
                    }
                    dbAdapter.addHis(2,key);
                    KeyboardUtils.hideSoftInput(etSearch);
                    llHistory.setVisibility(View.GONE);
                    doSearch(key);
                    return true;
                }
                return false;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes noticeData directly, since this list has no header views;
                // NoticeBean goes into the extra, which putExtra accepts as Serializable or
                // Parcelable.
                startActivityT(new Intent(mContext,NoticeDetailActivity.class)
                        .putExtra("bean",noticeData.get(position))
                );
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                // Going back to page 1 makes onSuccess clear the list before adding the fresh
                // results.
                pn = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                isRefresh = false;
                // Another page exists only while the records already requested fall short of
                // total; for example, with a page size of 10 and total 25, page 3 is fetched (20 <
                // 25), then stops (30 < 25 is false).
                if(pn * Constant.PAGESIZE < total){
                    pn++;
                    getData();
                }else{
                    // With nothing left to load, the load-more indicator is closed after a 1000 ms
                    // delay on the main thread's Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshlayout.finishLoadMore();
                        }
                    },1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!DoubleUtils.INSTANCE.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tvRight:
                finishT();
                break;
            case R.id.ivSearch:
                key = etSearch.getText().toString();
                if(TextUtils.isEmpty(key)){
                    Utils.toastShort(mContext,"请先输入搜索关键字！");
                    return;
                }
                dbAdapter.addHis(2,key);
                KeyboardUtils.hideSoftInput(etSearch);
                llHistory.setVisibility(View.GONE);
                doSearch(key);
                break;
            case R.id.ivDel:
                // The dialog is shown only when hisList held entries.
                if(hisList.size() != 0 && delDialog != null){
                    delDialog.show();
                }
                break;
        }
    }

    /**
     * 请求结束
     */
    private void requestComplete() {
        // Both network callbacks call this first, so the indicators stop whether the request
        // succeeded or failed.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(isRefresh){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 网络请求
     */
    private void getData() {
        LogUtils.e("YSF搜索" , key);
        HttpParams params = new HttpParams();
        // Form fields: keyword, notice type, page number ("pc") and page size ("ps").
        params.put("keyword",key);
        params.put("noticeType",schoolType);
        params.put("pc",pn);
        params.put("ps", Constant.PAGESIZE);
        // The token saved under "token" in SharedPreferences goes in the API-User-Token header.
        OkGo.<String>post("https://edu.example/systemapi/sys/notice/getSysNoticeList")
                .headers("API-User-Token",SPUtils.getInstance().getString("token"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The indicators stop before parsing, so a parse failure cannot leave them
                        // spinning.
                        requestComplete();
                        if(response.body() != null){
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if(Utils.isOk(jsonObject)){
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // Page 1 replaces the list and later pages append to it; old
                                    // results stay visible until this response arrives.
                                    if(pn == 1){
                                        noticeData.clear();
                                    }
                                    total = data.optInt("total");
                                    // Gson turns the "records" array into NoticeBeans; the result
                                    // can be null when the field is missing, and the next check
                                    // handles that.
                                    ArrayList<NoticeBean>list = Utils.getGson().fromJson(data.optString("records"), new TypeToken<List<NoticeBean>>() {}.getType());//声明集合
                                    if(list != null && list.size() != 0){
                                        noticeData.addAll(list);
                                        llNoData.setVisibility(View.GONE);
                                    }else{
                                        // An empty later page leaves the earlier results on
                                        // screen; the no-data view appears only when nothing has
                                        // loaded at all.
                                        if(noticeData.size() == 0){
                                            llNoData.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    lvAdapter.notifyDataSetChanged();
                                }else{
                                    // When the server reports failure, the no-data view shows only
                                    // if the list is empty.
                                    if(Utils.isListEmpty(noticeData)){
                                        llNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.toastShort(mContext, "服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestComplete();
                        // Undoes the pn++ done by load-more, so the next load-more asks for the
                        // same page again; for example, a failing 2→3 step returns pn to 2.
                        if (pn > 1) pn--;
                        Utils.OkGoError(response);
                        super.onError(response);
                        // Sets the no-data view from whatever results are still held after the
                        // failure.
                        if(noticeData.size() == 0){
                            llNoData.setVisibility(View.VISIBLE);
                        }else{
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 搜索
     *
     * @param text
     */
    private void doSearch(String text){
        // Stores the keyword for later refresh and load-more calls, and resets to page 1 so the
        // response replaces the current results.
        key = text;
        pn = 1;
        getData();
    }

}
