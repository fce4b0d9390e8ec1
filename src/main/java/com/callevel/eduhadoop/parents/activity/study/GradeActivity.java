/*
 * Lists the exams of the student in Constant.NOW_STUDENT_ID page by page, and opens
 * GradeDetailsActivity for a tapped exam with its PGradeBean and the student id. getData reads the
 * shared pn to replace the adapter data on page 1 or append later pages, and load-more is gated by
 * the total from the last response. The activity registers on the default EventBus in onCreate and
 * unregisters in onDestroy. While it is registered, a RedEvent whose index is 1 reloads page 1.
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
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.GradeAdapter;
import com.callevel.eduhadoop.parents.entity.PGradeBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private SmartRefreshLayout refreshLayout;
    private ListView lv;
    private LinearLayout llNoData;
    private GradeAdapter adapter;
    /**
     * One-based page number of the latest request: refresh and changeData reset it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int pn = 1;
    /**
     * Record count from the last successful response; 0 when none has arrived or the response has
     * no data object, which stops further load-more.
     */
    private int total = 0;
    /**
     * Last parsed page only; the adapter holds the accumulated list that item clicks index into.
     */
    private ArrayList<PGradeBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        inits();
        event();
        // Registration comes before the post below, so this activity is already one of the
        // subscribers when that event is delivered.
        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new RedEvent(1,1));
    }

    @Subscribe
    public void changeData(RedEvent redEvent){
        // Any RedEvent with index 1 restarts from page 1, which goes through getData's replace
        // branch; other indexes are ignored.
        if(redEvent.getIndex()==1){
            pn = 1;
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void inits(){
        setTitle("学生成绩");
        lv = findViewById(R.id.lv);
        refreshLayout = findViewById(R.id.refreshLayout);
        llNoData = findViewById(R.id.llNoData);

        adapter = new GradeAdapter(this);
        lv.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        getData();
    }

    private void getData(){
        progressDialog.show();
        // The page number and Constant.PAGESIZE go in the path, while the student id is sent as
        // the studentId query parameter.
        OkGo.<String>get("https://school.example/studentapi/score/getExamList/"+pn+"/"+ Constant.PAGESIZE)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("studentId", Constant.NOW_STUDENT_ID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        // pn still names the page this request asked for, so it decides whether
                        // the refresh or the load-more spinner is closed.
                        if(pn==1){
                            refreshLayout.finishRefresh();
                        }else{
                            refreshLayout.finishLoadMore();
                        }
                        if(response.body()!=null){
                            try {
                                JSONObject obj=new JSONObject(response.body());
                                if(NetUtils.isOk(obj)){

                                    // A missing data object yields 0, which sends the next pull-up
                                    // into the no-more branch.
                                    total = obj.optJSONObject("data") == null ? 0 : obj.optJSONObject("data").optInt("total");

                                    if(obj.optJSONObject("data")!=null){
                                        data = Utils.getGson().fromJson(obj.optJSONObject("data").optString("records"), new TypeToken<ArrayList<PGradeBean>>() {
                                        }.getType());
                                    }
                                    // Page 1 replaces the list and toggles the empty placeholder;
                                    // later pages are appended without touching the placeholder.
                                    if(pn==1){
                                        if(data!=null){
                                            adapter.setData(data);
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
                                            adapter.addData(data);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Parse failures are only logged here; no message is shown to the
                                // user.
                                e.printStackTrace();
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
                            // Undoes the increment from onLoadMore, so the next pull-up requests
                            // the same page again.
                            pn--;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void event(){
        findViewById(R.id.ivBack).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // GradeDetailsActivity reads this bean back with getSerializableExtra, and its id
                // drives every request on that screen.
                startActivityT(new Intent(mContext,GradeDetailsActivity.class)
                        .putExtra("pgBean",adapter.getData().get(position))
                        .putExtra("studentId",Constant.NOW_STUDENT_ID));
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
                // Example with total 25: at pn 1, 10<25 so page 2 is fetched; at pn 2, 20<25 so
                // page 3 is fetched; at pn 3, 30<25 fails and no request is made.
                if(pn*10<total){
                    pn++;
                    getData();
                }else{
                    //没有更多
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is fetched, but the load-more spinner is still closed after
                            // a 1000 ms delay.
                            refreshlayout.finishLoadMore();
                        }
                    },1000);
                }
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
