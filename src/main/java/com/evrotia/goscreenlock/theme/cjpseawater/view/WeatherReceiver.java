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
		// Only this theme's weather broadcast is handled.
		if (!"com.evrotia.goscreenlock.theme.cjpseawater.weatherdfilter"
				.equals(intent.getAction())) {
			return;
		}
		boolean flag1 = intent.getExtras().getBoolean("issucced");
		intent.getExtras().getString("msg");
		String cityname = intent.getExtras().getString("cityname");
		int type = intent.getExtras().getInt("type");
		// Absent temperature extras fall back to 10000.
		float curr = intent.getExtras().getFloat("curr", 10000f);
		float high = intent.getExtras().getFloat("high", 10000f);
		float low = intent.getExtras().getFloat("low", 10000f);
		// A failed update leaves the stored weather data and the views unchanged.
		if (flag1) {
			DisplayUtils.weatherData.setCityName(cityname);
			// An out-of-range type is ignored and the previous index is kept, so refreshContent
			// can index timeFormats directly.
			if (type >= 0 && type < ClockDigitsView.timeFormats.length) {
				DisplayUtils.weatherData
						.setTimeFormatIndex(type);
			}
			DisplayUtils.weatherData.setCurrentTemp(curr);
			DisplayUtils.weatherData.setHighTemp(high);
			DisplayUtils.weatherData.setLowTemp(low);
			rootView.refreshInfo();
		}

	}
}
