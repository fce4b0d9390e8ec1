/*
 * Base fragment that routes activity starts and finishes through a host activity cached in
 * onCreate. When getActivity() is null, the top activity from ActivityUtils is used instead. Every
 * method here dereferences that field, so none may run before onCreate.
 */
package com.callevel.eduhadoop.base;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {
    public Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers the attached host activity; the top-activity fallback covers the case where no
        // host is attached yet.
        activity = getActivity() == null ? ActivityUtils.getTopActivity() : getActivity();
    }

    /*
     * Activity切换动画， 默认系统动画。 <br/>
     * 子类可根据业务的要求进行重写
     * **/
    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Scene-transition options let the started activity play its window transitions.
            // Because the request is made on the activity, the result arrives at the activity's
            // onActivityResult.
            activity.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finishAfterTransition plays the return transition before closing the host activity.
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }
}
