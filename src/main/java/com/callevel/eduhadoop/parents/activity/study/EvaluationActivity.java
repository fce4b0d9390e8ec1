/*
 * Shows a paged list of teacher evaluations for the student in Constant.NOW_STUDENT_ID, fetched
 * ten at a time from the appraise list endpoint using the stored token. inits builds the adapter
 * and requests page 1, and event wires up pull-to-refresh, load-more and teacher taps. Every fetch
 * goes through getData, whose callback reads the shared pn to decide whether the response replaces
 * the list (page 1) or is appended, and which refresh spinner to stop. Load-more compares pn with
 * the total reported by the last successful response.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.EvaluationAdapter;
import com.callevel.eduhadoop.parents.entity.EvaluationBean;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private ListView lv;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNoData;
    private EvaluationAdapter lvAdapter;
    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
     */
    private ArrayList<EvaluationBean> data;
    /**
     * One-based page number of the latest request: refresh resets it to 1, load-more raises it
     * before fetching, and a failed load-more lowers it again.
     */
    private int pn = 1;
    /**
     * Record count from the last successful response; it stays 0 until one arrives, or becomes 0
     * when a response has no data object, which stops load-more.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        inits();
        event();
    }

    private void inits(){
        setTitle("老师评语");
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);

        lvAdapter = new EvaluationAdapter(this);
        lv.setAdapter(lvAdapter);
        progressDialog = new ProgressDialog(this);
        getData();
        EventBus.getDefault().post(new RedEvent(6,1));
    }

    private void getData(){
        progressDialog.show();
        // The path carries the student id, the page number and a page size of 10, and the
        // load-more check multiplies pn by that same 10.
        OkGo.<String>get("https://school.example/studentapi/appraise/appraiseList/"+ Constant.NOW_STUDENT_ID
                +"/"+pn+"/10")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // pn still names the page this request asked for, so it tells which
                        // spinner to close: refresh for page 1, load-more otherwise.
                        if(pn==1){
                            refreshLayout.finishRefresh();
                        }else{
                            refreshLayout.finishLoadMore();
                        }
                        if(response.body()!=null){
                            try {
                                JSONObject obj=new JSONObject(response.body());
                                if(NetUtils.isOk(obj)){

                                    // A missing data object gives 0, so the next pull-up takes the
                                    // no-more branch instead of fetching.
                                    total = obj.optJSONObject("data") == null ? 0 : obj.optJSONObject("data").optInt("total");

                                    if(obj.optJSONObject("data")!=null){
                                        data = Utils.getGson().fromJson(obj.optJSONObject("data").optString("records"), new TypeToken<ArrayList<EvaluationBean>>() {
                                        }.getType());
                                    }
                                    // Page 1 replaces the adapter contents and shows the empty
                                    // placeholder for a null or empty list; later pages only
                                    // append and leave the placeholder as it is.
                                    if(pn==1){
                                        if(data!=null){
                                            lvAdapter.setData(data);
                                            if(data.size()>0){
                                                llNoData.setVisibility(View.GONE);
                                            }else{
                                                llNoData.setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            llNoData.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        if(data!=null){
                                            lvAdapter.addData(data);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Parse failures are logged and reported with a short toast; the
                                // spinners were already closed above.
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Utils.OkGoError(response);
                        progressDialog.dismiss();
                        if(pn==1){
                            refreshLayout.finishRefresh();
                        }else{
                            // Undoes the increment made in onLoadMore, so the next pull-up asks
                            // for the same page again instead of skipping it.
                            pn--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void event(){
        findViewById(R.id.ivBack).setOnClickListener(this);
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
                // Example with total 25: at pn 1, 10<25 so page 2 is fetched; at pn 2, 20<25 so
                // page 3 is fetched; at pn 3, 30<25 fails and nothing is requested.
                if(pn*10<total){
                    pn++;
                    getData();
                }else{
                    //没有更多
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With nothing left to fetch, the load-more spinner is still closed,
                            // but only after a 1000 ms delay.
                            refreshlayout.finishLoadMore();
                        }
                    },1000);
                }
            }
        });

        lvAdapter.setListener(new EvaluationAdapter.onTeacherClick() {
            @Override
            public void onTeacherClick(int position) {
                // position indexes the adapter's accumulated list, so the uid comes from the
                // tapped row whichever page it arrived on.
                startActivityT(new Intent(mContext,PersonInfoActivity.class).putExtra("uid",lvAdapter.getData().get(position).getUid()));
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only ivBack is handled, and only when DoubleUtils.isFastDoubleClick() returns true.
        if(DoubleUtils.INSTANCE.isFastDoubleClick()){
            switch (v.getId()){
                case R.id.ivBack:{
                    finishT();
                }break;
            }
        }
    }
}
