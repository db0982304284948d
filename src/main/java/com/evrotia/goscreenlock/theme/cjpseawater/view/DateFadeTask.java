package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Runnable for clock date disappearing
 * 
 */
final class DateFadeTask implements Runnable {
	/**
	 * Clock view
	 */
	final ClockWeatherView owner;

	/**
	 * Constructor
	 * 
	 * @param clockView
	 *            Clock view
	 */
	DateFadeTask(ClockWeatherView clockView) {
		owner = clockView;
	}

	/**
	 * Generate disappearing animation
	 */
	@Override
	public final void run() {
		// Fades out over 300 ms, then reverses back in (600 ms in all). The text changes at the
		// repeat, while the date is fully transparent.
		if ((owner.dateView != null) && (owner.time != null)) {
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(300);
			aa.setRepeatMode(Animation.REVERSE);
			aa.setRepeatCount(1);
			aa.setAnimationListener(new DateFadeListener(this));

			owner.dateView.startAnimation(aa);
		}
	}
}
