package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.BitmapLoader;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.util.LifecycleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws the background and up to 3 type 0 bubbles and 8 each of types 1 and 2, redrawing
 * continuously. Orientation changes swing the bubbles.
 */
public final class BubbleView extends View implements SensorEventListener, LifecycleListener, BubbleListener {
	private final static int[] colors = new int[] { -1303398935, -1997275337, -1344027393, -1614676032, -1303398935 };

	Paint paint;

	private long lastBubbleTime = 0;
	SensorManager sensorManager;
	private float lastTiltX;
	private float lastTiltY;
	private final static float maxTilt = DisplayUtils.dpToPx(0.5f);
	/**
	 * Carries each bubble's delayed fade-out message. onRelease clears it.
	 */
	private Handler handler = new BubbleHandler(this);

	// Random number generator
	Random random;

	// Bubbles
	List bubbles;

	// Background
	Matrix matrix;
	Bitmap background;

	// Current alpha
	int currentAlpha = 0xFF;

	// Alpha fading to
	long fadeStart = 0;
	int startAlpha, targetAlpha, fadeDuration;

	Bitmap cachedBitmap;

	public BubbleView(Context context) {
		super(context);

		// Get the sensor
		try {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		} catch (Exception e) {
			// No sensor support.
		}

		// Initialize fields
		bubbles = new ArrayList();

		paint = new Paint();
		paint.setAntiAlias(true);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		random = new Random();
	}

	/**
	 * Spawns a new bubble and adds it to the screen.
	 * 
	 * @param type
	 *            kind of bubble (0, 1 or 2).
	 * @param initialBubble
	 *            whether the bubble starts partly visible.
	 */
	private void spawnBubble(int type, boolean initialBubble) {

		// The starting alpha
		int alpha = initialBubble ? Math.abs(random.nextInt() % 127) + 127 : 0;

		// Initial bubbles start at alpha 127 to 253 and fade in from there; later ones start
		// invisible.
		int radius;

		// Count the bubbles of this type: at most 3 of type 0 and 8 of the others
		int count = 0;
		if (bubbles != null) {
			for (int i = bubbles.size() - 1; i >= 0; i--) {
				if (((BubbleSprite) bubbles.get(i)).getType() == type) {
					count++;
				}
			}
		}

		int color = 0x00000000;
		color = colors[random.nextInt(colors.length)];
		// Radius ranges are 50 to 69 dp for type 0, 40 to 59 dp for type 1 and 15 to 39 dp for
		// type 2. Math.abs(nextInt() % n) gives 0 to n-1.
		switch (type) {
		case 0:
			// If there are already a lot of this type, return
			if (count >= 3)
				return;

			radius = DisplayUtils.dpToPx(Math.abs(random.nextInt() % 20) + 50);
			break;
		case 1:
			// If there are already a lot of this type, return
			if (count >= 8)
				return;

			radius = DisplayUtils.dpToPx(Math.abs(random.nextInt() % 20) + 40);
			break;
		case 2:
			// If there are already a lot of this type, return
			if (count >= 8)
				return;

			radius = DisplayUtils.dpToPx(Math.abs(random.nextInt() % 25) + 15);
			break;
		default:
			return;
		}

		// Figure out bounds in which to draw bubble
		int centerX = Math.abs(random.nextInt()) % (RootView.sScreenWidth - radius);
		int centerY = Math.abs(random.nextInt()) % (RootView.sRealHeight - radius);

		// Create the shape for the bubble
		RectF bubbleBounds = new RectF(centerX, centerY, centerX + (radius << 1), centerY + (radius << 1));

		// Create the bubble sprite
		BubbleSprite bubble = new BubbleSprite(bubbleBounds, getContext(), alpha, random, this, type);
		// Fade in and drift start at creation. Message 119 later starts the fade out, and the
		// bubble leaves the list when that fade ends.
		bubble.startFadeIn();
		bubble.randomizeVelocity();

		// Fade the bubble out after 6 to 12 seconds
		Message msg = handler.obtainMessage();
		// 119 is the only message BubbleHandler acts on.
		msg.what = 119;
		msg.obj = bubble;
		handler.sendMessageDelayed(msg, Math.abs(random.nextInt()) % 6000 + 6000);

		// Add it to the list of bubbles
		if (bubbles != null) {
			bubbles.add(bubble);
		}
	}

