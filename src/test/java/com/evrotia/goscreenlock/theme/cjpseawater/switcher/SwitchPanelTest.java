package com.evrotia.goscreenlock.theme.cjpseawater.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.cjpseawater.view.SwitchPanel;

import host.HostActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The switch panel as LockScreenPanel builds it, answered by FlashlightOpenService as RootView starts it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchPanelTest {

	/**
	 * Rows follow the icon order. Column 0 is the off image and column 1 the on image, so
	 * DRAWABLES[i][on ? 1 : 0] picks the expected image for switch i.
	 */
	private static final int[][] DRAWABLES = { { R.drawable.wifi_off, R.drawable.wifi_on },
			{ R.drawable.apn_off, R.drawable.apn_on }, { R.drawable.bluth_off, R.drawable.bluth_on },
			{ R.drawable.rington_off, R.drawable.rington_on }, { R.drawable.flashlight_off, R.drawable.flashlight_on } };

	/**
	 * These managers come from the same application context the theme runs in, so the tests can
	 * set system state before locking and read it after a tap.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	private final TelephonyManager phone = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	private final CameraManager camera = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
	private HostActivity host;
	/** wifi, mobile data, bluetooth, ringer, flashlight, as the panel adds them */
	private final ImageView[] icons = new ImageView[5];

	private void lock() {
		lock(HostActivity.defaultSettings());
	}

	/**
	 * The service check fails the test early if RootView's start did not bring up the flashlight
	 * service. The service is what answers the taps. The first five children of the panel are
	 * taken as the icons, in the order the icons array documents.
	 */
	private void lock(Bundle settings) {
		host = HostActivity.start(settings);
		assertNotNull(host.service(FlashlightOpenService.class));
		SwitchPanel panel = find(host.rootView);
		for (int i = 0; i < 5; i++) {
			icons[i] = (ImageView) panel.getChildAt(i);
		}
	}

	/**
	 * Depth-first search for the first SwitchPanel. The instanceof guard in the loop condition
	 * stops descent at leaf views, and null means no panel exists under v.
	 */
	private static SwitchPanel find(View v) {
		if (v instanceof SwitchPanel) {
			return (SwitchPanel) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			SwitchPanel p = find(((ViewGroup) v).getChildAt(i));
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/**
	 * This advances Robolectric's main-looper clock by ms and runs every task due in that time.
	 * idle(0) runs only tasks that are already due, such as a posted service report.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Returns the resource id the icon's current drawable was inflated from, so it can be compared
	 * with the R.drawable values.
	 */
	private int icon(int i) {
		return shadowOf(icons[i].getDrawable()).getCreatedFromResId();
	}

	/**
	 * Index i follows the icon order. The ringer counts as on only in normal mode, so silent and
	 * vibrate both read as off.
	 */
	private boolean systemOn(int i) {
		switch (i) {
			case 0: return wifi.isWifiEnabled();
			case 1: return phone.isDataEnabled();
			case 2: return BluetoothAdapter.getDefaultAdapter().isEnabled();
			case 3: return ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
					== AudioManager.RINGER_MODE_NORMAL;
			// The torch is read for camera id "0". The test that toggles it registers that camera
			// first.
			default: return shadowOf(camera).getTorchMode("0");
		}
	}

	@After
	public void tearDown() {
		if (host != null) {
			host.unload();
		}
	}

	@Test
	public void statesShow200msAfterThePanelIsBuilt() {
		// Wifi is on before the lock. The first assertion shows the panel still shows wifi_off
		// right after it is built, and the real state appears only after 200 ms of looper time.
		wifi.setWifiEnabled(true);
		lock();
		assertEquals(R.drawable.wifi_off, icon(0));
		idle(200);
		assertEquals(R.drawable.wifi_on, icon(0));
		assertEquals(R.drawable.bluth_off, icon(2));
		// the reported state is the flag the next tap flips from
		icons[0].performClick();
		assertEquals(R.drawable.wifi_off, icon(0));
	}

	@Test
	public void tapTogglesTheSettingAndTheReportSetsIconAndFlag() throws Exception {
		// Registering camera "0" with default characteristics gives setTorchMode a camera to act
		// on. The next line starts the torch off so the loop can flip it on.
		shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		camera.setTorchMode("0", false);
		lock();
		idle(200);
		for (int i = 0; i < 5; i++) {
			// The expected new state is the inverse of what the system reports now. For example,
			// if bluetooth is off, on is true and the tap must show bluth_on.
			boolean on = !systemOn(i);
			icons[i].performClick();
			assertEquals(DRAWABLES[i][on ? 1 : 0], icon(i));
			// Right after a tap only the flashlight icon stays clickable. The other four stay
			// disabled until their report arrives.
			assertEquals(i == 4, icons[i].isClickable());
			// Running the due tasks delivers the service's report. After that the real setting,
			// the icon and the clickable state must all agree.
			idle(0);
			assertEquals(on, systemOn(i));
			assertEquals(DRAWABLES[i][on ? 1 : 0], icon(i));
			assertTrue(icons[i].isClickable());
		}
		// wifi changed elsewhere: the tap flips the icon from the stale flag, the service flips the
		// real setting back and its report overrides the icon
		boolean was = wifi.isWifiEnabled();
		wifi.setWifiEnabled(!was);
		icons[0].performClick();
		// For example, with wifi on before: the line above turns it off, the tap still flips from
		// the on flag and shows wifi_off, and the report then restores wifi_on.
		assertEquals(DRAWABLES[0][was ? 0 : 1], icon(0));
		idle(0);
		assertEquals(was, wifi.isWifiEnabled());
		assertEquals(DRAWABLES[0][was ? 1 : 0], icon(0));
	}

	@Test
	public void refusedChangeFlipsBackAndTakesTapsAgain() {
		// without the privilege the system refuses mobile data; with no camera, the torch
		shadowOf(phone).setReadPhoneStatePermission(false);
		lock();
		idle(200);
		icons[1].performClick();
		// The icon shows the requested state and goes unclickable before the refusal is known.
		assertEquals(R.drawable.apn_on, icon(1));
		assertFalse(icons[1].isClickable());
		idle(0);
		assertEquals(R.drawable.apn_off, icon(1));
		assertTrue(icons[1].isClickable());
		// the flag flipped back too
		icons[1].performClick();
		assertEquals(R.drawable.apn_on, icon(1));
		// No camera is registered in this test, so the torch request fails and the icon returns to
		// off after the looper runs.
		icons[4].performClick();
		assertEquals(R.drawable.flashlight_on, icon(4));
		idle(0);
		assertEquals(R.drawable.flashlight_off, icon(4));
	}

	@Test
	public void switchesAnsweredWithTheHostsWeatherServiceOn() {
		Bundle settings = HostActivity.defaultSettings();
		// Turns on the host's weather-service setting. The test checks that the wifi switch is
		// still toggled and re-enabled with that setting on.
		settings.putBoolean("isweatherserviceopened", true);
		lock(settings);
		idle(200);
		boolean on = !wifi.isWifiEnabled();
		icons[0].performClick();
		idle(0);
		assertEquals(on, wifi.isWifiEnabled());
		assertTrue(icons[0].isClickable());
	}
}
