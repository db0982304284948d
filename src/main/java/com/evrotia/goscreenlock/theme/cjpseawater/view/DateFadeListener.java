/*
 * Swaps the clock's date text while it is invisible. DateFadeTask fades the date view from alpha 1
 * to 0 over 300 ms and then plays the fade once in reverse, and onAnimationRepeat fires between
 * the two passes. The new text set here therefore fades back in.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

/**
 * Animation listener of date fading
 * 
 * 
 */
final class DateFadeListener implements Animation.AnimationListener {
	/**
	 * Owner of the listener
	 */
	final DateFadeTask owner;

	/**
	 * Constructor
	 * 
	 * @param task
	 *            Owner of the listener
	 */
	DateFadeListener(DateFadeTask task) {
		owner = task;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// Re-reads the clock's shared time before formatting, so the new text shows the date at
		// the moment the fade-out ends.
		owner.owner.time.setToNow();
		// Chinese layout: month number, an escaped character, day of month, another escaped
		// character and a space, then the week_array entry for weekDay. The +1 shows the month
		// value one-based, so month 0 renders as 1.
		if (DisplayUtils.isChineseLocale(owner.owner.getContext())) {
			owner.owner.dateView.setText(new StringBuilder(String
					.valueOf(owner.owner.time.month + 1))
					.append("\u6708")
					.append(owner.owner.time.monthDay)
					.append("\u65e5 ")
					.append(owner.owner
							.getContext()
							.getResources()
							.getStringArray(
									R.array.week_array)[owner.owner.time.weekDay])
					.toString());
		} else {
			// Other locales: week_array name, comma, mouth_array name indexed by the raw month,
			// space, day. For example, weekDay 2, month 0, day 5 gives entry 2, entry 0, then 5.
			owner.owner.dateView
					.setText(new StringBuilder(
							String.valueOf(owner.owner
									.getContext()
									.getResources()
									.getStringArray(
											R.array.week_array)[owner.owner.time.weekDay]))
							.append(", ")
							.append(owner.owner
									.getContext()
									.getResources()
									.getStringArray(
											R.array.mouth_array)[owner.owner.time.month])
							.append(" ").append(owner.owner.time.monthDay)
							.toString());
		}
		// Marks the date as shown once its new text is in place.
		owner.owner.dateVisible = true;
	}
}