	/**
	 * Loads the background and adds the first bubbles.
	 */
	@Override
	public void onStart() {
		// Lookup order: bg.jpg in the app files directory scaled to the screen, then the default
		// background, then the bundled drawable.
		background = DisplayUtils.loadBitmap(getContext().getFilesDir() + "/bg.jpg", RootView.sScreenWidth, RootView.sRealHeight);

		if (background == null) {
			background = DisplayUtils.getDefaultBackground();
			if (background == null) {
				// Fall back to the bundled background
				background = BitmapLoader.getInstance().decodeScaledResource(getContext().getResources(), R.drawable.bg, RootView.sScreenWidth, RootView.sRealHeight);
			}
		}
		matrix = new Matrix();
		lastBubbleTime = System.currentTimeMillis();

		// Add some bubbles
		for (int i = 0; i < 6; i++) {
			// Fewer than six bubbles result if one type is picked more often than its limit
			// allows.
			spawnBubble(Math.abs(random.nextInt()) % 3, true);
		}
	}

	/**
	 * Resumes the bubbles and starts listening to the orientation sensor.
	 */
	@Override
	public void onResume() {
		currentAlpha = 0xFF;

		// Resume bubbles
		if (bubbles != null) {
			// resume() restarts the timers before activation, so the paused time is not applied as
			// one large step.
			for (int i = bubbles.size() - 1; i >= 0; i--) {
				((BubbleSprite) bubbles.get(i)).resume();
				((BubbleSprite) bubbles.get(i)).setActive(true);
			}
		}

		if (sensorManager != null) {
			try {
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
						SensorManager.SENSOR_DELAY_GAME);
			} catch (Exception e) {
			}
		}

