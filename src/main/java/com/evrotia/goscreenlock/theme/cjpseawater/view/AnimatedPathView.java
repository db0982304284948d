package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

/**
 * Draws a three-point stroke whose points move vertically from a start to a
 * target position over a given duration.
 */
public final class AnimatedPathView extends View
{
    boolean animating;
    long elapsed;
    int strokeWidth;
    int viewWidth;
    int baseOffset;
    int yOffset;
    Path path;
    Paint paint;
    Point startTop, endTop, middlePoint;
    Point startScreen, endScreen, middleScreen;
    int startY, targetY;
    int duration;
    long startTime;

    public AnimatedPathView(Context context)
    {
        super(context);
        strokeWidth = DisplayUtils.dipToPx(8F);
        viewWidth = DisplayUtils.dipToPx(44F);
        baseOffset = DisplayUtils.dipToPx(0F);
        yOffset = baseOffset;
        animating = false;
        elapsed = 0L;
        // The view is 44 dp wide and fills the parent's height (-1); gravity 1 centers it
        // horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, -1);
        layoutParams.gravity = 1;
        setLayoutParams(layoutParams);
        paint = new Paint(1);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        // 0xB2FFFFFF: white at alpha 178 of 255.
        paint.setColor(-1291845633);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        float y;
        long l;
        try
        {
            // Any exception here, for example points not yet set, ends this draw without
            // invalidate, so no further frames are requested.
            path.reset();
            path.moveTo(startScreen.x, startScreen.y);
            path.lineTo(middleScreen.x, middleScreen.y);
            path.lineTo(endScreen.x, endScreen.y);
            canvas.drawPath(path, paint);
            // When not animating, the path is drawn once and no redraw is requested.
            if (!animating)
            {
                return;
            }
            elapsed = System.currentTimeMillis() - startTime;
            y = startY;
            float h = targetY;
            l = duration;
            // A negative elapsed time keeps the start position.
            if (elapsed >= 0)
            {
                // decelerating motion that reaches the target at the end of the duration
                float acceleration = (h - y) * 2.0f / (l * l);
                float initialVelocity = l * acceleration;
                if (elapsed <= l)
                {
                    y = elapsed * initialVelocity + y - elapsed * acceleration * (elapsed >> 1);
                } else
                {
                    y = h;
                }
            }
            int currentY = (int) y;
            if (startTop != null && endTop != null && middlePoint != null)
            {
                // Points are kept measured from the bottom and flipped against
                // RootView.sRealHeight into screen coordinates below. Both ends sit yOffset lower
                // than the middle point.
                startTop.set(startTop.x, currentY - yOffset);
                endTop.set(endTop.x, currentY - yOffset);
                middlePoint.set(middlePoint.x, currentY);
                if (startScreen != null && endScreen != null && middleScreen != null)
                {
                    startScreen.set(startTop.x, RootView.sRealHeight - startTop.y);
                    endScreen.set(endTop.x, RootView.sRealHeight - endTop.y);
                    middleScreen.set(middlePoint.x, RootView.sRealHeight - middlePoint.y);
                }
            }
            // The frame past the duration is drawn at the target. After that, animating is false
            // and the next draw stops.
            if (elapsed > duration)
            {
                animating = false;
            }
            invalidate();
        } catch (Exception ex)
        {
            return;
        }
    }
}
