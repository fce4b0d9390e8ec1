/*
 * Lists the current school's questionnaires in pages and opens one by id when tapped. getData
 * requests page pn with Constant.PAGESIZE and Constant.MOW_SCHOOL_ID in the path; page 1 replaces
 * the adapter's list and later pages are appended to it. Pull-to-refresh and any QuestionnaireBean
 * posted on the default EventBus both reload from page 1. Load-more advances pn until total is
 * reached.
 */
package com.callevel.eduhadoop.parents.activity.home;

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
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.QuestionnaireAdapter;
import com.callevel.eduhadoop.parents.entity.QuestionnaireBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private QuestionnaireAdapter adapter;
    private String schoolId;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page index sent in the URL; 1 means replace, higher values append, and it is stepped back
     * after a failed later page.
     */
    private int pn = 1;
    /**
     * Record count from the last successful response; the load-more check compares against it.
     */
    private int total = 0;
    private LinearLayout llNoData;
    private ProgressDialog progressDialog;
    /**
     * Reassigned on each response, so it holds one page, never the accumulated list; item clicks
     * read from the adapter instead.
     */
    private ArrayList<QuestionnaireBean>data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        // Paired with the unregister in onDestroy; without this call onRefer is never invoked, and
        // without the unregister the destroyed activity would stay subscribed.
        EventBus.getDefault().register(this);
        inits();
        event();
    }

    /**
     * Any posted QuestionnaireBean triggers a reload from page 1; the event's fields are not read.
     */
    @Subscribe
    public void onRefer(QuestionnaireBean questionnaireBean){
        pn = 1;
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void inits() {
        setTitle("调查问卷");
          lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        adapter = new QuestionnaireAdapter(this);
        lv.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        // Loads the first page at once, since pn starts at 1.
        getData();
    }

    private void getData() {
        progressDialog.show();
        // The third path segment is the fixed value 1; the dialog shown here is dismissed in both
        // callbacks.
        OkGo.<String>get("https://edu.school.example/questionapi/question/surveyList/" + pn+"/" + Constant.PAGESIZE + "/1/" + Constant.MOW_SCHOOL_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                // The refresh or load-more animation ends on every success, even if parsing then
                // fails.
                if (pn == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (response.body()!=null){
                    try {
                        JSONObject res = new JSONObject(response.body());
                        if (NetUtils.isOk(res)) {
                            // A missing data object sets total to 0, which ends further load-more.
                            total = res.optJSONObject("data") == null ? 0 : res.optJSONObject("data").optInt("total");
                            if (res.optJSONObject("data") != null){
                                data = Utils.getGson().fromJson(res.optJSONObject("data").optString("records"), new TypeToken<ArrayList<QuestionnaireBean>>(){}.getType());
                            }
                            // Only page 1 updates the empty view: a null or empty first page shows
                            // it, while later pages are only appended when records were parsed.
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
                        // A body that is not valid JSON gets a generic server error toast; a
                        // response that fails isOk shows nothing.
                        Utils.toastShort(mContext, "服务器异常");
                    }
                }

            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Utils.OkGoError(response);
                progressDialog.dismiss();
                // A failed later page rolls pn back, so the next load-more retries that same page.
                if (pn == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pn -= 1;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked questionnaire's id, read from the adapter's list at that
                // position.
                startActivityT(new Intent(mContext,QuestionnaireDetailsActivity.class).putExtra("id",adapter.getData().get(position).getId()));
            }
        });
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
                // With Constant.PAGESIZE at 10 and total 25, pages 2 and 3 are fetched,
                // then paging stops.
                if (pn * Constant.PAGESIZE < total) {
                    pn += 1;
                    getData();
                } else {
                    // When all pages are loaded, the footer is still ended after one second so the
                    // gesture completes.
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
        // Back acts only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
            }
        }
    }
}
