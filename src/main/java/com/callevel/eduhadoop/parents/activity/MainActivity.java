package com.callevel.eduhadoop.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.view.CustomDialog;
import com.callevel.eduhadoop.base.BaseActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.MsgCountBean;
import com.callevel.eduhadoop.entity.UnReadBean;
import com.callevel.eduhadoop.entity.UpHeaderBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.Utils.VIPPermissionUtil;
import com.callevel.eduhadoop.parents.activity.mine.VIPRechargeActivity;
import com.callevel.eduhadoop.parents.adapter.SlideAdapter;
import com.callevel.eduhadoop.parents.entity.ChildBean;
import com.callevel.eduhadoop.parents.entity.VIPPermissionBean;
import com.callevel.eduhadoop.parents.entity.VIPTipEvent;
import com.callevel.eduhadoop.parents.fragment.main.CardServiceFragment;
import com.callevel.eduhadoop.parents.fragment.main.HomeFragment;
import com.callevel.eduhadoop.parents.fragment.main.LearningEmotionFragment;
import com.callevel.eduhadoop.parents.fragment.main.MineFragment;
import com.callevel.eduhadoop.parents.fragment.main.MsgFragment;
import com.callevel.eduhadoop.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：首页、学情、消息、卡务、我的，侧滑选择孩子
 */
public class MainActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    private ListView lvChild;
    private SlideAdapter slideAdapter;
    private LinearLayout llTab;
    private SupportFragment[] fragments;
    private String[] tabNames = {"首页", "学情", "消息", "卡务", "我的"};
    private View[] tabs = new View[5];
    private TextView[] tvNums = new TextView[5];
    private View[] vDots = new View[5];
    private int current = 0;
    private CustomDialog vipDialog;
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initView();
        isLogin = SPUtils.getInstance().getBoolean("isLogin");
        if (isLogin) {
            getVipMenu();
            getChildList();
        }
    }

    private void initView() {
        drawerLayout = findViewById(R.id.drawerLayout);
        lvChild = findViewById(R.id.lvChild);
        llTab = findViewById(R.id.llTab);
        slideAdapter = new SlideAdapter(this);
        lvChild.setAdapter(slideAdapter);
        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                selectChild(slideAdapter.getData().get(position));
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = LayoutInflater.from(this).inflate(R.layout.main_tab_item, llTab, false);
            ((TextView) tabs[i].findViewById(R.id.tvTab)).setText(tabNames[i]);
            tvNums[i] = tabs[i].findViewById(R.id.tvNum);
            vDots[i] = tabs[i].findViewById(R.id.vDot);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            llTab.addView(tabs[i]);
        }
        fragments = new SupportFragment[]{HomeFragment.newInstance(), LearningEmotionFragment.newInstance(),
                MsgFragment.newInstance(), CardServiceFragment.newInstance(), MineFragment.newInstance()};
        loadMultipleRootFragment(R.id.flContainer, 0, fragments);
        setTabUi();

        vipDialog = new CustomDialog(this);
        vipDialog.setMessage("该功能为VIP专享，开通VIP后即可使用");
        vipDialog.setLeftBtnListener("取消", null);
        vipDialog.setRightBtnListener("去开通", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                dialog.dismiss();
                startActivity(new Intent(mContext, VIPRechargeActivity.class));
            }
        });
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        showHideFragment(fragments[index], fragments[current]);
        current = index;
        setTabUi();
    }

    private void setTabUi() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == current);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //登录状态变化后重新加载
        if (isLogin != SPUtils.getInstance().getBoolean("isLogin")) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * 获取孩子列表，默认选中登录时选择的孩子
     */
    private void getChildList() {
        OkGo.<String>get("https://edu.example/userapi/patriarchStudent/getStudentList")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    ArrayList<ChildBean> list = Utils.getGson().fromJson(object.optString("data"), new TypeToken<ArrayList<ChildBean>>() {
                                    }.getType());
                                    if (Utils.isListEmpty(list)) {
                                        return;
                                    }
                                    slideAdapter.setData(list);
                                    ChildBean select = list.get(0);
                                    String selectUid = SPUtils.getInstance().getString("selectUid");
                                    for (ChildBean bean : list) {
                                        if (bean.getId() != null && bean.getId().equals(selectUid)) {
                                            select = bean;
                                            break;
                                        }
                                    }
                                    selectChild(select);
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

    /**
     * 切换当前孩子
     */
    private void selectChild(ChildBean bean) {
        for (ChildBean child : slideAdapter.getData()) {
            child.setClickStatus(child == bean ? 1 : 0);
        }
        slideAdapter.notifyDataSetChanged();
        SPUtils.getInstance().put("selectUid", bean.getId());
        SPUtils.getInstance().put(Constant.PAYFLAG, bean.getPayFlag());
        Constant.NOW_STUDENT_ID = bean.getId();
        Constant.NOW_STUDENT_NAME = bean.getName();
        Constant.NOW_CLASS_ID = bean.getClassId();
        Constant.NOW_CLASS_NAME = bean.getClassName();
        Constant.MOW_SCHOOL_ID = bean.getSchoolId();
        Constant.MOW_SCHOOL_NAME = bean.getSchoolName();
        Constant.NOW_APPELLATIO = bean.getAppellation();
        Constant.MOW_STUDENT_TYPE = bean.getType();
        Constant.VIPFLAG = bean.getVipFlag();
        EventBus.getDefault().post(bean);
        getUnRead();
    }

    /**
     * 菜单的VIP权限
     */
    private void getVipMenu() {
        OkGo.<String>get("https://edu.example/systemapi/menu/getVipMenuList")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object, false)) {
                                    List<VIPPermissionBean> list = Utils.getGson().fromJson(object.optString("data"), new TypeToken<List<VIPPermissionBean>>() {
                                    }.getType());
                                    VIPPermissionUtil.data.clear();
                                    if (list != null) {
                                        VIPPermissionUtil.data.addAll(list);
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

    /**
     * 获取各菜单的未读数
     */
    public void getUnRead() {
        if (!SPUtils.getInstance().getBoolean("isLogin") || Utils.isEmpty(Constant.NOW_STUDENT_ID)) {
            return;
        }
        OkGo.<String>get("https://edu.example/systemapi/message/unReadCount")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .params("studentId", Constant.NOW_STUDENT_ID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object, false)) {
                                    List<UnReadBean.UnRead> list = Utils.getGson().fromJson(object.optString("data"), new TypeToken<List<UnReadBean.UnRead>>() {
                                    }.getType());
                                    UnReadBean bean = new UnReadBean();
                                    bean.setData(list == null ? new ArrayList<UnReadBean.UnRead>() : list);
                                    Constant.unReadBean = bean;
                                    EventBus.getDefault().post(bean);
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

    public void showDrawerlayout() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * 底部角标：大于0显示数字，-1显示红点，0隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMsgCount(MsgCountBean bean) {
        int i = bean.getType();
        if (i < 0 || i >= tabs.length) {
            return;
        }
        tvNums[i].setVisibility(bean.getNum() > 0 ? View.VISIBLE : View.GONE);
        tvNums[i].setText(bean.getNum() > 99 ? "99+" : String.valueOf(bean.getNum()));
        vDots[i].setVisibility(bean.getNum() == -1 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipTip(VIPTipEvent event) {
        vipDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upCHead(UpHeaderBean bean) {
        if (bean.getStatus() != 1) {
            return;
        }
        for (ChildBean child : slideAdapter.getData()) {
            if (child.getClickStatus() == 1) {
                child.setHeader(bean.getHead());
            }
        }
        slideAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
