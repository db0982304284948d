/*
 * Plain mutable holder that CalendarLoader fills from the first calendar instance row it finds.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.calendar;

/**
 * One calendar event; times are epoch milliseconds. A null title means no event.
 */
public final class CalendarEvent {

	public String title;
	public String subtitle;
	public long startTime;
	public long endTime;
}
