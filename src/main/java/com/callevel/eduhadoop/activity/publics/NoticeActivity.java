/*
 * Lists notices page by page, with pull-to-refresh and load-more, and opens a notice's detail or
 * the notice search screen. onCreate shows the loading dialog and fetches page 1. getData posts
 * the page number and size and merges the returned records into noticeData, which the adapter
 * shares. Both refresh listeners set pn before calling getData, and requestComplete reads pn to
 * tell whether a refresh or a load-more finished.
 */
package com.callevel.eduhadoop.activity.publics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.callevel.eduhadoop.adapter.NoticeAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.NoticeBean;
import com.callevel.eduhadoop.parents.R;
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
 * 通知公告列表
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNoData;
    private NoticeAdapter adapter;
    /**
     * This is the same list instance the adapter was built with, so clearing and adding here,
     * followed by notifyDataSetChanged, updates the view.
     */
    private ArrayList<NoticeBean> noticeData;
    /**
     * The list request does not send type; it is only forwarded to the search screen. It defaults
     * to 5 when the extra is missing.
     */
    private int type;
    private int pn = 1;
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        type = getIntent().getIntExtra("type", 5);
        init();
        event();
        pictureDialog.show();
        getData();
    }

    private void init() {
        setTitle("通知公告");
        initIvShare();
        ivRight.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.blue_search));
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        noticeData = new ArrayList<>();
        adapter = new NoticeAdapter(this, noticeData);
        ListView lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The NoticeBean travels as a serializable extra under "bean", the key
                // NoticeDetailActivity reads.
                if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    startActivityT(new Intent(mContext, NoticeDetailActivity.class)
                            .putExtra("bean", noticeData.get(position)));
                }
            }
        });
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        ivRight.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1 without the loading dialog, and the result
                // replaces the list.
                pn = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                // More pages remain while the pages loaded so far hold fewer rows than total. For
                // example, with a page size of 10 and a total of 15: pn 1 gives 10 < 15, so page 2
                // loads; pn 2 gives 20, which is not below 15, so the spinner just stops after one
                // second.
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

    private void getData() {
        HttpParams params = new HttpParams();
        // noticeType is always 0; the page number goes as "pc" and the page size as "ps".
        params.put("noticeType", 0);
        params.put("pc", pn);
        params.put("ps", Constant.PAGESIZE);
        OkGo.<String>post("https://edu.example/systemapi/sys/notice/getSysNoticeList")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        requestComplete();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only responses that Utils.isOk accepts change the list; any others
                            // leave the list and the empty view as they were.
                            if (Utils.isOk(jsonObject)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // pn 1 means an initial load or a refresh, so the old rows are
                                // cleared before adding.
                                if (pn == 1) {
                                    noticeData.clear();
                                }
                                total = data.optInt("total");
                                List<NoticeBean> list = Utils.getGson().fromJson(data.optString("records"), new TypeToken<List<NoticeBean>>() {
                                }.getType());
                                if (list != null) {
                                    noticeData.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                                llNoData.setVisibility(noticeData.size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestComplete();
                        // requestComplete has already run with the failed page number, so it
                        // stopped load-more rather than refresh. For example, if page 2 fails,
                        // requestComplete sees 2 and calls finishLoadMore, then pn drops to 1 so a
                        // retry asks for page 2 again.
                        if (pn > 1) pn--;
                        Utils.OkGoError(response);
                        super.onError(response);
                        llNoData.setVisibility(noticeData.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void requestComplete() {
        pictureDialog.dismiss();
        // pn 1 covers both the first load and pull-to-refresh; any higher page is a load-more.
        if (pn == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (!DoubleUtils.INSTANCE.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.ivBack) {
            finishT();
        } else if (v.getId() == R.id.ivRight) {
            // schoolType is fixed at 0 here instead of being forwarded, and the pid is always
            // Constant.MOW_SCHOOL_ID.
            startActivityT(new Intent(mContext, NoticeSearchActivity.class)
                    .putExtra("type", type)
                    .putExtra("schoolType", 0)
                    .putExtra("pid", Constant.MOW_SCHOOL_ID));
        }
    }
}
