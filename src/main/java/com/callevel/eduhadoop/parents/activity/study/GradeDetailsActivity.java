/*
 * Shows one exam's results for a student: a header from the PGradeBean in the intent, overall
 * score and ranks from the score info endpoint, and one page per subject. getSubject loads the
 * class's subjects. initRvData turns them into horizontal tab titles with the first one selected,
 * and initVpData builds one GradeFragment per subject in the same order, so tab index and page
 * index always name the same subject. positionchange keeps tabs and pages in step whichever one
 * the user moves. getSubject and getData run independently and can finish in either order.
 */
package com.callevel.eduhadoop.parents.activity.study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.utils.ScalePageTransformer;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.adapter.ViewPagerAdapter;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.SubjectBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.adapter.NewsTitleAdapter;
import com.callevel.eduhadoop.parents.entity.NewsTitleBean;
import com.callevel.eduhadoop.parents.entity.PGradeBean;
import com.callevel.eduhadoop.parents.entity.ScoreInfoBean;
import com.callevel.eduhadoop.parents.fragment.main.GradeFragment;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    /**
     * The exam chosen on the previous screen; its id goes into every request URL here and into
     * each fragment's arguments.
     */
    private PGradeBean pgBean;
    /**
     * Student id from the intent; it is passed to the score request and to every GradeFragment.
     */
    private String studentId;
    /**
     * Subject list from getSubject; both the tab titles and the fragments are built from it index
     * by index.
     */
    private ArrayList<SubjectBean> list;
    private NewsTitleBean rvBean;
    private ArrayList<NewsTitleBean> rvData;
    private TextView tvTitle2;
    private TextView tvDate;

    private TextView tvAllGrade;
    private TextView tvClassRank;
    private TextView tvAverage;
    private TextView tvGradeRank;
    private LinearLayout llGrade;
    private RecyclerView rv;
    private ScoreInfoBean scoreInfoBean;
    private NewsTitleAdapter rvAdapter;
    private ViewPager viewPager;
    private List<Fragment> fms;
    private ViewPagerAdapter vpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_details);
        inits();
        event();
    }

    private void inits(){
        setTitle("成绩信息");
        // Reads the extras written by GradeActivity's item click.
        pgBean = (PGradeBean)getIntent().getSerializableExtra("pgBean");
        studentId =getIntent().getStringExtra("studentId");

        tvTitle2 = findViewById(R.id.tvTitle2);
        tvDate = findViewById(R.id.tvDate);
        tvAllGrade = findViewById(R.id.tvAllGrade);
        tvClassRank = findViewById(R.id.tvClassRank);
        tvAverage = findViewById(R.id.tvAverage);
        tvGradeRank = findViewById(R.id.tvGradeRank);
        llGrade = findViewById(R.id.llGrade);
        rv = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(manager);
        rvAdapter = new NewsTitleAdapter(this);
        rv.setAdapter(rvAdapter);
        viewPager = findViewById(R.id.viewPager);
        progressDialog = new ProgressDialog(this);
        // Both requests start from inits, but only getData shows the progress dialog.
        getSubject();

        initUi();
        getData();

    }

    private void initUi(){
        if(pgBean!=null){
            tvTitle2.setText(Utils.getNotEmpty(pgBean.getExamName()));
            // An empty addTime leaves the date blank; otherwise the parsed time is reformatted to
            // its yyyy-MM-dd date part behind a fixed label.
            tvDate.setText(TextUtils.isEmpty(pgBean.getAddTime())
                    ?"":"发布于："+ TimeUtils.date2String(TimeUtils.string2Date(pgBean.getAddTime()),new SimpleDateFormat("yyyy-MM-dd")));
        }
    }

    private void getSubject(){
        // The path carries the current class id and the exam id.
        OkGo.<String>get("https://school.example/studentapi/score/getSubject/"+ Constant.NOW_CLASS_ID+"/"+pgBean.getId())
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.body()!=null){
                            try {
                                JSONObject obj=new JSONObject(response.body());
                                if(NetUtils.isOk(obj)){
                                    list = Utils.getGson().fromJson(obj.optString("data"),new TypeToken<List<SubjectBean>>(){}.getType());
                                    // A null or empty list hides the whole llGrade section, and no
                                    // tabs or pages are built.
                                    if(list==null || list.size() ==0){
                                        llGrade.setVisibility(View.GONE);
                                    }else{
                                        initRvData();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure only calls super: no message is shown, and llGrade stays as laid
                        // out.
                        super.onError(response);
                    }
                });
    }

    private void initRvData(){
        rvData = new ArrayList<>();
        for(int i = 0;i < list.size();i++){
            // Only index 0 starts selected, matching the ViewPager opening on page 0; the third
            // argument records each tab's position.
            if(i==0){
                rvBean = new NewsTitleBean(list.get(i).getSubjectName(),true,i);
            }else{
                rvBean = new NewsTitleBean(list.get(i).getSubjectName(),false,i);
            }
            rvData.add(rvBean);
        }
        rvAdapter.setData(rvData);
        initVpData();
    }

    private void initVpData(){
        fms = new ArrayList<>();
        for(int i = 0;i < list.size();i++){
            // The subject id is turned into a String by concatenation; each fragment gets the
            // subject id, the exam id and the student id.
            fms.add(GradeFragment.newInstance(list.get(i).getSubjectId()+"",pgBean.getId(),studentId));
        }
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fms);
        viewPager.setAdapter(vpAdapter);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // Keeps two pages on each side of the current one alive, so nearby subjects are not
        // rebuilt while the user swipes.
        viewPager.setOffscreenPageLimit(2);
    }

    private void getData(){
        progressDialog.show();
        // The path carries the exam id and the student id from the intent.
        OkGo.<String>get("https://school.example/studentapi/score/getStudentScoreInfo/"+pgBean.getId()+"/"+studentId)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if(response.body()!=null){
                            try {
                                JSONObject obj=new JSONObject(response.body());
                                if(NetUtils.isOk(obj)){

                                    scoreInfoBean = Utils.getGson().fromJson(obj.optString("data"), ScoreInfoBean.class);

                                    // setScore runs only when parsing produced a bean; otherwise
                                    // the four score fields keep their layout text.
                                    if(scoreInfoBean!=null){
                                        setScore();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The dialog is dismissed before the error is reported, so it never stays
                        // on screen after a failure.
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    private void setScore(){
        tvAllGrade.setText(Utils.getNotEmpty(scoreInfoBean.getSumAvg().getSumScore()));
        tvAverage.setText(Utils.getNotEmpty(scoreInfoBean.getSumAvg().getAvgScore()));
        // Empty class and grade ranks show "0"; sum and average scores go through
        // Utils.getNotEmpty instead.
        tvClassRank.setText(Utils.isEmpty(scoreInfoBean.getRank().getClassRank())?"0":scoreInfoBean.getRank().getClassRank());
        tvGradeRank.setText(Utils.isEmpty(scoreInfoBean.getRank().getGradeRank())?"0":scoreInfoBean.getRank().getGradeRank());
    }

    private void event(){
        findViewById(R.id.ivBack).setOnClickListener(this);
        rvAdapter.setOnItemClickListener(new NewsTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tab taps go through DoubleUtils before switching; page swipes below do not.
                if(DoubleUtils.INSTANCE.isFastDoubleClick()){
                    positionchange(position);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab highlight through the same routine a tab tap uses.
                positionchange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Marks only the tab at position as selected, redraws the tab list, then shows the matching
     * page and scrolls the tab strip to it. A tap reaches this method from the click and, if the
     * page changes, again from onPageSelected; the second pass sets the same flags.
     */
    public  void positionchange(int position){
        for(int i = 0;i<rvAdapter.getData().size();i++){
            if(i!=position){
                rvAdapter.getData().get(i).setIsselected(false);
            }else{
                rvAdapter.getData().get(i).setIsselected(true);
            }
        }
        // The whole list is redrawn because two rows change state, the old selection and the new
        // one.
        rvAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        // Brings the selected tab into view when it lies outside the visible part of the
        // horizontal list.
        rv.smoothScrollToPosition(position);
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
