/*
 * Rewrites the clock view's date line when its charging fade animation repeats. The single repeat
 * falls while the text is faded out, so the swap is hidden.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

final class ChargingAnimationListener
	implements Animation.AnimationListener
{
	final ClockWeatherView owner;

	ChargingAnimationListener(ClockWeatherView clockweatherview)
	{
		owner = clockweatherview;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	    // Builds the charging string, then "...", then the battery level, so a level of 80 ends in
	    // "...80%".
	    owner.dateView.setText(owner.getContext().getResources().getString(R.string.charging) + "..."
	            + DisplayUtils.settings.getBatteryLevel() + "%");
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
