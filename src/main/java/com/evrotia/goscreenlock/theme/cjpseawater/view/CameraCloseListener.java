/*
 * Finishes the panel slide that CameraSlideLayout.animateTo starts. When the TranslateAnimation
 * ends, it removes the animation and writes the same shift into the panel's margin. It then clears
 * the owner's animating flag.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画监听类
 * 
 */
final class CameraCloseListener implements Animation.AnimationListener {

	private final View target;
	private final float startOffset;
	private final float endOffset;

	final CameraSlideLayout owner;

	CameraCloseListener(CameraSlideLayout owner,
			final View target,
			final float offset) {
		this.owner = owner;
		this.target = target;
		startOffset = 0;
		endOffset = offset;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		target.clearAnimation();

		// startOffset is always 0, so the new offset is the bottom margin minus the translation.
		// For example, a margin of -100 and an offset of 50 give -150.
		if (target instanceof LockScreenPanel) {
			owner.lockScreenPanel
					.setPanelOffset(owner.lockScreenPanel.getBottomMargin() +
							(int) (startOffset - endOffset));
		}

		owner.animating = false;
	}
}
