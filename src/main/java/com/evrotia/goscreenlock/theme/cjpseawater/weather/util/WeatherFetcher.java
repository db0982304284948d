/*
 * fetch() sends a blocking GET to DisplayUtils.weatherUrl with the city id and parses the JSON;
 * only when parsing succeeds does it store the raw text and the current time in the preferences.
 * getWeatherInfo and isCacheExpired read those two keys back without any network access, so they
 * give the last good answer and its age. DisplayUtils.weatherUrl must be set first, as
 * WeatherService.onCreate does.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches a city's weather from the weather server (GET weatherUrl?city=ID, JSON) and keeps the
 * last answer in the theme's preferences.
 */
public final class WeatherFetcher {

	static final String KEY_CACHE = "weather_cache";
	static final String KEY_CACHE_TIME = "weather_cache_time";
	/** The cache is refreshed when older than an hour. */
	static final long CACHE_AGE = 60 * 60 * 1000L;

	private final SharedPreferences prefs;

	public WeatherFetcher(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * @return the cached weather, or null when there is none
	 */
	public WeatherInfo getWeatherInfo() {
		String json = prefs.getString(KEY_CACHE, null);
		if (json == null) {
			return null;
		}
		try {
			return parse(json);
		} catch (JSONException e) {
			// Cached text that no longer parses is treated as no cache.
			return null;
		}
	}

	/**
	 * @return true when the cache is more than an hour old, or missing
	 */
	public boolean isCacheExpired() {
		// A missing time reads as 0, so the cache counts as expired; one saved 61 minutes ago is
		// expired, while one saved exactly 60 minutes ago is not.
		return System.currentTimeMillis() - prefs.getLong(KEY_CACHE_TIME, 0) > CACHE_AGE;
	}

	/**
	 * Fetches the weather of a city and caches it. Blocks: call it off the UI thread.
	 */
	public WeatherInfo fetch(String cityId) throws IOException, JSONException {
		// The id is URL-encoded as UTF-8, so a space becomes +.
		URL url = new URL(DisplayUtils.weatherUrl + "?city=" + URLEncoder.encode(cityId, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Connecting and reading each give up after 15 seconds with an IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		String json;
		try {
			int code = conn.getResponseCode();
			// Any status but 200 throws before the body is read, so nothing is cached.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("weather server answered " + code + " for city " + cityId);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			json = out.toString("UTF-8");
		} finally {
			// The connection is released even when the status check throws.
			conn.disconnect();
		}
		// Parsing before caching keeps malformed JSON out of the cache, and a JSONException here
		// reaches the caller.
		WeatherInfo info = parse(json);
		// commit() writes synchronously, on the thread that is already calling fetch.
		prefs.edit().putString(KEY_CACHE, json)
				.putLong(KEY_CACHE_TIME, System.currentTimeMillis()).commit();
		return info;
	}

	private static WeatherInfo parse(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// Every key is required: a missing cityid, cityname, type, curr, high or low throws
		// JSONException.
		return new WeatherInfo(o.getString("cityid"), o.getString("cityname"), o.getInt("type"),
				(float) o.getDouble("curr"), (float) o.getDouble("high"),
				(float) o.getDouble("low"));
	}
}
