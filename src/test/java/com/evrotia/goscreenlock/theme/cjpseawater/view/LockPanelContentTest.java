package com.evrotia.goscreenlock.theme.cjpseawater.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import host.HostActivity;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The lock panel's weather, badges, shortcuts and calendar as the host drives RootView. */
@RunWith(RobolectricTestRunner.class)
public class LockPanelContentTest {
	/**
	 * The weather labels use the platform line separator between the value and MIN or MAX, so the
	 * expected strings are built with it.
	 */
	static final String NL = System.getProperty("line.separator");
	/**
	 * Static so the SystemCalendar instance Robolectric creates and the test share them. Tests
	 * that depend on the row set it before starting.
	 */
	static Object[] calendarRow;
	static String[] calendarArgs;
	final Application app = RuntimeEnvironment.getApplication();
	HostActivity host;

	/** Stand-in system calendar: records the selection values, answers one row or none. */
	public static class SystemCalendar extends ContentProvider {
		/**
		 * Keeps the selection arguments for later assertions. The answer has the requested columns
		 * and holds calendarRow as its only row, or is empty when calendarRow is null.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			calendarArgs = a;
			MatrixCursor c = new MatrixCursor(p);
			if (calendarRow != null) c.addRow(calendarRow);
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The calendar must be registered before the host starts, because RootView queries it during
	 * startup.
	 */
	LockScreenPanel start(Bundle s) {
		Robolectric.setupContentProvider(SystemCalendar.class, "com.android.calendar");
		s.putBoolean("isweatherserviceopened", true);
		host = HostActivity.start(s);
		return host.rootView.slideLayout.lockScreenPanel;
	}

	LockScreenPanel start() { return start(HostActivity.defaultSettings()); }

