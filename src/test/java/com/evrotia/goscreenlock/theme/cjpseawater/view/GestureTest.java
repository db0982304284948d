package com.evrotia.goscreenlock.theme.cjpseawater.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import host.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Slide to unlock, the camera slide and the lock panel, driven by a finger on the RootView
 * the host stand-in builds and starts. The theme's own animations read System.currentTimeMillis,
 * so its package is instrumented to put that on Robolectric's clock; frames are drawn by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evrotia.goscreenlock.theme.cjpseawater")
public class GestureTest {

	/**
	 * The host, root, and the screen width and height are set by start. downTime is shared by all
	 * events of one gesture.
	 */
	HostActivity host;
	RootView root;
	int w, h;
	long downTime;
	final Canvas canvas = new Canvas();

	/** The layer's statics outlive a RootView (and a test); a fresh process starts with these. */
	@Before
	@After
	public void resetSharedState() {
		// Zero is the state a fresh process starts with. Resetting after each test as well keeps a
		// test's leftover layer state from reaching other test classes.
		CameraSlideLayout.mode = CameraSlideLayout.state = 0;
		CameraSlideLayout.cameraParams = null;
	}

	/**
	 * isquake turns vibration on a third crossing on or off. The 100 ms idle lets the initial
	 * layout and posted start work finish before sizes are read.
	 */
	void start(boolean quake) {
		Bundle settings = HostActivity.defaultSettings();
		settings.putBoolean("isquake", quake);
		host = HostActivity.start(settings);
		root = host.rootView;
		idle(100);
		// Gesture coordinates are derived from RootView's static screen size, which the assertion
		// ties to the root's measured height.
		w = RootView.sScreenWidth;
		h = RootView.sRealHeight;
		assertEquals(h, root.getHeight());
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN sets downTime. Later moves and the up reuse it, so the views see
			// one continuous gesture.
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		root.dispatchTouchEvent(e);
		// The event is recycled after dispatch, so views must not keep a reference to it.
		e.recycle();
	}

	/** Finger down at (x, y), then moved by (dx, dy) in ten 16 ms steps; stays down. */
	void drag(float x, float y, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Moves in ten equal steps 16 ms apart. For example, with dx = 300 the finger passes x +
		// 30, x + 60 and so on, up to x + 300.
		for (int i = 1; i <= 10; i++) {
			idle(16);
			touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
		}
	}

