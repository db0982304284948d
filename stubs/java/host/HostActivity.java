package host;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.view.RootView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the locker app that hosts this theme (the host is not part of this project). Like the
 * host, it shows the theme's RootView full screen and drives it: onStart(settings) and onResume() when
 * the screen locks, onPause() when the screen goes off, onResume() when it comes back, onPause() and
 * onStop() on unlock, onDestroy() when the theme is unloaded, onMonitor(bundle) when a count, the battery
 * or the weather changes. It answers the theme's unlock broadcast by unlocking, and it runs the services
 * the theme starts, as Android would (Robolectric itself only records a started service).
 * Built with Robolectric, so it is used from Robolectric tests and from the ShowLockScreen start command.
 */
public class HostActivity extends Activity {

	/** The theme's root view, the activity's content. */
	public RootView rootView;
	/** False once the host has unlocked. */
	public boolean locked;

	private ActivityController<HostActivity> controller;
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;

	/** The host's answer to the theme's unlock request. */
	private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (locked) {
				unlock();
			}
		}
	};

	/** Creates the activity with the theme full screen, then onStart(settings) and onResume(). */
	public static HostActivity start(Bundle settings) {
		// Robolectric's framework clock starts in 1970; the device's wall clock shows now, as the
		// theme's own code sees it (android.text.format.Time reads the framework clock).
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		HostActivity host = controller.get();
		host.controller = controller;
		host.locked = true;
		host.rootView.onStart(settings);
		host.rootView.onResume();
		return host;
	}

	/**
	 * The host's settings from host_settings.properties on the class path (stubs/data). Each line is
	 * key=type:value, type one of boolean, int, float, string.
	 */
	public static Bundle defaultSettings() {
		Properties p = new Properties();
		try (InputStream in = HostActivity.class.getResourceAsStream("/host_settings.properties")) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("host_settings.properties unreadable", e);
		}
		Bundle b = new Bundle();
		for (String key : p.stringPropertyNames()) {
			String v = p.getProperty(key);
			int colon = v.indexOf(':');
			String type = v.substring(0, colon);
			String value = v.substring(colon + 1);
			switch (type) {
				case "boolean": b.putBoolean(key, Boolean.parseBoolean(value)); break;
				case "int": b.putInt(key, Integer.parseInt(value)); break;
				case "float": b.putFloat(key, Float.parseFloat(value)); break;
				case "string": b.putString(key, value); break;
				default: throw new IllegalArgumentException(key + ": unknown type " + type);
			}
		}
		return b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		rootView = new RootView(this);
		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		registerReceiver(unlockReceiver, new IntentFilter(DisplayUtils.UNLOCK_ACTION), Context.RECEIVER_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(unlockReceiver);
		super.onDestroy();
	}

	/** Screen off. */
	public void screenOff() {
		rootView.onPause();
	}

	/** Screen on again. */
	public void screenOn() {
		rootView.onResume();
	}

	/** Unlock: the theme is paused and stopped and the lock screen closes. */
	public void unlock() {
		rootView.onPause();
		rootView.onStop();
		locked = false;
		finish();
	}

	/** The theme is unloaded: onDestroy, then the lock screen activity goes away. */
	public void unload() {
		rootView.onDestroy();
		if (controller != null && !isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** A count, the battery or the weather changed. */
	public void monitor(Bundle b) {
		rootView.onMonitor(b);
	}

	/** The running instance of a service the theme started, or null. */
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> sc = services.get(cls);
		return sc == null ? null : cls.cast(sc.get());
	}

	@Override
	public ComponentName startService(Intent intent) {
		ComponentName name = super.startService(intent);
		Class<? extends Service> cls = serviceClass(intent);
		ServiceController<? extends Service> sc = services.get(cls);
		if (sc == null) {
			sc = Robolectric.buildService(cls, intent).create();
			services.put(cls, sc);
		} else {
			sc.withIntent(intent);
		}
		sc.startCommand(0, ++startId);
		return name;
	}

	@Override
	public boolean stopService(Intent intent) {
		super.stopService(intent);
		ServiceController<? extends Service> sc = services.remove(serviceClass(intent));
		if (sc == null) {
			return false;
		}
		sc.destroy();
		return true;
	}

	private Class<? extends Service> serviceClass(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no service " + intent.getComponent(), e);
		}
	}
}
