/*
 * Shows one calendar event as a vertical stack of white single-line labels: title, subtitle and
 * time range, with a placeholder line that replaces all three when the event has no title. The
 * constructor builds the four TextViews, sizing their text by screen class, and then creates a
 * CalendarLoader with this view as its listener and starts it. The loader reports back through
 * bindData, which casts the data to CalendarEvent, switches which labels are visible and fills in
 * their text. The date formats are created on the first bindData call and kept for later calls.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.calendar.CalendarDataListener;
import com.evrotia.goscreenlock.theme.cjpseawater.calendar.CalendarEvent;
import com.evrotia.goscreenlock.theme.cjpseawater.calendar.CalendarLoader;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateInfoView extends LinearLayout implements CalendarDataListener{
	
	/**
	 * Children are added in field order, so top to bottom they run placeholder, title, subtitle,
	 * time range; only the placeholder is laid out at full width.
	 */
	TextView placeholderText,titleText,subtitleText,timeRangeText;	
	CalendarLoader loader;
	
	/**
	 * Both formats use the default locale and time zone, and this view keeps them for reuse across
	 * bindData calls.
	 */
	SimpleDateFormat fullDateFormat,timeFormat;
	int width,height;
	

	public DateInfoView(Context context, int width, int height){
		
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		this.width = width;
		this.height = height;
		
		placeholderText = new TextView(context);
		this.addView(placeholderText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		placeholderText.setTextColor(Color.WHITE);
		
		// Large screens get the smallest text; the placeholder also has a separate small-screen
		// size, while the other three labels have only a large and a default size.
		if(DisplayUtils.isLargeScreen()){
			placeholderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}else if(DisplayUtils.isSmallScreen()){
			placeholderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}else{
			placeholderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}//if for screen size
		
		placeholderText.setGravity(Gravity.CENTER);
		placeholderText.setSingleLine(true);
		placeholderText.setEllipsize(TextUtils.TruncateAt.END);
		placeholderText.setText(context.getResources().getString(R.string.calendar_default));
		// Starts hidden and is shown only when bindData receives an event whose title is missing
		// or blank.
		placeholderText.setVisibility(View.GONE);
		
		titleText = new TextView(context);
		DateInfoView.this.addView(titleText);
		titleText.setTextColor(Color.WHITE);
		
		if(DisplayUtils.isLargeScreen()){
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}else{
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}//if for screen size
		
		titleText.setGravity(Gravity.TOP | Gravity.LEFT);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		
		subtitleText = new TextView(context);
		DateInfoView.this.addView(subtitleText);
		subtitleText.setTextColor(Color.WHITE);
		
		if(DisplayUtils.isLargeScreen()){
			subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		}else{
			subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		}//if for screen size
		
		subtitleText.setGravity(Gravity.TOP | Gravity.LEFT);
		subtitleText.setSingleLine(true);
		subtitleText.setEllipsize(TextUtils.TruncateAt.END);
		
		timeRangeText = new TextView(context);
		DateInfoView.this.addView(timeRangeText);
		timeRangeText.setTextColor(Color.WHITE);
		
		if(DisplayUtils.isLargeScreen()){
			timeRangeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}else{
			timeRangeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		}//if for screen size
		
		timeRangeText.setGravity(Gravity.TOP | Gravity.LEFT);
		timeRangeText.setSingleLine(true);
		timeRangeText.setEllipsize(TextUtils.TruncateAt.END);
		
		// Loading starts last, after all four labels exist, so a callback cannot reach bindData
		// before they are built.
		loader = new CalendarLoader(context.getContentResolver(), this);
		loader.load();
		
	}//constructor ends

	@Override
	public final void bindData(Object data){
		
		if(fullDateFormat == null){
			fullDateFormat = new SimpleDateFormat("MM.dd HH:mm");
		}//if for date format
		
		if(timeFormat == null){
			timeFormat = new SimpleDateFormat("HH:mm");
		}//if for time format
		
		CalendarEvent event = null;
		
		// A null data value casts to a null event, and a wrong type is caught here and also leaves
		// the event null; either way the labels keep their current text and visibility.
		try{event = (CalendarEvent)data;}
		catch(Exception e){e.printStackTrace();}
		
		if(event != null && titleText != null && subtitleText != null && timeRangeText != null){
			
			// A title made only of whitespace counts as missing. The subtitle and time range are
			// still written below, even while hidden.
			if(event.title != null && event.title.trim().length() > 0){
				titleText.setText(event.title);
				placeholderText.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				subtitleText.setVisibility(View.VISIBLE);
				timeRangeText.setVisibility(View.VISIBLE);
			}else {
				titleText.setVisibility(View.GONE);
				subtitleText.setVisibility(View.GONE);
				timeRangeText.setVisibility(View.GONE);
				placeholderText.setVisibility(View.VISIBLE);
			}//if for title
			
			if(event.subtitle != null && event.subtitle.trim().length() > 0){
				subtitleText.setText(event.subtitle);
			}else{
				subtitleText.setText("--");
			}//if for subtitle
			
			// Both times must be positive epoch milliseconds. The start shows month.day
			// hour:minute but the end shows only hour:minute, so an event ending on a later day
			// shows no end date.
			if(event.startTime > 0 && event.endTime > 0){
				Date startDate = new Date(event.startTime);
				Date endDate = new Date(event.endTime);
				timeRangeText.setText(new StringBuilder(fullDateFormat.format(startDate)).append(" - ")
													.append(timeFormat.format(endDate)).toString());
			}else{
				timeRangeText.setText("--");
			}//if for time
			
		}//if for event
		
	}//bindData() ends
		
}//DateInfoView ends
