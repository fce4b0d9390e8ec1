/*
 * Builds the parent-side "mine" tab: a header with the parent's and child's avatars and names, a
 * VIP row, and a fixed eight-entry menu list that opens other screens. On view creation it fills
 * the menu, fetches the about text and the parent profile with OkGo, and silently checks the
 * server version. Child info, VIP changes and avatar changes arrive as EventBus posts. When a
 * newer version exists and the user agrees, a background thread streams the APK into a public
 * directory, reports progress to a main-thread Handler, checks the package name and signature
 * against the installed app, and hands the file to the system installer. Logging out clears the
 * stored login state and the shared Constant fields, then opens the login screen.
 */
package com.callevel.eduhadoop.parents.fragment.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dengdongqi.tonki.view.CustomDialog;
import com.dengdongqi.tonki.view.ProgressDialog;
import com.callevel.eduhadoop.activity.publics.CustomerServiceActivity;
import com.callevel.eduhadoop.adapter.ItemAdapter;
import com.callevel.eduhadoop.base.BaseFragment;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.ItemBean;
import com.callevel.eduhadoop.entity.MsgCountBean;
import com.callevel.eduhadoop.entity.UpHeaderBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.Utils.NetUtils;
import com.callevel.eduhadoop.parents.activity.home.QuestionnaireActivity;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;
import com.callevel.eduhadoop.parents.activity.mine.FeedBackActivity;
import com.callevel.eduhadoop.parents.activity.mine.ModilyPwdActivity;
import com.callevel.eduhadoop.parents.activity.mine.PersonInfoActivity;
import com.callevel.eduhadoop.parents.activity.mine.SchoolInfoActivity;
import com.callevel.eduhadoop.parents.activity.mine.VIPRechargeActivity;
import com.callevel.eduhadoop.parents.entity.ChildBean;
import com.callevel.eduhadoop.parents.entity.PatriarchInfoBean;
import com.callevel.eduhadoop.parents.entity.VIPBean;
import com.callevel.eduhadoop.utils.OpenFileUtils;
import com.callevel.eduhadoop.utils.Utils;
import com.callevel.eduhadoop.widget.HorizontalProgressBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the logout text and the profile row; menu rows go through a
 * separate item listener set in event().
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlInfo;//个人资料
    private LinearLayout llVip;
    private TextView tvVipFlag;//会员标签
    private TextView tvVipTime;//vip时间
    private ImageView ivPHead;//家长头像
    private ImageView ivCHead;//学生头像
    private TextView tvPName;//家长名字
    private TextView tvCName;//学生名字
    private RelativeLayout rlCHead;
    private ListView lv;
    /**
     * Filled synchronously by getData() before the adapter is built, so the adapter sees all rows
     * at once.
     */
    private ArrayList<ItemBean> items;
    private ItemAdapter adapter;
    private ProgressDialog progressDialog;
    private PatriarchInfoBean patriarchInfoBean;
    private ChildBean childBean;
    private String content;
    /**
     * Parallel to resIds: index i becomes item id i and list position i, and onItemClick switches
     * on that position, so reordering either array changes which screen each row opens.
     */
    private String[] names = {"VIP充值", "留言反馈", "修改密码", "调查问卷", "学校介绍", "关于我们", "联系客服", "版本升级"};
    private int[] resIds = {R.mipmap.vip, R.mipmap.feedback, R.mipmap.m_code, R.mipmap.answer, R.mipmap.school,
            R.mipmap.about_us, R.mipmap.service, R.mipmap.update};
    private CustomDialog dialog;
    /**
     * Non-cancelable download dialog; bar, tvTip, ll2 and ll3 all come from its layout and are
     * only valid after initDialog().
     */
    private Dialog upDialog;
    private HorizontalProgressBar bar;
    /**
     * Set from the version response's appUrl. downLoadApk() strips its query in place, and both
     * downLoadApk() and installApk() derive the file name from the last "/" segment, so they must
     * read the same stripped value.
     */
    private String apkPath;
    private String versionName;
    private int versionCode;
    /**
     * Created on the main thread in initView(); the download thread only posts to it, and the
     * download can only start after a user tap, by which time it exists.
     */
    private Handler handler;
    private TextView tvTip;
    private LinearLayout ll2, ll3;
    /**
     * Message codes sent from the download thread and handled by the handler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;
    private String[] urls = {
            "http://img.ivsky.com/img/tupian/pre/201809/09/bingchuan-003.jpg",
            "http://img.ivsky.com/img/tupian/pre/201809/26/baixue_senlin-013.jpg",
            "http://img.ivsky.com/img/tupian/pre/201809/09/bingchuan-009.jpg"
    };
    /**
     * Written by the download thread and read by the handler when a DOWNLOAD message is handled,
     * so the bar shows the value current at handling time, not at sending time.
     */
    private int progress = 0;
    /**
     * Ends with "/" and is used as the parent directory of the downloaded APK; checkDownFile()
     * creates it up front.
     */
    private String pPath = OpenFileUtils.getPublicDir() + "/eduhadoop/apk/";

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the @Subscribe methods below
        // receive events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.minfragment, container, false);
        // Must run before event(), which attaches listeners to views that initView() looks up.
        initView(view);
        event();
        return view;
    }

    private void initView(View view) {
        llVip = view.findViewById(R.id.llVIP);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        tvVipFlag = view.findViewById(R.id.tvVIPFlag);
        tvVipTime = view.findViewById(R.id.tvVIPTime);
        ivPHead = view.findViewById(R.id.ivPHead);
        ivCHead = view.findViewById(R.id.ivCHead);
        rlInfo = view.findViewById(R.id.rlInfo);
        tvPName = view.findViewById(R.id.tvPName);
        tvCName = view.findViewById(R.id.tvCName);
        lv = view.findViewById(R.id.lv);
        items = new ArrayList<>();
        // Read before getData(), which writes "V " plus this name into the version row's
        // description.
        versionName = Utils.getVersionName(getContext());
        versionCode = Utils.getVersionCode(getContext());
        getData();
        adapter = new ItemAdapter(getContext(), items);
        lv.setAdapter(adapter);
        // Must exist before checkVersion(), whose callbacks dismiss it even on the silent check.
        progressDialog = new ProgressDialog(activity);
        // refreshLayout is already assigned here, which matters because this method calls
        // finishRefresh() on every path.
        getPatriarchInfo();
        // Runs before checkVersion() because showUpDialog() and setDownStatus() use the dialogs
        // and views made here.
        initDialog();
        checkDownFile();
        // Constructed without a Looper on the main thread, so it binds to the main looper and
        // every message from the download thread is handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DOWNLOAD:
                        Log.e("YSF11", "已设置" + progress);
                        bar.setCurrentProgress(progress);
                        break;
                    case DOWNLOAD_FINISH:
                        // Status 2 shows the finished row; the installer is launched before the
                        // dialog closes.
                        setDownStatus(2);
                        Utils.toastShort(getContext(), "下载完成,请安装");
                        installApk();
                        upDialog.dismiss();
                        break;
                    // Status 0 resets the dialog rows; the toast then depends on whether the
                    // device currently has a network connection.
                    case DOWNLOAD_FAIL:
                        setDownStatus(0);
                        if (!Utils.isNetworkConnected(getContext())) {
                            Toast.makeText(getContext(), "网络连接失败,请检查您的网络", Toast.LENGTH_SHORT).show();
                            upDialog.dismiss();
                        } else {
                            Toast.makeText(getContext(), "应用更新失败,请重试", Toast.LENGTH_SHORT).show();
                            if (upDialog.isShowing()) {
                                upDialog.dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Silent check: a newer version only flags the last menu row, without any dialog.
        checkVersion(false);
    }

    /**
     * 下载apk
     */
    private void downLoadApk() {
        // Runs the whole download on a new thread. Progress is downloaded * 100 / fileSize,
        // truncated: with fileSize 2,000,000 and 500,000 bytes read it is 25. When the server
        // sends no length, getContentLength() is -1 and progress stays 0 throughout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //去掉链接中问号后面的参数
                    if (apkPath.contains("?")) {
                        String[] s = apkPath.split("\\?");
                        apkPath = s[0];
                    }
                    URL url = new URL(apkPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    int fileSize = conn.getContentLength();//根据响应获取文件大小
                    // The file name is the last path segment, e.g. ".../app/v2.apk" gives
                    // "v2.apk". This and the checks after it delete any file left by an earlier
                    // download, then recreate an empty file, creating the parent directories if
                    // needed.
                    File f = new File(pPath, apkPath.substring(apkPath.lastIndexOf("/") + 1));
                    if (!f.exists()) {
                        f.createNewFile();
                    } else {
                        File file = new File(pPath, apkPath.substring(apkPath.lastIndexOf("/") + 1));
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    File file = new File(pPath, apkPath.substring(apkPath.lastIndexOf("/") + 1));
                    InputStream is = conn.getInputStream();
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        Thread.sleep(50);
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    int downloaded = 0;
                    int lastProgress = 0;
                    // Stops when read() returns -1 at end of stream.
                    while ((len = is.read(buf)) > 0) {
                        downloaded += len;
                        progress = fileSize > 0 ? (int) (downloaded * 1.0f / fileSize * 100) : 0;
                        //简单设置一个更新频率条件
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            handler.sendEmptyMessage(DOWNLOAD);
                        }
                        fos.write(buf, 0, len);
                    }
                    fos.close();
                    is.close();
                    //下载完毕，进度设置为0
                    progress = 0;
                    // A mismatched or unreadable APK is deleted and reported as a failure, like a
                    // network error, so it is never offered to the installer.
                    if (!isSameSignedPackage(file)) {
                        file.delete();
                        handler.sendEmptyMessage(DOWNLOAD_FAIL);
                        return;
                    }
                    handler.sendEmptyMessage(DOWNLOAD_FINISH);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                }

            }
        }).start();
    }

    /**
     * 下载的apk须与当前应用包名相同且签名一致
     */
    private boolean isSameSignedPackage(File apk) {
        // Returns false when the fragment is detached (no context), when the archive can't be
        // parsed, when its package name differs, or on any exception. Arrays.equals requires the
        // same number of signatures in the same order as the installed package, and an archive
        // with no signatures is rejected outright.
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 确保有下载目录及文件
     */
    private void checkDownFile() {
        // mkdirs() also creates missing parent directories; its result is ignored, and
        // downLoadApk() calls mkdirs() on the parent again before writing.
        File dir = new File(pPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 安装app
     */
    private void installApk() {
        // Rebuilds the path the download wrote to from the already stripped apkPath, so the two
        // must stay in step.
        File dir = new File(pPath);
        File apkFile = new File(dir, apkPath.substring(apkPath.lastIndexOf("/") + 1));
        LogUtils.e("YSF", "我是installApk" + apkPath + "&&" + apkFile.getAbsolutePath());
        //版本判断因为在7.0记得设置FileProvider,否则没有权限打开
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(getContext(), "com.callevel.eduhadoop.parents.FileProvider"
                    , apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //设置intent的data和Type属性
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI, which it otherwise could not open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            //跳转
            startActivity(intent);
        } else {
            // Before Android 7.0 a plain file URI is accepted by the installer.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 更新下载状态
     *
     * @param status 0代表更新，1代表下载中，2代表下载完成
     */
    private void setDownStatus(int status) {
        // Status 0 hides both rows, 1 shows ll2 and 2 shows ll3; any other value hides both and
        // leaves an empty tip.
        ll2.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        ll3.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        String tipStr = "";
        switch (status) {
            case 0:
                tipStr = "版本更新";
                break;
            case 1:
                tipStr = "正在更新";
                break;
            case 2:
                tipStr = "下载完成";
                break;
            default:
                break;
        }
        tvTip.setText(tipStr);
    }

    /**
     * @param needTip 需要提示
     */
    private void checkVersion(boolean needTip) {
        // Skipped when not logged in, since the request carries the stored token. needTip true
        // means the user tapped the version row: the progress dialog is shown and every outcome is
        // reported. With needTip false, a newer version only sets the red flag on the last adapter
        // row and posts MsgCountBean(-1, 4) on the default EventBus.
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            return;
        }
        if (needTip) {
            progressDialog.show();
        }
        OkGo.<String>get("https://edu.example/systemapi/version/getVersion/4")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed in every success outcome, including the silent check where it
                        // was never shown.
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                LogUtils.e("家长端" + object.toString());
                                if (NetUtils.isOk(object, false)) {
                                    int version = object.optJSONObject("data").optInt("maxVersionNo");
                                    String versionName = object.optJSONObject("data").optString("versionName");
                                    // Stored even when no update is needed; the download later
                                    // reads whatever value this last response set.
                                    apkPath = object.optJSONObject("data").optString("appUrl");
                                    // Plain integer comparison with the installed version code:
                                    // installed 12 and server 13 counts as newer, while a missing
                                    // maxVersionNo reads as 0 and never does.
                                    if (version > versionCode) {
                                        if (!needTip) {
                                            // The last row is the version row only because it is
                                            // last in names and resIds.
                                            adapter.getData().get(adapter.getCount() - 1).setShowRedFlag(true);
                                            adapter.notifyDataSetChanged();
                                            EventBus.getDefault().post(new MsgCountBean(-1, 4));
                                        } else {
                                            showUpDialog(versionName);
                                        }
                                    } else {
                                        if (needTip) {
                                            Utils.toastShort(getActivity(), "当前已是最新版本");
                                        }
                                    }
                                } else {
                                    // A response that NetUtils does not accept is also reported as
                                    // "already the latest version" when the user asked.
                                    if (needTip) {
                                        Utils.toastShort(getActivity(), "当前已是最新版本");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Error details are left to Utils.OkGoError after the spinner is closed.
                        progressDialog.dismiss();
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    /**
     * Reuses the dialog built in initDialog(), only replacing its message with the server's
     * version name.
     */
    private void showUpDialog(String versionName) {
        dialog.setMessage("发现新版本 V" + versionName);
        dialog.show();
    }

    /**
     * Builds both update dialogs once per view. On the confirm button, the download starts only if
     * storage write permission is already granted; otherwise the permission is requested on
     * Android 6.0 and later, where runtime permissions exist, and a toast asks the user to allow
     * it.
     */
    private void initDialog() {
        dialog = new CustomDialog(getActivity());
        dialog.setMessage("发现新版本");
        dialog.setLeftBtnListener("暂不升级", null);
        dialog.setRightBtnListener("去升级", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button button, CustomDialog dialog) {
                if (Utils.checkPermissions(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // The qualified name is needed because the callback parameter called dialog
                    // shadows the field.
                    MineFragment.this.dialog.dismiss();
                    // Status 1 is set before the dialog is shown so it opens with the in-progress
                    // row visible.
                    setDownStatus(1);
                    upDialog.show();
                    downLoadApk();
                } else {
                    MineFragment.this.dialog.dismiss();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        request();
                    }
                    Utils.toastShort(getContext(), "请先允许存储权限");
                }
            }
        });
        upDialog = new Dialog(getContext(), R.style.custom_dialog);
        // Not cancelable, so the back key can't close the dialog mid-download; it closes only on
        // finish or failure.
        upDialog.setCancelable(false);
        View upView = LayoutInflater.from(getContext()).inflate(R.layout.uplayout, null);
        bar = upView.findViewById(R.id.bar);
        tvTip = upView.findViewById(R.id.tvTip);
        ll2 = upView.findViewById(R.id.ll2);
        ll3 = upView.findViewById(R.id.ll3);
        upDialog.setContentView(upView);
        upDialog.setCancelable(false);
        Window window = upDialog.getWindow();
        // These edits go to the window's live attributes object; setLayout() then applies the
        // attributes with the new width.
        window.getAttributes().gravity = Gravity.CENTER;
        window.getAttributes().dimAmount = 0.5f;
        window.setLayout(Utils.getScreenWidth() - Utils.dip2px(getContext(), 100), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Request code 100 identifies this storage request.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void request() {
        //权限还没有授予，进行申请
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    /**
     * Rows come from resIds.length with id equal to index, so names must be at least as long as
     * resIds. The about text fetched afterwards only sets content, which row 5 passes on; a tap
     * before the response arrives passes a null extra.
     */
    private void getData() {
        for (int i = 0; i < resIds.length; i++) {
            ItemBean item = new ItemBean();
            item.setId(i);
            item.setName(names[i]);
            item.setResId(resIds[i]);
            if (item.getName().equals("版本升级")) {
                item.setDesc("V " + versionName);
            }
            items.add(item);
        }
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            return;
        }
        OkGo.<String>get("https://edu.example/systemapi/about/getAboutInfo")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                LogUtils.e("YSF11getAboutInfo", object.toString());
                                if (NetUtils.isOk(object, false)) {
                                    JSONObject obj = object.optJSONObject("data");
                                    if (obj != null) {
                                        content = obj.optString("content");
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
     * Also the pull-to-refresh handler, so every path, including the not-logged-in return, calls
     * finishRefresh() to stop the spinner.
     */
    private void getPatriarchInfo() {
        if (!SPUtils.getInstance().getBoolean("isLogin")) {
            refreshLayout.finishRefresh();
            return;
        }
        OkGo.<String>get("https://edu.example/userapi/user/getPatriarchInfo")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        refreshLayout.finishRefresh();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                LogUtils.e("YSF11家长", object.toString());
                                if (NetUtils.isOk(object, false)) {
                                    // The data field is read as a string and parsed with Gson. The
                                    // name is copied into Constant.NOW_PATRIARCHNAME before
                                    // setPUi(), which reads it from there.
                                    patriarchInfoBean = Utils.getGson().fromJson(object.optString("data")
                                            , PatriarchInfoBean.class);
                                    if (patriarchInfoBean != null) {
                                        Constant.NOW_PATRIARCHNAME = patriarchInfoBean.getName();
                                        setPUi();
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
                        Utils.OkGoError(response);
                        super.onError(response);
                    }
                });
    }

    /**
     * 设置家长的头像和姓名
     */
    private void setPUi() {
        // Requires patriarchInfoBean to be non-null; its only caller checks that first.
        Utils.setHead(activity, ivPHead, patriarchInfoBean.getHeader());
        tvPName.setText("家长：" + Utils.getNotEmpty(Constant.NOW_PATRIARCHNAME));
    }

    /**
     * 设置vip
     */
    private void setVipUi() {
        // A value of 0 hides the VIP row; any other value shows it with a fixed badge background.
        if (Constant.VIPFLAG == 0) {
            llVip.setVisibility(View.GONE);
        } else {
            llVip.setVisibility(View.VISIBLE);
            tvVipFlag.setBackgroundResource(R.drawable.t_11a8ed_10);
        }
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so views can be updated even when
     * the event is posted from a background thread. Keeping childBean also enables the profile row
     * click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetCUi(ChildBean message) {
        if (message != null) {
            childBean = message;
            Utils.setHead(activity, ivCHead, childBean.getHeader());
            tvCName.setText("子女：" + Utils.getNotEmpty(childBean.getName()));
            setVipUi();
        }
    }

    /**
     * Same method name as the ChildBean handler; EventBus picks the handler by the event's class,
     * and this one reloads the parent profile after a VIP change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetCUi(VIPBean vip) {
        LogUtils.e("YSF充值成功过");
        if (vip != null) {
            setVipUi();
            getPatriarchInfo();
        }
    }

    private void event() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPatriarchInfo();
            }
        });
        view.findViewById(R.id.tvExit).setOnClickListener(this);
        rlInfo.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of names; position 7 runs the version check with
                // prompts.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getContext(), VIPRechargeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getContext(), FeedBackActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getContext(), ModilyPwdActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getContext(), QuestionnaireActivity.class));
                        break;
                    case 4:
                        // Type 2 sends the current student id, while type 1 for row 5 sends the
                        // about text fetched in getData().
                        startActivity(new Intent(activity, SchoolInfoActivity.class)
                                .putExtra("type", 2).putExtra("id", Constant.NOW_STUDENT_ID));
                        break;
                    case 5:
                        startActivity(new Intent(activity, SchoolInfoActivity.class)
                                .putExtra("type", 1).putExtra("content", content));
                        break;
                    case 6:
                        startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                        break;
                    case 7:
                        checkVersion(true);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvExit:
                // A fresh local dialog that shadows the update dialog field; logout runs only on
                // the confirm button.
                CustomDialog dialog = new CustomDialog(activity);
                dialog.setMessage("确定退出登录吗？");
                dialog.setLeftBtnListener("取消", null);
                dialog.setRightBtnColor(ContextCompat.getColor(activity, R.color.baseBlue));
                dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button button, CustomDialog dialog) {
                        loginOut();
                    }
                });
                dialog.show();
                break;
            case R.id.rlInfo:
                // The tap is ignored until both the parent profile and a child event have arrived.
                if (patriarchInfoBean != null && childBean != null) {
                    startActivity(new Intent(getContext(), PersonInfoActivity.class)
                            .putExtra("pInfo", patriarchInfoBean)
                            .putExtra("cId", childBean.getId())
                            .putExtra("cName", childBean.getName())
                    );
                }
                break;
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Status 0 updates the
     * parent avatar and any other status the child avatar, and the cached bean is updated too, so
     * the profile screen later receives the new header.
     */
    @Subscribe
    public void upPHead(UpHeaderBean message) {
        if (message.getStatus() == 0) {
            Utils.setHead(activity, ivPHead, message.getHead());
            if (patriarchInfoBean != null) {
                patriarchInfoBean.setHeader(message.getHead());
            }
        } else {
            Utils.setHead(activity, ivCHead, message.getHead());
            if (childBean != null) {
                childBean.setHeader(message.getHead());
            }
        }
    }

    /**
     * Local state is cleared only when NetUtils accepts the quit response; on an error or a
     * rejected response the user stays logged in. The Constant fields are reset to empty strings
     * so the next login starts with no carried-over student, class or school.
     */
    private void loginOut() {
        progressDialog.show();
        OkGo.<String>post("https://edu.example/userapi/user/quit")
                .headers("API-User-Token", SPUtils.getInstance().getString("token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                if (NetUtils.isOk(object)) {
                                    SPUtils.getInstance().put("isLogin", false);
                                    SPUtils.getInstance().remove("token");
                                    ActivityUtils.finishAllActivities();
                                    Constant.NOW_STUDENT_ID = "";
                                    Constant.NOW_STUDENT_NAME = "";
                                    Constant.NOW_CLASS_ID = "";
                                    Constant.MOW_SCHOOL_ID = "";
                                    Constant.MOW_SCHOOL_NAME = "";
                                    Constant.NOW_CLASS_NAME = "";
                                    Constant.NOW_PATRIARCHNAME = "";
                                    Constant.NOW_APPELLATIO = "";
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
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
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
