/*
 * On the minute-by-minute ACTION_TIME_TICK broadcast it posts a ViewRefreshRunnable to the
 * ClockWeatherView's handler, so the refresh runs on that handler's thread; it ignores other
 * actions.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {
	final ClockWeatherView view;

	TimeTickReceiver(ClockWeatherView clockWeatherView) {
		view = clockWeatherView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			view.handler.post(new ViewRefreshRunnable(this));
		}
	}
}
