/*
 * Builds a ring of four shortcut buttons in a 2x2 grid centred in the frame: phone and sms on top,
 * calculator and picture below. Count badges sit at the upper right of the phone and sms buttons.
 * Clicks stop any playing music, then launch the matching app through DisplayUtils.startApp. The
 * constructor shows badges from the current settings and starts a CalculatorAppFinder on a new
 * thread with this view.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DeviceChecker;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

import java.util.List;

/**
 * Ring shortcut view in the main page
 * 
 * 
 */
public final class ShortcutRingView extends FrameLayout implements
		View.OnClickListener {

	/**
	 * Larger of the two given dimensions
	 */
	int maxSize;

	/**
	 * Smaller of the two given dimensions
	 */
	int minSize;
	/**
	 * Phone button
	 */
	ImageView phoneBtn;
	/**
	 * Sms button
	 */
	ImageView smsBtn;
	/**
	 * calc button
	 */
	ImageView calcBtn;
	/**
	 * Picture button(open all pictures apk )
	 */
	ImageView pictureBtn;
	/**
	 * Phone hint
	 */
	TextView phoneBadge;
	/**
	 * Sms hint
	 */
	TextView smsBadge;
	
	
	/**
	 * The calculator intent of the right System
	 */
	Intent calcIntent;

	/**
	 * Constructor: create buttons and add buttons to the view
	 * 
	 * @param context
	 *            Context of theme
	 * @param width
	 *            Width
	 * @param height
	 *            Height
	 */
	public ShortcutRingView(Context context, int width, int height) {
		super(context);
		
		maxSize = Math.max(width, height);
		minSize = Math.min(width, height);
		// Padding and button size come from the smaller side. Example: 400x500 gives padding 20
		// and button (400 - 120) >> 1 = 140.
		int pading = (int) (minSize * 0.05f);
		int btnSize = minSize - pading * 6;
		btnSize >>= 1;
		if (phoneBtn == null) {
			phoneBtn = new ImageView(getContext());
			phoneBtn.setImageResource(R.drawable.app_unlock_phone_selector);
			addView(phoneBtn);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(btnSize,
					btnSize);
			lp.gravity = Gravity.CENTER;
			
			// With CENTER gravity, a margin of -(20 + 70) = -90 in the example moves the button up
			// and left. It then spans -160 to -20 from centre, leaving 40 px between neighbouring
			// buttons.
			lp.topMargin = -pading - (btnSize >> 1);
			lp.leftMargin = - pading - (btnSize >> 1);
			phoneBtn.setLayoutParams(lp);
			phoneBtn.setOnClickListener(this);
			phoneBadge = new TextView(getContext());
			// bg
			phoneBadge.setBackgroundResource(R.drawable.dots);
			addView(phoneBadge);
			// color
			phoneBadge.setTextColor(Color.WHITE);
			// size
			if (DisplayUtils.isSmallScreen()) {
				phoneBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			} else {
				phoneBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			}
			// align
			phoneBadge.setGravity(Gravity.CENTER);
			// pos
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					(int) (btnSize / 141.0f * 65), (int) (btnSize / 141.0f * 65));
			flp.gravity = Gravity.CENTER;
			// Badge offset is 0.3 of the button from its button's offset. In the example, 0.3*140
			// = 42 gives top -132 and left -48, placing the badge toward the phone button's upper
			// right.
			flp.topMargin = -pading - (btnSize >> 1) - (int) (btnSize * 0.3f);
			flp.leftMargin = - pading - (btnSize >> 1) + (int) (btnSize * 0.3f);
			phoneBadge.setLayoutParams(flp);
		}
		if (smsBtn == null) {
			smsBtn = new ImageView(getContext());
			smsBtn.setImageResource(R.drawable.app_unlock_sms_selector);
			addView(smsBtn);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(btnSize,
					btnSize);
			
			lp.gravity = Gravity.CENTER;
			lp.topMargin = - pading - (btnSize >> 1);
			// The positive left margin puts sms in the right column, mirroring the phone button.
			lp.leftMargin = (btnSize >> 1) + pading;
			smsBtn.setLayoutParams(lp);
			smsBtn.setOnClickListener(this);
			smsBadge = new TextView(getContext());
			// bg
			smsBadge.setBackgroundResource(R.drawable.dots);
			addView(smsBadge);
			// color
			smsBadge.setTextColor(Color.WHITE);
			// size
			if (DisplayUtils.isSmallScreen()) {
				smsBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			} else {
				smsBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			}
			// align
			smsBadge.setGravity(Gravity.CENTER);
			// pos
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					(int) (btnSize / 141.0f * 65), (int) (btnSize / 141.0f * 65));
			flp.gravity = Gravity.CENTER;
			flp.topMargin = - pading - (btnSize >> 1) - (int) (btnSize * 0.3f);
			// Same 0.3 shift as the phone badge, so it sits at the sms button's upper right.
			flp.leftMargin = (btnSize >> 1) + pading + (int) (btnSize * 0.3f);
			smsBadge.setLayoutParams(flp);
		}
		if (calcBtn == null) {
			calcBtn = new ImageView(getContext());
			calcBtn.setImageResource(R.drawable.app_unlock_cacul_selector);
			addView(calcBtn);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(btnSize,
					btnSize);
			lp.gravity = Gravity.CENTER;
			
			
			// Positive top margin and negative left margin place the calculator bottom-left.
			lp.topMargin = (btnSize >> 1) + pading;
			lp.leftMargin = - pading - (btnSize >> 1);
			calcBtn.setLayoutParams(lp);
			calcBtn.setOnClickListener(this);
		}
		if (pictureBtn == null) {
			pictureBtn = new ImageView(getContext());
			pictureBtn.setImageResource(R.drawable.app_unlock_picture_selector);
			addView(pictureBtn);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(btnSize,
					btnSize);
			lp.gravity = Gravity.CENTER;
			// Both margins positive place the picture button bottom-right.
			lp.topMargin = (btnSize >> 1) + pading;
			lp.leftMargin = pading + (btnSize >> 1);
			pictureBtn.setLayoutParams(lp);
			pictureBtn.setOnClickListener(this);
		}
		// badge
		refreshBadges();		
		// Runs CalculatorAppFinder on its own thread with this view.
		new Thread(new CalculatorAppFinder(this)).start();
	}

	/**
	 * Click callback: open the app of the clicked button
	 * 
	 * @param v
	 */
	@Override
	public final void onClick(View v) {
		// Any playing music is stopped before every launch.
		if (DisplayUtils.settings.isMusicPlaying()) {
			DisplayUtils.stopMusic(getContext());
		}
		if (v == phoneBtn) {
			DisplayUtils.startApp(getContext(), "phone", null);
		} else if (v == smsBtn) {
			DisplayUtils.startApp(getContext(), "sms", null);
		} else if (v == calcBtn) {
			// A calcIntent already set is launched as is. Otherwise the stock calculator component
			// is built, switched to the Samsung popup calculator on Samsung devices, kept in
			// calcIntent for later clicks, and launched.
			if (calcIntent != null) {
				DisplayUtils.startApp(getContext(), null, calcIntent);
			} else {
				calcIntent = new Intent(Intent.ACTION_MAIN);
				calcIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				calcIntent.setClassName("com.android.calculator2",
						"com.android.calculator2.Calculator");
				calcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				if (DeviceChecker.isSamsung()) {
					calcIntent
							.setClassName("com.sec.android.app.popupcalculator",
									"com.sec.android.app.popupcalculator.Calculator");
				}
				DisplayUtils.startApp(getContext(), null, calcIntent);
			}
		
		} else if (v == pictureBtn) {
			launchPictureApp();
		}
	}
	
	/**
	 * Tries picture apps in the returned order and launches only the first whose launch intent is
	 * available. An empty list, or none available, launches nothing.
	 */
	private void launchPictureApp() {
		List<ResolveInfo> apps = DisplayUtils.getPictureApps(getContext());
		for (ResolveInfo info : apps) {
			Intent intent = DisplayUtils.getLaunchIntent(getContext(),
					info.activityInfo.packageName);
			if (DisplayUtils.isIntentAvailable(getContext(), intent)) {
				DisplayUtils.startApp(getContext(), null, intent);
				break;
			}
		}
	}

	/**
	 * Update phone & sms hint
	 */
	public final void refreshBadges() {
		// Each badge shows its count as text only when it is above zero; zero or less hides it.
		// Null badges are skipped.
		if (phoneBadge != null) {
			if (DisplayUtils.settings.getCallCount() > 0) {
				phoneBadge.setText("" + DisplayUtils.settings.getCallCount());
				phoneBadge.setVisibility(VISIBLE);
			} else {
				phoneBadge.setVisibility(GONE);
			}
		}
		if (smsBadge != null) {
			if (DisplayUtils.settings.getSmsCount() > 0) {
				smsBadge.setText("" + DisplayUtils.settings.getSmsCount());
				smsBadge.setVisibility(VISIBLE);
			} else {
				smsBadge.setVisibility(GONE);
			}
		}
	}
}
