/*
 * onCreate loads the server address and then registers the reflush receiver, which onDestroy
 * removes. The receiver decides on the main thread, checking the force extra first so that a
 * forced request skips the cache-time read. refresh() reads the city id there too and hands it to
 * a new thread, which always sends exactly one weatherdfilter broadcast, whether the fetch
 * succeeds or fails. Each accepted request starts its own thread, so two requests close together
 * can both fetch.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

import org.json.JSONException;

import java.io.IOException;

/**
 * The theme's own weather service, used when the host's weather service is off. While it runs it
 * answers the weatherreflush broadcast: when the request is forced or the cache is more than an
 * hour old it fetches the current city's weather off the UI thread and broadcasts the result as
 * weatherdfilter.
 */
public class WeatherService extends Service {

	static final String REFLUSH_ACTION = "com.evrotia.goscreenlock.theme.cjpseawater.weatherreflush";
	static final String WEATHER_ACTION = "com.evrotia.goscreenlock.theme.cjpseawater.weatherdfilter";

	private BroadcastReceiver reflushReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service may run where no RootView has read the server address.
		DisplayUtils.initWeatherResources(this);
		reflushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A new WeatherFetcher for each check reads the latest cache time from the
				// preferences.
				if (intent.getBooleanExtra("weather_isforce_reflush", false)
						|| new WeatherFetcher(WeatherService.this).isCacheExpired()) {
					refresh();
				}
			}
		};
		IntentFilter filter = new IntentFilter(REFLUSH_ACTION);
		registerReceiver(reflushReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reflushReceiver);
		super.onDestroy();
	}

	private void refresh() {
		// The city is read before the thread starts, so a later change of city does not affect
		// this fetch.
		final String cityId = LocationUtil.getCurrentCity(this).getId();
		new Thread() {
			@Override
			public void run() {
				Intent result = new Intent(WEATHER_ACTION);
				// An empty id, the default when none is saved, is reported as a failure without
				// any request.
				if (cityId.length() == 0) {
					result.putExtra("issucced", false);
					result.putExtra("msg", "no city set");
				} else {
					try {
						WeatherInfo info = new WeatherFetcher(WeatherService.this).fetch(cityId);
						result.putExtra("issucced", true);
						result.putExtra("msg", "");
						result.putExtra("cityname", info.getCityName());
						result.putExtra("type", info.getWeatherType());
						// Temperatures go out as floats in Fahrenheit.
						result.putExtra("curr", info.getCurrentTemperature());
						result.putExtra("high", info.getHighTemperature());
						result.putExtra("low", info.getLowTemperature());
					} catch (IOException | JSONException e) {
						result.putExtra("issucced", false);
						result.putExtra("msg", "weather update failed: " + e.getMessage());
					}
				}
				// Sent from the worker thread; sendBroadcast accepts calls from any thread.
				sendBroadcast(result);
			}
		}.start();
	}
}
