package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.view.ClockDigitsView;
import com.evrotia.goscreenlock.theme.cjpseawater.view.ClockWeatherView;
import com.evrotia.goscreenlock.theme.cjpseawater.view.ShortcutRingView;
import com.evrotia.goscreenlock.theme.cjpseawater.view.WeatherPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import weatherstub.WeatherStubServer;

/**
 * The start command, not a test (surefire's default includes skip it):
 *   mvn -B -ntp test -Dtest=ShowLockScreen -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the weather stub server, points the theme at it, locks the screen in the host stand-in with
 * the host's default settings (weather service off, so the theme's own WeatherService fetches), lets
 * the weather arrive and prints what the lock screen shows. With -Drobolectric.graphicsMode=NATIVE
 * (Robolectric's native graphics: Linux x86_64, macOS, Windows) it also writes its picture to
 * target/lockscreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowLockScreen {

	/** The city of the stub server's data file the theme shows. */
	static final String CITY_ID = "1001";

	@Test
	public void show() throws Exception {
		WeatherStubServer server = new WeatherStubServer().start(0);
		try {
			Context app = RuntimeEnvironment.getApplication();
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString("weather_url", server.getUrl())
					.putString("current_city_id", CITY_ID).commit();
			HostActivity host = HostActivity.start(HostActivity.defaultSettings());
			idle();
			// Screen off and on again: onPause asks the theme's WeatherService for the weather.
			host.screenOff();
			idle();
			host.screenOn();
			for (long end = System.currentTimeMillis() + 20000; DisplayUtils.settings.isStale()
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(50);
				idle();
			}
			idle();
			print(host);
			if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
				writePicture(host.rootView, new File("target/lockscreen.png"));
			} else {
				System.out.println("Picture: none (add -Drobolectric.graphicsMode=NATIVE for one)");
			}
			host.unload();
		} finally {
			server.stop();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(HostActivity host) {
		View root = host.rootView;
		ClockWeatherView clock = find(root, ClockWeatherView.class);
		ClockDigitsView digits = find(clock, ClockDigitsView.class);
		StringBuilder time = new StringBuilder();
		for (int i = 0; i < digits.getChildCount(); i++) {
			ImageView iv = (ImageView) digits.getChildAt(i);
			if (iv.getVisibility() != View.VISIBLE) {
				continue;
			}
			int res = ReflectionHelpers.getField(iv, "mResource");
			String name = res == 0 ? "?" : root.getResources().getResourceEntryName(res);
			// t_0..t_9, t_dot, t_am, t_pm (and the _cn forms)
			String part = name.substring(name.indexOf('_') + 1);
			time.append(part.equals("dot") ? ":" : part.length() == 1 ? part : " " + part.toUpperCase());
		}
		TextView date = field(clock, "dateView");
		System.out.println("=== Lock screen ===");
		System.out.println("Clock:   " + time + (digits.getVisibility() == View.VISIBLE ? "" : " (hidden)")
				+ "   [device time " + DisplayUtils.formatTime("HH:mm", root.getContext()) + "]");
		System.out.println("Date:    " + date.getText() + (date.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		WeatherPanelLayout weather = find(root, WeatherPanelLayout.class);
		System.out.println("Weather: city " + text(weather, "cityText", "statusText")
				+ ", now " + text(weather, "currentTempText", "tempText")
				+ ", min " + text(weather, "minTempText", "minText")
				+ ", max " + text(weather, "maxTempText", "maxText")
				+ (DisplayUtils.settings.isStale() ? "   (no weather arrived)" : ""));
		ShortcutRingView ring = find(root, ShortcutRingView.class);
		System.out.println("Badges:  calls " + badge(field(ring, "phoneBadge"))
				+ ", sms " + badge(field(ring, "smsBadge")));
	}

	private static String text(Object o, String... names) {
		TextView tv = field(o, names);
		return tv.getText().toString().replace(System.getProperty("line.separator"), " ");
	}

	private static String badge(TextView tv) {
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "none";
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String... names) {
		for (String n : names) {
			try {
				o.getClass().getDeclaredField(n);
				return (T) ReflectionHelpers.getField(o, n);
			} catch (NoSuchFieldException e) {
				// the next name
			}
		}
		throw new IllegalStateException("no field " + String.join("/", names) + " in " + o.getClass());
	}

	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static void writePicture(View v, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x"
				+ bitmap.getHeight() + ")");
	}
}
