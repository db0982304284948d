/*
 * Builds a view intent on the calendar provider's time URI for the moment stored by init(), so
 * init() must run first or the time stays 0.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Builds the intent that opens the calendar app at the time of the last init().
 */
public final class CalendarHelper {

	/**
	 * Epoch milliseconds captured by init(), 0 before any call.
	 */
	private static long time;

	public static void init() {
		time = System.currentTimeMillis();
	}

	public static Intent createCalendarIntent(Context context) {
		Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
		builder.appendPath("time");
		// The milliseconds become the last path segment, after "time".
		ContentUris.appendId(builder, time);
		return new Intent(Intent.ACTION_VIEW).setData(builder.build());
	}
}
