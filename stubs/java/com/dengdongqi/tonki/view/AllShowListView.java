/*
 * Stand-in for the Tonki utility library's AllShowListView (com.dengdongqi.tonki), which no
 * registry serves: a ListView that measures to the full height of all its rows (for use inside
 * scrolling parents).
 */
package com.dengdongqi.tonki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AllShowListView extends ListView {

    public AllShowListView(Context context) {
        super(context);
    }

    public AllShowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllShowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
