/*
 * Draws one stroke from a start point through a middle point to an end point, with the two ends
 * raised above the middle by amplitude. startAnimation sets a target (maxAmplitude or 0) and a
 * duration. onDraw then eases amplitude toward the target with easeOut, calling invalidate until
 * the time is up. While CameraSlideLayout.state is normal and the parent's top plus 2·baseY
 * exceeds the screen height, the whole stroke is lifted by that excess.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

/**
 * 曲线绘制
 * 
 */
public final class WaveLineView extends View {


	/**
	 * 线宽
	 */
	int strokeWidth = DisplayUtils.dpToPx(8);

	int size = DisplayUtils.dpToPx(44);

	/**
	 * 最大振幅
	 */
	int maxAmplitude = DisplayUtils.dpToPx(3);

	/**
	 * 当前波动高度
	 */
	int amplitude = DisplayUtils.dpToPx(0);

	Point startPoint;
	Point endPoint;
	Point midPoint;

	/**
	 * Resting y of the middle point; the ends are drawn amplitude px above it.
	 */
	int baseY;

	Path path;
	Paint paint;

	LockScreenPanel parentView;

	boolean animating = false;
	long elapsed = 0;
	long startTime;
	int durationMs;
	int startAmplitude;

	boolean useMaxAmplitude = true;

	private static float easeOut(float from, float to, long duration,
			long timePoint) {
		if (timePoint < 0) {
			return from;
		}

		// a = 2(to-from)/d², and the result is from + a·d·t - a·t·(t>>1), which reaches `to` at t
		// = d. For example, from 0, to 6, d 200 and t 100 give a = 0.0003 and a value of 6 - 1.5 =
		// 4.5.
		final float a = ((to - from) * 2) / (duration * duration);
		if (timePoint > duration) {
			return to;
		}
		return from + a * duration * timePoint - a * timePoint * (timePoint >> 1);
	}

	public WaveLineView(Context context, LockScreenPanel parent) {
		super(context);
		parentView = parent;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);

		paint.setColor(0xb2ffffff);
	}

	public void startAnimation(int durationMs, boolean toMax) {
		this.durationMs = durationMs;
		useMaxAmplitude = toMax;

		startTime = System.currentTimeMillis();
		// Starting from the current amplitude lets a new animation continue from wherever the last
		// one stopped.
		startAmplitude = amplitude;

		animating = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// [以后可优化] 直接粗暴的try-catch
		try {
			if (parentView != null) {

				// 界面滑动到顶部, 这时候波浪图也要滑动到顶
				int childTop = parentView.getTop() + baseY
						- (RootView.sRealHeight - baseY);
				// With a parent top of 1200, baseY 400 and a height of 1920, childTop is 80, so
				// the stroke is drawn 80 px higher.
				if (childTop > 0 && CameraSlideLayout.state == CameraSlideLayout.STATE_NORMAL) {
					startPoint.set(startPoint.x, baseY - amplitude
							- childTop);
					endPoint.set(endPoint.x, baseY
							- amplitude - childTop);
					midPoint.set(midPoint.x, baseY - childTop);
				} else {
					startPoint.set(startPoint.x, baseY - amplitude);
					endPoint.set(endPoint.x, baseY - amplitude);
					midPoint.set(midPoint.x, baseY);
				}
			}

			path.reset();
			path.moveTo(startPoint.x, startPoint.y);
			path.lineTo(midPoint.x, midPoint.y);
			path.lineTo(endPoint.x, endPoint.y);
			canvas.drawPath(path, paint);

			if (animating) {

				// [以后可优化] 动画时间由路程决定
				// [以后可优化] 防卡顿
				elapsed = System.currentTimeMillis() - startTime;
				if (useMaxAmplitude) {
					// The result is truncated to int each frame.
					amplitude = (int) easeOut(startAmplitude, maxAmplitude, durationMs, elapsed);
				} else {
					amplitude = (int) easeOut(startAmplitude, 0, durationMs, elapsed);
				}

				// 可优化一个界面的连续动画不用频繁修改坐标点
				if (startPoint != null && endPoint != null && midPoint != null) {
					startPoint.set(startPoint.x, baseY - amplitude);
					endPoint.set(endPoint.x, baseY - amplitude);
					midPoint.set(midPoint.x, baseY);
				}

				// The first frame past the duration gets exactly the target from easeOut, and the
				// animation then stops.
				if (elapsed > durationMs) {
					animating = false;
				}
				invalidate();
			}
		} catch (Exception e) {
		}
	}
}
