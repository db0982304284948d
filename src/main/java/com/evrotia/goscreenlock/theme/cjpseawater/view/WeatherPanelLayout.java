package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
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
        weatherStyle = 0;
        // Id given to the center bar. Every other child is positioned by rules that point at this
        // id, so it must stay unique among the children.
        anchorId = 768;
        weatherStyle = LocationUtil.getWeatherStyle(context);
        if (centerIcon == null)
        {
            centerWidth = DisplayUtils.dpToPx(155F);
            centerHeight = DisplayUtils.dpToPx(10F);
            centerIcon = new ImageView(getContext());
            centerIcon.setImageResource(R.drawable.weather_center);
            addView(centerIcon);
            // The id must be set for the anchorId rules below to find this view.
            centerIcon.setId(anchorId);
            android.widget.RelativeLayout.LayoutParams layoutParams =
                    new android.widget.RelativeLayout.LayoutParams(centerWidth, centerHeight);
            // 13 is CENTER_IN_PARENT.
            layoutParams.addRule(13);
            centerIcon.setLayoutParams(layoutParams);
        }
        if (arrowIcon == null)
        {
            arrowIcon = new ImageView(getContext());
            arrowIcon.setImageResource(R.drawable.weather_sanjiao);
            // 8 is GONE. The arrow has no layout rules, so it would sit at the top-left if it were
            // shown.
            arrowIcon.setVisibility(8);
            addView(arrowIcon);
        }
        if (conditionSwitcher == null)
        {
            conditionSwitcher = new ImageSwitcher(getContext());
            addView(conditionSwitcher);
            // The factory must be set before setImageResource, because ImageSwitcher creates its
            // two child views through it.
            conditionSwitcher.setFactory(new WeatherSwitcherFactory(this));
            android.view.animation.Animation animation =
                    AnimationUtils
                            .loadAnimation(getContext(), android.R.anim.fade_in);
            // Condition changes cross-fade over 600 ms.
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
            // 2 is ABOVE and 5 is ALIGN_LEFT. The icon sits 8 dp above the bar, flush with its
            // left edge.
            layoutParams.addRule(2, anchorId);
            layoutParams.addRule(5, anchorId);
            layoutParams.bottomMargin = DisplayUtils.dpToPx(8F);
            conditionSwitcher.setLayoutParams(layoutParams);
            conditionSwitcher.setImageResource(R.drawable.weather_sunney);
        }
        if (tempText == null)
        {
            tempText = new TextView(getContext());
            addView(tempText);
            tempText.setTextColor(-1);
            // Unit 1 is dip. Text sizes step up from small to medium to other screens.
            if (DisplayUtils.isSmallScreen())
            {
                tempText.setTextSize(1, 21F);
            } else if (DisplayUtils.isMediumScreen())
            {
                tempText.setTextSize(1, 24F);
            } else
            {
                tempText.setTextSize(1, 28F);
            }
            android.widget.RelativeLayout.LayoutParams layoutParams1 =
                    new android.widget.RelativeLayout.LayoutParams(-2, -2);
            // ABOVE and ALIGN_RIGHT (7) put the temperature above the bar at its right end,
            // opposite the icon.
            layoutParams1.addRule(2, anchorId);
            layoutParams1.addRule(7, anchorId);
            tempText.setLayoutParams(layoutParams1);
            tempText.setText("--");
        }
        if (statusText == null)
        {
            statusText = new TextView(getContext());
            addView(statusText);
            statusText.setTextColor(-1);
            if (DisplayUtils.isSmallScreen())
            {
                statusText.setTextSize(1, 10F);
            } else if (DisplayUtils.isMediumScreen())
            {
                statusText.setTextSize(1, 13F);
            } else
            {
                statusText.setTextSize(1, 16F);
            }
            android.widget.RelativeLayout.LayoutParams layoutParams2 =
                    new android.widget.RelativeLayout.LayoutParams(-2, -2);
            // 3 is BELOW and 14 is CENTER_HORIZONTAL.
            layoutParams2.addRule(3, anchorId);
            layoutParams2.addRule(14);
            layoutParams2.topMargin = DisplayUtils.dpToPx(14F);
            statusText.setLayoutParams(layoutParams2);
            statusText.setText("--");
        }
        if (minText == null)
        {
            minText = new TextView(getContext());
            addView(minText);
            minText.setTextColor(-1);
            if (DisplayUtils.isSmallScreen())
            {
                minText.setTextSize(1, 10F);
            } else if (DisplayUtils.isMediumScreen())
            {
                minText.setTextSize(1, 11F);
            } else
            {
                minText.setTextSize(1, 12F);
            }
            minText.setGravity(17);
            android.widget.RelativeLayout.LayoutParams layoutParams3 =
                    new android.widget.RelativeLayout.LayoutParams(-2, -2);
            // 0 is LEFT_OF and 15 is CENTER_VERTICAL. This places the text beside the bar's left
            // end.
            layoutParams3.addRule(0, anchorId);
            layoutParams3.addRule(15);
            layoutParams3.rightMargin = DisplayUtils.dpToPx(5F);
            minText.setLayoutParams(layoutParams3);
            // Two-line placeholder: the value "--" above the label, split with the platform line
            // separator.
            minText.setText((new StringBuilder("--")).append(System.getProperty("line.separator"))
                    .append("MIN").toString());
        }
        if (maxText == null)
        {
            maxText = new TextView(getContext());
            addView(maxText);
            maxText.setTextColor(-1);
            if (DisplayUtils.isSmallScreen())
            {
                maxText.setTextSize(1, 10F);
            } else if (DisplayUtils.isMediumScreen())
            {
                maxText.setTextSize(1, 11F);
            } else
            {
                maxText.setTextSize(1, 12F);
            }
            maxText.setGravity(17);
            android.widget.RelativeLayout.LayoutParams layoutParams4 =
                    new android.widget.RelativeLayout.LayoutParams(-2, -2);
            // 1 is RIGHT_OF, which mirrors minText on the bar's right side.
            layoutParams4.addRule(1, anchorId);
            layoutParams4.addRule(15);
            layoutParams4.leftMargin = DisplayUtils.dpToPx(5F);
            maxText.setLayoutParams(layoutParams4);
            maxText.setText((new StringBuilder("--")).append(System.getProperty("line.separator"))
                    .append("MAX").toString());
        }
    }

    int centerWidth;
    int centerHeight;
    ImageSwitcher conditionSwitcher;
    ImageView centerIcon;
    ImageView arrowIcon;
    TextView tempText;
    TextView statusText;
    TextView maxText;
    TextView minText;
    final int anchorId;
    int weatherStyle;
}
