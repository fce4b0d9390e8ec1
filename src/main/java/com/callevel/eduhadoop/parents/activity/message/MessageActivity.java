/*
 * Shows one category of messages, chosen by the "type" extra, as a ListView that pages 10 rows at
 * a time through SmartRefreshLayout. getData fetches page pn; pull-to-refresh resets pn to 1 and
 * replaces the list, while load-more raises pn and appends. total from the last response decides
 * whether another page exists. Opening the screen also marks that message type as read on the
 * server and posts a MsgBean on EventBus. Tapping a row opens a detail screen for some types only.
 */
package com.callevel.eduhadoop.parents.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.home.InpourOrderDetailActivity;
import com.callevel.eduhadoop.parents.activity.home.PayDetailActivity;
import com.callevel.eduhadoop.parents.activity.home.QueryConsumeActivity;
import com.callevel.eduhadoop.parents.adapter.MessageAdapter;
import com.callevel.eduhadoop.parents.entity.MsgBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message category code; it is used in the title switch, both request paths and the row-click
     * routing.
     */
    private String type = "";
    private MessageAdapter adapter;
    private ListView lv;
    private ProgressDialog progressDialog;
    private ArrayList<MsgBean> data;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNoData;
    /**
     * 1-based page number shared by the refresh, load-more and getData callbacks; it is rolled
     * back when a later page fails.
     */
    private int pn = 1;
    /**
     * Total record count reported by the server; it is compared with pn * 10 to decide whether to
     * load more.
     */
    private int total = 0;
    private String studentId = "";
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        inits();
        event();
    }

    private void inits() {
        tvTip = findViewById(R.id.tvTip);
        this.type = getIntent().getStringExtra("type");
        studentId = getIntent().getStringExtra("studentId");
        // Only the listed codes set a title; any other code leaves the default title. Code "2"
        // also shows the tvTip view.
        switch (type) {
            case "1":
                setTitle("系统消息");
                break;
            case "2":
                setTitle("消费推送");
                tvTip.setVisibility(View.VISIBLE);
                break;
            case "3":
                setTitle("充值推送");
                break;
            case "4":
                setTitle("缴费推送");
                break;
            case "18":
                setTitle("宿舍考勤异常推送");
                break;
            case "19":
                setTitle("校车考勤推送");
                break;
            case "20":
                setTitle("校门考勤推送");
                break;
            case "21":
                setTitle("宿舍考勤推送");
                break;
            case "23":
                setTitle("消费汇总");
                break;
        }
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);

        data = new ArrayList<>();
        adapter = new MessageAdapter(this);
        lv.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        // The footer is passed as not selectable, so it is not treated as a normal row in the
        // list.
        lv.addFooterView(LayoutInflater.from(this).inflate(R.layout.lv_foot_message, null), null, false);
        getData();
        upMsgStatus();
    }

    private void upMsgStatus() {
        // The read-status update is keyed by type and Constant.NOW_STUDENT_ID, not by the
        // studentId extra used for the list.
        OkGo.<String>get("https://edu.school.example/systemapi/message/updateMsgStatus/" + type + "/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    // An empty MsgBean serves only as a signal to subscribers that
                                    // the read state changed.
                                    EventBus.getDefault().post(new MsgBean());
                                }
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
    }

    private void getData() {
        progressDialog.show();
        // An empty or absent studentId is replaced by "-1" in the request path.
        if (Utils.isEmpty(studentId)) studentId = "-1";

        OkGo.<String>get("https://edu.school.example/systemapi/message/selectMsgList/" + pn + "/10/" + type + "/" + studentId)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // Page 1 replaces the list, and its old rows are cleared even if the new
                        // response fails to parse. Later pages only end the load-more animation
                        // and append.
                        if (pn == 1) {
                            refreshLayout.finishRefresh();
                            data.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    // A missing data object counts as 0 records in total, which
                                    // also stops further load-more requests.
                                    total = object.optJSONObject("data") == null ? 0 : object.optJSONObject("data").optInt("total");
                                    if (object.optJSONObject("data") != null) {
                                        ArrayList<MsgBean> list = Utils.getGson().fromJson(object.optJSONObject("data").optString("records"), new TypeToken<ArrayList<MsgBean>>() {
                                        }.getType());
                                        if (!Utils.isListEmpty(list))
                                            data.addAll(list);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Runs on every successful HTTP response, even when the body was null or
                        // not OK, so the empty view always matches the current list.
                        adapter.setData(data);
                        llNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Utils.OkGoError(response);
                        progressDialog.dismiss();
                        if (pn == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            // Undoes the increment made in onLoadMore, so the next load-more asks
                            // for the same page again.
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
            public void onRefresh(RefreshLayout refreshLayout) {
                pn = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // With 10 rows per page, for example total 25: pn 2 gives 20 < 25, so page 3
                // loads; pn 3 gives 30 ≥ 25, so nothing is requested.
                if (pn * 10 < total) {
                    pn++;
                    getData();
                } else {
                    // No request is made here, so the load-more indicator is closed manually after
                    // one second.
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
                // Types 4 and 3 pass the row's bizId as a string "id"; type 23 opens the
                // consumption query without an id; other types do nothing on tap.
                if (type.equals("4")) {
                    startActivity(new Intent(mContext, PayDetailActivity.class).putExtra("id", "" + data.get(position).getBizId()));
                }
                if (type.equals("3")) {
                    startActivity(new Intent(mContext, InpourOrderDetailActivity.class).putExtra("id", "" + data.get(position).getBizId()));
                }
                if (type.equals("23")) {
                    startActivity(new Intent(mContext, QueryConsumeActivity.class));
                }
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
