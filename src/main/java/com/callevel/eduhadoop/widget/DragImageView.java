/*
 * Turns a touch gesture into either a drag or a click. ACTION_DOWN records the finger's raw
 * position and the view's translation. ACTION_MOVE starts a drag once the finger passes the touch
 * slop, then moves the view by translation, kept inside the parent. ACTION_UP clicks only if no
 * drag happened. The three fields carry state from the down event to the later events of the same
 * gesture.
 */
package com.callevel.eduhadoop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮图片，未拖动时仍响应点击
 */
public class DragImageView extends AppCompatImageView {
    /**
     * Raw screen coordinates are used because view-local coordinates shift as the view itself
     * translates.
     */
    private float downX, downY;
    /**
     * Each move adds the total offset since down to these, rather than adding up per-event steps.
     */
    private float startTx, startTy;
    private boolean isDrag;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                isDrag = false;
                setPressed(true);
                // Returning true on down is what makes the view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 8 px, dx=5 and dy=6 give about 7.8, so it can still be a click;
                // dx=6 and dy=7 give about 9.2, so it becomes a drag.
                if (!isDrag && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isDrag = true;
                    setPressed(false);
                }
                if (isDrag) {
                    View parent = (View) getParent();
                    //限制在父控件内
                    float tx = Math.max(-getLeft(), Math.min(startTx + dx, parent.getWidth() - getRight()));
                    float ty = Math.max(-getTop(), Math.min(startTy + dy, parent.getHeight() - getBottom()));
                    setTranslationX(tx);
                    setTranslationY(ty);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A drag release never reaches performClick, so click listeners fire only on taps.
                if (!isDrag) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
