/*
 * A full-screen FrameLayout that stacks a wave path, a clock/weather view and a lock screen panel,
 * and passes every lifecycle call on to them. The static mode field picks one of two ways to
 * handle a vertical drag. In camera mode the whole layout follows the finger through the shared
 * static cameraParams margins. On release, a spring stepped in dispatchDraw either slides the
 * layout off the top and launches the camera, or bounces it back. In secondary mode the drag
 * scrolls the panel, and animateTo or flingTo finish the move with a TranslateAnimation whose
 * listener commits the offset.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.util.LifecycleListener;

public final class CameraSlideLayout extends FrameLayout implements
		LifecycleListener {

	/**
	 * 正常显示
	 */
	public static final int STATE_NORMAL = 0;

	/** 正准备打开相机中 */
	public static final int STATE_PREPARE_OPEN_CAMERA = 1;

	/** 进入二屏中 */
	public static final int STATE_PREPARE_OPEN_SECONDARY = 2;

	/** 状态：当前模式 */
	public static int mode = 0;
	/**
	 * Set by animateTo and flingTo, and reset by onStop and by a release with the panel fully
	 * collapsed. WaveLineView reads it when placing its stroke.
	 */
	public static int state = 0;

	/**
	 * Created on the first onStart. Its top and bottom margins are kept opposite, so the layout
	 * shifts up without changing height. While it is null, camera drags move nothing.
	 */
	public static FrameLayout.LayoutParams cameraParams = null;

	/**
	 * True while a camera drag is past one third of the height. It lets the keyguard be disabled
	 * only once as that line is crossed.
	 */
	boolean pendingClose = false;

	CameraViewCallback callback;
	BubbleView alphaListener;

	/**
	 * The panel's bottom margin captured on DOWN in secondary mode. MOVE adds the upward drag to
	 * it.
	 */
	int savedScroll = 0;

	/**
	 * True while a spring or TranslateAnimation is running. onTouchEvent returns its negation, so
	 * events are not consumed while an animation runs.
	 */
	boolean animating = false;
	long lastFrameTime = 0;
	/**
	 * Base spring acceleration in px per ms squared. Its sign is set on release: negative pulls up
	 * off the screen, positive pulls back down.
	 */
	float acceleration = (float) DisplayUtils.dpToPx(1.5f) / 100;
	float currentAccel = acceleration;
	/**
	 * Drag coefficient: dispatchDraw subtracts |d·v|·v, so resistance grows with the square of the
	 * speed and always opposes it.
	 */
	final float dampingFactor = (float) DisplayUtils.dpToPx(5.0f) / 100000;
	float springVelocity = 0.f;

	/**
	 * 1 when returning to rest, 0 when sliding off to open the camera. It picks the end test used
	 * in dispatchDraw.
	 */
	int direction;
	VelocityTracker velocityTracker;
	int deltaY;
	/**
	 * Raw screen Y at DOWN. deltaY is measured from it and is negative when dragging up.
	 */
	int startRawY;
	/**
	 * targetMargin is the top margin the spring stops at: 0 when returning, -sRealHeight when
	 * sliding off.
	 */
	int startMargin, targetMargin;

	ClockWeatherView clockWeatherView;
	AnimatedPathView pathView;
	LockScreenPanel lockScreenPanel;

	public CameraSlideLayout(Context context, CameraViewCallback callback,
			BubbleView alphaListener) {
		super(context);
		this.callback = callback;
		this.alphaListener = alphaListener;

		pathView = new AnimatedPathView(context);
		// Children are added in drawing order (path at the back, panel on top), and the lifecycle
		// loops visit them in the same order.
		addView(pathView);

		clockWeatherView = new ClockWeatherView(context, pathView);
		addView(clockWeatherView);

		lockScreenPanel = new LockScreenPanel(context);
		addView(lockScreenPanel);
	}

	@Override
	public void onStart() {

		// Later calls skip this block; the path points and children are set up every time.
		if (cameraParams == null) {
			cameraParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			cameraParams.gravity = Gravity.TOP | Gravity.LEFT;
			// Fill-parent size with top-left gravity makes the margins act as a pure vertical
			// shift. The callback is asked to update the camera alpha after each margin change.
			setLayoutParams(cameraParams);
			callback.setCameraViewAlpha();
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof LifecycleListener) {
				((LifecycleListener) view).onStart();
			}
		}
		setupPathPoints();
	}

	@Override
	public void onStop() {

		// With mode back to normal, the next DOWN is declined until a mode is set again.
		mode = STATE_NORMAL;
		state = STATE_NORMAL;

		// 设为初始位置
		if (cameraParams != null) {
			// Margins of 0 put the layout back at full screen from the top.
			cameraParams.topMargin = 0;
			cameraParams.bottomMargin = 0;
			setLayoutParams(cameraParams);
			callback.setCameraViewAlpha();
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof LifecycleListener) {
				((LifecycleListener) view).onStop();
			}
		}
		setupPathPoints();
	}

	private void setupPathPoints() {
		// 重置波纹路径的各个点
		if (pathView != null) {
			// Rebuild the wave points mirrored about the centre, reusing existing Points. Example:
			// viewWidth 720, strokeWidth 40 gives topLeft (40, 240), topRight (680, 240) and middle
			// x 360; bottom y values are sRealHeight minus the top ones.
			AnimatedPathView wave = pathView;
			// Each point is created on first use and reset in place on later calls.
			if (wave.path == null) {
				wave.path = new Path();
			}
			if (wave.topLeft == null) {
				wave.topLeft = new Point(wave.strokeWidth, wave.viewWidth / 3);
			} else {
				wave.topLeft.set(wave.strokeWidth, wave.viewWidth / 3);
			}
			if (wave.topRight == null) {
				wave.topRight = new Point(wave.viewWidth - wave.topLeft.x,
						wave.topLeft.y);
			} else {
				wave.topRight.set(wave.viewWidth - wave.topLeft.x,
						wave.topLeft.y);
			}
			if (wave.topMiddle == null) {
				// The middle point sits halfway between the corners and is moved vertically by
				// yOffset from their line.
				wave.topMiddle = new Point(
						(wave.topLeft.x + wave.topRight.x) >> 1,
						wave.topLeft.y + wave.yOffset);
			} else {
				wave.topMiddle.set((wave.topLeft.x + wave.topRight.x) >> 1,
						wave.topLeft.y + wave.yOffset);
			}
			// targetY starts at the middle point's resting height.
			wave.targetY = wave.topMiddle.y;
			if (wave.bottomLeft == null) {
				wave.bottomLeft = new Point(wave.topLeft.x,
						RootView.sRealHeight - wave.topLeft.y);
			} else {
				wave.bottomLeft.set(wave.topLeft.x, RootView.sRealHeight
						- wave.topLeft.y);
			}
			if (wave.bottomRight == null) {
				wave.bottomRight = new Point(wave.topRight.x,
						RootView.sRealHeight - wave.topRight.y);
			} else {
				wave.bottomRight.set(wave.topRight.x, RootView.sRealHeight
						- wave.topRight.y);
			}
			if (wave.bottomMiddle == null) {
				wave.bottomMiddle = new Point(wave.topMiddle.x,
						RootView.sRealHeight - wave.topMiddle.y);
			} else {
				wave.bottomMiddle.set(wave.topMiddle.x, RootView.sRealHeight
						- wave.topMiddle.y);
			}
			wave.invalidate();
		}
	}

	@Override
	public void onPause() {
		// Only children that implement LifecycleListener receive the call; the others are skipped.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof LifecycleListener) {
				((LifecycleListener) view).onPause();
			}
		}
	}

	@Override
	public void onResume() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof LifecycleListener) {
				((LifecycleListener) view).onResume();
			}
		}
	}

	@Override
	public void onRelease() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof LifecycleListener) {
				((LifecycleListener) view).onRelease();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking strips the pointer index bits from the action code.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		if (action == MotionEvent.ACTION_DOWN) {
			// Recorded before the mode check, so deltaY restarts from zero even for a declined
			// touch.
			startRawY = (int) event.getRawY();
			deltaY = 0;

			if (mode == STATE_NORMAL) {
				// Returning false on DOWN declines the gesture, so its later MOVE and UP events do
				// not come here.
				return false;
			}

			// 在相机模式
			if (mode == STATE_PREPARE_OPEN_CAMERA) {
				// The camera view is shown as the drag begins, unless a spring is still running.
				if (!animating) {
					callback.setCameraViewVisible(true);
				}
			}

			// The tracker is reused across gestures and cleared here, so velocity reflects only
			// this drag.
			if (null == velocityTracker) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.clear();

			// A touch during a spring resets its speed, so the spring continues from rest.
			springVelocity = 0;

			// 进入二屏时
			if (mode == STATE_PREPARE_OPEN_SECONDARY && lockScreenPanel != null
					&& !animating) {
				// Remembers the margin the drag starts from and starts the wave update toward the
				// normal state over 100 ms.
				savedScroll = lockScreenPanel.getBottomMargin();
				lockScreenPanel.updateWave(100, STATE_NORMAL);
			}
		} else if (action == MotionEvent.ACTION_MOVE) {

			deltaY = (int) event.getRawY() - startRawY;

			// Raw coordinates keep velocity readings steady while this layout moves with the
			// finger.
			event.setLocation(event.getRawX(), event.getRawY());
			velocityTracker.addMovement(event);

			// 界面跟着移动
			if (mode == STATE_PREPARE_OPEN_CAMERA) {

				// 防止超出边界
				if (deltaY < -RootView.sRealHeight) {
					// deltaY stays in [-sRealHeight, 0]. With a height of 1920, a drag of -2000
					// clamps to -1920, and any downward drag clamps to 0.
					deltaY = -RootView.sRealHeight;
				} else if (deltaY > 0) {
					deltaY = 0;
				}

				// 超过三分之一高度时解除安全锁屏
				if (deltaY < -RootView.sRealHeight / 3) {
					// With a height of 1920 the line is at -640. The keyguard is disabled only on
					// the first MOVE past it. Moving back above the line resets pendingClose, so
					// crossing again repeats the check.
					if (!pendingClose &&
							DisplayUtils.keyguard.isKeyguardSecure()) {
						DisplayUtils.disableKeyguard(getContext());
					}
					pendingClose = true;
				} else {
					pendingClose = false;
				}

				if (cameraParams != null) {
					// Opposite margins slide the layout up by |deltaY| without changing its
					// height.
					cameraParams.topMargin = deltaY;
					cameraParams.bottomMargin = -deltaY;
					setLayoutParams(cameraParams);
					callback.setCameraViewAlpha();
				}

			}

			// 二屏滑动时
			else if (mode == STATE_PREPARE_OPEN_SECONDARY
					&& lockScreenPanel != null) {

				// 上滑为正方向
				deltaY = -deltaY;
				// curScroll is bounded to [-height, contentHeight - height]. With height 600,
				// content 1500 and a saved value of -600, a 400 px upward drag gives -200, while a
				// 1600 px drag clamps to 900.
				int curScroll = savedScroll + deltaY;
				if (curScroll > lockScreenPanel.getContentHeight()
						- lockScreenPanel.getHeight()) {
					curScroll = lockScreenPanel.getContentHeight()
							- lockScreenPanel.getHeight();
				} else if (curScroll < -lockScreenPanel.getHeight()) {
					curScroll = -lockScreenPanel.getHeight();
				}

				if (clockWeatherView != null) {
					// The clip line moves up as the scroll grows: it is the screen height minus
					// the panel height minus the scroll.
					clockWeatherView.setClipBottom(RootView.sRealHeight
							- lockScreenPanel.getHeight() - curScroll);
				}

				lockScreenPanel.setPanelOffset(curScroll);

				if (alphaListener != null) {
					// Alpha falls linearly from 255 at scroll -height to 0 at the top limit,
					// because the divisor reduces to the content height. With height 600, content
					// 1500 and scroll 150: 255 - (int)(0.5·255) = 128.
					alphaListener.setCurrentAlpha(255 - (int) (((float) (curScroll + lockScreenPanel
							.getHeight()) / (lockScreenPanel.getContentHeight()
							- lockScreenPanel.getHeight() + lockScreenPanel
							.getHeight())) * 255));
				}
			}

		}

		// Runs after the DOWN/MOVE branches, so a gesture ending in UP or CANCEL is settled here
		// in both modes.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {

			// 位移超过三分之一则自动滑动到顶部, 否则回到原位
			if (mode == STATE_PREPARE_OPEN_CAMERA) {
				pendingClose = false;
				if (deltaY <= -RootView.sRealHeight) {

					// 已拖到尽头, 直接打开相机
					callback.setCameraViewVisible(false);

					DisplayUtils.startApp(getContext(),
							"camera", null);
					// Returning here skips the velocity step below, since no spring is started.
					return false;
				}

				// 继续滑出屏幕并打开相机
				else if (deltaY < -RootView.sRealHeight / 3) {
					// With a height of 1920 and a margin of -800, the spring distance is -1120.
					// Negative acceleration keeps pulling the layout up.
					direction = 0;
					acceleration = -Math.abs(acceleration);
					currentAccel = acceleration;

					if (cameraParams != null) {
						startSpring(-RootView.sRealHeight
								- cameraParams.topMargin);
					} else {
						callback.setCameraViewVisible(false);

						DisplayUtils.startApp(getContext(),
								"camera", null);
					}
				}

				// 回到原位
				else {
					// With a margin of -300, the spring distance is 300. Positive acceleration
					// pulls the layout back down to 0.
					direction = 1;
					acceleration = Math.abs(acceleration);
					currentAccel = acceleration;

					if (cameraParams != null) {
						startSpring(0 - cameraParams.topMargin);
					} else {
						callback.setCameraViewVisible(false);
					}
				}

				// Velocity is in px per ms, to match the frame times in dispatchDraw. It seeds the
				// spring only when it points the same way the spring moves; otherwise the spring
				// starts from rest.
				velocityTracker.computeCurrentVelocity(1);
				// [以后可优化] 优化速度公式,使其更趋近于弹簧公式
				final float yVelocity = velocityTracker.getYVelocity();
				if (direction == 1) {
					if (yVelocity > 0) {
						springVelocity = yVelocity;
						lastFrameTime = System.currentTimeMillis();
						invalidate();
					}
				} else if (direction == 0) {
					if (yVelocity < 0) {
						springVelocity = yVelocity;
						lastFrameTime = System.currentTimeMillis();
						invalidate();
					}
				}
			}

			// 二屏模式
			else if (mode == STATE_PREPARE_OPEN_SECONDARY
					&& lockScreenPanel != null) {

				// A panel at or below -height is fully collapsed. It snaps there and the state is
				// set to normal without animating.
				if (lockScreenPanel.getBottomMargin() <= -lockScreenPanel
						.getHeight()) {
					lockScreenPanel.setPanelOffset(-lockScreenPanel.getHeight());
					state = STATE_NORMAL;
				} else {

					// 根据速度判断要向上还是向下翻
					velocityTracker.computeCurrentVelocity(1000);
					final float yVelocity = velocityTracker.getYVelocity();
					if (yVelocity > 200) {
						// Moves the panel down to margin -height. For example, a margin of 300
						// with height 600 translates 900 px.
						flingTo(lockScreenPanel, lockScreenPanel.getHeight()
								+ lockScreenPanel.getBottomMargin(),
								STATE_NORMAL, yVelocity);
					} else if (yVelocity < -200) {
						// Moves the panel up so its margin ends at contentHeight - height. For
						// example, margin 300, height 600 and content 1500 give -600, ending at
						// 900.
						flingTo(
								lockScreenPanel,
								lockScreenPanel.getBottomMargin()
										+ (lockScreenPanel.getHeight() - lockScreenPanel
												.getContentHeight()),
								STATE_PREPARE_OPEN_SECONDARY, yVelocity);
					}

					// 如果没有速度 根据浮标判断
					else if (lockScreenPanel.getBottomMargin() >= -lockScreenPanel
							.getHeight() >> 1) {

						// Shift binds tighter than >=, so the test is margin >= -height/2. With
						// height 600, a margin of -300 or more expands the panel; anything lower
						// collapses it.
						animateTo(
								lockScreenPanel,
								lockScreenPanel.getBottomMargin()
										+ (lockScreenPanel.getHeight() - lockScreenPanel
												.getContentHeight()),
								STATE_PREPARE_OPEN_SECONDARY);
					} else {

						animateTo(lockScreenPanel, lockScreenPanel
								.getHeight() + lockScreenPanel.getBottomMargin(),
								STATE_NORMAL);
					}
				}

			}
		}

		// A release that starts a spring or TranslateAnimation returns false.
		return !animating;
	}

	private void animateTo(final View view, float offset, int newState) {

		// state changes before the slide starts, so WaveLineView sees the new value while the
		// slide runs.
		state = newState;
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				0, offset);
		// Fixed at 200 ms, with overshoot only when expanding. The fade, wave and clock clip below
		// use the same 200 ms so they all finish together.
		translateAnimation.setDuration(200);

		if (newState != STATE_NORMAL) {
			translateAnimation.setInterpolator(new OvershootInterpolator());
		}
		translateAnimation.setAnimationListener(new CameraCloseListener(this,
				view, offset));

		view.startAnimation(translateAnimation);
		animating = true;

		if (alphaListener != null) {
			if (newState != STATE_NORMAL) {
				alphaListener.fadeTo(0, 200);
			} else {
				alphaListener.fadeTo(255, 200);
			}
		}

		// 进入更新波纹
		if (lockScreenPanel != null && newState != STATE_NORMAL) {
			lockScreenPanel.updateWave(200, newState);
		}

		// 时钟上滑并消失
		if (clockWeatherView != null) {
			if (newState != STATE_NORMAL) {
				// Expanding clips the clock at the screen height minus the panel's content height;
				// collapsing restores the full height.
				clockWeatherView.animateClipTo(200, RootView.sRealHeight
						- lockScreenPanel.getContentHeight());
			} else {
				clockWeatherView.animateClipTo(200, RootView.sRealHeight);
			}
		}

	}

	private void flingTo(final View view, float offset, int newState,
			float speed) {
		state = newState;
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				offset);
		// The duration scales distance by 2000 over the speed in px/s and is capped at 200 ms. For
		// example, 600 px at 3000 px/s gives 400, capped to 200, while 100 px at 4000 px/s gives
		// 50.
		int durationTime = (int) (2000 * offset / speed);
		if (durationTime > 200) {
			durationTime = 200;
		}
		translateAnimation.setDuration(durationTime);

		if (newState != STATE_NORMAL) {
			translateAnimation.setInterpolator(new OvershootInterpolator());
		}

		// CameraOpenListener commits the offset the same way CameraCloseListener does.
		translateAnimation.setAnimationListener(new CameraOpenListener(this,
				view, offset));

		view.startAnimation(translateAnimation);
		animating = true;

		if (alphaListener != null) {
			if (newState != STATE_NORMAL) {
				alphaListener.fadeTo(0, durationTime);
			} else {
				alphaListener.fadeTo(255, durationTime);
			}
		}

		// 进入更新波纹
		if (lockScreenPanel != null && newState != STATE_NORMAL) {
			lockScreenPanel.updateWave(durationTime, newState);
		}

		// 时钟上滑并消失
		if (clockWeatherView != null) {
			if (newState != STATE_NORMAL) {
				clockWeatherView.animateClipTo(durationTime, RootView.sRealHeight
						- lockScreenPanel.getContentHeight());
			} else {
				clockWeatherView.animateClipTo(durationTime, RootView.sRealHeight);
			}
		}
	}

	private void startSpring(int distance) {

		if (cameraParams != null) {
			animating = true;
			// A nonzero lastFrameTime makes dispatchDraw step the spring on every frame until an
			// end condition clears it.
			lastFrameTime = System.currentTimeMillis();
			startMargin = cameraParams.topMargin;
			targetMargin = cameraParams.topMargin + distance;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// 0 means no spring is running; every end branch below sets it back to 0.
		if (lastFrameTime != 0) {

			long nowTime = System.currentTimeMillis();
			long frameTime = nowTime - lastFrameTime;
			lastFrameTime = System.currentTimeMillis();

			// a = 基础加速度 - |d * v| * v
			// 空气阻力公式
			// d 阻尼系数

			// a 加速度
			// v 速度

			// s 位移
			// s = v1(t2 - t1) + 0.5 * a * (t2 - t1)(t2 - t1)

			currentAccel = acceleration + -Math.abs(dampingFactor * springVelocity)
					* springVelocity;
			// Adds half of a·t to the speed. For example, v -1.0 px/ms, a -0.03 and t 16 ms give
			// -1.24, and the margin then moves about 19 px up.
			springVelocity = (springVelocity * 2 + currentAccel * frameTime) / 2;

			if (cameraParams != null) {
				// The int cast truncates toward zero, dropping a fraction of a pixel each frame.
				cameraParams.topMargin = (int) (cameraParams.topMargin + springVelocity
						* frameTime);

				// 回到原位
				if (direction == 1) {
					// Even while returning, a margin at or past -sRealHeight launches the camera,
					// disabling a secure keyguard first.
					if (cameraParams.topMargin <= -RootView.sRealHeight) {
						lastFrameTime = 0;
						callback.setCameraViewVisible(false);
						animating = false;

						if (DisplayUtils.keyguard.isKeyguardSecure()) {
							DisplayUtils.disableKeyguard(getContext());
						}
						DisplayUtils.startApp(getContext(),
								"camera", null);
					} else if (cameraParams.topMargin >= targetMargin && Math.abs(springVelocity) >= acceleration * 12) {
						cameraParams.topMargin = targetMargin;
						springVelocity = -springVelocity / 1.5f;// 反向
					} else if (cameraParams.topMargin >= targetMargin && Math.abs(springVelocity) <= acceleration * 12) {
						// Slow enough at the target: the layout settles there and the spring
						// stops.
						cameraParams.topMargin = targetMargin;
						lastFrameTime = 0;
						callback.setCameraViewVisible(false);
						animating = false;
					}
				}

				// 滑出屏幕后打开相机
				else if (direction == 0) {
					// Sliding off ends once the margin reaches -sRealHeight.
					if (cameraParams.topMargin <= targetMargin) {
						lastFrameTime = 0;
						callback.setCameraViewVisible(false);
						animating = false;

						DisplayUtils.startApp(getContext(),
								"camera", null);
					}
				}

				// Keeps the bottom margin opposite the top margin so the height does not change.
				cameraParams.bottomMargin = -cameraParams.topMargin;
				setLayoutParams(cameraParams);

				callback.setCameraViewAlpha();
			}
			// Another frame is requested only while the spring runs.
			if (animating) {
				invalidate();
			}
		}
	}

	/**
	 * Each of these three methods forwards to one child if it exists.
	 */
	public void updateWeather() {
		if (lockScreenPanel != null) {
			lockScreenPanel.updateWeather();
		}
	}

	public void startChargingAnimation() {
		if (clockWeatherView != null) {
			clockWeatherView.startChargingAnimation();
		}
	}

	public void refreshBadges() {
		if (lockScreenPanel != null) {
			lockScreenPanel.refreshBadges();
		}
	}
}
