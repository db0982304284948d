/*
 * Reads location and weather settings from the default shared preferences, each with a default
 * when its key is missing: mode 0, manual city 0, current city empty, weather style 0. Nothing is
 * cached, so each call sees the latest saved value. WeatherService fetches for the current city's
 * id, and an empty id makes it report failure without sending a request.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Location and weather settings, read from the theme's preferences.
 */
public final class LocationUtil {

	static final String KEY_LOCATION_MODE = "location_mode";
	static final String KEY_MANUAL_CITY_ID = "manual_city_id";
	static final String KEY_CURRENT_CITY_ID = "current_city_id";
	static final String KEY_WEATHER_STYLE = "weather_style";

	private LocationUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * @return 1 for network location, otherwise the city is chosen by hand
	 */
	public static int getLocationMode(Context context) {
		return prefs(context).getInt(KEY_LOCATION_MODE, 0);
	}

	/**
	 * @return the id of the city chosen by hand, 0 when none
	 */
	public static int getManualCityId(Context context) {
		return prefs(context).getInt(KEY_MANUAL_CITY_ID, 0);
	}

	/**
	 * @return the city the weather is fetched for; its id is empty when no city is set
	 */
	public static City getCurrentCity(Context context) {
		return new City(prefs(context).getString(KEY_CURRENT_CITY_ID, ""));
	}

	/**
	 * @return 0 unit by locale, 1 Fahrenheit, 2 Celsius
	 */
	public static int getWeatherStyle(Context context) {
		return prefs(context).getInt(KEY_WEATHER_STYLE, 0);
	}
}