	/**
	 * kv alternates key and value. Float and Integer values use the typed put, and anything else
	 * is cast to String. For example, monitor("sms", "param", 4) sends type=sms and param=4 as an
	 * int.
	 */
	void monitor(String type, Object... kv) {
		Bundle b = new Bundle();
		b.putString("type", type);
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Float) b.putFloat((String) kv[i], (Float) kv[i + 1]);
			else if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
			else b.putString((String) kv[i], (String) kv[i + 1]);
		}
		host.monitor(b);
	}

	void weather(String city, int type, float curr, float high, float low) {
		monitor("weather", "cityname", city, "weathertype", type, "currtemperature", curr, "hightemperature", high, "lowtemperature", low);
	}

	/**
	 * Idling first delivers broadcasts that are still queued. The result is every broadcast so far
	 * with that action, not only new ones.
	 */
	List<Intent> broadcasts(String action) {
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> l = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) l.add(i);
		return l;
	}

	/**
	 * Polls at most 500 times, 10 ms apart, which is about five seconds. Each round runs the main
	 * looper so results posted from background work are applied, and the final assertion fails if
	 * the condition never held.
	 */
	static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	/** Robolectric's ViewAnimator shadow keeps the shown index to itself, so the switcher always loads its "next" view. */
	static int icon(WeatherPanelLayout w) {
		return shadowOf(((ImageView) w.conditionSwitcher.getNextView()).getDrawable()).getCreatedFromResId();
	}

	String text(WeatherPanelLayout w) {
		return w.statusText.getText() + "|" + w.tempText.getText() + "|" + w.minText.getText() + "|" + w.maxText.getText();
	}

	@Test
	public void hostWeatherShownInCelsiusWhenChosen() {
		// weather_style 2 selects Celsius. Host readings are Fahrenheit, so 50, 59 and 41 are
		// shown as 10°C, 15°C and 5°C.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("weather_style", 2).commit();
		WeatherPanelLayout w = start().weatherView;
		weather("Oslo", 5, 50f, 59f, 41f);
		assertEquals(R.drawable.weather_snow, icon(w));
		assertEquals("Oslo|10°C|5°C" + NL + "MIN|15°C" + NL + "MAX", text(w));
		assertEquals(View.VISIBLE, w.arrowIcon.getVisibility());
		// The arrow is centred on half of centerWidth. For example, if dpToPx(22) is 44 and
		// centerWidth is 300, leftMargin is -22 + 150 = 128.
		assertEquals(-(DisplayUtils.dpToPx(22) >> 1) + w.centerWidth / 2,
				((android.widget.RelativeLayout.LayoutParams) w.arrowIcon.getLayoutParams()).leftMargin);
		// below zero: 23 °F is -5 °C, 14 °F -10 °C
		weather(null, 7, 23f, 32f, 14f);
		assertEquals(R.drawable.weather_rain, icon(w));
		assertEquals("--|-5°C|-10°C" + NL + "MIN|0°C" + NL + "MAX", text(w));
		// With current and high at 10000, every temperature reads "--" and the arrow is hidden. A
		// null city also reads "--".
		weather("Oslo", 3, 10000f, 10000f, 41f);
		assertEquals("Oslo|--|--" + NL + "MIN|--" + NL + "MAX", text(w));
		assertEquals(View.GONE, w.arrowIcon.getVisibility());
	}

	@Test
	public void hostWeatherAtLockShownWithoutAnUpdate() {
		Bundle s = HostActivity.defaultSettings();
		s.putString("cityname", "Berlin");
		s.putFloat("currtemperature", 60f);
		s.putFloat("hightemperature", 70f);
		s.putFloat("lowtemperature", 50f);
		// The US locale with no weather_style gives Fahrenheit, so the start values are shown as
		// they are, with no monitor update.
		Locale.setDefault(Locale.US);
		assertEquals("Berlin|60°F|50°F" + NL + "MIN|70°F" + NL + "MAX", text(start(s).weatherView));
	}

	@Test
	public void unitByLocaleUnlessChosen() {
		// Each tempShown call starts a fresh host. Locale alone picks the unit: Germany gives
		// Celsius and the US gives Fahrenheit. weather_style 1 forces Fahrenheit.
		Locale.setDefault(Locale.GERMANY);
		assertEquals("10°C", tempShown());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("weather_style", 1).commit();
		assertEquals("50°F", tempShown());
		Locale.setDefault(Locale.US);
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		assertEquals("50°F", tempShown());
	}

	String tempShown() {
		WeatherPanelLayout w = start().weatherView;
		weather("Oslo", 2, 50f, 59f, 41f);
		return w.tempText.getText().toString();
	}

	@Test
	public void badgesFollowCountsAndHideAtZero() {
		ShortcutRingView r = start().shortcutView;
		// The phone badge already shows 2 from the start settings. A count of 0 hides a badge, and
		// a positive count shows it with the number.
		assertEquals("2", r.phoneBadge.getText().toString());
		monitor("call", "param", 0);
		monitor("sms", "param", 4);
		assertEquals(View.GONE, r.phoneBadge.getVisibility());
		assertEquals(View.VISIBLE, r.smsBadge.getVisibility());
		assertEquals("4", r.smsBadge.getText().toString());
	}

	static void activity(ShadowPackageManager pm, String pkg, String action, String category, int priority) throws Exception {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(action);
		f.addCategory(category);
		if (action.equals(Intent.ACTION_VIEW)) f.addDataType("image/*");
		f.setPriority(priority);
		pm.addIntentFilterForActivity(c, f);
	}

	@Test
	public void shortcutsOpenAppsOnceAfterPausingMusicAndAskUnlock() throws Exception {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		activity(pm, "org.demo.calculator", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, 0);
		// the first picture app has no launcher activity, so the second is opened
		activity(pm, "org.a.gallery", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, 9);
		activity(pm, "org.b.photos", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, 1);
		activity(pm, "org.b.photos", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, 0);
		Bundle s = HostActivity.defaultSettings();
		// musicmode 0 makes the shortcut send a media pause key before opening an app. The
		// calculator intent is looked up in the background, so the test waits for it.
		s.putInt("musicmode", 0);
		ShortcutRingView r = start(s).shortcutView;
		waitFor(() -> r.calcIntent != null);
		ShadowApplication sa = shadowOf(app);
		r.phoneBtn.performClick();
		assertEquals(Intent.ACTION_DIAL, sa.getNextStartedActivity().getAction());
		r.smsBtn.performClick();
		assertTrue(sa.getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		r.calcBtn.performClick();
		assertEquals("org.demo.calculator", sa.getNextStartedActivity().getComponent().getPackageName());
		r.pictureBtn.performClick();
		assertEquals("org.b.photos", sa.getNextStartedActivity().getComponent().getPackageName());
		// Null here means each of the four taps started exactly one activity. Each tap also sent
		// one unlock broadcast.
		assertNull(sa.getNextStartedActivity());
		assertEquals(4, broadcasts(DisplayUtils.UNLOCK_ACTION).size());
		assertFalse(host.locked);
		List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
		assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, keys.get(0).getKeyCode());
	}

	@Test
	public void calculatorFallsBackToSamsungsAndMusicPlaysOn() throws Exception {
		// With the manufacturer set to Samsung and no calculator installed, the shortcut falls
		// back to the named Samsung calculator package. Without musicmode no media key is sent.
		ShadowBuild.setManufacturer("Samsung");
		ShortcutRingView r = start().shortcutView;
		Thread.sleep(300); // the finder finds no calculator
		r.calcBtn.performClick();
		assertEquals("com.sec.android.app.popupcalculator", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents().isEmpty());
	}

	@Test
	public void nextCalendarEventShown() throws Exception {
		// Rounds now down to the minute and adds one hour. For example, 10:17:42 becomes 11:17:00,
		// so the formatted start has no seconds to drift, and the event lasts 30 minutes.
		long begin = System.currentTimeMillis() / 60000 * 60000 + 3600000;
		calendarRow = new Object[] {"Dentist", "Main St 1", begin, begin + 1800000};
		DateInfoView d = start().dateView;
		waitFor(() -> d.titleText.getText().length() > 0);
		assertEquals("Dentist", d.titleText.getText().toString());
		assertEquals("Main St 1", d.subtitleText.getText().toString());
		assertEquals(new SimpleDateFormat("MM.dd HH:mm").format(new Date(begin)) + " - "
				+ new SimpleDateFormat("HH:mm").format(new Date(begin + 1800000)), d.timeRangeText.getText().toString());
		assertEquals(View.GONE, d.placeholderText.getVisibility());
		// asked for events from now on
		assertTrue(Math.abs(Long.parseLong(calendarArgs[0]) - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void noEventShowsPlaceholderAndTapOpensCalendarRefreshingMissingWeather() throws Exception {
		calendarRow = null;
		DateInfoView d = start().dateView;
		waitFor(() -> d.placeholderText.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.calendar_default), d.placeholderText.getText().toString());
		assertEquals(View.GONE, d.titleText.getVisibility());
		long now = System.currentTimeMillis();
		// With no event, a tap opens the calendar at time/<now>, unlocks the host and asks for a
		// forced weather refresh because no weather has arrived yet.
		d.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("com.android.calendar", open.getData().getAuthority());
		assertEquals("time", open.getData().getPathSegments().get(0));
		assertTrue(Math.abs(ContentUris.parseId(open.getData()) - now) < 60000);
		assertEquals(1, forcedRefreshes());
		assertFalse(host.locked);
		// Once weather has arrived, a second tap opens the calendar again without another forced
		// refresh, so the count stays at 1.
		weather("Oslo", 2, 50f, 59f, 41f);
		d.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		assertEquals(1, forcedRefreshes());
	}

	/**
	 * Counts only refresh broadcasts whose force extra is true. The count covers every such
	 * broadcast since the test began.
	 */
	int forcedRefreshes() {
		int n = 0;
		for (Intent i : broadcasts("com.evrotia.goscreenlock.theme.cjpseawater.weatherreflush"))
			if (i.getBooleanExtra("weather_isforce_reflush", false)) n++;
		return n;
	}
}
