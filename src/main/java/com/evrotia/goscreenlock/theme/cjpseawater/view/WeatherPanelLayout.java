/*
 * Builds a weather panel around a thin, centered bar whose view id anchors every other child's
 * position rules. A cross-fading condition icon and the temperature sit above the bar's left and
 * right ends. The status text sits below the bar, and min/max labels sit beside its ends. Every
 * text starts as "--", and text sizes come from three screen classes in DisplayUtils. Each child
 * is created only while its field is null, and since the fields have no initializers, every branch
 * runs during construction. The arrow image is added but hidden.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.cjpseawater.R;
import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.cjpseawater.weather.util.LocationUtil;

/**
 * Weather panel: a center bar with the condition icon and temperature above it,
 * the status text below it and the min/max temperatures at its sides.
 */
public final class WeatherPanelLayout extends RelativeLayout
{

    public WeatherPanelLayout(Context context)
    {
        super(context);
        // The bar gets this id so that the ABOVE, BELOW, LEFT_OF, RIGHT_OF and ALIGN rules of the
        // other children can refer to it. Rules resolve by id, so no sibling should share it.
        anchorId = 768;
        weatherStyle = LocationUtil.getWeatherStyle(context);
        if (centerIcon == null)
        {
            // The bar is 155 × 10 dp, and centering it in the parent is what places the whole
            // group in the middle of the panel.
            centerWidth = DisplayUtils.dpToPx(155F);
            centerHeight = DisplayUtils.dpToPx(10F);
            centerIcon = new ImageView(getContext());
            centerIcon.setImageResource(R.drawable.weather_center);
            addView(centerIcon);
            centerIcon.setId(anchorId);
            android.widget.RelativeLayout.LayoutParams layoutParams =
                    new android.widget.RelativeLayout.LayoutParams(centerWidth, centerHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerIcon.setLayoutParams(layoutParams);
        }
        if (arrowIcon == null)
        {
            arrowIcon = new ImageView(getContext());
            arrowIcon.setImageResource(R.drawable.weather_sanjiao);
            // The arrow has no layout rules, so it would sit at the top-left if it were shown.
            arrowIcon.setVisibility(GONE);
            addView(arrowIcon);
        }
        if (conditionSwitcher == null)
        {
            conditionSwitcher = new ImageSwitcher(getContext());
            addView(conditionSwitcher);
            // The factory has to be set before setImageResource below, because ImageSwitcher loads
            // images into the views the factory creates.
            conditionSwitcher.setFactory(new WeatherSwitcherFactory(this));
            android.view.animation.Animation animation =
                    AnimationUtils
                            .loadAnimation(getContext(), android.R.anim.fade_in);
            // Both animations last 600 ms, so a new condition icon fades in at the same pace as
            // the old one fades out.
            animation.setDuration(600L);
            conditionSwitcher.setInAnimation(animation);
            android.view.animation.Animation animation1 =
                    AnimationUtils.loadAnimation(getContext(),
                            android.R.anim.fade_out);
            animation1.setDuration(600L);
            conditionSwitcher.setOutAnimation(animation1);
            android.widget.RelativeLayout.LayoutParams layoutParams =
                    new android.widget.RelativeLayout.LayoutParams(
                            DisplayUtils.dpToPx(33F), DisplayUtils.dpToPx(29F));
            // The icon sits 8 dp above the bar, flush with its left edge.
            layoutParams.addRule(RelativeLayout.ABOVE, anchorId);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorId);
            layoutParams.bottomMargin = DisplayUtils.dpToPx(8F);
            conditionSwitcher.setLayoutParams(layoutParams);
            conditionSwitcher.setImageResource(R.drawable.weather_sunney);
        }
        if (tempText == null)
        {
            tempText = new TextView(getContext());
            addView(tempText);
            tempText.setTextColor(Color.WHITE);
            // Text sizes step up from small to medium to other screens.
            if (DisplayUtils.isSmallScreen())
            {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21F);
            } else if (DisplayUtils.isMediumScreen())
            {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F);
            } else
            {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28F);
            }
            android.widget.RelativeLayout.LayoutParams layoutParams1 =
                    new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            // The temperature sits above the bar at its right end, opposite the icon.
            layoutParams1.addRule(RelativeLayout.ABOVE, anchorId);
            layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
            tempText.setLayoutParams(layoutParams1);
            tempText.setText("--");
        }
        if (statusText == null)
        {
            statusText = new TextView(getContext());
            addView(statusText);
            statusText.setTextColor(Color.WHITE);
            // The status text uses 10, 13 and 16 dp for small, medium and other screens, smaller
            // than the 21, 24 and 28 dp of the temperature.
            if (DisplayUtils.isSmallScreen())
            {
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
            } else if (DisplayUtils.isMediumScreen())
            {
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
            } else
            {
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
            }
            android.widget.RelativeLayout.LayoutParams layoutParams2 =
                    new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            // BELOW puts the status 14 dp under the bar. CENTER_HORIZONTAL centers it in the
            // panel, which lines it up with the bar because the bar is centered too.
            layoutParams2.addRule(RelativeLayout.BELOW, anchorId);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.topMargin = DisplayUtils.dpToPx(14F);
            statusText.setLayoutParams(layoutParams2);
            statusText.setText("--");
        }
        if (minText == null)
        {
            minText = new TextView(getContext());
            addView(minText);
            minText.setTextColor(Color.WHITE);
            if (DisplayUtils.isSmallScreen())
            {
                minText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
            } else if (DisplayUtils.isMediumScreen())
            {
                minText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F);
            } else
            {
                minText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
            }
            // CENTER gravity centers the two lines of the "--" and "MIN" text on each other.
            minText.setGravity(Gravity.CENTER);
            android.widget.RelativeLayout.LayoutParams layoutParams3 =
                    new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            // The text sits beside the bar's left end.
            layoutParams3.addRule(RelativeLayout.LEFT_OF, anchorId);
            // CENTER_VERTICAL is measured against the panel, which matches the bar's midline
            // because the bar is centered in the parent.
            layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams3.rightMargin = DisplayUtils.dpToPx(5F);
            minText.setLayoutParams(layoutParams3);
            // The value and the label sit on two lines, split by the platform line separator.
            minText.setText((new StringBuilder("--")).append(System.getProperty("line.separator"))
                    .append("MIN").toString());
        }
        if (maxText == null)
        {
            maxText = new TextView(getContext());
            addView(maxText);
            maxText.setTextColor(Color.WHITE);
            if (DisplayUtils.isSmallScreen())
            {
                maxText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
            } else if (DisplayUtils.isMediumScreen())
            {
                maxText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F);
            } else
            {
                maxText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
            }
            maxText.setGravity(Gravity.CENTER);
            android.widget.RelativeLayout.LayoutParams layoutParams4 =
                    new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            // This mirrors minText on the bar's right side.
            layoutParams4.addRule(RelativeLayout.RIGHT_OF, anchorId);
            layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
            // Leaves a 5 dp gap between the max label and the bar's right end, matching the right
            // margin of minText.
            layoutParams4.leftMargin = DisplayUtils.dpToPx(5F);
            maxText.setLayoutParams(layoutParams4);
            maxText.setText((new StringBuilder("--")).append(System.getProperty("line.separator"))
                    .append("MAX").toString());
        }
    }

    /**
     * Bar size in pixels, set when the bar is created.
     */
    int centerWidth;
    int centerHeight;
    /**
     * Condition icon slot of 33 × 29 dp, whose child views come from WeatherSwitcherFactory.
     */
    ImageSwitcher conditionSwitcher;
    ImageView centerIcon;
    ImageView arrowIcon;
    TextView tempText;
    TextView statusText;
    TextView maxText;
    TextView minText;
    final int anchorId;
    /**
     * Value from LocationUtil.getWeatherStyle, read once in the constructor.
     */
    int weatherStyle;
}
