/*
 * Each load() starts a new thread that queries the first calendar instance beginning at or after
 * now, within the next 365 days, and then posts the filled CalendarEvent to the listener through a
 * main-looper Handler. With no cursor or no rows the listener still gets an event, with a null
 * title and zero times.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

/**
 * Loads the next calendar event that starts from now on, off the UI thread, and hands it to the
 * listener on the main thread. Without one the listener gets an event without a title.
 */
public final class CalendarLoader {

	/** How far ahead instances are looked up. */
	private static final long RANGE = 365L * 24 * 60 * 60 * 1000;

	/**
	 * The column order fixes the cursor indexes 0 to 3 that queryNextEvent reads.
	 */
	private static final String[] PROJECTION = {
			CalendarContract.Instances.TITLE,
			CalendarContract.Instances.EVENT_LOCATION,
			CalendarContract.Instances.BEGIN,
			CalendarContract.Instances.END };

	private final ContentResolver resolver;
	private final CalendarDataListener listener;
	/**
	 * Tied to the main looper, so bindData runs on the UI thread whichever thread calls load().
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CalendarLoader(ContentResolver resolver, CalendarDataListener listener) {
		this.resolver = resolver;
		this.listener = listener;
	}

	public void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The time is read on the worker thread, just before the query.
				final CalendarEvent event = queryNextEvent(System.currentTimeMillis());
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.bindData(event);
					}
				});
			}
		}).start();
	}

	private CalendarEvent queryNextEvent(long now) {
		CalendarEvent event = new CalendarEvent();
		Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		// Instances needs the time range in the path, so an event more than a year ahead is never
		// found.
		ContentUris.appendId(builder, now);
		ContentUris.appendId(builder, now + RANGE);
		// The selection drops instances already under way, and the ascending sort puts the soonest
		// first.
		Cursor cursor = resolver.query(builder.build(), PROJECTION,
				CalendarContract.Instances.BEGIN + " >= ?", new String[] { String.valueOf(now) },
				CalendarContract.Instances.BEGIN + " ASC");
		if (cursor != null) {
			try {
				// Only the first row is read; with none the fields keep null and 0.
				if (cursor.moveToFirst()) {
					event.title = cursor.getString(0);
					event.subtitle = cursor.getString(1);
					event.startTime = cursor.getLong(2);
					event.endTime = cursor.getLong(3);
				}
			} finally {
				cursor.close();
			}
		}
		return event;
	}
}
