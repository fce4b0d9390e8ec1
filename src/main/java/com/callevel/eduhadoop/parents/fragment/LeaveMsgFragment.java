/*
 * Shows one paged list of consultation messages for the current student and keeps it in step with
 * pull-to-refresh and load-more. A type argument, fixed when the fragment is created, picks one of
 * two endpoints and whether rows can be tapped. Each request asks for a page of 10 at index pn. A
 * response for page 1 replaces the adapter's rows, and a later page appends to them. On a failed
 * load-more the page counter is stepped back so the same page is asked for again. The total
 * reported by the server decides when load-more stops sending requests.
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
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.study.ReplyDetailsActivity;
import com.callevel.eduhadoop.parents.adapter.LeaveMsgAdapter;
import com.callevel.eduhadoop.parents.entity.LeaveMsgBean;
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
 * Fragment that pages consultation records into a ListView and opens a reply detail screen for
 * type 2 rows.
 */
@SuppressLint("ValidFragment")
public class LeaveMsgFragment extends BaseFragment {
    private LinearLayout llNoData;
    private View view;
    private ListView lv;
    private LeaveMsgAdapter lvAdapter;
    private ProgressDialog progressDialog;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<LeaveMsgBean> lvData;
    /**
     * 1-based page index; it is reset to 1 on refresh, raised before a load-more request and
     * lowered again if that request fails.
     */
    private int pn = 1;
    /**
     * Total record count from the last successful response, compared with pn * 10 to decide
     * whether another page exists.
     */
    private int total = 0;
    /**
     * 1 selects the info-list endpoint, any other value selects the reply endpoint, and only 2
     * makes rows clickable.
     */
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, which takes the reply endpoint but leaves rows
        // unclickable.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    /**
     * Factory that stores type in the arguments Bundle, so onCreate can read it back when the
     * fragment is recreated.
     */
    public static LeaveMsgFragment getInstance(int type) {
        LeaveMsgFragment fragment = new LeaveMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are bound and the first page is requested straight after inflation, so the
        // list loads when the view is built.
        view = inflater.inflate(R.layout.fragment_news, null);
        inits();
        event();
        return view;
    }

    private void inits() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        llNoData = view.findViewById(R.id.llNoData);
        lv = view.findViewById(R.id.lv);


        // The adapter gets type at construction, so type must already be read in onCreate before
        // this runs.
        lvAdapter = new LeaveMsgAdapter(activity, type);

        lv.setAdapter(lvAdapter);
        progressDialog = new ProgressDialog(activity);

        // First load, with pn still 1 so the response replaces the rows and ends the refresh
        // state.
        getData();

    }


    /**
     * 获取数据
     */
    private void getData() {
        progressDialog.show();
        // The URL is built as endpoint/pn/10/studentId; for example type 1 and pn 2 give
        // "/userapi/consult/getConsultInfoList/2/10/" followed by the student id.
        OkGo.<String>get("https://school-portal.example" + (type == 1 ? "/userapi/consult/getConsultInfoList/" : "/userapi/consult/getConsultReply/") + pn + "/" + 10 + "/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // pn tells which gesture started the request: page 1 ends a refresh and
                        // any later page ends a load-more.
                        if (pn == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    // A missing data object leaves total at 0, which makes the
                                    // next load-more finish without a request.
                                    total = object.optJSONObject("data") == null ? 0 : object.optJSONObject("data").optInt("total");

                                    if (object.optJSONObject("data") != null) {
                                        lvData = Utils.getGson().fromJson(object.optJSONObject("data").optString("records"), new TypeToken<ArrayList<LeaveMsgBean>>() {
                                        }.getType());
                                    }
                                    // Page 1 replaces all rows and decides whether the empty view
                                    // shows, while later pages only append; a failed isOk check
                                    // leaves the list as it was.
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
                                    } else if (lvData != null) {
                                        lvAdapter.addData(lvData);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The dialog and refresh state are closed on failure as well, so the UI
                        // never stays busy.
                        super.onError(response);
                        Utils.OkGoError(response);
                        progressDialog.dismiss();
                        if (pn == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            // Undo the pn++ done in onLoadMore so the next load-more asks for the
                            // same page again.
                            pn--;
                            refreshLayout.finishLoadMore();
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

                // Only type 2 rows react; a status of 0 is changed to 1 in memory before the
                // detail screen opens, and the list is redrawn without any request.
                if (type == 2) {
                    LeaveMsgBean bean = lvAdapter.getData().get(position);
                    if (bean.getConsultReplyStatus() == 0) {
                        bean.setConsultReplyStatus(1);
                    }
                    startActivity(new Intent(activity, ReplyDetailsActivity.class)
                            .putExtra("id", lvAdapter.getData().get(position).getId()));
                    lvAdapter.notifyDataSetChanged();

                }
            }
        });
        // A pull-down always restarts from page 1, which makes the response replace the current
        // rows.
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
                // With total 25, pn 2 gives 20 < 25 so page 3 is fetched; at pn 3, 30 >= 25 so no
                // request is sent and the footer is closed after 1000 ms.
                if (pn * 10 < total) {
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

    /**
     * 刷新数据
     */
    public void refData() {
        // Public entry point that reloads from page 1, as a pull-down would, but without the
        // refresh gesture.
        pn = 1;
        getData();
    }

    /**
     * Adds nothing to the base class's cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
