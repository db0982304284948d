package com.evrotia.goscreenlock.theme.cjpseawater.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.cjpseawater.util.BitmapLoader;
import com.evrotia.goscreenlock.theme.cjpseawater.util.unread.UnreadManager;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.WeatherService;

import host.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Lock screen start, lifecycle, clock and charging message, driven as the host drives RootView. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenLifecycleTest {

	final Context app = RuntimeEnvironment.getApplication();
	HostActivity host;
	ClockWeatherView clock;

	/**
	 * Idling after start runs the posted startup work, so the clock and date are filled in before
	 * the test asserts.
	 */
	void lock(Bundle settings) {
		host = HostActivity.start(settings);
		clock = host.rootView.slideLayout.clockWeatherView;
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Bundle with(String key, int value) {
		Bundle b = HostActivity.defaultSettings();
		b.putInt(key, value);
		return b;
	}

	static Bundle monitor(String type, int param) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putInt("param", param);
		return b;
	}

	/**
	 * Reads the resource id the ImageView was last given from its private mResource field and
	 * returns the entry name of that resource.
	 */
	static String imageName(ImageView iv) {
		int id = ReflectionHelpers.getField(iv, "mResource");
		return iv.getResources().getResourceEntryName(id);
	}

	/** The shown digit images as the time they show, e.g. "07:05 pm"; hidden images left out. */
	String shownTime() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < clock.digitsView.getChildCount(); i++) {
			ImageView iv = (ImageView) clock.digitsView.getChildAt(i);
			if (iv.getVisibility() == View.VISIBLE) {
				// Drops the two-character prefix of the image name. "dot" becomes ":", and longer
				// names are set off by a space, so a remainder of "pm" appends " pm".
				String n = imageName(iv).substring(2);
				s.append(n.equals("dot") ? ":" : n.length() > 1 ? " " + n : n);
			}
		}
		return s.toString();
	}

	/**
	 * The expected time is formatted before and after the read, so a minute that turns over during
	 * the read still matches. Lowercasing matches the am and pm image names.
	 */
	void assertShowsNow(String pattern) {
		String before = new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date()).toLowerCase();
		String shown = shownTime();
		String after = new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date()).toLowerCase();
		assertTrue(shown + " is not " + before, shown.equals(before) || shown.equals(after));
	}

	/**
	 * Weekday, full month name and day of month, all in English, with no leading zero on the day.
	 */
	static String englishDate() {
		LocalDate d = LocalDate.now();
		return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ", "
				+ d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + d.getDayOfMonth();
	}

	@Test
	public void lockShowsBackgroundBubblesClockDateSlideTextCameraAndPanelBelow() {
		lock(HostActivity.defaultSettings());
		BubbleView bubbles = host.rootView.bubbleView;
		// assertSame holds because BitmapLoader returns its cached bitmap for the same resource
		// and size, the one the bubble view drew from.
		assertSame(BitmapLoader.getInstance().decodeScaledResource(app.getResources(), R.drawable.bg,
				RootView.sScreenWidth, RootView.sRealHeight), bubbles.background);
		assertFalse(bubbles.bubbles.isEmpty());
		assertShowsNow("hh:mm a");
		assertEquals(View.VISIBLE, clock.digitsView.getVisibility());
		assertEquals(englishDate(), clock.dateView.getText().toString());
		assertEquals(View.VISIBLE, clock.dateView.getVisibility());
		assertEquals(View.VISIBLE, clock.slideUnlockView.getVisibility());
		assertEquals(app.getString(R.string.slideunlock), ReflectionHelpers.getField(clock.slideUnlockView, "text"));
		boolean camera = false;
		for (int i = 0; i < clock.getChildCount(); i++) {
			View v = clock.getChildAt(i);
			// Only views whose class is exactly ImageView are checked. A visible one showing
			// content_camera must be present.
			camera |= v.getClass() == ImageView.class && imageName((ImageView) v).equals("content_camera")
					&& v.getVisibility() == View.VISIBLE;
		}
		assertTrue(camera);
		LockScreenPanel panel = host.rootView.slideLayout.lockScreenPanel;
		assertTrue(panel.panelHeight > 0);
		// The panel starts hidden below the screen, with its bottom margin at minus its own
		// height.
		assertEquals(-panel.panelHeight, panel.getBottomMargin());
	}

	@Test
	public void backgroundFromFilesFolderFirst() throws Exception {
		File file = new File(app.getFilesDir(), "bg.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a 40×60 JPEG as bg.jpg in the files folder. A background taken from this file
			// must differ from the resource bitmap and be scaled to the full screen size.
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		lock(HostActivity.defaultSettings());
		file.delete();
		Bitmap bg = host.rootView.bubbleView.background;
		assertNotSame(BitmapLoader.getInstance().decodeScaledResource(app.getResources(), R.drawable.bg,
				RootView.sScreenWidth, RootView.sRealHeight), bg);
		assertEquals(RootView.sScreenWidth, bg.getWidth());
		assertEquals(RootView.sRealHeight, bg.getHeight());
	}

	@Test
	public void time24ShowsNoAmPm() {
		lock(with("istime24", 1));
		assertShowsNow("HH:mm");
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseDateAndAmPm() {
		lock(HostActivity.defaultSettings());
		LocalDate d = LocalDate.now();
		// The expected date is month, the month marker, day, the day marker and a weekday from
		// week_array. The index is dayOfWeek % 7, so Sunday, value 7, maps to 0.
		assertEquals(d.getMonthValue() + "\u6708" + d.getDayOfMonth() + "\u65e5 "
				+ app.getResources().getStringArray(R.array.week_array)[d.getDayOfWeek().getValue() % 7],
				clock.dateView.getText().toString());
		assertTrue(shownTime().endsWith("m_cn"));
	}

	@Test
	public void clockAndDateHiddenWhenDisplayDateOff() {
		Bundle settings = HostActivity.defaultSettings();
		settings.putBoolean("isdisplaydate", false);
		lock(settings);
		assertNotEquals(View.VISIBLE, clock.digitsView.getVisibility());
		assertNotEquals(View.VISIBLE, clock.dateView.getVisibility());
	}

	/**
	 * Listening means the bubble view is registered as a sensor listener. Every bubble's active
	 * flag must match it, so a half-stopped state fails.
	 */
	boolean bubblesRun() {
		boolean listening = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.hasListener(host.rootView.bubbleView);
		for (Object b : host.rootView.bubbleView.bubbles) {
			assertEquals(listening, ReflectionHelpers.getField(b, "active"));
		}
		return listening;
	}

	@Test
	public void pauseStopsBubblesAndSensorResumeStartsThem() {
		// An orientation sensor is added so the bubble view has a sensor to register with. The
		// test checks that screenOff stops the bubbles and screenOn starts them again.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		lock(HostActivity.defaultSettings());
		assertTrue(bubblesRun());
		host.screenOff();
		assertFalse(bubblesRun());
		host.screenOn();
		assertTrue(bubblesRun());
	}

	@Test
	public void stopPutsLayersBack() {
		lock(HostActivity.defaultSettings());
		CameraSlideLayout layers = host.rootView.slideLayout;
		LockScreenPanel panel = layers.lockScreenPanel;
		// Moves the layer statics and the panel away from their rest values, so the unlock must
		// restore each of them.
		CameraSlideLayout.cameraParams.topMargin = -200;
		CameraSlideLayout.mode = CameraSlideLayout.STATE_PREPARE_OPEN_SECONDARY;
		CameraSlideLayout.state = CameraSlideLayout.STATE_PREPARE_OPEN_SECONDARY;
		panel.setPanelOffset(0);
		host.unlock();
		assertEquals(0, CameraSlideLayout.cameraParams.topMargin);
		assertEquals(0, CameraSlideLayout.mode);
		assertEquals(0, CameraSlideLayout.state);
		assertEquals(-panel.panelHeight, panel.getBottomMargin());
		// After the reset the path's bottom-left point mirrors the top-left point across the
		// screen height.
		assertEquals(RootView.sRealHeight - layers.pathView.topLeft.y, layers.pathView.bottomLeft.y);
	}

	@Test
	public void destroyReleasesEverything() {
		lock(HostActivity.defaultSettings());
		assertNotNull(host.service(WeatherService.class));
		assertNotNull(host.service(FlashlightOpenService.class));
		UnreadManager unread = UnreadManager.getInstance(app);
		Bitmap cached = BitmapLoader.getInstance().decodeResource(app.getResources(), R.drawable.t_0);
		host.unlock();
		host.unload();
		idle();
		// After unload no registered receiver may belong to the theme's packages. The services
		// must be stopped, the cached bitmap recycled and the UnreadManager singleton rebuilt on
		// the next getInstance.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver().getClass().getName(),
					w.getBroadcastReceiver().getClass().getName().startsWith("com.evrotia"));
		}
		assertNull(host.service(WeatherService.class));
		assertNull(host.service(FlashlightOpenService.class));
		assertTrue(cached.isRecycled());
		assertNotSame(unread, UnreadManager.getInstance(app));
	}

	@Test
	public void timeTickRedrawsDigitsAndDate() {
		lock(HostActivity.defaultSettings());
		// Puts a wrong time and an empty date on screen, so only the tick broadcast can bring back
		// the current values.
		clock.digitsView.showTime("00:00 am");
		clock.dateView.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertShowsNow("hh:mm a");
		assertEquals(englishDate(), clock.dateView.getText().toString());
	}

	@Test
	public void chargingShowsLevelThenDateAgain() {
		lock(HostActivity.defaultSettings());
		// Level 57 comes before the charging state. The date view starts a fade, shows the
		// charging text after 400 ms and returns to the date 1800 ms later.
		host.monitor(monitor("batterylevel", 57));
		host.monitor(monitor("batterystate", 1));
		assertTrue(clock.dateView.getAnimation() instanceof AlphaAnimation);
		advance(400);
		assertEquals(app.getString(R.string.charging) + "...57%", clock.dateView.getText().toString());
		advance(1800);
		assertEquals(englishDate(), clock.dateView.getText().toString());
	}

	@Test
	public void chargingMessageOnResume() {
		// The charging state comes from the start settings and no level is sent, so the text shows
		// 80%. screenOff followed by screenOn must show the message again.
		lock(with("batterystate", 1));
		advance(400);
		assertEquals(app.getString(R.string.charging) + "...80%", clock.dateView.getText().toString());
		advance(1800);
		host.screenOff();
		host.screenOn();
		advance(400);
		assertEquals(app.getString(R.string.charging) + "...80%", clock.dateView.getText().toString());
	}
}
