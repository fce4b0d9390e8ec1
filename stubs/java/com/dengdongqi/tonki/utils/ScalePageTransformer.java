/*
 * Stand-in for the Tonki utility library's ScalePageTransformer (com.dengdongqi.tonki), which no
 * registry serves: shrinks the ViewPager pages beside the current one.
 */
package com.dengdongqi.tonki.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(Math.max(-1, Math.min(1, position))) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
