/*
 * Receives weather-result broadcasts for this theme. When the result reports success, it stores
 * the city name, weather type and current, high and low temperatures in the shared settings, then
 * has the root view refresh its display. Broadcasts with any other action return at once, and
 * failed results change nothing.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

final class WeatherReceiver extends BroadcastReceiver {
	final RootView rootView;

	WeatherReceiver(RootView rootview) {
		rootView = rootview;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!"com.evrotia.goscreenlock.theme.cjpseawater.weatherdfilter"
				.equals(intent.getAction())) {
			return;
		}
		boolean flag1 = intent.getExtras().getBoolean("issucced");
		intent.getExtras().getString("msg");
		String cityname = intent.getExtras().getString("cityname");
		int type = intent.getExtras().getInt("type");
		// Missing temperature extras default to 10000.
		float curr = intent.getExtras().getFloat("curr", 10000f);
		float high = intent.getExtras().getFloat("high", 10000f);
		float low = intent.getExtras().getFloat("low", 10000f);
		if (flag1) {
			DisplayUtils.settings.setCityName(cityname);
			DisplayUtils.settings.setWeatherType(type);
			DisplayUtils.settings.setCurrentTemperature(curr);
			DisplayUtils.settings.setHighTemperature(high);
			DisplayUtils.settings.setLowTemperature(low);
			rootView.refreshInfo();
		}

	}
}
