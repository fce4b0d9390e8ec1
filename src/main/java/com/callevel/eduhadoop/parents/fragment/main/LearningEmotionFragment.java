/*
 * Shows a parent's home screen for the selected student: a profile card, the latest exam totals
 * and ranks, a rotating class-notice line and an eight-entry shortcut grid. EventBus drives it:
 * the fragment registers in onCreate, and a ChildBean event (sdtOk) triggers getSdtInfo and
 * getClassNews, which fill the views from OkGo JSON responses; pull-to-refresh repeats those two
 * calls. getClassNews starts a Timer whose task moves np through classNews and swaps between two
 * notice TextViews, and a click on the notice uses np to open the item on screen. Other events
 * update unread counts, red flags and the avatar through the shared menu data and adapter.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.activity.publics.NewsDetailsActivity;
import com.callevel.eduhadoop.adapter.ShortcutMenuAdapter;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.MsgCountBean;
import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.entity.UnReadBean;
import com.callevel.eduhadoop.entity.UpHeaderBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.parents.activity.search.SchoolSearchActivity;
import com.callevel.eduhadoop.parents.activity.study.AddressBookActivity;
import com.callevel.eduhadoop.parents.activity.study.EvaluationActivity;
import com.callevel.eduhadoop.parents.activity.study.GradeActivity;
import com.callevel.eduhadoop.parents.activity.study.HomeworkActivity;
import com.callevel.eduhadoop.parents.activity.study.LeaveMsgActivity;
import com.callevel.eduhadoop.parents.activity.study.LeaveRecordActivity;
import com.callevel.eduhadoop.parents.activity.study.PrizeInfoActivity;
import com.callevel.eduhadoop.parents.activity.study.TimetableActivity;
import com.callevel.eduhadoop.parents.entity.ChildBean;
import com.callevel.eduhadoop.parents.entity.PGradeBean;
import com.callevel.eduhadoop.parents.entity.RedEvent;
import com.callevel.eduhadoop.parents.entity.ScoreInfoBean;
import com.callevel.eduhadoop.parents.entity.SdtBean;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.MyGv;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LearningEmotionFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout llarong;
    private TextView tvName, tvStatus, tvSchool, tvClass, tvLearnNum,
            tvTotalScore, tvClassRanking, tvAvgScore, tvGradeRanking,
            tvNotice, tvNotice2;
    private ImageView ivHead;
    private SmartRefreshLayout refreshLayout;
    private MyGv gv;
    private ShortcutMenuAdapter shortcutMenuAdapter;
    private ArrayList<ShortcutMenuBean> data;
    /**
     * Grid labels, parallel to resIds by index; onItemClick switches on menus[position], so the
     * order here must match the order getData adds beans to the adapter.
     */
    private String[] menus = {"请假申请", "成绩信息", "班级课表", "家庭作业", "奖惩信息", "老师通讯", "老师评语", "我的留言"};
    /**
     * Icon for each grid label, at the same index as menus; getData loops over this array's
     * length, so both arrays must stay the same length.
     */
    private int[] resIds = {R.mipmap.vacate, R.mipmap.score_message, R.mipmap.schedule, R.mipmap.homework_b,
            R.mipmap.rewards, R.mipmap.teacher_m, R.mipmap.teacher_evaluation, R.mipmap.mine_message};

    public static LearningEmotionFragment newInstance() {
        Bundle args = new Bundle();
        LearningEmotionFragment fragment = new LearningEmotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default EventBus thread mode, so this runs on the posting thread. It returns early before
     * the adapter exists, or while its list is empty or holds a single entry, and otherwise copies
     * the counts into the menu.
     */
    @Subscribe
    public void getUnread(UnReadBean bean) {
        if (bean == null) {
            return;
        }
        if (shortcutMenuAdapter == null) {
            return;
        }
        if (Utils.isListEmpty(shortcutMenuAdapter.getData()) || shortcutMenuAdapter.getData().size() == 1) {
            return;
        }
        setUnreadUi(bean);
    }

    /**
     * For each menu bean, takes the first unread entry whose name is contained in the menu name,
     * stores its count and adds it to the total. Example: counts 2 and 3 matched to two menus give
     * total 5, which is posted as a MsgCountBean after the grid redraws.
     */
    public void setUnreadUi(UnReadBean bean) {
        int total = 0;
        for (int i = 0; i < shortcutMenuAdapter.getData().size(); i++) {
            ShortcutMenuBean menuBean = shortcutMenuAdapter.getData().get(i);
            for (int j = 0; j < bean.getData().size(); j++) {
                UnReadBean.UnRead read = bean.getData().get(j);
                if (menuBean.getName().contains(read.getName())) {
                    menuBean.setNum(read.getNum());
                    total += read.getNum();
                    break;
                }
            }
        }
        shortcutMenuAdapter.notifyDataSetChanged();

        EventBus.getDefault().post(new MsgCountBean(total, 1));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy means events reach this fragment for its
        // whole lifetime, including before onCreateView has built the views.
        super.onCreate(savedInstanceState);
        // 注册
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.learnfragment, container, false);
        // initView must run before event(), which attaches listeners to refreshLayout, llNotice
        // and gv found there.
        initView(view);
        event();
        llarong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SchoolSearchActivity.class));
            }
        });
        return view;
    }

    private void initView(View view) {
        // Creates a TimerTask before any Timer exists, so task is non-null from the start;
        // getClassNews replaces it before each schedule.
        initTask();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; there is no paged list to load more of.
        refreshLayout.setEnableLoadMore(false);
        tvName = view.findViewById(R.id.tvName);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvSchool = view.findViewById(R.id.tvSchool);
        tvClass = view.findViewById(R.id.tvClass);
        tvLearnNum = view.findViewById(R.id.tvLearnNum);
        tvTotalScore = view.findViewById(R.id.tvTotalScore);
        tvClassRanking = view.findViewById(R.id.tvClassRanking);
        tvAvgScore = view.findViewById(R.id.tvAvgScore);
        tvGradeRanking = view.findViewById(R.id.tvGradeRanking);
        tvNotice = view.findViewById(R.id.tvNotice);
        tvNotice2 = view.findViewById(R.id.tvNotice2);
        ivHead = view.findViewById(R.id.ivHead);
        llNotice = view.findViewById(R.id.llNotice);
        llarong = view.findViewById(R.id.arong);

        // Shows the first urls entry, circle-cropped, as the avatar until setSedInfo sets the
        // student's own header.
        Glide.with(getActivity()).load(urls[0]).apply(RequestOptions.circleCropTransform()).into(ivHead);

        gv = view.findViewById(R.id.gv);
        data = new ArrayList<>();
        // Fills data before the adapter is built, so the adapter starts with all eight menu beans.
        getData();
        shortcutMenuAdapter = new ShortcutMenuAdapter(data, getActivity());
        gv.setAdapter(shortcutMenuAdapter);
        // Shared by getSdtInfo and getClassDetails, which both dismiss it in their success and
        // error callbacks.
        progressDialog = new ProgressDialog(activity);
    }


    /**
     * Result of the second, chained score request; setScore reads its sum/average and rank parts.
     */
    private ScoreInfoBean scoreInfoBean;

    private String[] urls = {"http://img.ivsky.com/img/tupian/pre/201809/09/bingchuan-003.jpg",
            "http://img.ivsky.com/img/tupian/pre/201809/26/baixue_senlin-013.jpg",
            "http://img.ivsky.com/img/tupian/pre/201809/09/bingchuan-009.jpg"};

    /**
     * Last child received through sdtOk; the reward/penalty entry passes its id, or an empty
     * string when no child has arrived yet.
     */
    private ChildBean childBean;

    /**
     * Runs on the main thread. It stops the notice rotation before reloading, so the old class's
     * notices stop cycling while the new child's data loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdtOk(ChildBean bean) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        this.childBean = bean;
        getSdtInfo();
        getClassNews();
    }

    /**
     * Sends two independent requests: the student profile, and page 1 (size 10) of the exam list.
     * Only the profile callbacks end the pull-to-refresh and dismiss the progress dialog.
     */
    private void getSdtInfo() {
        OkGo.<String>get("https://edu.campus.example/studentapi/studentInfo/getSdt/" + Constant.NOW_STUDENT_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                refreshLayout.finishRefresh();
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        LogUtils.e("YSFgetSdt", obj.toString());
                        // The profile is parsed from the "data" string only when NetUtils.isOk
                        // accepts the response; JSON errors are printed and leave the views
                        // unchanged.
                        if (NetUtils.isOk(obj, false)) {
                            SdtBean bean = Utils.getGson().fromJson(obj.optString("data"), SdtBean.class);
                            if (bean != null) {
                                setSedInfo(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                refreshLayout.finishRefresh();
                progressDialog.dismiss();
                Utils.OkGoError(response);
                super.onError(response);
            }
        });

        //获取成绩信息
        OkGo.<String>get("https://edu.campus.example/studentapi/score/getExamList/" + 1 + "/" + 10).params("studentId", Constant.NOW_STUDENT_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    try {
                        LogUtils.e("YSF11", "getScoreRankSumAvg" + response.body());
                        JSONObject obj = new JSONObject(response.body());

                        if (NetUtils.isOk(obj, false)) {
                            ArrayList<PGradeBean> dataList = Utils.getGson().fromJson(obj.optJSONObject("data").optString("records"),
                                    new TypeToken<ArrayList<PGradeBean>>() {
                                    }.getType());

                            // Uses the first record of the exam list for the detailed score
                            // request; with an empty list no score request is made and the score
                            // views keep their old text.
                            if (!Utils.isListEmpty(dataList)) {
                                OkGo.<String>get("https://edu.campus.example/studentapi/score/getStudentScoreInfo/" + dataList.get(0).getId() + "/" + Constant.NOW_STUDENT_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        if (response.body() != null) {
                                            try {
                                                LogUtils.e("YSF11", "getScoreRankSumAvg" + response.body());
                                                JSONObject obj = new JSONObject(response.body());

                                                if (NetUtils.isOk(obj, false)) {
                                                    // Stored in the field rather than a local so
                                                    // setScore can read it.
                                                    scoreInfoBean = Utils.getGson().fromJson(obj.optString("data"), ScoreInfoBean.class);
                                                    if (scoreInfoBean != null) {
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
                                        Utils.OkGoError(response);
                                        super.onError(response);
                                    }
                                });
                            }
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

    private void setSedInfo(SdtBean bean) {
        Utils.setHead(activity, ivHead, bean.getHeader());
        tvName.setText(Utils.getNotEmpty(bean.getName()));
        tvSchool.setText(Utils.getNotEmpty(bean.getSchoolName()));
        tvClass.setText(Utils.getNotEmpty(bean.getGradeName()) + Utils.getNotEmpty(bean.getClassName()));
        tvLearnNum.setText("学号：" + Utils.getNotEmpty(bean.getStudentNo()));
        // The status label always reads the leave text with the same background; only its
        // visibility changes, hidden when leaveFlag is 0 and shown for any other value.
        tvStatus.setText("请假");
        tvStatus.setBackground(ContextCompat.getDrawable(activity, R.drawable.tvstatus1));
        tvStatus.setVisibility(bean.getLeaveFlag() == 0 ? View.GONE : View.VISIBLE);
    }

    private void setScore() {
        tvTotalScore.setText(Utils.getNotEmpty(scoreInfoBean.getSumAvg().getSumScore()));
        tvAvgScore.setText(Utils.getNotEmpty(scoreInfoBean.getSumAvg().getAvgScore()));
        // An empty class rank is shown as "0"; the grade rank below follows the same rule.
        tvClassRanking.setText(scoreInfoBean.getRank().getClassRank().equals("") ? "0" : scoreInfoBean.getRank().getClassRank());
        tvGradeRanking.setText(scoreInfoBean.getRank().getGradeRank().equals("") ? "0" : scoreInfoBean.getRank().getGradeRank());
    }

    /**
     * Notices for the current class, filled by getClassNews; the timer task and getClassDetails
     * both index it with np.
     */
    private ArrayList<ClassNews> classNews;

    private void getClassNews() {
        // Resetting np keeps it pointing at the first notice, which is the one this method puts on
        // screen, so a click opens the matching item.
        np = 0;
        OkGo.<String>get("https://edu.campus.example/systemapi/news/getClassNews/" + Constant.NOW_CLASS_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        LogUtils.e(Constant.NOW_CLASS_NAME + "YSFgetClassNews", obj.toString());
                        if (NetUtils.isOk(obj, false)) {
                            // Any earlier rotation is cancelled as soon as a valid response
                            // arrives, even if the new list turns out empty.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            classNews = Utils.getGson().fromJson(obj.optString("data"), new TypeToken<ArrayList<ClassNews>>() {
                            }.getType());
                            if (classNews != null && classNews.size() > 0) {
                                tvNotice.setText(classNews.get(0).getTitle());
                                tvNotice.setVisibility(View.VISIBLE);
                                tvNotice2.setVisibility(View.GONE);
                                //普通班级通知栏每5秒刷新一次
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                // A fresh Timer and TimerTask are made each time, because a
                                // cancelled Timer can't take new tasks and a TimerTask can be
                                // scheduled only once. The first switch comes after 5000 ms, then
                                // every 5000 ms.
                                timer = new Timer();
                                initTask();
                                timer.schedule(task, 5000, 5000);
                            } else {
                                // With no notices, no timer is started and the placeholder text
                                // stays in tvNotice.
                                tvNotice.setText("暂无通知");
                            }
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

    private Timer timer;

    /**
     * Requests score info with a fixed 0 in the path and only checks the reply through
     * NetUtils.isOk; nothing is stored or shown.
     */
    private void getScoreInfo() {
        OkGo.<String>get("https://edu.campus.example/studentapi/score/getStudentScoreInfo/0/" + Constant.NOW_STUDENT_ID).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body() != null) {
                    try {
                        JSONObject obj = new JSONObject(response.body());

                        NetUtils.isOk(obj);
                    } catch (JSONException e) {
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

    private TimerTask task;

    private void initTask() {
        task = new TimerTask() {
            public void run() {
                // Timer runs its task on a background thread, so view changes are posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The slide transition on llNotice animates the swap between the two
                            // TextViews below; it is applied only on API 21 and above.
                            TransitionManager.beginDelayedTransition(llNotice, new Slide(Gravity.TOP).setDuration(800));
                        }
                        // Moves np forward and wraps to 0 at the end. Example with 3 notices: 0,
                        // 1, 2, then 3 becomes 0; with a single notice np stays 0.
                        if (++np >= classNews.size()) {
                            np = 0;
                        }
                        String title = classNews.get(np).getTitle();
                        // Even positions use tvNotice and odd ones tvNotice2, so each tick hides
                        // one view and shows the other, which is what the transition slides
                        // between. With 3 notices the views go tvNotice, tvNotice2, tvNotice,
                        // tvNotice.
                        if (np % 2 == 0) {
                            tvNotice.setVisibility(View.VISIBLE);
                            tvNotice.setText(title);
                            tvNotice2.setVisibility(View.GONE);
                        } else {
                            tvNotice2.setVisibility(View.VISIBLE);
                            tvNotice2.setText(title);
                            tvNotice.setVisibility(View.GONE);
                        }

                    }
                });
            }
        };
    }

    /**
     * Index of the notice on screen, written by getClassNews and the timer task and read by
     * getClassDetails.
     */
    private int np = 0;

    private void getData() {
        for (int i = 0; i < resIds.length; i++) {
            ShortcutMenuBean bean = new ShortcutMenuBean();
            bean.setResId(resIds[i]);
            // The bean id is its index, the same position the grid reports in onItemClick.
            bean.setId(i);
            bean.setName(menus[i]);
            data.add(bean);
        }
    }

    private LinearLayout llNotice;

    private void event() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getSdtInfo();
                getClassNews();
            }
        });
        // The notice row is handled by this fragment's onClick, which routes on the view id.
        llNotice.setOnClickListener(this);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing happens unless DoubleUtils.isFastDoubleClick returns true.
                if (!DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    return;
                }
                switch (menus[position]) {
                    case "家庭作业":
                        // 在VIP是否可用或者没有权限 设置等同于不可用
                        if (!VIPPermissionUtil.selectVipFlagByMenuId(603))
                            return;
                        startActivity(new Intent(activity, HomeworkActivity.class));
                        break;
                    case "成绩信息":
                        // 在VIP是否可用或者没有权限 设置等同于不可用
                        if (!VIPPermissionUtil.selectVipFlagByMenuId(604))
                            return;
                        startActivity(new Intent(activity, GradeActivity.class));
                        break;
                    case "奖惩信息":
                        // childBean is null until sdtOk has run, so the id falls back to an empty
                        // string.
                        String childId = childBean == null ? "" : childBean.getId();
                        startActivity(new Intent(activity, PrizeInfoActivity.class).putExtra("id", childId));
                        break;
                    case "我的留言":
                        startActivity(new Intent(activity, LeaveMsgActivity.class));
                        break;
                    case "请假申请":
                        startActivity(new Intent(activity, LeaveRecordActivity.class));
                        break;
                    case "班级课表":
                        if (!VIPPermissionUtil.selectVipFlagByMenuId(605))
                            return;
                        startActivity(new Intent(activity, TimetableActivity.class));
                        break;
                    case "老师通讯":
                        // 在VIP是否可用或者没有权限 设置等同于不可用
                        if (!VIPPermissionUtil.selectVipFlagByMenuId(602))
                            return;
                        startActivity(new Intent(activity, AddressBookActivity.class));
                        break;
                    case "老师评语":
                        startActivity(new Intent(activity, EvaluationActivity.class));
                        break;
                    default:
                        break;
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
            case R.id.llNotice:
                //班级通知
                if (classNews != null && classNews.size() > 0) {
                    getClassDetails();
                }
                break;
            default:
                break;
        }
    }

    private ProgressDialog progressDialog;

    private void getClassDetails() {
        progressDialog.show();
        // Requests the notice currently indexed by np, the one the ticker is showing.
        OkGo.<String>get("https://edu.campus.example/systemapi/news/getNewsById/" + classNews.get(np).getId()).headers("API-User-Token", SPUtils.getInstance().getString("token")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        JSONObject obj = new JSONObject(response.body());

                        if (NetUtils.isOk(obj, false)) {
                            // The news body comes from data.newsInfo and its name from data.name,
                            // which is copied onto the bean before it is passed to
                            // NewsDetailsActivity with type 1.
                            NewsBean bean = Utils.getGson().fromJson(obj.optJSONObject("data").optString("newsInfo"), NewsBean.class);
                            if (bean != null) {
                                bean.setName(obj.optJSONObject("data").optString("name"));
                                startActivity(new Intent(activity, NewsDetailsActivity.class).putExtra("type", 1).putExtra("bean", bean));
                            }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation so the timer thread no longer posts view updates after the fragment
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        // 反注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void upCHead(UpHeaderBean bean) {
        // Only status 1 changes the avatar; any other status is ignored.
        switch (bean.getStatus()) {
            case 1:
                Utils.setHead(activity, ivHead, bean.getHead());
                break;
            default:
                break;
        }
    }

    /**
     * Gson target for each entry of the class-news list; the ticker shows title, and
     * getClassDetails uses id.
     */
    class ClassNews {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upRedFalg(RedEvent event) {
        int i = event.getIndex();
        if (data != null && i < data.size()) {
            // Turns the status into a flag with abs(status - 1): status 1 gives 0, status 0 gives
            // 1, status 2 gives 1. An index outside the list is skipped, but the grid is redrawn
            // either way.
            data.get(i).setFlag(Math.abs(event.getStatus() - 1));
        }
        shortcutMenuAdapter.notifyDataSetChanged();
    }
}
