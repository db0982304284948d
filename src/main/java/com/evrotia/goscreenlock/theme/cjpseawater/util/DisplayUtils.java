/*
 * Static state and helpers shared by the theme's views. loadSettings replaces settings and sets
 * keyguard, initHeights sets statusBarHeight and initWeatherResources sets weatherUrl; callers
 * assign screenWidth and screenHeight, and the size tests read screenWidth only. dpToPx and
 * getDefaultBackground read ContextInitializer.context, so ContextInitializer.init must run before
 * them, and disableKeyguard needs loadSettings first.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.util;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import com.evrotia.goscreenlock.theme.cjpseawater.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen sizes, the host's settings and the calls the views share.
 */
public final class DisplayUtils {

	/**
	 * startApp sends it on every path, asking the host to unlock.
	 */
	public static final String UNLOCK_ACTION = "com.evrotia.goscreenlock.theme.cjpseawater.unlock";

	public static int screenWidth;

	public static int screenHeight;

	public static int statusBarHeight;

	public static int sState;

	/** What the host sent; made afresh by loadSettings for each new RootView. */
	public static ThemeSettings settings = new ThemeSettings();

	/**
	 * Null until loadSettings runs.
	 */
	public static KeyguardManager keyguard;

	/** The weather server that WeatherFetcher asks. */
	public static String weatherUrl;

	private DisplayUtils() {
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * ContextInitializer.context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static void initHeights(Context ctx) {
		// Looks up the platform's status_bar_height dimen by name; an id of 0 means not found and
		// leaves the height at 0.
		int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void initWeatherResources(Context ctx) {
		// A saved weather_url preference takes precedence over the address packaged in resources.
		weatherUrl = PreferenceManager.getDefaultSharedPreferences(ctx).getString("weather_url",
				ctx.getString(R.string.weather_url));
	}

	public static void loadSettings(Context ctx) {
		// A fresh object, so references kept to the old one stop seeing the host's later values.
		settings = new ThemeSettings();
		keyguard = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
	}

	/**
	 * Starts the intent, or the system app of the page ("camera", "phone", "sms") without one, as
	 * a new task, then asks the host to unlock. With neither it only unlocks.
	 */
	public static void startApp(Context ctx, String page, Intent intent) {
		// A given intent wins over page, and an unknown page leaves intent null.
		if (intent == null && page != null) {
			if (page.equals("camera")) {
				intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			} else if (page.equals("phone")) {
				intent = new Intent(Intent.ACTION_DIAL);
			} else if (page.equals("sms")) {
				intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
			}
		}
		if (intent != null) {
			// NEW_TASK lets a non-activity context start the activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				ctx.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w("DisplayUtils", "no activity for " + intent);
			}
		}
		ctx.sendBroadcast(new Intent(UNLOCK_ACTION));
	}

	public static void disableKeyguard(Context ctx) {
		// The lock is tagged with the package name.
		keyguard.newKeyguardLock(ctx.getPackageName()).disableKeyguard();
	}

	public static void vibrate(Context ctx) {
		((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
	}

	/** Pauses music playback with the media pause key. */
	public static void stopMusic(Context ctx) {
		AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// A down event followed by an up event makes one full key press.
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
	}

	/**
	 * Now, formatted with the pattern. The AM/PM marker stays English so ClockDigitsView finds
	 * "am" or "pm"; k is read as Android's DateFormat reads it, as the hour 0-23.
	 */
	public static String formatTime(String pattern, Context ctx) {
		// Java's k runs from 1 to 24, so with "kk:mm" midnight would read 24:00; as H it reads
		// 00:00.
		return new SimpleDateFormat(pattern.replace('k', 'H'), Locale.ENGLISH).format(new Date());
	}

	public static boolean isChineseLocale(Context ctx) {
		// Only the language is compared, so zh_CN and zh_TW both count.
		return "zh".equals(ctx.getResources().getConfiguration().locale.getLanguage());
	}

	public static int getDrawableId(Context ctx, String name) {
		// 0 when no drawable of that name exists in this package.
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}

	/**
	 * Each width in pixels falls in one band: below 480 is small, 480 to 719 is medium, 720 and up
	 * is large.
	 */
	public static boolean isSmallScreen() {
		return screenWidth < 480;
	}

	public static boolean isMediumScreen() {
		return screenWidth >= 480 && screenWidth < 720;
	}

	public static boolean isLargeScreen() {
		return screenWidth >= 720;
	}

	/** The image file scaled to w x h, or null when it can't be read. */
	public static Bitmap loadBitmap(String path, int w, int h) {
		// A missing path or a directory gives null without decoding.
		if (!new File(path).isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A failed decode gives null, and a width or height of 0 or less returns the full-size
		// bitmap.
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** The system wallpaper when the host's lockbg is 1, else null. */
	public static Bitmap getDefaultBackground() {
		if (settings.getLockBackground() != 1) {
			return null;
		}
		Drawable wallpaper = WallpaperManager.getInstance(ContextInitializer.context).getDrawable();
		if (wallpaper == null) {
			return null;
		}
		if (wallpaper instanceof BitmapDrawable) {
			return ((BitmapDrawable) wallpaper).getBitmap();
		}
		// Other drawables are drawn into a new bitmap at their intrinsic size; Math.max(1, ...)
		// turns the -1 that sizeless drawables report into a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, wallpaper.getIntrinsicWidth()),
				Math.max(1, wallpaper.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		wallpaper.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		wallpaper.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The activities that view pictures. */
	public static List<ResolveInfo> getPictureApps(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("image/*");
		// Flags of 0 also list activities without the default category.
		return ctx.getPackageManager().queryIntentActivities(intent, 0);
	}

	public static Intent getLaunchIntent(Context ctx, String pkg) {
		// Null when the package is not installed or has no launchable activity.
		return ctx.getPackageManager().getLaunchIntentForPackage(pkg);
	}

	public static boolean isIntentAvailable(Context ctx, Intent intent) {
		// Null counts as unavailable, and MATCH_DEFAULT_ONLY counts only activities that
		// startActivity could pick.
		return intent != null
				&& !ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** Asks the weather service for a forced refresh, as RootView.reflushWeatherInfo(true) does. */
	public static void refreshWeather(Context ctx) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.cjpseawater.weatherreflush");
		// The force flag makes WeatherService fetch even when its cache is under an hour old.
		intent.putExtra("weather_isforce_reflush", true);
		ctx.sendBroadcast(intent);
	}
}