		// Make sure that this view gets drawn
		invalidate();
	}

	@Override
	public void onPause() {

		// Deactivate bubbles
		if (bubbles != null) {
			for (int i = bubbles.size() - 1; i >= 0; i--) {
				((BubbleSprite) bubbles.get(i)).setActive(false);
			}
		}

		if (sensorManager != null) {
			try {
				sensorManager.unregisterListener(this);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRelease() {
		DisplayUtils.sState = -1;

		if (cachedBitmap != null) {
			if (!cachedBitmap.isRecycled()) {
				cachedBitmap.recycle();
			}
			cachedBitmap = null;
		}

		if (background != null) {
			if (!background.isRecycled()) {
				background.recycle();
			}
			background = null;
		}

		if (handler != null) {
			// Pending fade-out messages are dropped so none reaches a bubble whose bitmap was
			// recycled.
			handler.removeCallbacksAndMessages(null);
		}

		if (bubbles != null) {
			for (BubbleSprite bub : (List<BubbleSprite>) bubbles) {
				bub.recycleBitmap();
			}
			bubbles.clear();
			// Later onDraw calls hit these nulls inside their try block and draw nothing.
			bubbles = null;
		}
		paint = null;
	}

	/**
	 * Sets the current alpha.
	 * 
	 * @param alpha
	 *            current alpha.
	 */
	public void setCurrentAlpha(int alpha) {
		currentAlpha = alpha;
	}

	/**
	 * Eases currentAlpha from its present value to target over duration ms; onDraw advances it.
	 */
	public void fadeTo(int target, int duration) {
		startAlpha = currentAlpha;
		targetAlpha = target;
		fadeDuration = duration;
		fadeStart = System.currentTimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (CameraSlideLayout.cameraParams != null) {
				canvas.clipRect(0, 0, RootView.sScreenWidth, RootView.sRealHeight
						+ CameraSlideLayout.cameraParams.topMargin);
			}
			// Should we be fading?
			if (fadeStart != 0) {
				long elapsedTime = System.currentTimeMillis() - fadeStart;

				// Ease from startAlpha to targetAlpha over fadeDuration
				long duration = fadeDuration;
				float change = targetAlpha - startAlpha;
				float startVal = startAlpha;
				long time = elapsedTime;
				if (time < 0) {
					currentAlpha = (int) startVal;
				} else {
					// a = 2 * change / d^2 and the start speed is d * a, so the value reaches
					// startVal + change at t = d. For example, 0 to 255 over 500 ms gives a =
					// 0.00204 and speed 1.02; at t = 250 the alpha is 191.
					float acceleration = 2.0f * change / (duration * duration);
					float speed = duration * acceleration;
					if (time <= duration) {
						currentAlpha = (int) (time * speed + startVal - time * acceleration * (time >> 1));
					} else {
						currentAlpha = (int) (startVal + change);
					}
				}

				// Stop fading if we are done
				if (elapsedTime >= fadeDuration) {
					fadeStart = 0;
				}
			}

			// Kept within 0..255 because setCurrentAlpha and fadeTo accept any value.
			if (currentAlpha > 0xFF) {
				currentAlpha = 0xFF;
			} else if (currentAlpha < 0) {
				currentAlpha = 0;
			}
			// Bubbles set their own alpha on this paint, so it is reset to opaque for the
			// background each frame.
			paint.setAlpha(0xFF);

			// Draw the background scaled to the screen
			if (background != null && !background.isRecycled()) {
				matrix.setScale(RootView.sScreenWidth / (float) background.getWidth(), RootView.sRealHeight
						/ (float) background.getHeight());
				canvas.drawBitmap(background, matrix, paint);
			}

			// Spawn new bubbles every two seconds
			if ((System.currentTimeMillis() - lastBubbleTime) > 2000) {
				lastBubbleTime = System.currentTimeMillis();

				// One to six spawns are tried every 2 s, and fewer succeed when a type is at its
				// limit.
				int numbubbles = (Math.abs(random.nextInt()) % 6) + 1;
				for (int i = 0; i < numbubbles; i++) {
					spawnBubble(Math.abs(random.nextInt()) % 3, false);
				}

				// We also want to start the swing for some of the existing type
				// 0 bubbles
				for (int i = bubbles.size() - 1; i >= 0; i--) {
					// Each type 0 bubble that has not started yet gets a one-in-two chance to
					// start.
					if (((BubbleSprite)bubbles.get(i)).getType() == 0
							&& random.nextBoolean() && ((BubbleSprite)bubbles.get(i)).getStartTime() == 0) {
						((BubbleSprite)bubbles.get(i)).start();
					}
				}
			}

			// Draw bubbles, faded by currentAlpha in one layer over the opaque background
			canvas.saveLayerAlpha(null, currentAlpha);
			for (int i = bubbles.size() - 1; i >= 0; i--) {
				((BubbleSprite)bubbles.get(i)).draw(canvas, paint);
			}
			canvas.restore();
		} catch (Exception e) {

		}

		// Keep redrawing while the root view is resumed
		if (RootView.sResumed) {
			// Redrawing continues only while RootView.sResumed is set.
			invalidate();
		}
	}

	// ************************************************************************
	// Sensors
	// ************************************************************************

	@Override
	public void onSensorChanged(SensorEvent event) {

		// React to roll and pitch changes of at least 15 degrees
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Negated roll (values[2]) and pitch (values[1]) in degrees, measured against the tilt
			// at the last reaction. Smaller changes therefore add up until one reaches 15.
			float xRot = -event.values[2] - lastTiltX;
			float yRot = -event.values[1] - lastTiltY;

			// The change is capped to maxTilt, so each bubble gets 1 to 1.5 times maxTilt / 12. If
			// one dp is 2 px, that is about 0.08 to 0.125 px per ms, which stops after about 1 s
			// at 0.00009 px per ms^2.
			if (Math.abs(xRot) >= 15) {
				if (xRot > maxTilt) {
					xRot = maxTilt;
				} else if (xRot < -maxTilt) {
					xRot = -maxTilt;
				}

				// Now send this definite movement in a direction to bubbles
				if (bubbles != null) {
					for (int i = bubbles.size() - 1; i >= 0; i--) {
						((BubbleSprite)bubbles.get(i)).swingHorizontal((random.nextFloat() / 2 + 1.0f) * xRot / 12);
					}
				}

				// Update the last tilt change
				lastTiltX = -event.values[2];
			}

			if (Math.abs(yRot) >= 15) {
				if (yRot > maxTilt) {
					yRot = maxTilt;
				} else if (yRot < -maxTilt) {
					yRot = -maxTilt;
				}

				// Now send this definite movement in a direction to bubbles
				if (bubbles != null) {
					for (int i = bubbles.size() - 1; i >= 0; i--) {
						((BubbleSprite)bubbles.get(i)).swingVertical((random.nextFloat() / 2 + 1.0f) * yRot / 12);
					}
				}

				// Update the last tilt change
				lastTiltY = -event.values[1];
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onBubbleRemoved(BubbleSprite bubble) {
		// This runs from BubbleSprite.draw inside onDraw's loop. That loop runs from the end of
		// the list, so removing the current bubble skips no other.
		if (bubbles != null && bubbles.contains(bubble)) {
			bubbles.remove(bubble);
		}
	}
}