	/** Holds the finger still for 150 ms (no fling), then lifts it. */
	void holdAndLift(float x, float y) {
		// Ten motionless moves over 160 ms bring the tracked velocity to zero, so the following
		// ACTION_UP is not treated as a fling.
		for (int i = 0; i < 10; i++) {
			idle(16);
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Screen frames: the clock advances and the tree is drawn. */
	void frames(int ms) {
		// Draws once per 16 ms step, rounding up. frames(300) draws 19 frames, at t = 0, 16, …,
		// 288.
		for (int t = 0; t < ms; t += 16) {
			idle(16);
			root.draw(canvas);
		}
		// Runs anything posted by the last draw, such as an unlock or an activity start at the end
		// of an animation.
		idle(0);
	}

	@Test
	public void slidePastAThirdUnlocks() {
		start(false);
		// The finger ends at x = w / 3 + 40, past a third of the width. After the release the
		// clock view slides fully off to leftMargin w and the host unlocks.
		drag(20, 150, w / 3 + 20, 0);
		touch(MotionEvent.ACTION_UP, w / 3 + 40, 150);
		frames(300);
		assertEquals(w, root.slideLayout.clockWeatherView.layoutParams.leftMargin);
		assertFalse(host.locked);
		assertTrue(host.isFinishing());

		// locked again with the same RootView, as the host does: a tap on the clock unlocks nothing
		host.locked = true;
		root.onStart(HostActivity.defaultSettings());
		root.onResume();
		idle(100);
		touch(MotionEvent.ACTION_DOWN, 20, 150);
		touch(MotionEvent.ACTION_UP, 20, 150);
		frames(300);
		assertEquals(0, root.slideLayout.clockWeatherView.layoutParams.leftMargin);
		assertTrue(host.locked);
	}

	@Test
	public void shortSlideSpringsBackWithThePathsReturn() {
		start(false);
		AnimatedPathView path = root.slideLayout.pathView;
		int rest = path.targetY;
		// During a short drag the margin tracks the finger exactly. The path's top-middle rises
		// above its rest y and the bottom-middle mirrors it, at h minus the top y.
		drag(20, 150, w / 6, 0);
		assertEquals(w / 6, root.slideLayout.clockWeatherView.layoutParams.leftMargin);
		assertTrue(path.topMiddle.y < rest);
		assertEquals(h - path.topMiddle.y, path.bottomMiddle.y);
		touch(MotionEvent.ACTION_UP, 20 + w / 6, 150);
		// On release the path starts animating back. After 300 ms of frames it is back at rest,
		// and the clock is at margin 0 and still locked.
		assertTrue(path.animating);
		frames(300);
		assertFalse(path.animating);
		assertEquals(rest, path.topMiddle.y);
		assertEquals(h - rest, path.bottomMiddle.y);
		assertEquals(0, root.slideLayout.clockWeatherView.layoutParams.leftMargin);
		assertTrue(host.locked);
	}

	@Test
	public void crossingAThirdVibratesOnceWhenQuakeIsOn() {
		start(true);
		Vibrator vibrator = (Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE);
		// The drag crosses w / 3 once, which starts one vibration. The vibration is over 100 ms
		// later.
		drag(20, 150, w / 3 + 10, 0);
		assertTrue(shadowOf(vibrator).isVibrating());
		idle(100);
		assertFalse(shadowOf(vibrator).isVibrating());
		touch(MotionEvent.ACTION_MOVE, w / 3 + 60, 150);
		assertFalse("still past a third: no second buzz", shadowOf(vibrator).isVibrating());
		// Going back below a third re-arms the buzz, so the next crossing vibrates again.
		touch(MotionEvent.ACTION_MOVE, 40, 150);
		touch(MotionEvent.ACTION_MOVE, w / 3 + 60, 150);
		assertTrue("crossed again", shadowOf(vibrator).isVibrating());
	}

	@Test
	public void cameraDragPastAThirdOpensTheCamera() {
		start(false);
		KeyguardManager keyguard = (KeyguardManager) host.getSystemService(Context.KEYGUARD_SERVICE);
		// A secure keyguard is set up so the test can check that the camera drag disables the
		// keyguard lock while the drag is in progress.
		shadowOf(keyguard).setIsKeyguardSecure(true);
		// Starting at the bottom-right corner and moving up by h / 2 lifts the whole slide layout
		// by h / 2 and shows the camera background at full alpha.
		drag(w - 20, h - 20, 0, -h / 2);
		idle(16);
		assertEquals(-h / 2, root.slideLayout.getTop());
		assertEquals(View.VISIBLE, root.cameraBg.getVisibility());
		assertEquals(255, root.cameraBg.getImageAlpha());
		assertFalse(shadowOf(keyguard.newKeyguardLock("t")).isEnabled());
		// Lifting past a third starts the still-image camera activity, hides the camera background
		// and unlocks the host.
		touch(MotionEvent.ACTION_UP, w - 20, h - 20 - h / 2);
		frames(1000);
		Intent camera = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
		assertEquals(View.GONE, root.cameraBg.getVisibility());
		assertFalse(host.locked);
	}

	@Test
	public void shortCameraDragSpringsBack() {
		start(false);
		drag(w - 20, h - 20, 0, -h / 6);
		assertEquals(View.VISIBLE, root.cameraBg.getVisibility());
		// Holding before lifting rules out a fling. A sixth of the height is short enough that the
		// layer springs back to topMargin 0 with no activity started.
		holdAndLift(w - 20, h - 20 - h / 6);
		frames(1500);
		assertEquals(0, CameraSlideLayout.cameraParams.topMargin);
		assertEquals(View.GONE, root.cameraBg.getVisibility());
		assertNull(shadowOf(host).getNextStartedActivity());
		assertTrue(host.locked);
	}

	@Test
	public void panelPulledPastHalfOpensWithTheWaveAndADragDownClosesIt() {
		start(false);
		LockScreenPanel panel = root.slideLayout.lockScreenPanel;
		ClockWeatherView clock = root.slideLayout.clockWeatherView;
		int height = panel.getHeight();
		// Pulling just past half the panel height opens the panel even without a fling. For
		// example, a height of 400 gives a pull of 240, a bottom margin of -400 + 240 = -160 and a
		// clip at h - 240.
		int pull = height / 2 + 40;
		drag(w / 2, h - 10, 0, -pull);
		assertEquals(-height + pull, panel.getBottomMargin());
		assertEquals(h - pull, clock.clipBottom);
		// The bubble layer fades while the panel is pulled. It is fully transparent once the panel
		// is open and back at 255 once it is closed.
		assertTrue(root.bubbleView.currentAlpha < 255);
		holdAndLift(w / 2, h - 10 - pull);
		// The state switches on release, before the open animation and the wave's growth to
		// maxAmplitude have run.
		assertEquals(CameraSlideLayout.STATE_PREPARE_OPEN_SECONDARY, CameraSlideLayout.state);
		assertTrue(panel.curveView.animating);
		frames(300);
		assertEquals(panel.getContentHeight() - height, panel.getBottomMargin());
		assertEquals(panel.curveView.maxAmplitude, panel.curveView.amplitude);
		assertEquals(0, root.bubbleView.currentAlpha);
		assertEquals(h - panel.getContentHeight(), clock.clipBottom);

		// Dragging down from near the top by the same amount and holding closes the panel back to
		// -height.
		drag(w / 2, 30, 0, height / 2 + 40);
		holdAndLift(w / 2, 30 + height / 2 + 40);
		frames(300);
		assertEquals(CameraSlideLayout.STATE_NORMAL, CameraSlideLayout.state);
		assertEquals(-height, panel.getBottomMargin());
		assertEquals(255, root.bubbleView.currentAlpha);
		assertEquals(h, clock.clipBottom);
	}

	@Test
	public void shortPanelPullClosesButAFlingOpens() {
		start(false);
		LockScreenPanel panel = root.slideLayout.lockScreenPanel;
		int height = panel.getHeight();
		// A quarter pull with a hold closes the panel again. The same quarter pull lifted while
		// moving counts as a fling and opens it.
		drag(w / 2, h - 10, 0, -height / 4);
		holdAndLift(w / 2, h - 10 - height / 4);
		frames(300);
		assertEquals(CameraSlideLayout.STATE_NORMAL, CameraSlideLayout.state);
		assertEquals(-height, panel.getBottomMargin());

		drag(w / 2, h - 10, 0, -height / 4);
		touch(MotionEvent.ACTION_UP, w / 2, h - 10 - height / 4);
		frames(300);
		assertEquals(CameraSlideLayout.STATE_PREPARE_OPEN_SECONDARY, CameraSlideLayout.state);
		assertEquals(panel.getContentHeight() - height, panel.getBottomMargin());
	}

	@Test
	public void tapOnTheCameraCornerAfterClosingThePanelOpensNothing() {
		start(false);
		int height = root.slideLayout.lockScreenPanel.getHeight();
		// Opens the panel by a fling, then closes it with a long held drag down. After that a tap
		// in the camera corner must neither start the camera nor unlock.
		drag(w / 2, h - 10, 0, -height / 4);
		touch(MotionEvent.ACTION_UP, w / 2, h - 10 - height / 4);
		frames(300);
		drag(w / 2, 30, 0, h / 2);
		holdAndLift(w / 2, 30 + h / 2);
		frames(300);
		assertEquals(CameraSlideLayout.STATE_NORMAL, CameraSlideLayout.state);
		touch(MotionEvent.ACTION_DOWN, w - 20, h - 20);
		touch(MotionEvent.ACTION_UP, w - 20, h - 20);
		frames(1000);
		assertNull(shadowOf(host).getNextStartedActivity());
		assertTrue(host.locked);
	}
}
