/*
 * Shows one student card's spending for a chosen month: a total at the top and a paged list of
 * payment records below. Both requests send the stored token header plus cardId and month. When
 * the launching Intent carries no cardId, the card is first looked up by Constant.NOW_STUDENT_ID,
 * and only then are the total and records loaded. The fields month, pn, total and data carry state
 * between the month picker, pull-to-refresh, load-more and the response callbacks. Each reload
 * first sets pn back to 1, so the list is rebuilt rather than appended.
 */
package com.callevel.eduhadoop.parents.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.QueryConsumeAdapter;
import com.callevel.eduhadoop.parents.entity.CardInfoBean;
import com.callevel.eduhadoop.parents.entity.ConsumeBean;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryConsumeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvDate, tvAll;
    private ListView lv;
    private SmartRefreshLayout refreshLayout;
    private QueryConsumeAdapter adapter;
    /**
     * Formats months as year-month; the same text is shown in tvDate and sent as the month
     * parameter, so changing the pattern changes what the server receives.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    private TimePickerView pvTime;
    /**
     * Page index placed in the records URL; 1 means the list is replaced, higher values append,
     * and it is rolled back by one when a later page fails.
     */
    private int pn = 1;
    private ProgressDialog progressDialog;
    private LinearLayout llNoData;
    private String cardId;
    /**
     * Record count reported by the last successful page response; load-more compares it with pn *
     * 10 to decide whether another page exists.
     */
    private int total = 0;
    /**
     * Accumulates records across pages and is handed to the adapter; created on the first page 1
     * response and cleared on each later page 1 response.
     */
    private ArrayList<ConsumeBean> data;
    /**
     * Set to the current month in inits and replaced by each picker selection.
     */
    private String month = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_consume);
        inits();
        event();
    }

    private void inits() {
        setTitle("消费明细");
        // May be null or empty; that case is handled below by looking the card up before any query
        // that needs it.
        cardId = getIntent().getStringExtra("cardId");
        tvDate = findViewById(R.id.tvDate);
        tvAll = findViewById(R.id.tvAll);
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);
        adapter = new QueryConsumeAdapter(this);
        lv.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        initTimePicker();
        month = TimeUtils.date2String(new Date(), simpleDateFormat);
        tvDate.setText(month);
        // Both the total and the records need cardId, so without one the card lookup must finish
        // first, and it then triggers both loads itself.
        if (Utils.isEmpty(cardId)){
            getCardId();
        }else {
            selectTotalAmt();
            getData();
        }

    }

    /**
     * Fetches the card of Constant.NOW_STUDENT_ID. On a readable body that Utils.isOk accepts, it
     * stores the cardId and starts the total and record loads. A failed request or JSON parse is
     * only logged, nothing is loaded, and this method never shows the progress dialog.
     */
    private void getCardId() {
        OkGo.<String>get("https://edu.school.example/cardapi/card/getCardInfo/" + Constant.NOW_STUDENT_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body()!=null){
                    try{
                        JSONObject res = new JSONObject(response.body());
                        if (Utils.isOk(res)){
                            // The data field is parsed as a CardInfoBean; a null result leaves
                            // cardId unchanged and stops here.
                            CardInfoBean cardInfoBean = Utils.getGson().fromJson(res.optString("data"),CardInfoBean.class);
                            if (cardInfoBean != null){
                                cardId = cardInfoBean.getCardId();
                                selectTotalAmt();
                                getData();
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    /**
     * Shows the dialog, posts cardId and month, and writes the month total into tvAll. The dialog
     * is dismissed on both success and error, and the records request dismisses it too, whichever
     * finishes.
     */
    private void selectTotalAmt() {
        progressDialog.show();
        OkGo.<String>post("https://edu.school.example/cardapi/card/selectTotalAmt").headers("API-User-Token", SPUtils.getInstance().getString("token")).params("cardId","" + cardId).params("month","" + month).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                if (response.body()!=null){
                    try {
                        JSONObject res = new JSONObject(response.body());
                        if (NetUtils.isOk(res)){
                            // The server value is an integer in hundredths: 1234 becomes 1234 *
                            // 1.0 / 100 = 12.34 before formatting. Multiplying by 1.0 first avoids
                            // integer division, which would give 12.
                            tvAll.setText("总消费：￥" + Utils.get2DecimalFormat(res.optInt("data") * 1.0 / 100));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                progressDialog.dismiss();
                Utils.OkGoError(response);
                super.onError(response);
            }
        });
    }
    /**
     * Requests page pn of the month's records with a fixed page size of 10 in the path, matching
     * the 10 used by the load-more check.
     */
    private void getDetailData(){
        OkGo.<String>post("https://edu.school.example/cardapi/card/payRecords/" + pn + "/10").headers("API-User-Token",SPUtils.getInstance().getString("token")).params("cardId",""+cardId).params("month","" + month).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                // The refresh or load-more animation ends on every success, even when the body is
                // null or the JSON fails to parse, so the layout does not keep spinning.
                if (pn == 1){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }
                if (response.body()!=null){
                    try{
                        JSONObject res = new JSONObject(response.body());
                        if (NetUtils.isOk(res)){
                            // A missing data object sets total to 0, which makes the next
                            // load-more stop at once.
                            total = res.optJSONObject("data") == null ? 0 : res.optJSONObject("data").optInt("total");
                            // Page 1 drops earlier records, so a month change or pull-to-refresh
                            // shows only the new result; this must run before the addAll below.
                            if (pn == 1){
                                if (data == null){
                                    data = new ArrayList<ConsumeBean>();
                                }else {
                                    data.clear();
                                }

                            }
                            if (res.optJSONObject("data") != null){
                                ArrayList<ConsumeBean> mList = Utils.getGson().fromJson(res.optJSONObject("data").optString("records"), new TypeToken<ArrayList<ConsumeBean>>(){}.getType());
                                if (mList != null ){
                                    data.addAll(mList);
                                    adapter.setData(data);
                                }
                            }
                            // The empty view follows the accumulated list, not just this page: an
                            // empty page 3 after 20 records keeps the list visible.
                            if (!Utils.isListEmpty(data)) {
                                llNoData.setVisibility(View.GONE);
                            } else {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Utils.OkGoError(response);
                progressDialog.dismiss();
                if (!Utils.isListEmpty(data)) {
                    llNoData.setVisibility(View.GONE);
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
                // A failed later page steps pn back, so the next load-more requests the same page
                // again: pn 3 fails, becomes 2, and the next load-more raises it to 3 once more.
                if (pn == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    pn -= 1;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    /**
     * Entry point for every reload. With a cardId it loads the total and records directly. Without
     * one it first fetches the card, reading cardId straight from the data object, and shows a
     * toast and dismisses the dialog if none is found.
     */
    private void getData() {
        progressDialog.show();
        if (Utils.isEmpty(cardId)){
            OkGo.<String>get("https://edu.school.example/cardapi/card/getCardInfo/" + Constant.NOW_STUDENT_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.body()!=null){
                        try {
                            JSONObject res = new JSONObject(response.body());
                            if (NetUtils.isOk(res)){
                                // A missing data object yields null here, which the isEmpty check
                                // that follows treats as a failed lookup.
                                cardId = res.optJSONObject("data") == null ? null : res.optJSONObject("data").optString("cardId");
                                if (Utils.isEmpty(cardId)){
                                    progressDialog.dismiss();
                                    Utils.toastShort(mContext,"获取卡信息失败");
                                }else {
                                    selectTotalAmt();
                                    getDetailData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }else {
                        // A null body only dismisses the dialog, with no toast.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    progressDialog.dismiss();
                    Utils.toastShort(mContext,"获取卡信息失败");
                    Utils.OkGoError(response);
                    super.onError(response);
                }
            });
        }else {
            selectTotalAmt();
            getDetailData();
        }

    }

    /**
     * Builds the month picker once; setType enables only the year and month wheels.
     */
    private void initTimePicker() {
        // 时间选择器
        pvTime = new TimePickerBuilder(QueryConsumeActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A selection updates both the shown and the sent month, then reloads from page 1
                // so the old month's records are replaced.
                month = TimeUtils.date2String(date, simpleDateFormat);
                tvDate.setText(month);
                pn = 1;
                getData();
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#11A8ED"))//确定按钮文字颜色
                .setTitleSize(15)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#157DCD"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#ffffff"))//标题背景颜色 Night mode
                .setBgColor(Color.parseColor("#ffffff"))//滚轮背景颜色 Night mode
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    private void event() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvDate.setOnClickListener(this);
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
                // Another page exists only while the pages fetched so far cover fewer than total
                // records: with total 25, pn 1 and 2 advance, and at pn 3 the test 30 < 25 fails.
                if (pn * 10 < total) {
                    pn += 1;
                    getData();
                } else {
                    // With no more pages, the footer is still ended after one second, so the
                    // load-more gesture completes.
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
                 // Reads the clicked record from the adapter's list and passes its details and its
                 // payAmt converted from hundredths, so 550 becomes 5.5 before formatting.
                 startActivityT(new Intent(mContext,ConsumeDetailsActivity.class)
                         .putExtra("details",adapter.getData().get(position).getDetails())
                         .putExtra("total",Utils.get2DecimalFormat(adapter.getData().get(position).getPayAmt() * 1.0 / 100))
                 );
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons act only when DoubleUtils.INSTANCE.isFastDoubleClick() returns true.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivBack:
                    finishT();
                    break;
                case R.id.tvDate:
                    pvTime.show();
                    break;
            }
        }
    }

}
