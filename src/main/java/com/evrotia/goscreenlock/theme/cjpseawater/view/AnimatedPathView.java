/*
 * Animates a three-point stroke that moves vertically from startY to targetY and slows to a stop
 * exactly at the end of duration. The end points sit yOffset pixels from the middle point. Each
 * onDraw first draws the bottom points. It then computes the new height, moves the top points
 * there and mirrors them into the bottom points around RootView.sRealHeight. Finally it calls
 * invalidate so the next frame runs, until the duration has passed.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

/**
 * Draws a three-point stroke whose points move vertically from a start to a
 * target position over a given duration.
 */
public final class AnimatedPathView extends View
{
    /**
     * While true, each onDraw advances the motion and requests another frame; once false, onDraw
     * only redraws the current bottom points.
     */
    boolean animating;
    long elapsed;
    int strokeWidth;
    int viewWidth;
    int baseOffset;
    int yOffset;
    Path path;
    Paint paint;
    Point topLeft, topRight, topMiddle;
    Point bottomLeft, bottomRight, bottomMiddle;
    int startY, targetY;
    int duration;
    long startTime;

    public AnimatedPathView(Context context)
    {
        super(context);
        strokeWidth = DisplayUtils.dpToPx(8F);
        viewWidth = DisplayUtils.dpToPx(44F);
        baseOffset = DisplayUtils.dpToPx(0F);
        yOffset = baseOffset;
        animating = false;
        elapsed = 0L;
        // The view is 44 dp wide, fills the parent's height and is centred horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setColor(-1291845633);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        float y;
        long l;
        try
        {
            path.reset();
            // The path is drawn before this frame's update, so the screen shows the position
            // computed one frame earlier.
            path.moveTo(bottomLeft.x, bottomLeft.y);
            path.lineTo(bottomMiddle.x, bottomMiddle.y);
            path.lineTo(bottomRight.x, bottomRight.y);
            canvas.drawPath(path, paint);
            if (!animating)
            {
                return;
            }
            elapsed = System.currentTimeMillis() - startTime;
            y = startY;
            float h = targetY;
            l = duration;
            if (elapsed >= 0)
            {
                // decelerating motion that reaches the target at the end of the duration
                float acceleration = (h - y) * 2.0f / (l * l);
                float initialVelocity = l * acceleration;
                if (elapsed <= l)
                {
                    // The position is y0 + v0·t - a·t²/2 with v0 = a·duration, which reaches
                    // targetY at t = duration. elapsed >> 1 halves in integer arithmetic, so odd
                    // values fall slightly short. Example: startY 100, targetY 300, duration 400
                    // gives a = 0.0025 and v0 = 1, so y is 250 at t = 200 and 300 at t = 400.
                    y = elapsed * initialVelocity + y - elapsed * acceleration * (elapsed >> 1);
                } else
                {
                    y = h;
                }
            }
            int currentY = (int) y;
            if (topLeft != null && topRight != null && topMiddle != null)
            {
                topLeft.set(topLeft.x, currentY - yOffset);
                topRight.set(topRight.x, currentY - yOffset);
                topMiddle.set(topMiddle.x, currentY);
                if (bottomLeft != null && bottomRight != null && bottomMiddle != null)
                {
                    // Each bottom point keeps its top point's x and takes RootView.sRealHeight
                    // minus its y, which mirrors the shape vertically.
                    bottomLeft.set(topLeft.x, RootView.sRealHeight - topLeft.y);
                    bottomRight.set(topRight.x, RootView.sRealHeight - topRight.y);
                    bottomMiddle.set(topMiddle.x, RootView.sRealHeight - topMiddle.y);
                }
            }
            // A frame whose elapsed equals duration still requests another one; the next frame
            // sets y to targetY and ends the animation.
            if (elapsed > duration)
            {
                animating = false;
            }
            invalidate();
        } catch (Exception ex)
        {
            // Any exception ends the frame silently and skips invalidate, so no further frame is
            // requested from here.
            return;
        }
    }
}
