/*
 * Tests the theme's own weather fetching against a local stub HTTP server, driving a HostActivity
 * through screen-off and screen-on and then reading the WeatherPanelLayout's text views and the
 * fetcher's cache. setUp points the "weather_url" preference at the stub and picks a city before
 * each test starts a host. The fetch runs on another thread and delivers on the main looper, so
 * tests wait with await(), which keeps idling that looper until a condition holds. tearDown
 * unloads any host still set and stops the server, so every test must leave a running server
 * behind.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.view.WeatherPanelLayout;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.WeatherFetcher;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.WeatherService;

import host.HostActivity;
import weatherstub.WeatherStubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme's own weather service, with the host's weather service off. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	private WeatherStubServer server;
	private HostActivity host;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and getUrl() later reports that port.
		server = new WeatherStubServer().start(0);
		// degrees C, so the panel also shows the conversion
		prefs.edit().putString("weather_url", server.getUrl()).putInt("weather_style", 2)
				.putString("current_city_id", "1001").commit();
		// Runs before any host starts, so the panel can use the weather resources as soon as it is
		// built.
		DisplayUtils.initWeatherResources(ctx);
	}

	@After
	public void tearDown() {
		// host stays null in tests that fail before starting one, or that unload it themselves and
		// clear the field.
		if (host != null) {
			host.unload();
		}
		server.stop();
	}

	@Test
	public void screenOffFetchesCachesAndUpdatesPanel() {
		host = HostActivity.start(HostActivity.defaultSettings());
		// service() only returns services the theme started through the host, so this shows the
		// theme started both at lock time.
		assertNotNull(host.service(WeatherService.class));
		assertNotNull(host.service(FlashlightOpenService.class));
		host.screenOff();
		await(() -> "Qingdao".equals(DisplayUtils.settings.getCityName()));

		assertPanel("Qingdao", "20\u00b0C");
		// type 3; the switcher held weather_sunney before
		ImageSwitcher icon = (ImageSwitcher) panel().getChildAt(2);
		boolean cloudy = false;
		// An ImageSwitcher holds two ImageViews and alternates between them, so the test accepts
		// the cloudy drawable on either child rather than on a fixed one.
		for (int i = 0; i < icon.getChildCount(); i++) {
			Drawable d = ((ImageView) icon.getChildAt(i)).getDrawable();
			cloudy |= d != null && shadowOf(d).getCreatedFromResId() == R.drawable.weather_cloudy;
		}
		assertTrue(cloudy);
		// A new fetcher reads only what was stored, which shows the fetched weather for 1001 was
		// cached.
		assertEquals("1001", new WeatherFetcher(ctx).getWeatherInfo().getCityId());
	}

	@Test
	public void unforcedRefreshWaitsForAnHourOldCache() throws Exception {
		// Fetching directly fills the cache for 1001 with a fresh timestamp before the host
		// exists.
		new WeatherFetcher(ctx).fetch("1001");
		prefs.edit().putString("current_city_id", "1002").commit();
		host = HostActivity.start(HostActivity.defaultSettings());
		host.screenOff();
		// There is nothing to await here, because the point is that no fetch happens. A fixed
		// pause gives a wrongly started fetch time to finish before the cache is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1001", new WeatherFetcher(ctx).getWeatherInfo().getCityId());

		// Back-dating the cache by 61 minutes makes it older than an hour. The next screen-off
		// must then fetch the new city 1002, whose name in the stub data is Sanya.
		prefs.edit().putLong("weather_cache_time", System.currentTimeMillis() - 61 * 60 * 1000L).commit();
		// screenOn comes first so that screenOff gives the theme a fresh onPause.
		host.screenOn();
		host.screenOff();
		await(() -> "Sanya".equals(DisplayUtils.settings.getCityName()));
	}

	@Test
	public void failedFetchBroadcastsFailureAndKeepsPanel() throws Exception {
		new WeatherFetcher(ctx).fetch("1001");
		host = HostActivity.start(HostActivity.defaultSettings());
		List<Intent> results = new ArrayList<>();
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				results.add(i);
			}
		}, new IntentFilter("com.evrotia.goscreenlock.theme.cjpseawater.weatherdfilter"),
				Context.RECEIVER_EXPORTED);

		// The cases are an unknown city, which makes the stub answer 404, then an empty id, then
		// 1002 with the server stopped. Each must produce one failure broadcast.
		String[] cities = {"9999", "", "1002"};
		for (int n = 0; n < cities.length; n++) {
			prefs.edit().putString("current_city_id", cities[n]).commit();
			if (n == 2) {
				server.stop();
			}
			DisplayUtils.refreshWeather(ctx);
			// A copy is taken so the lambda captures an effectively final value. Broadcasts arrive
			// in order, so broadcast n is the one for city n.
			int count = n + 1;
			await(() -> results.size() == count);
			Intent result = results.get(n);
			assertFalse(cities[n], result.getBooleanExtra("issucced", true));
			assertFalse(cities[n], result.getStringExtra("msg").isEmpty());
			assertPanel("Qingdao", "20\u00b0C");
		}
		// Restarts the server so tearDown has one to stop.
		server = new WeatherStubServer().start(0);
	}

	@Test
	public void cachedWeatherAppliedAtStartByCityRules() throws Exception {
		new WeatherFetcher(ctx).fetch("1001");
		// {location_mode, manual_city_id, current_city_id, applied}
		Object[][] cases = {{0, 0, "1001", true}, {0, 0, "1002", false}, {1, 0, "1002", true},
				{1, 7, "1001", false}};
		for (Object[] c : cases) {
			prefs.edit().putInt("location_mode", (Integer) c[0]).putInt("manual_city_id", (Integer) c[1])
					.putString("current_city_id", (String) c[2]).commit();
			host = HostActivity.start(HostActivity.defaultSettings());
			String label = c[0] + "/" + c[1] + "/" + c[2];
			// "--" is the city text shown when the cached weather is not applied.
			assertEquals(label, (Boolean) c[3] ? "Qingdao" : "--", text(4));
			host.unload();
			// Clearing the field keeps tearDown from unloading this host a second time.
			host = null;
		}
	}

	private void assertPanel(String city, String current) {
		assertEquals(city, text(4));
		assertEquals(current, text(3));
	}

	private WeatherPanelLayout panel() {
		WeatherPanelLayout panel = find(host.rootView);
		assertNotNull(panel);
		return panel;
	}

	/** The panel's children: 2 icon switcher, 3 current temperature, 4 city. */
	private String text(int child) {
		return ((TextView) panel().getChildAt(child)).getText().toString();
	}

	/**
	 * A depth-first, pre-order search that returns the first match, or null if the tree has none.
	 */
	private static WeatherPanelLayout find(View v) {
		if (v instanceof WeatherPanelLayout) {
			return (WeatherPanelLayout) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WeatherPanelLayout found = find(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds; the fetch runs on its own thread. */
	private static void await(BooleanSupplier done) {
		// Waits at most five seconds. Each pass idles the main looper so that results posted by
		// the fetch thread get delivered, then sleeps 10 ms.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
