/*
 * Sweeps a highlight rectangle, three text heights square, from left to right over dim text. The
 * rectangle decelerates at a constant rate and restarts from the left once it stops. Each
 * dispatchDraw moves the rectangle by the time since the last frame and draws the text dim. It
 * then redraws the text white in an offscreen layer masked by the rectangle. It requests another
 * frame while RootView.sResumed is true.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

/**
 * Draws the "slide to unlock" text with a bright highlight that sweeps across it.
 */
public final class SlideUnlockView extends View
{

    public SlideUnlockView(Context context)
    {
        super(context);
        period = 2400;
        lastFrameTime = 0L;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        // textSize is already set here because field initializers and the instance initializer run
        // right after super(), before the rest of this constructor.
        paint.setTextSize(textSize);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        xfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN);
        shimmerRect = new RectF(0.0F, 0.0F, textSize * 3, textSize * 3);
        android.widget.RelativeLayout.LayoutParams layoutParams;
        // The view is 14 text heights wide and 3 tall, at the bottom centre.
        layoutParams =
                new android.widget.RelativeLayout.LayoutParams(textSize * 14, textSize * 3);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(30F);
        setLayoutParams(layoutParams);
        // With a = -2W/P² and v0 = 2W/P, the highlight comes to rest after moving exactly the view
        // width W in one period P. Example: textSize 60 px gives W = 840 and v0 = 0.7 px/ms, so it
        // covers 840 px in 2400 ms.
        acceleration = (float) -(layoutParams.width << 1) / (float) period / (float) period;
        initialVelocity = -acceleration * (float) period;
        velocity = initialVelocity;
        text = context.getResources().getString(R.string.slideunlock);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas)
    {
        if (lastFrameTime == 0L)
        {
            lastFrameTime = System.currentTimeMillis();
        }
        long l = System.currentTimeMillis() - lastFrameTime;
        lastFrameTime = System.currentTimeMillis();
        // The first frame has l = 0 and moves nothing. After a long pause l is large, so the
        // velocity drops to zero or below at once and the sweep restarts.
        velocity += acceleration * (float) l;
        shimmerRect.offset((float) l * velocity, 0.0F);
        // restart the sweep from the left once the highlight has slowed to a stop
        if (velocity <= 0.0F)
        {
            shimmerRect.offset(-shimmerRect.left, 0.0F);
            lastFrameTime = System.currentTimeMillis();
            velocity = initialVelocity;
        }
        paint.setColor(dimColor);
        canvas.drawText(text, getWidth() >> 1, (getHeight() >> 1) + paint.getTextSize() / 2.0F,
                paint);
        // draw the text again in white, masked to the highlight rectangle
        int i = canvas.saveLayer(shimmerRect.left - 1.0F, shimmerRect.top - 1.0F,
                shimmerRect.right + 1.0F, shimmerRect.bottom + 1.0F, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, getWidth() >> 1, (getHeight() >> 1) + paint.getTextSize() / 2.0F,
                paint);
        // DST_IN keeps the white text only where the opaque rectangle is drawn, so only the
        // highlighted slice survives when the layer is merged back.
        paint.setXfermode(xfermode);
        canvas.drawRect(shimmerRect, paint);
        canvas.restoreToCount(i);
        // This is cleared so that the next frame's dim text is drawn normally and not through the
        // mask.
        paint.setXfermode(null);
        if (RootView.sResumed)
        {
            invalidate();
        }
    }

    final int textSize = DisplayUtils.dpToPx(20F);
    final int dimColor;
    final int period;
    RectF shimmerRect;
    Paint paint;
    PorterDuffXfermode xfermode;
    private String text;
    private float initialVelocity;
    private float acceleration;
    private float velocity;
    long lastFrameTime;

    {
        dimColor = Color.argb(100, 255, 255, 255);
        xfermode = null;
    }
}
