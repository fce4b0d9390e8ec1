/*
 * Base screen that the other activities extend. It sets up a shared window transition and inflates
 * a common base layout. It then applies an immersive white status bar and creates a picture dialog
 * for subclasses to use. The remaining methods are title-bar helpers (title text, right-side text
 * or icon, back button), plus a permission check and thin wrappers around starting and finishing
 * activities. The helpers look up their views by id on every call, so they act only on whatever
 * layout is currently set, and they silently skip views the layout lacks.
 */
package com.callevel.eduhadoop.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dengdongqi.tonki.helper.StatusBarManager;
import com.callevel.eduhadoop.R;
import com.callevel.eduhadoop.constant.AndroidBug549711Workaround;
import com.githang.statusbar.StatusBarCompat;
import com.luck.picture.lib.dialog.PictureDialog;

import me.yokeyword.fragmentation.SupportActivity;

public class BaseActivity extends SupportActivity {
    public Context mContext;
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvRight;
    public PictureDialog pictureDialog;
    public ImageView ivRight;

   /*新旧版通用权限检查*/
    public boolean checkPermissions(String[] permissions) {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23, permissions are granted at install time, so every requested permission
            // counts as held.
            return true;
        }

        // 检查是否拥有权限
        for (String permission : permissions) {
            // Returns false at the first permission that is not granted; an empty array falls
            // through and returns true.
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and is protected, so a subclass can replace the transition
        // setup before the window is created.
        initTransition();
        super.onCreate(savedInstanceState);
        AndroidBug549711Workaround.assistActivity(findViewById(android.R.id.content));
        // A subclass that calls setContentView again after super.onCreate replaces this base
        // layout entirely.
        setContentView(R.layout.activity_base);
        mContext = this;
        StatusBarManager.getInstance().setStatusBarImmersion(this);//沉浸式状态栏
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        // The dialog is only constructed here, not shown; subclasses can use pictureDialog once
        // super.onCreate has returned.
        pictureDialog = new PictureDialog(mContext);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void request() {
        // Skips the request when write access is already granted; otherwise, the answer arrives in
        // onRequestPermissionsResult with request code 100.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    protected void initTransition() {
        Log.e("YSF", "我是baseactivityde initTransition");
        // Window transitions exist only from API 21, so older devices keep the default animation.
        // The same inflated transition serves as both enter and return animation.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setAllowReturnTransitionOverlap(true);
            Transition explode = TransitionInflater.from
                    (this).inflateTransition(R.transition.transition_target);
            getWindow().setReturnTransition(explode);
            getWindow().setEnterTransition(explode);
        }
    }

    /**
     * @描述: 设置顶部的悬浮栏高度为状态栏高度
     **/
    public void initBarHeight(View bar) {
        if (null != bar) {
            bar.setVisibility(View.VISIBLE);
            // The cast requires the bar's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
            // Sizing the bar to the status bar height reserves space under the immersive status
            // bar, so content does not slide beneath it.
            lp.height = BarUtils.getStatusBarHeight();
            bar.setLayoutParams(lp);
        }
    }

    public void setTitle(String title) {
        setTitle(title, "");
    }

    /**
     * An empty or null title falls back to stitle. For example, setTitle(null) arrives here with
     * stitle "", so the bar text becomes empty.
     */
    public void setTitle(String title, String stitle) {
        if (TextUtils.isEmpty(title)) {
            title = stitle;
        }
        tvTitle = findViewById(R.id.tvBarTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }


    public void setSave(String str) {
        tvRight = findViewById(R.id.tvRight);
        if (tvRight != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(str);
        }
    }

    public void initIvShare() {
        ivRight = findViewById(R.id.ivRight);
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Activity切换动画， 默认系统动画。 <br/>
     * 子类可根据业务的要求进行重写
     * **/
    public void startActivityT(Intent intent) {
        startActivity(intent);
    }

    public void startActivityForResultT(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }


    public void finishT() {
        finish();
    }

    /**
     * Unlike setTitle, an empty title leaves the existing text untouched. The local ivBack shadows
     * the field, so this method never sets the field.
     */
    public void setTitleAndBack(String title) {
        TextView tvBarTitle = findViewById(R.id.tvBarTitle);
        if (tvBarTitle != null && !TextUtils.isEmpty(title)) {
            tvBarTitle.setText(title);
        }
        ImageView ivBack = findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
