/*
 * Sliding bottom panel of the lock screen, placed at the bottom of a FrameLayout and moved by its
 * negative bottom margin. onStart sizes everything from RootView's static screen dimensions and
 * builds the children only once: three dividers, a switch column on the right, and weather,
 * shortcut and date blocks plus a centred wave curve on the left. setPanelOffset moves the panel,
 * fades its background with the reveal and redraws the curve, while updateWave, updateWeather and
 * refreshBadges push outside changes into the children. onStop hides the panel and resets
 * CameraSlideLayout's shared mode, and onRelease unregisters the switch panel's broadcast
 * receivers.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.util.LifecycleListener;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.TemperatureConverter;

import java.util.Locale;

public final class LockScreenPanel extends RelativeLayout implements
        LifecycleListener {

    /**
     * Thin bars in dividerColor that split the panel; the two horizontal ones serve as anchors for
     * the views placed below them.
     */
    View topDivider, middleDivider, verticalDivider;
    SwitchPanel switchPanel;
    WaveLineView curveView;
    WeatherPanelLayout weatherView;
    DateInfoView dateView;
    ShortcutRingView shortcutView;

    /**
     * 1.5dp converted to pixels once, when the panel is constructed.
     */
    final int dividerThickness = DisplayUtils.dpToPx(1.5F);

    /**
     * Splits the width into a left column (77%) for weather, shortcuts and date, and a right
     * column (23%) for the switches. For a 720px screen that gives 554px and 165px after int
     * truncation.
     */
    final float widthRatio = 0.77f;
    /**
     * Child ids used by the RIGHT_OF and BELOW rules; they only need to be distinct among this
     * panel's children.
     */
    final int topDividerId = 513;
    final int middleDividerId = 514;
    final int verticalDividerId = 515;

    /**
     * Kept so setPanelOffset can change its alpha; onRelease clears it.
     */
    Drawable background = null;
    FrameLayout.LayoutParams panelParams;
    /**
     * Recomputed on each onStart, but the children and panelParams take their sizes from the first
     * onStart only.
     */
    int panelHeight = 0;

    /**
     * Strip at the bottom that is left out of the content height; the background reaches full
     * alpha once the panel has risen to within this distance of fully open.
     */
    final int bottomInset = DisplayUtils.dpToPx(60);
    final int dividerColor = 0xFF00233B;

    public LockScreenPanel(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_cover);
        background = getBackground();
    }// constructor ends

    @Override
    public final void onStart() {

        // RootView.sRealHeight and sScreenWidth must already be set when this runs, since every
        // size below is derived from them.
        panelHeight = RootView.sRealHeight - DisplayUtils.dpToPx(70);

        if (panelParams == null) {

            panelParams = new FrameLayout.LayoutParams(RootView.sScreenWidth,
                    panelHeight);
            panelParams.gravity = Gravity.BOTTOM;
            // A bottom margin equal to minus the height puts the panel entirely below the parent's
            // bottom edge, so it starts hidden. These params assume the parent is a FrameLayout.
            panelParams.bottomMargin = -panelHeight;

            this.setLayoutParams(panelParams);

        }// if for margin

        // Each child is created only while its field is null, so repeated onStart calls never add
        // a second copy.
        if (topDivider == null) {

            topDivider = new View(LockScreenPanel.this.getContext());
            topDivider.setBackgroundColor(dividerColor);
            LockScreenPanel.this.addView(topDivider);

            LayoutParams params = new LayoutParams(
                    (int) (widthRatio * RootView.sScreenWidth),
                    dividerThickness);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The top divider sits at 28% of the height and the middle divider at 66%; for a
            // 1000px panel that is y 280 and y 660.
            params.topMargin = (int) (0.28f * panelHeight);
            topDivider.setLayoutParams(params);
            topDivider.setId(topDividerId);

        }// if for top divider

        if (middleDivider == null) {

            middleDivider = new View(LockScreenPanel.this.getContext());
            middleDivider.setBackgroundColor(dividerColor);
            LockScreenPanel.this.addView(middleDivider);

            LayoutParams params = new LayoutParams(
                    (int) (widthRatio * RootView.sScreenWidth),
                    dividerThickness);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = (int) (0.66f * panelHeight);
            middleDivider.setLayoutParams(params);
            middleDivider.setId(middleDividerId);

        }// if for middle divider

        if (verticalDivider == null) {

            verticalDivider = new View(LockScreenPanel.this.getContext());
            verticalDivider.setBackgroundColor(dividerColor);
            LockScreenPanel.this.addView(verticalDivider);

            LayoutParams params = new LayoutParams(dividerThickness,
                    panelHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The left margin places the vertical divider at the start of the right column, and it
            // runs the full panel height.
            params.leftMargin = (int) (widthRatio * RootView.sScreenWidth);
            verticalDivider.setLayoutParams(params);
            verticalDivider.setId(verticalDividerId);

        }// if for vertical divider

        // The switch column is given its size both in its constructor and in its params, because
        // it works out its icon size from the constructor values.
        if (switchPanel == null) {
            switchPanel = new SwitchPanel(LockScreenPanel.this.getContext(),
                    (int) ((1 - widthRatio) * RootView.sScreenWidth),
                    panelHeight - bottomInset);
            switchPanel.setOrientation(LinearLayout.VERTICAL);
            switchPanel.setGravity(Gravity.CENTER);
            LockScreenPanel.this.addView(switchPanel);

            LayoutParams params = new LayoutParams(
                    (int) ((1 - widthRatio) * RootView.sScreenWidth),
                    panelHeight - bottomInset);
            params.addRule(RelativeLayout.RIGHT_OF, verticalDividerId);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            switchPanel.setLayoutParams(params);

        }// if for switch panel

        // With no vertical rule, the weather block sits at the top-left, 32% of the panel tall.
        if (weatherView == null) {
            weatherView = new WeatherPanelLayout(LockScreenPanel.this
                    .getContext());
            LockScreenPanel.this.addView(weatherView);

            LayoutParams params = new LayoutParams(
                    (int) (widthRatio * RootView.sScreenWidth),
                    (int) (panelHeight * 0.32f));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            weatherView.setLayoutParams(params);

        }// if for weather panel

        if (dateView == null) {

            // The date block is 80% of the left column wide and indented by 10%, which centres it;
            // for a 554px column that is 443px wide with a 55px margin. It sits below the middle
            // divider, and its 34% height less bottomInset fills the remaining space down to the
            // inset.
            dateView = new DateInfoView(LockScreenPanel.this.getContext(),
                    (int) (widthRatio * RootView.sScreenWidth * 0.8f),
                    (int) (panelHeight * 0.34f) - bottomInset);
            LockScreenPanel.this.addView(dateView);

            LayoutParams params = new LayoutParams(
                    (int) (widthRatio * RootView.sScreenWidth * 0.8f),
                    (int) (panelHeight * 0.34f) - bottomInset);
            params.addRule(RelativeLayout.BELOW, middleDividerId);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = (int) (widthRatio * RootView.sScreenWidth * 0.1f);
            dateView.setLayoutParams(params);

            // Tapping the date block opens the calendar.
            dateView.setOnClickListener(new CalendarClickListener(this));

        }// if for date view

        if (shortcutView == null) {

            // Placed under the top divider, the 38% height (28% + 38%) brings the shortcut ring
            // down to the middle divider at 66%.
            shortcutView = new ShortcutRingView(LockScreenPanel.this
                    .getContext(), (int) (widthRatio * RootView.sScreenWidth),
                    (int) (panelHeight * 0.38f));
            LockScreenPanel.this.addView(shortcutView);

            LayoutParams params = new LayoutParams(
                    (int) (widthRatio * RootView.sScreenWidth),
                    (int) (panelHeight * 0.38f));
            params.addRule(RelativeLayout.BELOW, topDividerId);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            shortcutView.setLayoutParams(params);

        }

        if (curveView == null) {
            // The curve is handed this panel as well as the context.
            curveView = new WaveLineView(LockScreenPanel.this.getContext(),
                    this);

            // set up the curve path and its anchor points
            if (curveView.path == null) {
                curveView.path = new Path();
            }
            // The left anchor is at (strokeWidth, size/3), and the right anchor mirrors it at size
            // - strokeWidth. With size 90 and strokeWidth 10 they are (10,30) and (80,30).
            if (curveView.startPoint == null) {
                curveView.startPoint = new Point(curveView.strokeWidth,
                        curveView.size / 3);
            } else {
                curveView.startPoint.set(curveView.strokeWidth,
                        curveView.size / 3);
            }
            if (curveView.endPoint == null) {
                curveView.endPoint = new Point(curveView.size
                        - curveView.startPoint.x, curveView.startPoint.y);
            } else {
                curveView.endPoint.set(curveView.size
                        - curveView.startPoint.x, curveView.startPoint.y);
            }
            // The control point sits midway between the anchors and amplitude below them, giving
            // x 45 in the example above.
            if (curveView.midPoint == null) {
                curveView.midPoint = new Point(
                        (curveView.startPoint.x + curveView.endPoint.x) >> 1,
                        curveView.startPoint.y + curveView.amplitude);
            } else {
                curveView.midPoint.set(
                        (curveView.startPoint.x + curveView.endPoint.x) >> 1,
                        curveView.startPoint.y + curveView.amplitude);
            }
            // baseY records the control point's resting y.
            curveView.baseY = curveView.midPoint.y;

            LockScreenPanel.this.addView(curveView);
            // The curve is 44dp wide, spans the full panel height and is centred horizontally, so
            // it lies across both columns' boundary area.
            LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(44),
                    panelHeight);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            curveView.setLayoutParams(params);
        }

    }

    @Override
    public final void onStop() {

        // Returns the shared slide mode to normal and pushes the panel fully below the screen, the
        // same position onStart sets up.
        CameraSlideLayout.mode = CameraSlideLayout.STATE_NORMAL;
        setPanelOffset(-panelHeight);

    }// onStop ends

    /**
     * Resume and pause need no work for this panel.
     */
    @Override
    public final void onResume() {}

    @Override
    public final void onPause() {}

    @Override
    public final void onRelease() {

        // Releases the three receivers the switch column registered in its constructor.
        // setPanelOffset reads background, so it must not run with panelParams set after this.
        if (switchPanel != null) {
            switchPanel.unregisterReceivers();
        }// if for unregister
        background = null;

    }// onRelease ends

    /**
     * Offset is the bottom margin in pixels: -panelHeight is fully hidden and 0 fully shown. The
     * alpha is 255 * (panelHeight + offset) / (panelHeight - bottomInset); with a height of 1000
     * and an inset of 120, offset -1000 gives 0, -500 gives 144 and -120 gives 255, and offsets
     * above -120 give values over 255, which are passed on unchanged.
     */
    public final void setPanelOffset(int offset) {

        if (panelParams != null) {
            panelParams.bottomMargin = offset;
            this.setLayoutParams(panelParams);
            background
                    .setAlpha((int) (255f * (panelHeight + offset) / (panelHeight - bottomInset)));
        }

        // Redrawn on every offset change so the curve follows the panel's movement.
        if (curveView != null) {
            curveView.invalidate();
        }
    }// setPanelOffset ends

    /**
     * Returns 0 before the first onStart has created the params.
     */
    public final int getBottomMargin() {
        return panelParams != null ? panelParams.bottomMargin : 0;
    }// getBottomMargin ends

    public final int getContentHeight() {
        return panelHeight - bottomInset;
    }

    /**
     * Only STATE_PREPARE_OPEN_SECONDARY starts the wave with true; every other mode passes false.
     */
    public final void updateWave(int duration, int mode) {
        if (curveView != null) {
            if (mode == CameraSlideLayout.STATE_PREPARE_OPEN_SECONDARY) {
                curveView.startAnimation(duration, true);
            } else {
                curveView.startAnimation(duration, false);
            }
        }// if for wave update
    }// updateWave ends

    public final void updateWeather() {
        if (weatherView != null) {

            if (weatherView.conditionSwitcher != null) {
                // Types 4 and 6 share the overcast icon and types 7 and 8 share the rain icon,
                // while type 2 and any unlisted value show sunny.
                switch (DisplayUtils.settings.getWeatherType()) {
                    case 2:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_sunney);
                        break;
                    case 3:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_cloudy);
                        break;
                    case 4:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_over);
                        break;
                    case 5:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_snow);
                        break;
                    case 6:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_over);
                        break;
                    case 7:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_rain);
                        break;
                    case 8:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_rain);
                        break;
                    default:
                        weatherView.conditionSwitcher.setImageResource(R.drawable.weather_sunney);
                        break;
                }
            }// if for weather icon

            if (weatherView.statusText != null && weatherView.tempText != null
                    && weatherView.minText != null && weatherView.maxText != null) {

                // The stored settings values are shown as Fahrenheit unless the branch below
                // converts all three.
                String unit = "\u00b0F";
                float current = DisplayUtils.settings.getCurrentTemperature();
                float high = DisplayUtils.settings.getHighTemperature();
                float low = DisplayUtils.settings.getLowTemperature();

                // Celsius when chosen, or by default outside English locales
                if (weatherView.weatherStyle == 2 || weatherView.weatherStyle == 0
                        && !Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                    current = TemperatureConverter.toCelsius(current);
                    high = TemperatureConverter.toCelsius(high);
                    low = TemperatureConverter.toCelsius(low);
                    unit = "\u00b0C";
                }// if for unit

                // An empty or blank city name shows as "--".
                if (DisplayUtils.settings.getCityName() != null
                        && DisplayUtils.settings.getCityName().trim().length() > 0) {
                    weatherView.statusText.setText(DisplayUtils.settings.getCityName());
                } else {
                    weatherView.statusText.setText("--");
                }// if for city

                // values of 10000 and above mean no data
                if (DisplayUtils.settings.getCurrentTemperature() >= 10000.0F) {
                    if (weatherView.arrowIcon != null) {
                        weatherView.arrowIcon.setVisibility(View.GONE);
                    }
                    weatherView.tempText.setText("--");
                } else {
                    if (weatherView.arrowIcon != null) {
                        LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(22),
                                DisplayUtils.dpToPx(10));
                        // The indicator is placed below, and left-aligned with, the centre bar.
                        params.addRule(RelativeLayout.BELOW, weatherView.anchorId);
                        params.addRule(RelativeLayout.ALIGN_LEFT, weatherView.anchorId);
                        // leftMargin is written into this same params object after
                        // setLayoutParams, so it takes effect on the layout pass that call
                        // requests. When high equals low the ratio is NaN or infinite, which the
                        // int cast turns into 0 or an int extreme, and a current value outside
                        // low..high puts the marker beyond the ends of the bar.
                        weatherView.arrowIcon.setLayoutParams(params);
                        // The indicator centre is placed at the fraction of centerWidth where
                        // current falls between low and high, less half its 22dp width. With low
                        // 50, high 70 and current 60 it is centred at half the range.
                        params.leftMargin = -(params.width >> 1)
                                + (int) (weatherView.centerWidth * ((current - low) / (high - low)));
                        weatherView.arrowIcon.setVisibility(View.VISIBLE);
                    }
                    // Rounded to the nearest degree: 72.5 shows as 73, -5.3 as -5.
                    weatherView.tempText.setText(Math.round(current) + unit);
                }// if for current temperature

                // Both labels show values only when neither raw setting is at the sentinel; if
                // either one is missing, both show "--".
                if (!(DisplayUtils.settings.getLowTemperature() >= 10000.0F)
                        && !(DisplayUtils.settings.getHighTemperature() >= 10000.0F)) {
                    // The system line separator puts the MIN or MAX label on a second line under
                    // the value.
                    weatherView.minText.setText(String.valueOf(Math.round(low)) + unit
                            + System.getProperty("line.separator") + "MIN");
                    weatherView.maxText.setText(String.valueOf(Math.round(high)) + unit
                            + System.getProperty("line.separator") + "MAX");
                } else {
                    weatherView.minText.setText("--" + System.getProperty("line.separator") + "MIN");
                    weatherView.maxText.setText("--" + System.getProperty("line.separator") + "MAX");
                }// if for min and max
            }
        }
    }// updateWeather ends

    /**
     * Does nothing until onStart has created the shortcut ring.
     */
    public final void refreshBadges() {

        if (shortcutView != null) {
            shortcutView.refreshBadges();
        }
    }// refreshBadges ends

}// LockScreenPanel ends
