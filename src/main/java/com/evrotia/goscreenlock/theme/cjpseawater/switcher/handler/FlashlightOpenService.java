/*
 * Listens for the panel's request broadcast between onCreate and onDestroy. A code of 0 reads
 * every switch through isOn and reports each one, skipping any whose read throws; codes 1 to 5 go
 * to toggle, and any other code is ignored. The torch state is not read from the camera but kept
 * in torchOn, so a new service instance reports it off until it sets it.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.switcher.handler;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.evrotia.goscreenlock.theme.cjpseawater.switcher.SwitchActions;

/**
 * Runs with the theme and answers the switch panel's requests. The request's "switch_state" is 0 to
 * report all five states, or the switch to toggle: 1 wifi, 2 mobile data, 3 bluetooth, 4 ringer
 * (normal or silent), 5 flashlight. A state goes out as its SwitchActions action with "STATUS" 1 for
 * on, 0 for off. Where the system refuses a change, ios7_failed_<x>_change undoes the panel's flip
 * (the flashlight has no such action and gets its unchanged state instead); after either answer
 * ios7_failed_<x>_clickable lets the icon take taps again.
 */
public class FlashlightOpenService extends Service {

	/** The <x> of the failure actions for switches 1 to 4; the flashlight icon is never made unclickable. */
	static final String[] NAMES = { "wifi", "apn", "bluth", "ring" };

	/** The torch as this service last set it. */
	private boolean torchOn;

	/**
	 * Registered in onCreate and removed in onDestroy.
	 */
	private BroadcastReceiver switchReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		switchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// -1 when the extra is missing, which matches neither branch.
				int code = intent.getIntExtra("switch_state", -1);
				if (code == 0) {
					for (int i = 1; i <= 5; i++) {
						// A throw, for example on a device with no Bluetooth adapter, skips only
						// that switch.
						try {
							report(i, isOn(i));
						} catch (Exception e) {
						}
					}
				} else if (code >= 1 && code <= 5) {
					toggle(code);
				}
			}
		};
		IntentFilter filter = new IntentFilter("com.evrotia.goscreenlock.theme.cjpseawater.switch");
		registerReceiver(switchReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(switchReceiver);
		super.onDestroy();
	}

	private boolean isOn(int code) {
		switch (code) {
			case 1:
				return wifi().isWifiEnabled();
			case 2:
				return telephony().isDataEnabled();
			case 3:
				return BluetoothAdapter.getDefaultAdapter().isEnabled();
			case 4:
				// Vibrate mode counts as off, like silent.
				return audio().getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
			default:
				return torchOn;
		}
	}

	private void toggle(int code) {
		boolean done = false;
		try {
			// If reading the current state throws, nothing changes and done stays false.
			boolean on = !isOn(code);
			switch (code) {
				case 1:
					done = wifi().setWifiEnabled(on);
					break;
				case 2:
					// Without the privilege the platform only logs the refusal, so read the setting back.
					telephony().setDataEnabled(on);
					done = telephony().isDataEnabled() == on;
					break;
				case 3:
					done = on ? BluetoothAdapter.getDefaultAdapter().enable() : BluetoothAdapter.getDefaultAdapter().disable();
					break;
				case 4:
					// Only normal and silent are set, so a toggle from vibrate goes to normal.
					audio().setRingerMode(on ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
					done = true;
					break;
				default:
					CameraManager camera = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
					// The first camera id is used, and torchOn changes only after setTorchMode
					// returns, so a throw leaves it as it was.
					camera.setTorchMode(camera.getCameraIdList()[0], on);
					torchOn = on;
					done = true;
			}
			if (done) {
				report(code, on);
			}
		} catch (Exception e) {
		}
		// The flashlight has no NAMES entry, so it returns before NAMES[code - 1] is read; on
		// failure it reports the unchanged torchOn instead, for example off again, to reset its
		// icon.
		if (code == 5) {
			if (!done) {
				report(code, torchOn);
			}
			return;
		}
		// Codes 1 to 4 only: a refused change of code 3 sends ios7_failed_bluth_change.
		if (!done) {
			sendBroadcast(new Intent("ios7_failed_" + NAMES[code - 1] + "_change"));
		}
		// Sent after success and failure alike.
		sendBroadcast(new Intent("ios7_failed_" + NAMES[code - 1] + "_clickable"));
	}

	private void report(int code, boolean on) {
		// Code 1 maps to ACTIONS[0], ios7_switch_wifi_change.
		Intent intent = new Intent(SwitchActions.ACTIONS[code - 1]);
		intent.putExtra("STATUS", on ? 1 : 0);
		sendBroadcast(intent);
	}

	private WifiManager wifi() {
		return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private AudioManager audio() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
}
