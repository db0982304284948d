/*
 * The root frame of the theme. It stacks a black camera background, a bubble view and a camera
 * slide layout, and registers a weather broadcast receiver. It forwards each host lifecycle call
 * to every child that implements LifecycleListener. Host bundles are written into the shared
 * static DisplayUtils.settings before children are refreshed from it. As CameraViewCallback, it
 * shows the camera background and sets its alpha from the slide layout's camera top margin.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.cjpseawater.util.BitmapLoader;
import com.evrotia.goscreenlock.theme.cjpseawater.util.ContextInitializer;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.util.LifecycleListener;
import com.evrotia.goscreenlock.theme.cjpseawater.util.unread.UnreadManager;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.LocationUtil;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.WeatherFetcher;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.WeatherInfo;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.WeatherService;

/**
 * Root view of the theme activity
 * 
 */
public class RootView extends FrameLayout implements CameraViewCallback {
	
	/**
	 * Holds the badges, charging animation and weather display; created last in initViews and
	 * refreshed after settings change.
	 */
	CameraSlideLayout slideLayout;

	
	ImageView cameraBg;
	
	
	BubbleView bubbleView;
	
	
	/**
	 * Registered in initViews and unregistered in onDestroy, so each instance is expected to reach
	 * onDestroy once.
	 */
	private BroadcastReceiver weatherReceiver;

	
	/**
	 * Static flag shared across the theme: true after onResume, cleared by onPause, onStop and
	 * onDestroy.
	 */
	public static boolean sResumed = false;
	
	
	/**
	 * Usable screen height, set in onStart and divided by three in setCameraViewAlpha.
	 */
	public static int sRealHeight;
	
	
	public static int sScreenWidth;
	
	
	private Bitmap background = null;
	

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context of theme
	 * @param attrs
	 *            Layout parameter
	 */
	public RootView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context of theme
	 */
	public RootView(final Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Init views
	 * 
	 * @param context
	 *            Context of theme
	 */
	private void initViews(Context context) {
		// Screen size goes into DisplayUtils statics here; onStart later derives sScreenWidth and
		// sRealHeight from them.
		ContextInitializer.init(context);
		// set screen size
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		DisplayUtils.screenWidth = dm.widthPixels;
		DisplayUtils.screenHeight = dm.heightPixels;
		DisplayUtils.initHeights(context);
		DisplayUtils.initWeatherResources(context);
		DisplayUtils.loadSettings(context);
		weatherReceiver = new WeatherReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.theme.cjpseawater.weatherdfilter");
		getContext().registerReceiver(weatherReceiver ,filter);
		
		// Added first so FrameLayout draws it beneath bubbleView and slideLayout. It stays GONE until
		// setCameraViewVisible(true).
		cameraBg = new ImageView(context);
		cameraBg.setVisibility(GONE);
		cameraBg.setBackgroundColor(Color.BLACK);
		cameraBg.setImageResource(R.drawable.camera_bg);
		
		addView(cameraBg,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		bubbleView = new BubbleView(context);	
		addView(bubbleView);
		
		// slideLayout takes bubbleView, so bubbleView must be created before it.
		slideLayout = new CameraSlideLayout(context,this, bubbleView);
		addView(slideLayout);
	}

	/**
	 * When monitor data is updated
	 * 
	 * @param values
	 *            Data bundle
	 */
	public void onMonitor(Bundle values) {
		// Dispatches on the bundle's "type". Call and sms store a count and redraw badges.
		// Batterystate also restarts the charging animation, batterylevel only stores the level,
		// and weather stores city, type and temperatures and redraws them. Other types and a null
		// bundle change nothing.
		if (null != values) {
			String type = values.getString("type");
			if (type.equals("call")) {
				int param = values.getInt("param");
				DisplayUtils.settings.setCallCount(param);
				if (slideLayout != null) {
					slideLayout.refreshBadges();
				}
			} else if (type.equals("sms")) {
				int param = values.getInt("param");
				DisplayUtils.settings.setSmsCount(param);
				if (slideLayout != null) {
					slideLayout.refreshBadges();
				}
			} else if (type.equals("batterystate")) {
				int param = values.getInt("param");
				DisplayUtils.settings.setBatteryState(param);
				if (slideLayout != null) {
					slideLayout.startChargingAnimation();
				}
			} else if (type.equals("batterylevel")) {
				int param = values.getInt("param");
				DisplayUtils.settings.setBatteryLevel(param);
			}
			else if (type.equals("weather")) {
				DisplayUtils.settings.setCityName(values
						.getString("cityname"));
				DisplayUtils.settings.setWeatherType(values.getInt(
						"weathertype"));
				// Each temperature falls back to 10000 when its key is absent.
				DisplayUtils.settings.setCurrentTemperature(values.getFloat(
						"currtemperature", 10000));
				DisplayUtils.settings.setHighTemperature(values.getFloat(
						"hightemperature", 10000));
				DisplayUtils.settings.setLowTemperature(values.getFloat(
						"lowtemperature", 10000));
				refreshInfo();
			}
		}
	}

	/**
	 * When service is start
	 * 
	 * @param values
	 *            Data bundle
	 */
	public void onStart(Bundle values) {
		// The view becomes visible even for a null bundle, but then no settings, child starts or
		// services follow.
		setVisibility(VISIBLE);
		if (null != values) {
			DisplayUtils.settings.setDisplayDate(values.getBoolean("isdisplaydate"));
			DisplayUtils.settings.setDateFormat(values.getString("dateformat"));
			DisplayUtils.settings.setLockSound(values.getBoolean("islocksound"));
			DisplayUtils.settings.setUnlockSound(values.getBoolean("isunlocksound"));
			DisplayUtils.settings.setName(values.getString("name"));
			DisplayUtils.settings.setQuake(values.getBoolean("isquake"));
			DisplayUtils.settings.setTime24(values.getInt("istime24"));
			DisplayUtils.settings.setCallCount(values.getInt("call"));
			DisplayUtils.settings.setSmsCount(values.getInt("sms"));
			DisplayUtils.settings.setBatteryState(values.getInt("batterystate"));
			DisplayUtils.settings.setBatteryLevel(values.getInt("batterylevel"));
			DisplayUtils.settings.setLockBackground(values.getInt("lockbg"));
			DisplayUtils.settings.setFullScreen(values.getBoolean("isfullscreen"));
			// Defaults differ by key: musicmode 1, weather service flag false, weather type 0,
			// temperatures 10000.
			DisplayUtils.settings.setMusicMode(values.getInt("musicmode", 1));
			DisplayUtils.settings.setWeatherServiceOpened(values.getBoolean(
					"isweatherserviceopened", false));
			DisplayUtils.settings.setCityName(values
					.getString("cityname"));
			DisplayUtils.settings.setWeatherType(values.getInt(
					"weathertype", 0));
			DisplayUtils.settings.setCurrentTemperature(values.getFloat(
					"currtemperature", 10000));
			DisplayUtils.settings.setHighTemperature(values.getFloat(
					"hightemperature", 10000));
			DisplayUtils.settings.setLowTemperature(values.getFloat(
					"lowtemperature", 10000));

			
			// Example: screen height 1280 and status bar 50 give sRealHeight 1280 in full screen,
			// or 1230 otherwise; the width is the full screen width either way.
			if (DisplayUtils.settings.isFullScreen()) {
				sScreenWidth = DisplayUtils.screenWidth;
				sRealHeight = DisplayUtils.screenHeight; 
				Log.d("ddd", "SDK_INT=" + android.os.Build.VERSION.SDK_INT);
			} else {
				sScreenWidth = DisplayUtils.screenWidth;
				sRealHeight = DisplayUtils.screenHeight - DisplayUtils.statusBarHeight;
			}  Log.d("ddd", "sRealHeight=" + sRealHeight);

			// Children start only after the sizes above are set, so onStart can read
			// sRealHeight.
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				if (v instanceof LifecycleListener) {
					((LifecycleListener) v).onStart();
				}
			}
			// Draws the host's weather stored above, as the weather branch of onMonitor does.
			refreshInfo();
			
			// Cached weather is applied only when the weather service flag is off. In network
			// location mode (mode 1) it is applied only without a manual city (id > 0). Otherwise
			// it is applied only if the current city id matches the cached one, ignoring case. The
			// weather service starts even when no cached info exists.
			if (!DisplayUtils.settings.isWeatherServiceOpened()) {
				// The fetcher supplies stored weather info; when it returns null the settings keep
				// the bundle's values and only the service start follows.
				WeatherFetcher fetcher = new WeatherFetcher(getContext());
				WeatherInfo info = fetcher.getWeatherInfo();
				if (info != null) {
					boolean isNetworkLocation = LocationUtil.getLocationMode(getContext()) == 1;
					boolean isSpecificCity = LocationUtil.getManualCityId(getContext()) > 0;
					if (!isNetworkLocation) {
						// Compares the current city id with the cached info's city id.
						if (LocationUtil.getCurrentCity(getContext()).getId().equalsIgnoreCase(info.getCityId())) {
							DisplayUtils.settings.setCityName(info.getCityName());
							DisplayUtils.settings.setWeatherType(info.getWeatherType());
							DisplayUtils.settings.setCurrentTemperature(info.getCurrentTemperature());
							DisplayUtils.settings.setHighTemperature(info.getHighTemperature());
							DisplayUtils.settings.setLowTemperature(info.getLowTemperature());
							refreshInfo();
						}
					} else if (!isSpecificCity) { 
						DisplayUtils.settings.setCityName(info.getCityName());
						DisplayUtils.settings.setWeatherType(info.getWeatherType());
						DisplayUtils.settings.setCurrentTemperature(info.getCurrentTemperature());
						DisplayUtils.settings.setHighTemperature(info.getHighTemperature());
						DisplayUtils.settings.setLowTemperature(info.getLowTemperature());
						refreshInfo();
					}
				}
				// start weather service
				Intent intent = new Intent();
				intent.setClass(getContext(), WeatherService.class);
				getContext().startService(intent);
			}
			// start flashlight service, which answers the switch panel whatever the weather flag
			Intent intent1 = new Intent();
			intent1.setClass(getContext(), FlashlightOpenService.class);
			getContext().startService(intent1);
		}
	}

	/**
	 * Sets the static flag before children resume, so they see sResumed as true.
	 */
	public void onResume() {
		sResumed = true;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof LifecycleListener) {
				((LifecycleListener) v).onResume();
			}
		}
	}

	/**
	 * Sends a non-forced weather refresh broadcast before the children pause.
	 */
	public void onPause() {
		sResumed = false;
		reflushWeatherInfo(false);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof LifecycleListener) {
				((LifecycleListener) v).onPause();
			}
		}
	}

	/**
	 * Clears the resumed flag, then stops each lifecycle child.
	 */
	public void onStop() {
		sResumed = false;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof LifecycleListener) {
				((LifecycleListener) v).onStop();
			}
		}
	}

	public void onDestroy() {
		sResumed = false;
		// Children therefore get onPause before onRelease, and a refresh broadcast is
		// sent.
		onPause();
		if (background != null) {
			if (!background.isRecycled()) {
				background.recycle();
			}
			background = null;
		}
		
		
		// The flashlight service started in onStart is stopped here, before children release.
		Intent intent = new Intent();
		intent.setClass(getContext(), FlashlightOpenService.class);
		getContext().stopService(intent);
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof LifecycleListener) {
				((LifecycleListener) v).onRelease();
			}
		}
		// Shared caches are cleared only after every child has handled onRelease.
		BitmapLoader.getInstance().clear();
		UnreadManager.getInstance(getContext()).release();
		// Unregisters the receiver registered in initViews; the weather service is stopped last.
		getContext().unregisterReceiver(weatherReceiver);

		Intent weatherService = new Intent();
		weatherService.setClass(getContext(), WeatherService.class);
		getContext().stopService(weatherService);
	}

	@Override
	public void setCameraViewVisible(boolean show) {
		// Only toggles visibility; the alpha is set separately by setCameraViewAlpha.
		if (cameraBg != null) {
			if (show) {
				cameraBg.setVisibility(View.VISIBLE);
			} else {
				cameraBg.setVisibility(View.GONE);
			}			
		}
	}
	
	@Override
	public void setCameraViewAlpha() {
		if ((cameraBg == null) || (CameraSlideLayout.cameraParams == null)) {
			return;
		}
		// The alpha rises as the top margin goes negative: a third of sRealHeight maps to 255,
		// then 80 is added. Example with sRealHeight 1200: topMargin -200 gives 200/400*255 =
		// 127.5, truncated to 127, plus 80 = 207. topMargin 0 gives 80, -400 gives 335 clamped to
		// 255, and +200 gives -47 clamped to 0.
		int alpha = (int) (-(float) (CameraSlideLayout.cameraParams.topMargin) / (sRealHeight / 3) * 255) + 80;
		if (alpha > 255){
			alpha = 255;
		}
		if (alpha < 0) {
			alpha = 0;
		}
		cameraBg.setAlpha(alpha);
	}
	
	
	/**
	 * Redraws weather from DisplayUtils.settings through the slide layout; does nothing if the
	 * slide layout is not yet created.
	 */
	final void refreshInfo(){
		if (slideLayout != null) {
			slideLayout.updateWeather();
		}
	}
	
	
	/**
	 * Broadcasts a refresh request carrying the force flag under "weather_isforce_reflush";
	 * onPause sends it with false.
	 */
	public void reflushWeatherInfo(boolean isForceReflush) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.cjpseawater.weatherreflush");
		Bundle bundle = new Bundle();
		bundle.putBoolean("weather_isforce_reflush", isForceReflush);
		intent.putExtras(bundle);
		getContext().sendBroadcast(intent);
	}
}
