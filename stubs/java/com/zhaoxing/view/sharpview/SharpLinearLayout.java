/*
 * Stand-in for SharpView's SharpLinearLayout (com.zhaoxing.view.sharpview), which no registry
 * serves: a LinearLayout with a small arrow on its left edge, placed at a relative height that
 * getRenderProxy().setRelativePosition(float) sets.
 */
package com.zhaoxing.view.sharpview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SharpLinearLayout extends LinearLayout {

    private final RenderProxy renderProxy = new RenderProxy();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SharpLinearLayout(Context context) {
        this(context, null);
    }

    public SharpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#F2F2F2"));
    }

    public RenderProxy getRenderProxy() {
        return renderProxy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = 6 * getResources().getDisplayMetrics().density;
        float y = Math.max(size, Math.min(getHeight() - size, getHeight() * renderProxy.relativePosition));
        path.reset();
        path.moveTo(0, y);
        path.lineTo(size, y - size);
        path.lineTo(size, y + size);
        path.close();
        canvas.drawPath(path, paint);
    }

    public class RenderProxy {
        private float relativePosition = 0.5f;

        public void setRelativePosition(float relativePosition) {
            this.relativePosition = relativePosition;
            invalidate();
        }
    }
}
