/*
 * Animates one bubble image for BubbleView. Each draw call advances the bubble's timers by the
 * milliseconds since the previous call, then paints the bitmap at its bounds. Fade-in, drift,
 * horizontal swing, vertical swing and fade-out each keep a start timestamp where zero means idle,
 * and each step moves its stamp to now, so motion follows elapsed time rather than frame count.
 * Drift pauses while either swing runs, and checkEdge pulls the bubble back to at most one bubble
 * size outside the RootView screen. When the fade-out reaches zero, the listener is told so that
 * the owner can drop the sprite.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evrotia.goscreenlock.theme.cjpseawater.util.BitmapLoader;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

import java.util.Random;

public final class BubbleSprite {
	/**
	 * Picked at random from six drawables in the constructor and released by recycleBitmap.
	 */
	private Bitmap bitmap = null;
	private Context context;
	private boolean active;
	private Random random;
	private RectF bounds;
	/**
	 * Kept within 0 to 255 and applied to the paint on every draw.
	 */
	private int alpha;

	// Swing cycle
	private int cycleCount, cycleIndex;
	/**
	 * Stays zero until start() runs; BubbleView only calls start() on type 0 bubbles whose start
	 * time is still zero.
	 */
	private long startTime = 0L;
	private float rate = baseRate;
	private float accel = 0.00025f;
	private boolean started;
	private final static float baseRate = 0.05f;

	// Horizontal swing
	private long horizontalSwingStart = 0;
	private float horizontalSpeed = 0;
	/**
	 * Deceleration in pixels per ms squared, with its sign set opposite to the swing speed; if
	 * dpToPx(4.5f) gives 9, this is 0.00009, so a swing at 0.5 px/ms stops after about 5.6
	 * seconds.
	 */
	private float horizontalAccel = DisplayUtils.dpToPx(4.5f) / 100000.0f;
	/**
	 * Drift speed in pixels per ms, set by randomizeVelocity.
	 */
	private float velocityX;

	// Vertical swing
	private long verticalSwingStart = 0;
	private float verticalSpeed = 0;
	private float verticalAccel = DisplayUtils.dpToPx(4.5f) / 100000.0f;
	private float velocityY;

	// Move
	private long moveStart = 0;

	// Fade in
	private long fadeInStart = 0;
	/**
	 * Alpha gained per ms, so a fade from 0 reaches 255 after about 6.4 seconds.
	 */
	private float fadeInRate = 0.04f;
	private float fadeInAlpha = 0.0f;

	// Fade out
	private long fadeOutStart = 0;
	/**
	 * Alpha lost per ms, so a fade from 255 reaches 0 after 8.5 seconds.
	 */
	private float fadeOutRate = 0.03f;
	private float fadeOutAlpha = 0.0f;

	// External listener
	private BubbleListener listener;
	/**
	 * Either 0, 1 or 2 as passed by spawnBubble; type 0 is drawn through a canvas scale.
	 */
	private int type;
	private float height;

	public BubbleSprite(RectF bounds, Context context, int alpha, Random random, BubbleListener listener, int type) {
		this.bounds = bounds;
		this.context = context;
		this.alpha = alpha;
		this.active = true;
		this.random = random;
		this.listener = listener;
		this.type = type;

		if (bounds != null) {
			height = bounds.height();
		}

		if (bitmap == null) {
			// nextInt(6) + 1 gives 1 to 6, choosing one of the drawables bgmove1 to bgmove6.
			int index = random.nextInt(6) + 1;
			bitmap = BitmapLoader.getInstance().decodeResource(context.getResources(),
					DisplayUtils.getDrawableId(context, "bgmove" + index));
		}
	}

	/**
	 * Restarts the timers of all running animations so that the paused time is
	 * skipped.
	 */
	public void resume() {
		if (fadeInStart != 0) {
			fadeInStart = System.currentTimeMillis();
		}

		if (moveStart != 0) {
			moveStart = System.currentTimeMillis();
		}

		if (startTime != 0) {
			startTime = System.currentTimeMillis();
		}

		if (horizontalSwingStart != 0) {
			horizontalSwingStart = System.currentTimeMillis();
		}

		if (verticalSwingStart != 0) {
			verticalSwingStart = System.currentTimeMillis();
		}

		if (fadeOutStart != 0) {
			fadeOutStart = System.currentTimeMillis();
		}

	}

	/**
	 * Draw this bubble.
	 * 
	 * @param canvas
	 *            canvas on which it will be drawn.
	 * @param paint
	 *            paint used for drawing.
	 */
	public void draw(Canvas canvas, Paint paint) {

		try {
			// Update position and alpha
			if (active) {
				// Fading in
				if (fadeInStart != 0) {
					// The delta covers only the time since the previous frame, and fadeInAlpha
					// keeps the fractional progress that the integer alpha would lose between
					// frames.
					long deltaTime = System.currentTimeMillis() - fadeInStart;
					fadeInStart = System.currentTimeMillis();
					fadeInAlpha = fadeInAlpha + (deltaTime * fadeInRate);
					// Adding 0.5 before the cast rounds to the nearest integer.
					alpha = (int) (fadeInAlpha + 0.5f);
					if (alpha < 0) {
						alpha = 0;
					}

					// Check to see if we are done fading in
					if (alpha >= 255) {
						alpha = 255;
						fadeInAlpha = (float) alpha;
						fadeInStart = 0;
					}
				}

				// Drift
				if (bounds != null && moveStart != 0) {
					long deltaTime = System.currentTimeMillis() - moveStart;
					moveStart = System.currentTimeMillis();

					// Both swing stamps are either zero or positive times, so a sum of zero means
					// neither swing runs; moveStart still moves forward above, so time spent
					// swinging is not replayed later as one drift jump.
					if (horizontalSwingStart + verticalSwingStart <= 0) {
						bounds.offset(velocityX * deltaTime, deltaTime * velocityY);
						// When a horizontal and a vertical edge are hit together, the vertical
						// result wins. The velocity is re-rolled only if it still points past that
						// edge, for example a left-edge hit with velocityX at -0.01.
						switch (checkEdge()) {
						case 0:
							if (velocityX < 0) {
								randomizeVelocity();
							}
							break;
						case 1:
							if (velocityY < 0) {
								randomizeVelocity();
							}
							break;
						case 2:
							if (velocityX > 0) {
								randomizeVelocity();
							}
							break;
						case 3:
							if (velocityY > 0) {
								randomizeVelocity();
							}
							break;
						}
					}
				}

				boolean offset = false;

				// Horizontal swing
				if (bounds != null && horizontalSwingStart != 0) {
					long deltaTime = System.currentTimeMillis() - horizontalSwingStart;
					horizontalSwingStart = System.currentTimeMillis();

					// The acceleration opposes the speed, so the speed shrinks toward zero; once
					// their product is no longer negative, the speed has reached or crossed zero
					// and the swing ends.
					horizontalSpeed = horizontalSpeed + (horizontalAccel * deltaTime);

					if (horizontalAccel * horizontalSpeed >= 0) {
						horizontalSwingStart = 0;
						horizontalSpeed = 0;
					}

					bounds.offset(deltaTime * horizontalSpeed, 0);
					offset = true;
				}

				// Vertical swing
				if (bounds != null && verticalSwingStart != 0) {
					long deltaTime = System.currentTimeMillis() - verticalSwingStart;
					verticalSwingStart = System.currentTimeMillis();

					verticalSpeed = verticalSpeed + (verticalAccel * deltaTime);

					if (verticalAccel * verticalSpeed >= 0) {
						verticalSwingStart = 0;
						verticalSpeed = 0;
					}

					bounds.offset(0, deltaTime * verticalSpeed);
					offset = true;
				}

				// The edge result is ignored here because a swing never re-rolls the drift
				// velocity.
				if (offset) {
					checkEdge();
				}

				// Fading out
				if (fadeOutStart != 0) {
					long deltaTime = System.currentTimeMillis() - fadeOutStart;
					fadeOutStart = System.currentTimeMillis();

					fadeOutAlpha = fadeOutAlpha - (deltaTime * fadeOutRate);
					alpha = (int) (fadeOutAlpha + 0.5f);
					if (alpha > 255) {
						alpha = 255;
					}

					if (alpha <= 0) {
						alpha = 0;
						fadeOutAlpha = (float) alpha;
						fadeOutStart = 0;
						if (listener != null) {
							// BubbleView removes this sprite from its list here; its draw loop
							// runs backwards, so removing the current entry does not skip the
							// rest.
							listener.onBubbleRemoved(this);
						}
					}
				}
			}

			// Draw the bubble; type 0 is squeezed to the height/width ratio of its bounds
			paint.setAlpha(alpha);
			if (type == 0) {
				canvas.save();
				canvas.scale(1.0f, bounds.height() / bounds.width(), bounds.centerX(), bounds.centerY());
				canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
				canvas.restore();
			} else {
				canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		// Between 5 and 9 cycles.
		cycleCount = random.nextInt(5) + 5;
		cycleIndex = 0;
		startTime = System.currentTimeMillis();
		rate = baseRate;
		started = true;
	}

	/**
	 * Keeps the bubble at the screen edges and returns the edge it hit
	 * (0 left, 1 top, 2 right, 3 bottom) or -1.
	 */
	private int checkEdge() {
		int result = -1;

		if (bounds != null) {
			// A left edge at or beyond -width means the bubble is fully off the left side; the
			// offset sets left to exactly -width, so with width 100 a left of -130 shifts by +30.
			if (bounds.left <= -bounds.width()) {
				bounds.offset(-bounds.width() - bounds.left, 0);
				result = 0;
			} else if (bounds.left >= RootView.sScreenWidth) {
				bounds.offset(RootView.sScreenWidth - bounds.left, 0);
				result = 2;
			}

			if (bounds.top <= -bounds.height()) {
				bounds.offset(0, -bounds.height() - bounds.top);
				result = 1;
			} else if (bounds.top >= RootView.sRealHeight) {
				bounds.offset(0, RootView.sRealHeight - bounds.top);
				result = 3;
			}
		}
		return result;
	}

	public void swingHorizontal(float speed) {
		// A speed of 0 takes a positive acceleration, so the swing ends on the next frame.
		if (speed > 0) {
			horizontalAccel = -Math.abs(horizontalAccel);
		} else {
			horizontalAccel = Math.abs(horizontalAccel);
		}
		horizontalSpeed = speed;
		horizontalSwingStart = System.currentTimeMillis();
	}

	public void swingVertical(float speed) {
		if (speed > 0) {
			verticalAccel = -Math.abs(verticalAccel);
		} else {
			verticalAccel = Math.abs(verticalAccel);
		}
		verticalSpeed = speed;
		verticalSwingStart = System.currentTimeMillis();
	}

	/**
	 * Set a random velocity.
	 */
	public void randomizeVelocity() {
		if (random != null) {
			// A non-zero moveStart enables drift in draw.
			moveStart = System.currentTimeMillis();
			// Java's % keeps the sign of nextInt(), so each component is one of -4 to 4 divided by
			// 200, giving -0.02 to 0.02 px per ms, zero included.
			velocityX = (random.nextInt() % 5) / 200.0f;
			velocityY = (random.nextInt() % 5) / 200.0f;
		}
	}

	/**
	 * Start fading in this bubble.
	 */
	public void startFadeIn() {
		fadeOutStart = 0;
		fadeInStart = System.currentTimeMillis();
		// Starting from the current alpha lets a bubble that is already partly visible continue
		// without a jump.
		fadeInAlpha = alpha;
	}

	/**
	 * Start fading out this bubble.
	 */
	public void startFadeOut() {
		fadeInStart = 0;
		fadeOutStart = System.currentTimeMillis();
		// Starting from the current alpha lets a fade-out that interrupts a fade-in continue
		// without a jump.
		fadeOutAlpha = alpha;
	}

	/**
	 * Set whether this is active.
	 * 
	 * @param isActive
	 *            this is active.
	 */
	public void setActive(boolean isActive) {
		// Inactive bubbles are still drawn, but their animations do not advance.
		active = isActive;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
	}

	public void recycleBitmap() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// Clearing the reference makes repeated calls do nothing.
			bitmap = null;
		}
	}
}
