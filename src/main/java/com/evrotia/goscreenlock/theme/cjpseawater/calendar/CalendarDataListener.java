/*
 * Callback through which a CalendarLoader hands over its result, a CalendarEvent, on the main
 * thread.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.calendar;

/**
 * Receives what a CalendarLoader found, on the main thread.
 */
public interface CalendarDataListener {

	void bindData(Object data);
}
