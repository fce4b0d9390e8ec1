/*
 * Lets the grid take its full content height by measuring it under a huge AT_MOST limit, so it
 * shows all rows instead of scrolling inside a scrolling parent.
 */
package com.callevel.eduhadoop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容展开的GridView，用于ScrollView中
 */
public class MyGv extends GridView {

    public MyGv(Context context) {
        super(context);
    }

    public MyGv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within MeasureSpec's 30 size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
