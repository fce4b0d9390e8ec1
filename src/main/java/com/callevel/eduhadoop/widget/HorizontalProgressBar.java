/*
 * Draws a rounded track over the whole view, then a same-height rounded fill whose width is the
 * progress percentage; setCurrentProgress clamps the value and requests a redraw.
 */
package com.callevel.eduhadoop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平进度条（下载更新），进度 0~100
 */
public class HorizontalProgressBar extends View {
    /**
     * Stays within 0..100 through setCurrentProgress; at the default 0 only the track shows.
     */
    private int progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public HorizontalProgressBar(Context context) {
        super(context);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // This reuses the track rect with a shorter right edge: width 400 at progress 25 gives
        // right = 100.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.parseColor("#11A8ED"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
