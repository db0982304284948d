/*
 * Lock-screen panel that shows the clock digits, the date line, a camera icon and a
 * slide-to-unlock view, and refreshes the time on each system minute tick. A horizontal drag moves
 * the whole panel through its layout margins and bends the shared AnimatedPathView. Releasing past
 * a third of the screen width slides the panel away and starts the app; otherwise it slides back.
 * Drawing is clipped at clipBottom, which callers set directly or animate, and the date fades as
 * that edge rises. onStart must run before drags can move the panel, and onRelease unregisters the
 * tick receiver.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.util.LifecycleListener;

public final class ClockWeatherView extends RelativeLayout implements
		LifecycleListener {

	ClockDigitsView digitsView;
	/**
	 * Null until onStart creates it, and every margin change checks it first.
	 */
	FrameLayout.LayoutParams layoutParams = null;
	/**
	 * Registered in the constructor and unregistered in onRelease.
	 */
	private BroadcastReceiver timeTickReceiver = null;
	Handler handler = new Handler();

	TextView dateView;

	/**
	 * Reused by refreshContent, which resets it to the current time on each call.
	 */
	Time time;

	SlideUnlockView slideUnlockView;
	 /**
	  * Raw screen X of the last ACTION_DOWN; drag distances are measured from it.
	  */
	 int downRawX;
	 /**
	  * Horizontal drag distance in pixels, clamped to about one screen width either way and
	  * divided by three when negative.
	  */
	 int dragOffset;
	 /**
	  * True while the drag is past a third of the screen width, so the vibration fires only once
	  * per crossing.
	  */
	 boolean passedThreshold = false;
	 /**
	  * Set by startSlideAnimation and cleared by PanelAnimationListener when the slide ends; while
	  * it is set, touch events are reported as unhandled.
	  */
	 boolean animating = false;
	 AnimatedPathView pathView;
	 /**
	  * Bottom edge of the drawing clip in pixels; onResume resets it to the full screen height.
	  */
	 int clipBottom;
	 /**
	  * Start time of a clip animation in ms, or 0 when none is running.
	  */
	 long animStartTime = 0L;
	 int animFrom;
	 int animTo;
	 int animDuration;
	 /**
	  * Cleared when the charging animation starts, so refreshContent stops writing the date over
	  * the charging text.
	  */
	 boolean dateVisible = true;

	/**
	 * Clips children to clipBottom, hides the path while the clip edge is above its lowest point,
	 * fades the date, then advances any clip animation started by animateClipTo.
	 */
	@Override
	protected final void dispatchDraw(Canvas canvas) {
		canvas.clipRect(0, 0, RootView.sScreenWidth,
				clipBottom);
		if (pathView != null) {
			if (clipBottom < RootView.sRealHeight
					- pathView.targetY
					- pathView.strokeWidth) {
				pathView.setVisibility(GONE);
			} else {
				pathView.setVisibility(VISIBLE);
			}
		}
		if (dateView != null) {
			// fade the date out as the clip edge moves up towards it
			// Alpha falls linearly from 255 at the full screen height to 0 at the date's bottom.
			// Example: height 1000, date bottom 200, clipBottom 600 gives 400/800 = 0.5, alpha
			// 127, color 0x7FFFFFFF.
			int alpha = (int) (255F * (1.0F - (float) (RootView.sRealHeight - clipBottom)
					/ (RootView.sRealHeight - dateView.getBottom())));
			if (alpha > 255) {
				alpha = 255;
			} else if (alpha < 0) {
				alpha = 0;
			}
			dateView.setTextColor(alpha << 24 | 0xffffff);
		}
		super.dispatchDraw(canvas);
		if (animStartTime == 0L) {
			return;
		}
		// The clip edge follows from + v0*t - a*t*t/2, with a constant deceleration that brings
		// the speed to zero at animTo; elapsed >> 1 supplies t/2 in whole milliseconds.
		long elapsed = System.currentTimeMillis() - animStartTime;
		float from = animFrom;
		// Starts as animTo, so any elapsed time past the duration lands exactly on the target.
		float current = animTo;
		long duration = animDuration;
		if (elapsed >= 0L) {
			// constant deceleration that reaches animTo after animDuration ms
			float decel = (current - from) * 2.0F / (duration * duration);
			float startSpeed = duration * decel;
			if (elapsed <= duration) {
				// Example: from 1000, to 0 and duration 200 give decel -0.05 and startSpeed -10.
				// At 100 ms the edge is -1000 + 1000 + 250 = 250, and at 200 ms it reaches 0.
				current = elapsed * startSpeed + from - elapsed * decel * (elapsed >> 1);
			}
		} else {
			// A negative elapsed time, from a clock set backwards, holds the edge at the start
			// value.
			current = from;
		}
		clipBottom = (int) current;
		// Each frame invalidates again. The frame drawn at or after the duration sets the final
		// value and clears animStartTime, so the next draw returns before this block.
		invalidate();
		if (elapsed >= animDuration) {
			animStartTime = 0L;
		}
	}

	public ClockWeatherView(Context context, AnimatedPathView pathView) {
		super(context);
		this.pathView = pathView;
		digitsView = new ClockDigitsView(context, "t");
		LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutparams.topMargin = DisplayUtils.dpToPx(56F);
		digitsView.setLayoutParams(layoutparams);
		// The id 1110 lets the date line be placed BELOW the digits.
		digitsView.setId(1110);
		addView(digitsView);
		dateView = new TextView(context);
		dateView.setTextColor(Color.WHITE);
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
		dateView.setGravity(Gravity.CENTER);
		LayoutParams layoutparams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutparams1.addRule(RelativeLayout.BELOW, 1110);
		layoutparams1.topMargin = DisplayUtils.dpToPx(8F);
		dateView.setLayoutParams(layoutparams1);
		addView(dateView);
		// The camera icon sits in the bottom-right corner, inside the 80 dp square that
		// onTouchEvent treats as the camera target.
		ImageView imageview = new ImageView(context);
		imageview.setImageResource(R.drawable.content_camera);
		LayoutParams layoutparams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutparams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutparams2.rightMargin = DisplayUtils.dpToPx(8F);
		layoutparams2.bottomMargin = DisplayUtils.dpToPx(8F);
		imageview.setLayoutParams(layoutparams2);
		addView(imageview);
		// Added last, so it draws above the other children.
		slideUnlockView = new SlideUnlockView(context);
		addView(slideUnlockView);
		time = new Time();
		timeTickReceiver = new TimeTickReceiver(this);
		IntentFilter intentfilter1 = new IntentFilter();
		// TIME_TICK is only delivered to receivers registered in code. onRelease unregisters this
		// one.
		intentfilter1.addAction(Intent.ACTION_TIME_TICK);
		getContext().registerReceiver(timeTickReceiver, intentfilter1);
	}

	/**
	 * Writes the formatted time into the digits. Unless the charging text has taken over the date
	 * line, it also rebuilds the date from the current Time.
	 */
	final void refreshContent() {
		if (digitsView != null) {
			// getTime24 is used as an index into timeFormats, so its value must stay within that
			// array.
			String s = ClockDigitsView.timeFormats[DisplayUtils.settings
					.getTime24()];
			digitsView.showTime(DisplayUtils.formatTime(s, getContext()));
		}
		if (dateView != null && dateVisible && time != null) {
			time.setToNow();
			if (DisplayUtils.isChineseLocale(getContext())) {
				// Time.month counts from 0, so one is added for the numeric month. The text is the
				// month, a fixed character, the day, another fixed character with a space, then
				// the weekday name from week_array.
				StringBuilder stringbuilder = new StringBuilder(String
						.valueOf(time.month + 1));
				String s2 = stringbuilder.append("\u6708").append(time.monthDay)
						.append("\u65E5 ").append(
								getContext().getResources().getStringArray(
										R.array.week_array)[time.weekDay])
						.toString();
				dateView.setText(s2);
			} else {
				// Other locales get the weekday name, a comma, the month name and the day. For
				// example, weekDay 2, month 0 and monthDay 5 give week_array[2], then ", ", then
				// mouth_array[0], then " 5".
				StringBuilder stringbuilder1 = new StringBuilder(String.valueOf(getContext()
						.getResources().getStringArray(R.array.week_array)[time.weekDay]));
				stringbuilder1.append(", ");
				Context context = getContext();
				StringBuilder stringbuilder2 = new StringBuilder(String
						.valueOf(context.getResources().getStringArray(
								R.array.mouth_array)[time.month]));
				String s4 = stringbuilder2.append(" ").append(time.monthDay)
						.toString();
				stringbuilder1.append(s4);
				String s3 = stringbuilder1.toString();
				dateView.setText(s3);
			}
		}
	}

	@Override
	public final void onStart() {
		// The layout params are created on the first call only. Drag and resume adjust margins
		// only after they exist.
		if (layoutParams == null) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			setLayoutParams(layoutParams);
		}
		refreshContent();
		// INVISIBLE keeps the digits and the date in the layout, so the date stays positioned
		// below the digits.
		if (DisplayUtils.settings.isDisplayDate()) {
			digitsView.setVisibility(VISIBLE);
			dateView.setVisibility(VISIBLE);
		} else {
			digitsView.setVisibility(INVISIBLE);
			dateView.setVisibility(INVISIBLE);
		}
	}

	@Override
	public final void onResume() {
		// Resetting the clip to full height and the margins to zero undoes any drag or clip state
		// left from before.
		clipBottom = RootView.sRealHeight;
		if (layoutParams != null) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			setLayoutParams(layoutParams);
		}
		if (slideUnlockView != null) {
			slideUnlockView.invalidate();
		}
		// Starts only while charging and while the date is still showing.
		startChargingAnimation();
		invalidate();
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onRelease() {
		// Must run once only, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		getContext().unregisterReceiver(timeTickReceiver);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The target is chosen on ACTION_DOWN: 1 for the camera corner, 0 for the upper area, 2
		// for the bottom strip. CameraSlideLayout.state overrides it.
		int target = CameraSlideLayout.STATE_PREPARE_OPEN_SECONDARY;
		// Returned as false on an ACTION_DOWN outside the upper area, so Android delivers no
		// further events of that gesture to this view. Otherwise the result is true unless a slide
		// animation is running.
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downRawX = (int) event.getRawX();
			dragOffset = 0;
			int x = (int) event.getX();
			int y = (int) event.getY();
			// 1: camera corner, 0: upper area, 2: bottom strip
			if (CameraSlideLayout.state != CameraSlideLayout.STATE_NORMAL) {
				target = CameraSlideLayout.state;
			} else if (x > RootView.sScreenWidth - DisplayUtils.dpToPx(80.0F)
					&& y > RootView.sRealHeight - DisplayUtils.dpToPx(80.0F)) {
				target = CameraSlideLayout.STATE_PREPARE_OPEN_CAMERA;
			} else if (y <= RootView.sRealHeight - DisplayUtils.dpToPx(40.0F)) {
				target = CameraSlideLayout.STATE_NORMAL;
			}
			CameraSlideLayout.mode = target;
			if (target != CameraSlideLayout.STATE_NORMAL) {
				return handled;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			dragOffset = (int) event.getRawX() - downRawX;
			// Clamps the offset to one screen width either way, with the left end one dp short of
			// it.
			if (dragOffset < -RootView.sScreenWidth) {
				dragOffset = -RootView.sScreenWidth + DisplayUtils.dpToPx(1.0F);
			} else if (dragOffset > RootView.sScreenWidth) {
				dragOffset = RootView.sScreenWidth;
			}
			// Example: on a 720 px wide screen the threshold is 240 px. The vibration fires on the
			// move that first crosses it, if the quake setting is on.
			if (dragOffset > RootView.sScreenWidth / 3) {
				if (!passedThreshold && DisplayUtils.settings.isQuake()) {
					DisplayUtils.vibrate(getContext());
				}
				passedThreshold = true;
			} else {
				passedThreshold = false;
			}
			if (layoutParams != null) {
				// dragging to the left is damped
				if (dragOffset < 0) {
					dragOffset /= 3;
				}
				// Equal and opposite margins shift the panel sideways without changing its width.
				layoutParams.leftMargin = dragOffset;
				layoutParams.rightMargin = -dragOffset;
				setLayoutParams(layoutParams);
				if (pathView != null) {
					AnimatedPathView path = pathView;
					// Example: width 720 and strokeWidth 10 give a divisor of 220, so a 110 px
					// drag is progress 0.5 and puts the path's middle peak at half of targetY.
					// Left drags give negative progress and leave the path alone.
					float progress = (float) dragOffset / (RootView.sScreenWidth / 3 - (pathView.strokeWidth << 1));
					if (progress >= 0.0F && path.topLeft != null && path.topRight != null && path.topMiddle != null) {
						int peakY = (int) ((1.0F - progress) * path.targetY);
						// The side points sit yOffset above the middle one.
						path.topLeft.set(path.topLeft.x, peakY - path.yOffset);
						path.topRight.set(path.topRight.x, peakY - path.yOffset);
						path.topMiddle.set(path.topMiddle.x, peakY);
						if (path.bottomLeft != null && path.bottomRight != null && path.bottomMiddle != null) {
							// The bottom points mirror the top ones about the screen height, so a
							// top y of 100 on a 1000 px screen gives a bottom y of 900.
							path.bottomLeft.set(path.topLeft.x, RootView.sRealHeight - path.topLeft.y);
							path.bottomRight.set(path.topRight.x, RootView.sRealHeight - path.topRight.y);
							path.bottomMiddle.set(path.topMiddle.x, RootView.sRealHeight - path.topMiddle.y);
						}
						path.invalidate();
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			passedThreshold = false;
			if (layoutParams != null) {
				if (dragOffset > RootView.sScreenWidth) {
					DisplayUtils.startApp(getContext(), null, null);
				} else if (dragOffset > RootView.sScreenWidth / 3) {
					// The translation is relative to the current margin, so a panel at 300 px on a
					// 720 px screen moves 420 px.
					startSlideAnimation((float) (RootView.sScreenWidth - layoutParams.leftMargin), 0);
				} else {
					startSlideAnimation((float) (0 - layoutParams.leftMargin), 1);
				}
			}
		}
		if (!animating) {
			handled = true;
		}
		return handled;
	}

	/**
	 * Plays a 200 ms decelerating translation whose end PanelAnimationListener handles with the
	 * given action, and marks the panel animating until then. For action 1 it also starts the
	 * path's own 200 ms return from its current middle y, unless the path is already animating.
	 */
	private void startSlideAnimation(float deltaX, int action) {
		TranslateAnimation animation = new TranslateAnimation(0.0F, deltaX, 0.0F, 0.0F);
		animation.setDuration(200L);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new PanelAnimationListener(this, action));
		startAnimation(animation);
		animating = true;
		if (pathView != null && action == 1) {
			AnimatedPathView path = pathView;
			if (!path.animating) {
				path.duration = 200;
				path.startTime = System.currentTimeMillis();
				path.startY = path.topMiddle.y;
				path.animating = true;
				path.invalidate();
			}
		}
	}

	/**
	 * Sets the clip edge at once; while an animateClipTo animation runs, the next draw overwrites
	 * it.
	 */
	public final void setClipBottom(int clipBottom) {
		this.clipBottom = clipBottom;
		invalidate();
	}

	/**
	 * Animates the clip edge in dispatchDraw from its current value to target over duration ms.
	 * Duration comes first, so animateClipTo(300, 0) shrinks the visible area to nothing over 300
	 * ms.
	 */
	public final void animateClipTo(int duration, int target) {
		animFrom = clipBottom;
		animTo = target;
		animDuration = duration;
		animStartTime = System.currentTimeMillis();
		invalidate();
	}

	/**
	 * Runs only while the battery state is 1 and the date has not already been replaced. The alpha
	 * animation fades the date out over 300 ms and then, repeating once in reverse, back in. The
	 * single repeat is when ChargingAnimationListener swaps in the charging text, while the date
	 * is invisible.
	 */
	public final void startChargingAnimation() {
		if (DisplayUtils.settings.getBatteryState() == 1 && dateVisible && dateView != null) {
			dateVisible = false;
			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
			animation.setDuration(300L);
			animation.setRepeatMode(Animation.REVERSE);

			animation.setRepeatCount(1);
			animation.setAnimationListener(new ChargingAnimationListener(this));
			dateView.startAnimation(animation);
			// Posts DateFadeTask to run 1500 ms later, after the 600 ms fade cycle has ended.
			postDelayed(new DateFadeTask(this), 1500L);
		}
	}
}
