/*
 * Watches every global layout of a content view. When the visible window frame has lost more than
 * a quarter of the root height, it sets the view's height so the view ends at the visible bottom;
 * otherwise it restores the height read at construction. assistActivity is the only entry point,
 * and the registered listener keeps the instance alive.
 */
package com.callevel.eduhadoop.constant;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 沉浸式状态栏下 adjustResize 失效：软键盘弹出时把内容区高度缩到可见区域
 */
public class AndroidBug549711Workaround {
    private View mContent;
    private int usableHeightPrevious;
    private int originalHeight;

    public static void assistActivity(View content) {
        new AndroidBug549711Workaround(content);
    }

    private AndroidBug549711Workaround(View content) {
        mContent = content;
        // The height is read from the view's layout params, so content must already have params
        // when assistActivity is called.
        originalHeight = content.getLayoutParams().height;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeContent();
            }
        });
    }

    private void possiblyResizeContent() {
        Rect r = new Rect();
        mContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // usableHeightPrevious starts at 0, so the first pass always runs. Storing the new bottom
        // stops the layout triggered by requestLayout from repeating the work.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = mContent.getRootView().getHeight();
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                //软键盘弹出
                int[] location = new int[2];
                mContent.getLocationOnScreen(location);
                // Example: with a root height of 2000, a visible bottom of 1200 hides 800, which
                // is over 500. If the view's top is at 100, its height becomes 1100.
                lp.height = usableHeightNow - location[1];
            } else {
                lp.height = originalHeight;
            }
            mContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
