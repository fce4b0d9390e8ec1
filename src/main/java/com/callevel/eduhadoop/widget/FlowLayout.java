/*
 * Lays children left to right and wraps to a new row when the next child would pass the width
 * inside the padding. onMeasure and onLayout apply the same wrap test, so the rows that are
 * measured are the rows that are laid out. Children that are GONE are skipped in both passes, and
 * each row is as tall as its tallest child.
 */
package com.callevel.eduhadoop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局，子控件一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // If the width spec's size is 0, every child after the first wraps onto its own row.
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The lineWidth > 0 test keeps an over-wide child on an empty row instead of leaving a
            // blank row; with maxWidth 300 and widths 120, 120, 120, the rows are [120, 120] and
            // [120].
            if (lineWidth + cw > maxWidth && lineWidth > 0) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            // Tracks the widest row, used as content width when the width is not exact.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The loop adds a row's height only on wrap, so the last row is added here.
        height += lineHeight;
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        // resolveSize caps the content height by an AT_MOST limit and returns the given size under
        // EXACTLY.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are in the layout's own coordinates, so the right limit is its width minus right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // This is the same test as in onMeasure, where left > padding means the row already
            // holds a child.
            if (left + cw > maxRight && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Children are top-aligned within their row.
            child.layout(left, top, left + cw, top + ch);
            left += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
