/*
 * Builds the parent home screen: a banner carousel, a grid of shortcut menu entries, the latest
 * system notices, a school news list, a safety check-in button and a dialog for required school
 * fees. onCreateView registers with EventBus, looks up views, attaches listeners and builds
 * dialogs, and onDestroyView unregisters. Each network load goes through OkGo with the stored
 * "token" header and updates an adapter or view in its callback. A posted ChildBean, sent when the
 * student changes, reloads news, the safety record and notices, and may open the must-pay list.
 * The SPUtils "isLogin" flag decides which menu is built, whether notices and news are shown, and
 * which menu taps need a login.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.utils.DoubleUtils;
import com.dengdongqi.tonki.view.CustomDialog;
import com.callevel.eduhadoop.activity.publics.NewsDetailsActivity;
import com.callevel.eduhadoop.activity.publics.NoticeActivity;
import com.callevel.eduhadoop.activity.publics.NoticeDetailActivity;
import com.callevel.eduhadoop.activity.publics.WebActivity;
import com.callevel.eduhadoop.adapter.NewsAdapter;
import com.callevel.eduhadoop.adapter.NoticeAdapter;
import com.callevel.eduhadoop.adapter.ShortcutMenuAdapter;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.BannerBean;
import com.callevel.eduhadoop.entity.MsgCountBean;
import com.callevel.eduhadoop.entity.NewsBean;
import com.callevel.eduhadoop.entity.NoticeBean;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.entity.UnReadBean;
import com.callevel.eduhadoop.entity.UpHeaderBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.MenuData;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.home.AttendanceActivity;
import com.callevel.eduhadoop.parents.activity.home.ChooseGradeActivity;
import com.callevel.eduhadoop.parents.activity.home.EditFastMenuListActivity;
import com.callevel.eduhadoop.parents.activity.home.JiaoyuResActivity;
import com.callevel.eduhadoop.parents.activity.home.MustCostListActivity;
import com.callevel.eduhadoop.parents.activity.home.NewsActivity;
import com.callevel.eduhadoop.parents.activity.home.PaymentActivity;
import com.callevel.eduhadoop.parents.activity.home.QueryConsumeActivity;
import com.callevel.eduhadoop.parents.activity.home.QuestionnaireActivity;
import com.callevel.eduhadoop.parents.activity.home.RechargeActivity;
import com.callevel.eduhadoop.parents.activity.home.SignUpActivity;
import com.callevel.eduhadoop.parents.activity.login.UnLoginActivity;
import com.callevel.eduhadoop.parents.activity.study.AddressBookActivity;
import com.callevel.eduhadoop.parents.activity.study.GradeActivity;
import com.callevel.eduhadoop.parents.activity.study.HomeworkActivity;
import com.callevel.eduhadoop.parents.activity.study.TimetableActivity;
import com.callevel.eduhadoop.parents.entity.AdjustMenuBean;
import com.callevel.eduhadoop.parents.entity.ChildBean;
import com.callevel.eduhadoop.parents.entity.CostBean;
import com.callevel.eduhadoop.parents.entity.RedEvent;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.DragImageView;
import com.callevel.eduhadoop.widget.GlideImageLoader;
import com.callevel.eduhadoop.widget.MyGv;
import com.callevel.eduhadoop.widget.MyLv;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.dialog.PictureDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private DragImageView ivSafe;
    private TextView tvAll;
    private TextView tvName;
    private MyGv gv;
    /**
     * Backing list for the shortcut grid; getData clears and refills this same object instead of
     * replacing it, and the grid click handler and upRedFlag index into it by position.
     */
    private ArrayList<ShortcutMenuBean> data;
    private ShortcutMenuAdapter shortcutMenuAdapter;
    /**
     * Host activity cast once in onCreateView, so hosting this fragment in any other activity type
     * throws ClassCastException there; used to open the drawer, refresh unread counts and start
     * banner links.
     */
    private MainActivity mActivity;
    /**
     * Replaced by each successful news load; the news row click handler reads the clicked bean
     * from here by position.
     */
    private ArrayList<NewsBean> newsData;
    private MyLv lv;
    private LinearLayout llHead;
    private ImageView ivHead;
    private LinearLayout llNotice;
    private MyLv lvNotice;
    private NoticeAdapter noticeAdapter;
    private ArrayList<NoticeBean> noticeBeans;
    /**
     * Reset to an empty list at the start of every banner load, so banner clicks are ignored until
     * a load succeeds.
     */
    private ArrayList<BannerBean> bannerBeans;
    private NewsAdapter newsAdapter;
    private Banner banner;
    private String[] urls = new String[]{"http://img.ivsky.com/img/tupian/pre/201809/09/bingchuan-003.jpg", "http://img.ivsky.com/img/tupian/pre/201809/26/baixue_senlin-013.jpg",
            "http://img.ivsky.com/img/tupian/pre/201809/09/bingchuan-009.jpg"};
    private CustomDialog tipDialog;
    /**
     * Greater than zero means a safety record already exists for the current student;
     * getSafeRecord sets it from the server and addSafeRecord sets it to 1, and onClick then
     * ignores the safety button.
     */
    private int safeFlag;
    /**
     * Progress dialog shown while a safety answer is posted and dismissed in both of that
     * request's callbacks; getSafeRecord's success path also dismisses it.
     */
    private PictureDialog pictureDialog;
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    /**
     * Private preferences named "eduhadoop", holding the saved shortcut menu under
     * MenuData.parents_key and the one-time reset flag; getData reads it, so it must be assigned
     * before getData runs.
     */
    private SharedPreferences sp;
    private int homeworkFlag;
    /**
     * Non-cancelable fee dialog whose submit and cancel buttons are routed through onClick.
     */
    private Dialog costDialog;
    private TextView tvCost;
    private ArrayList<CostBean> costBeans;
    private TextView tvSKF;
    private TextView tvEndTime;
    private TextView tvSub;
    private TextView tvCancel;
    private TextView tvDetail;
    private int scoreFlag;

    /**
     * The argument Bundle is empty and nothing in this class reads arguments, so this is
     * equivalent to calling the constructor.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragment, container, false);
        mActivity = (MainActivity) getActivity();
        // Subscriber methods receive events only between this registration and the unregister in
        // onDestroyView, so events posted while the view is gone are not delivered here.
        EventBus.getDefault().register(this);
        pictureDialog = new PictureDialog(getContext());
        // initView must run before event(), because event() attaches listeners to views that
        // initView looks up; initView also builds the menu and starts the banner request.
        initView(view);
        event();
        initDialog();
        return view;
    }

    /**
     * Builds both dialogs once per view; they are only shown later, from the safety button and
     * never from inside this method.
     */
    private void initDialog() {
        //个天安全考勤填写健康状况
        tipDialog = new CustomDialog(getContext());
        tipDialog.setMessage("您的孩子体温是否正常？");
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.setLeftBtnColor(Color.parseColor("#999999"));
        tipDialog.setRightBtnColor(ContextCompat.getColor(getContext(), R.color.baseBlue));
        tipDialog.getWindow().setWindowAnimations(R.style.TonkiDialogAnimation);
        // The left answer records normalFlag 2 and the right answer records normalFlag 1 through
        // addSafeRecord.
        tipDialog.setLeftBtnListener("否", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                addSafeRecord(2);
            }
        });
        tipDialog.setRightBtnListener("是", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                addSafeRecord(1);
            }
        });

        costDialog = new Dialog(getContext(), R.style.custom_dialog);
        // With cancel disabled, the back key does not close this dialog; only the tvSub and
        // tvCancel cases in onClick dismiss it.
        costDialog.setCancelable(false);
        View costView = LayoutInflater.from(getContext()).inflate(R.layout.must_cost_layout, null);
        tvDetail = costView.findViewById(R.id.tvDetail);
        tvCost = costView.findViewById(R.id.tvCostAll);
        tvSKF = costView.findViewById(R.id.tvSKF);
        tvEndTime = costView.findViewById(R.id.tvEndTime);
        tvSub = costView.findViewById(R.id.tvSub);
        tvCancel = costView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        tvSub.setOnClickListener(this);
        costDialog.setContentView(costView);

    }

    /**
     * Posts the temperature answer for Constant.NOW_STUDENT_ID behind the progress dialog; a
     * success with an ok body marks the record as done so further taps on the safety button are
     * ignored.
     */
    private void addSafeRecord(int normalFlag) {
        pictureDialog.show();
        OkGo.<String>post("https://edu.example/studentapi/student/safe/insertSafeRecord")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("studentId", Constant.NOW_STUDENT_ID)
                .params("normalFlag", normalFlag)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Returns before dismissing the progress dialog or touching views when the
                        // host activity is gone or destroyed.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        pictureDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            // A non-ok body leaves safeFlag and the icon unchanged, so the user
                            // can answer again.
                            if (Utils.isOk(jsonObject)) {
                                safeFlag = 1;
                                ivSafe.setImageResource(R.mipmap.safe_over);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pictureDialog.dismiss();
                        Utils.OkGoError(response);
                    }
                });
    }


    /**
     * Asks whether the current student already has a safety record; the student id is part of the
     * path, and the integer "data" becomes safeFlag, e.g. 0 shows the plain icon and keeps the
     * button active, while 1 shows the finished icon.
     */
    private void getSafeRecord() {
        OkGo.<String>get("https://edu.example/studentapi/student/safe/selectIfRecord/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dismiss covers the progress dialog even though this request never
                        // shows it.
                        pictureDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            LogUtils.e("YSF获取" + jsonObject.toString());
                            if (Utils.isOk(jsonObject)) {
                                safeFlag = jsonObject.optInt("data");
                                if (safeFlag > 0) {
                                    ivSafe.setImageResource(R.mipmap.safe_over);
                                } else {
                                    ivSafe.setImageResource(R.mipmap.safe);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request only runs the default handler, so safeFlag and the icon
                    // keep their previous values.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Like the other subscribers without a thread mode, this runs on the posting thread and
     * changes views, so the event must be posted from the main thread; events with a status other
     * than 1 are ignored.
     */
    @Subscribe
    public void upCHead(UpHeaderBean bean) {
        if (bean.getStatus() != 1) {
            return;
        }
        Utils.setHead(activity, ivHead, bean.getHead());
    }

    /**
     * Updates name and avatar from the bean, then starts three independent requests that use
     * Constant's current student, class and school ids rather than the bean's, so those globals
     * must be set before the event is posted; callbacks update views in whatever order they
     * return.
     */
    @Subscribe
    public void changeChild(ChildBean bean) {
        LogUtils.e(bean.toString());
        tvName.setText(bean.getName());
        Utils.setHead(activity, ivHead, bean.getHeader());
        getNewsList();
        getSafeRecord();
        setData();
        //获取学校缴费信息
        if (bean.getPayFlag() == 0) {

            getMustPayItems(false);
        }
    }

    /**
     * flag is true for a manual tap on the fee menu. A non-empty item list opens
     * MustCostListActivity with the list as an extra; an empty list opens PaymentActivity only
     * when flag is true; a non-ok body does nothing.
     */
    private void getMustPayItems(boolean flag) {
        OkGo.<String>get("https://edu.example/cardapi/pay/order/getMustPayItems/" + Constant.NOW_STUDENT_ID)
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A null body ends the callback before parsing.
                            if (response.body() == null) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (Utils.isOk(jsonObject)) {
                                LogUtils.e("YSF比较像" + jsonObject.toString());
                                costBeans = (ArrayList<CostBean>) JSON.parseArray(jsonObject.optString("data"), CostBean.class);
                                if (!Utils.isListEmpty(costBeans)) {
                                    startActivity(new Intent(getActivity(), MustCostListActivity.class)
                                            .putExtra("list", costBeans));
                                } else {
                                    if (flag) {
                                        //手动点击，直接跳到缴费页
                                        startActivity(new Intent(activity, PaymentActivity.class));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; after this, handlers that touch this view
        // no longer receive events.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        initBanner(view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; the lists are not paged.
        refreshLayout.setEnableLoadMore(false);
        ivSafe = view.findViewById(R.id.ivSafe);
        sp = getActivity().getSharedPreferences("eduhadoop", Activity.MODE_PRIVATE);
        //需要重置时清除保存的菜单，只重置一次
        if (sp.getBoolean(Constant.needReset, true)) {
            sp.edit().remove(MenuData.parents_key).apply();
            sp.edit().putBoolean(Constant.needReset, false).apply();
        }
        tvAll = view.findViewById(R.id.tvAll);
        tvName = view.findViewById(R.id.tvName);

        llNotice = view.findViewById(R.id.llNotice);
        ivHead = view.findViewById(R.id.ivHead);
        llHead = view.findViewById(R.id.llHead);
        // Sets the default avatar before any child data arrives.
        Utils.setHead(getContext(), ivHead, "");
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            tvName.setText("登录");
        }

        ivBack = view.findViewById(R.id.ivBack);
        gv = view.findViewById(R.id.gv);
        data = new ArrayList<>();
        // Fills data before the adapter is created; this relies on sp being assigned above because
        // the logged-in branch of getData reads it.
        getData();
        shortcutMenuAdapter = new ShortcutMenuAdapter(data, getActivity());
        gv.setAdapter(shortcutMenuAdapter);
        lv = view.findViewById(R.id.lv);

        newsData = new ArrayList<>();
        newsAdapter = new NewsAdapter(getActivity(), newsData);
        lv.setAdapter(newsAdapter);

        lvNotice = view.findViewById(R.id.lvNotice);
        noticeBeans = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(getActivity(), noticeBeans, 1);
        lvNotice.setAdapter(noticeAdapter);
        // Banner data loads for guests and logged-in users alike; notices and news are loaded only
        // by changeChild and by pull-to-refresh.
        getBannerData();
        //如果是游客状态，不显示通知公告和新闻信息
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            view.findViewById(R.id.llTip).setVisibility(View.GONE);
            view.findViewById(R.id.spilt).setVisibility(View.GONE);
            view.findViewById(R.id.llNotice).setVisibility(View.GONE);
            view.findViewById(R.id.spilt2).setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
        }
    }

    /**
     * Loads system notices with noticeType 0, pc 1 and ps 3, and hands the "records" array inside
     * the "data" object to the notice adapter.
     */
    private void setData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("noticeType", 0);
        httpParams.put("pc", 1);
        httpParams.put("ps", 3);
        OkGo.<String>post("https://edu.example/systemapi/sys/notice/getSysNoticeList")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stops the refresh indicator before any early return, so it ends even on
                        // an empty body or a parse failure; since news loading also calls this,
                        // whichever reply arrives first ends the indicator.
                        refreshLayout.finishRefresh();
                        if (response == null || response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (Utils.isOk(jsonObject)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                noticeBeans = new Gson().fromJson(data.optString("records"), new TypeToken<List<NoticeBean>>() {
                                }.getType());
                                if (noticeBeans != null) {
                                    noticeAdapter.setData(noticeBeans);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        refreshLayout.finishRefresh();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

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
     * For each menu entry, the first unread item whose name is contained in the entry's name sets
     * that entry's count and adds to the total; e.g. entry "家庭作业" with unread items ("作业", 2) and
     * ("成绩", 4) gets 2 and adds 2. Entries with no match keep their previous count, and the summed
     * total is posted as a MsgCountBean.
     */
    public void setUnreadUi(UnReadBean bean) {
        int num = 0;
        for (int i = 0; i < shortcutMenuAdapter.getData().size(); i++) {
            ShortcutMenuBean shortcutMenuBean = shortcutMenuAdapter.getData().get(i);
            for (int j = 0; j < bean.getData().size(); j++) {
                UnReadBean.UnRead unRead = bean.getData().get(j);
                //菜单名包含未读消息的名字时，设置该菜单的未读数
                if (shortcutMenuBean.getName().contains(unRead.getName())) {
                    shortcutMenuBean.setNum(unRead.getNum());
                    num += unRead.getNum();
                    // Stops at the first match so one unread item is counted at most once per menu
                    // entry, even if several names would match.
                    break;
                }
            }
        }
        shortcutMenuAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MsgCountBean(num, 0));
    }


    /**
     * Loads home news for Constant.NOW_CLASS_ID and MOW_SCHOOL_ID and replaces newsData, so the
     * row click handler indexes the same list just given to the adapter.
     */
    private void getNewsList() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("classId", Constant.NOW_CLASS_ID);
        httpParams.put("pid", Constant.MOW_SCHOOL_ID);
        OkGo.<String>post("https://edu.example/systemapi/app/sys/getHomeNewsList/5")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("keyword", "")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Ends the pull-to-refresh indicator before validating the reply, as
                        // setData does.
                        refreshLayout.finishRefresh();
                        if (response == null || response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject, false)) {
                                newsData = Utils.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                                }.getType());
                                if (newsData != null) {
                                    newsAdapter.setData(newsData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        refreshLayout.finishRefresh();
                        super.onError(response);
                    }
                });

    }

    /**
     * Requests banner items; on an ok reply it builds parallel image and title lists in server
     * order, so a click position indexes the same bean in bannerBeans.
     */
    private void getBannerData() {
        bannerBeans = new ArrayList<>();
        OkGo.<String>get("https://edu.example/baseapi/banner/list")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (NetUtils.isOk(jsonObject, false)) {
                                // Checked after the ok test and before any view is touched, so
                                // replies arriving after the activity is destroyed are dropped.
                                if (getActivity() == null || getActivity().isDestroyed()) {
                                    return;
                                }
                                bannerBeans = Utils.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<BannerBean>>() {
                                }.getType());
                                if (bannerBeans != null) {
                                    ArrayList images = new ArrayList();
                                    ArrayList titles = new ArrayList();
                                    for (int i = 0; i < bannerBeans.size(); i++) {
                                        BannerBean bannerBean = bannerBeans.get(i);
                                        images.add(bannerBean.getPicture());
                                        titles.add(bannerBean.getTitle());
                                    }
                                    banner.setImages(images);
                                    banner.setBannerTitles(titles);
                                    banner.setBannerStyle(3);
                                } else {
                                    Utils.toastShort(getContext(), "获取banner数据失败");
                                }
                                banner.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initBanner(View view) {
        banner = view.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards clicks made before a banner load has filled bannerBeans.
                if (bannerBeans == null || bannerBeans.size() == 0) {
                    return;
                }

                // Opens the clicked banner's link URL in WebActivity with a fixed title.
                startActivity(new Intent(mActivity, WebActivity.class)
                        .putExtra("title", "链接")
                        .putExtra("url", bannerBeans.get(position).getLinkUrl()));
            }
        });
    }

    /**
     * Rebuilds the shortcut list in place. Guests get MenuData.getAllMenu() with no add entry;
     * logged-in users get the saved menu string, or MenuData.deauftdata when none is saved,
     * resolved by getCurrtMenu, followed by the "添加快捷" entry as the last item.
     */
    private void getData() {
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }

        ShortcutMenuBean bean = new ShortcutMenuBean();
        bean.setType(1);
        bean.setId(100);
        bean.setName("添加快捷");
        bean.setResId(R.mipmap.add_icon);
        //未登录时显示全部菜单
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            data.addAll(MenuData.getAllMenu());
        } else {
            data.addAll(MenuData.getCurrtMenu(getContext(), 1, sp.getString(MenuData.parents_key, MenuData.deauftdata)));
            data.add(bean);
        }
    }

    /**
     * Runs after the menu is edited: rebuilds the list, refreshes the grid and reapplies the last
     * unread data cached in Constant.unReadBean so counts show on the rebuilt entries.
     */
    @Subscribe
    public void adjust(AdjustMenuBean bean) {
        getData();
        shortcutMenuAdapter.notifyDataSetChanged();

        if (Constant.unReadBean != null) {
            setUnreadUi(Constant.unReadBean);
        }
    }

    /**
     * Delivered on the main thread. Event index 3, 1 and 8 map to the entries named "家庭作业", "成绩查询"
     * and "安全考勤"; the flag becomes |status − 1|, so status 0 gives 1, status 1 gives 0 and status
     * 2 gives 1. Afterwards MainActivity is asked to reload unread counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upRedFlag(RedEvent event) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).getName();

            if (name.equals("家庭作业") && event.getIndex() == 3) {
                data.get(i).setFlag(Math.abs(event.getStatus() - 1));
            }
            if (name.equals("成绩查询") && event.getIndex() == 1) {
                data.get(i).setFlag(Math.abs(event.getStatus() - 1));
            }
            if (name.equals("安全考勤") && event.getIndex() == 8) {
                data.get(i).setFlag(Math.abs(event.getStatus() - 1));
            }
        }
        shortcutMenuAdapter.notifyDataSetChanged();
        mActivity.getUnRead();
    }

    private void event() {

        ivSafe.setOnClickListener(this);
        // Pull-to-refresh reloads the banner, news and notices only; the safety record, the menu
        // and the fee check are not reloaded.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getBannerData();
                getNewsList();
                setData();
            }
        });

        tvAll.setOnClickListener(this);
        llNotice.setOnClickListener(this);
        llHead.setOnClickListener(this);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries whose names contain "在线课堂", "报名平台" or "新生报名" open at once without a
                // login or the isFastDoubleClick check; any other entry sends a guest to
                // UnLoginActivity and stops.
                String name = data.get(position).getName();
                if (name.contains("在线课堂")) {
                    startActivity(new Intent(getContext(), ChooseGradeActivity.class));
                } else if (name.contains("报名平台")) {
                    startActivity(new Intent(activity, WebActivity.class)
                            .putExtra("title", "报名平台")
                            .putExtra("onceFinish", true)
                            .putExtra("url", "https://forms.example/f/registration"));
                } else if (name.contains("新生报名")) {
                    startActivity(new Intent(getContext(), SignUpActivity.class));
                } else {
                    if (!SPUtils.getInstance().getBoolean("isLogin")) {
                        startActivity(new Intent(getContext(), UnLoginActivity.class));
                        return;
                    }
                }

                // The switch matches exact names and runs only when isFastDoubleClick returns
                // true; the three entries handled above match no case and fall to default.
                if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    switch (data.get(position).getName()) {
                        case "添加快捷":
                            startActivity(new Intent(activity, EditFastMenuListActivity.class));
                            break;
                        case "安全考勤":
                            // Each gated entry asks VIPPermissionUtil with its own menu id and
                            // does nothing further when that returns false.
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(600)) {
                                return;
                            }
                            startActivity(new Intent(activity, AttendanceActivity.class));
                            break;
                        case "消费查询":
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(601)) {
                                return;
                            }
                            // Card-based pages also need Constant.NOW_CAEDID; an empty value shows
                            // a toast instead of opening the page.
                            if (Utils.isEmpty(Constant.NOW_CAEDID)) {
                                Utils.toastShort(activity, "获取卡务信息失败");
                                return;
                            }

                            startActivity(new Intent(activity, QueryConsumeActivity.class));
                            break;
                        case "一卡通充值":
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(606)) {
                                return;
                            }
                            if (Utils.isEmpty(Constant.NOW_CAEDID)) {
                                Utils.toastShort(activity, "获取卡务信息失败");
                                return;
                            }
                            startActivity(new Intent(activity, RechargeActivity.class));
                            break;
                        case "老师通讯":
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(602)) {
                                return;
                            }
                            startActivity(new Intent(activity, AddressBookActivity.class));
                            break;
                        case "家庭作业":
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(603)) {
                                return;
                            }
                            startActivity(new Intent(activity, HomeworkActivity.class));
                            break;
                        case "班级课表":
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(605)) {
                                return;
                            }
                            startActivity(new Intent(activity, TimetableActivity.class));
                            break;
                        case "调查问卷":
                            startActivity(new Intent(activity, QuestionnaireActivity.class));
                            break;
                        case "成绩查询":
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(604)) {
                                return;
                            }
                            startActivity(new Intent(activity, GradeActivity.class));
                            break;
                        case "学校缴费":
                            LogUtils.e("YSF点击了getMustPayItems");
                            // Fee payment needs a selected student. With PAYFLAG 0,
                            // getMustPayItems(true) decides between the fee list and the payment
                            // page; any other value opens the payment page directly.
                            if (Utils.isEmpty(Constant.NOW_STUDENT_ID)) {
                                Utils.toastShort(getActivity(), "请先选择学生");
                                return;
                            }
                            if (SPUtils.getInstance().getInt(Constant.PAYFLAG) == 0) {

                                getMustPayItems(true);
                            } else {
                                startActivity(new Intent(activity, PaymentActivity.class));
                            }
                            break;
                        case "教育资源":
                            startActivity(new Intent(activity, JiaoyuResActivity.class)
                                    .putExtra("title", "教育资源")
                                    .putExtra("onceFinish", true)
                                    .putExtra("url", "http://resources.example"));
                            break;
                        case "生活缴费":
                            if (!VIPPermissionUtil.selectVipFlagByMenuId(607)) {
                                return;
                            }
                            break;
                        default:
                    }

                }
            }
        });

        lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked notice from the adapter's own data rather than noticeBeans.
                if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    startActivity(new Intent(activity, NoticeDetailActivity.class)
                            .putExtra("bean", noticeAdapter.getData().get(position)));
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
                    startActivity(new Intent(activity, NewsDetailsActivity.class)
                            .putExtra("bean", newsData.get(position)));
                }
            }
        });
    }


    /**
     * Updates only the name and avatar; unlike changeChild, it reloads no news, notices, safety
     * record or fees.
     */
    public void setChildInfo(String name, String icon) {
        tvName.setText(name);
        Utils.loadHeadPic(getContext(), icon, ivHead);
    }


    @Override
    public void onClick(View v) {
        // Every click handled here first passes isFastDoubleClick; when it returns false the tap
        // is dropped.
        if (DoubleUtils.INSTANCE.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ivSafe:
                    if (!SPUtils.getInstance().getBoolean("isLogin")) {
                        Utils.toastShort(getContext(), "请先登录");
                        return;
                    }
                    // A recorded safety check makes the button inert until getSafeRecord returns 0
                    // for a later student selection.
                    if (safeFlag > 0) {
                        return;
                    }
                    tipDialog.show();
                    break;
                case R.id.tvSub:
                    // Opens the payment page before dismissing the non-cancelable fee dialog.
                    startActivity(new Intent(mActivity, PaymentActivity.class));
                    costDialog.dismiss();
                    break;

                case R.id.tvCancel:
                    costDialog.dismiss();
                    break;
                case R.id.tvAll:
                    startActivity(new Intent(activity, NewsActivity.class));
                    break;
                case R.id.llNotice:
                    startActivity(new Intent(activity, NoticeActivity.class)
                            .putExtra("type", 5));
                    break;
                case R.id.llHead:
                    // A logged-in user opens MainActivity's drawer from the header; a guest goes
                    // to the login page.
                    if (SPUtils.getInstance().getBoolean("isLogin")) {
                        mActivity.showDrawerlayout();
                    } else {
                        startActivity(new Intent(getContext(), UnLoginActivity.class));
                    }
                    break;
                default:
            }
        }
    }
}
