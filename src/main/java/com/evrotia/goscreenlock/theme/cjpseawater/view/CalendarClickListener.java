/*
 * On a tap, asks DisplayUtils to refresh the weather when its shared settings report stale, then
 * initialises CalendarHelper and starts the calendar intent that it builds for the panel's
 * context; LockScreenPanel attaches one of these to its date view.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.view.View;

import com.evrotia.goscreenlock.theme.cjpseawater.calendar.CalendarHelper;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

final class CalendarClickListener implements View.OnClickListener{

	final LockScreenPanel panel;
	
	CalendarClickListener(LockScreenPanel panel){
		this.panel = panel;
	}//constructor ends
	
	@Override
	public final void onClick(View v){
		
		if(DisplayUtils.settings.isStale()){
			DisplayUtils.refreshWeather(panel.getContext());
		}//if for weather
		
		Context context = panel.getContext();
		CalendarHelper.init();
		DisplayUtils.startApp(context, null, CalendarHelper.createCalendarIntent(panel.getContext()));
		
	}//onClick() ends
	
}//CalendarClickListener ends
