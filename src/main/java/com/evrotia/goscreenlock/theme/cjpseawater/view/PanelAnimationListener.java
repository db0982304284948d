package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

final class PanelAnimationListener
	implements Animation.AnimationListener
{

	private final int action;
	final ClockWeatherView owner;

	PanelAnimationListener(ClockWeatherView owner, int action)
	{
		this.owner = owner;
		this.action = action;
	}

	/**
	 * clearAnimation runs first so the finished translation is not added on top of the new
	 * margins. Action 0 parks the panel a full width to the right before asking the host to unlock;
	 * action 1 restores it.
	 */
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		owner.clearAnimation();
		if(owner.layoutParams != null)
		{
			switch(action)
			{
			case 0:
				owner.layoutParams.leftMargin = RootView.sScreenWidth;
				owner.layoutParams.rightMargin = -RootView.sScreenWidth;
				owner.setLayoutParams(owner.layoutParams);
				DisplayUtils.startApp(owner.getContext(), null, null);
				break;

			case 1:
				owner.layoutParams.leftMargin = 0;
				owner.layoutParams.rightMargin = 0;
				owner.setLayoutParams(owner.layoutParams);
				break;
			}
		}
		// Cleared even without layout params, so touches are reported handled again.
		owner.animating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
