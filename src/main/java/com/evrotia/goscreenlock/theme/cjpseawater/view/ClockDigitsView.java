/*
 * Turns a formatted time string into six image views laid out left to right, naming each image
 * resource from the theme prefix. Characters 0, 1, 3 and 4 pick digit images. Position 2 always
 * shows the dot image, whatever its character is. Strings of six or more characters choose the
 * AM/PM image by searching for "am" or "pm". The constructor builds the views once, and each
 * showTime call replaces only the images its string is long enough to reach, so a short string
 * leaves the later images unchanged.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.cjpseawater.util.DisplayUtils;

/**
 * Shows a time string as a row of digit images: two hour digits, a separator,
 * two minute digits and an optional AM/PM image.
 */
public final class ClockDigitsView extends LinearLayout
{

    /**
     * One pattern is 12-hour with an AM/PM marker and the other is 24-hour. Both put the hour in
     * characters 0-1, the separator in 2 and the minutes in 3-4, which is the layout showTime
     * reads.
     */
    public static String timeFormats[] = {
        "hh:mm a", "kk:mm"
    };

    /**
     * Set from DisplayUtils.isChineseLocale; it selects the _am_cn and _pm_cn images instead of
     * _am and _pm.
     */
    private boolean chineseLocale;
    private Context context;
    private ImageView ampmView;
    private ImageView minuteOnesView;
    private ImageView minuteTensView;
    private ImageView dotView;
    private ImageView hourOnesView;
    private ImageView hourTensView;
    /**
     * Prefix of every resource name built in showTime, such as prefix + "_7" or prefix + "_dot".
     */
    private String themePrefix;

    public ClockDigitsView(Context context, String themeName)
    {
        super(context);
        chineseLocale = false;
        this.context = context;
        chineseLocale = DisplayUtils.isChineseLocale(context);
        themePrefix = themeName;
        // Children are laid out in the order they are added below.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT);
        hourTensView = new ImageView(this.context);
        hourTensView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        addView(hourTensView);
        hourOnesView = new ImageView(this.context);
        hourOnesView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        addView(hourOnesView);
        dotView = new ImageView(this.context);
        dotView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        addView(dotView);
        minuteTensView = new ImageView(this.context);
        minuteTensView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        addView(minuteTensView);
        minuteOnesView = new ImageView(this.context);
        minuteOnesView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        addView(minuteOnesView);
        ampmView = new ImageView(this.context);
        ampmView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        addView(ampmView);
        // One params object is shared by all six views.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // In a horizontal row, CENTER gravity centers each child vertically, so images of
        // different heights share one midline.
        layoutParams.gravity = Gravity.CENTER;
        if (hourTensView != null)
        {
            hourTensView.setLayoutParams(layoutParams);
        }
        if (hourOnesView != null)
        {
            hourOnesView.setLayoutParams(layoutParams);
        }
        if (dotView != null)
        {
            dotView.setLayoutParams(layoutParams);
        }
        if (minuteTensView != null)
        {
            minuteTensView.setLayoutParams(layoutParams);
        }
        if (minuteOnesView != null)
        {
            minuteOnesView.setLayoutParams(layoutParams);
        }
        if (ampmView != null)
        {
            ampmView.setLayoutParams(layoutParams);
        }
    }

    public final void showTime(String timeText)
    {
        // A null string leaves every image as it was.
        if (timeText == null)
        {
            return;
        }
        try
        {
            if (timeText.length() > 0)
            {
                // Subtracting '0' turns an ASCII digit into 0-9. A non-digit gives another
                // number, for example ':' gives 10.
                int digit = timeText.charAt(0) - '0';
                if (hourTensView != null)
                {
                    hourTensView.setImageResource(DisplayUtils.getDrawableId(context,
                            themePrefix + "_" + digit));
                }
            }
            // Example: "09:45 PM" sets prefix_0, prefix_9, prefix_dot, prefix_4 and prefix_5.
            // Because it is longer than five characters and contains "pm", it also shows the PM
            // image.
            if (timeText.length() >= 2)
            {
                int digit = timeText.charAt(1) - '0';
                if (hourOnesView != null)
                {
                    hourOnesView.setImageResource(DisplayUtils.getDrawableId(context,
                            themePrefix + "_" + digit));
                }
            }
            // Character 2 is never read; any third character produces the dot image.
            if (timeText.length() >= 3)
            {
                if (dotView != null)
                {
                    dotView.setImageResource(DisplayUtils.getDrawableId(context,
                            themePrefix + "_dot"));
                }
            }
            if (timeText.length() >= 4)
            {
                int digit = timeText.charAt(3) - '0';
                if (minuteTensView != null)
                {
                    minuteTensView.setImageResource(DisplayUtils.getDrawableId(context,
                            themePrefix + "_" + digit));
                }
            }
            if (timeText.length() >= 5)
            {
                int digit = timeText.charAt(4) - '0';
                if (minuteOnesView != null)
                {
                    minuteOnesView.setImageResource(DisplayUtils.getDrawableId(context,
                            themePrefix + "_" + digit));
                }
            }
            // A 24-hour string such as "21:05" is five characters long, so it takes the else
            // branch and hides the AM/PM slot.
            if (timeText.length() >= 6)
            {
                if (ampmView != null)
                {
                    // "am" is searched first and anywhere in the lower-cased string, so a string
                    // containing both shows the AM image.
                    if (timeText.toLowerCase().contains("am"))
                    {
                        if (chineseLocale)
                        {
                            ampmView.setImageResource(DisplayUtils.getDrawableId(context,
                                    themePrefix + "_am_cn"));
                        } else
                        {
                            ampmView.setImageResource(DisplayUtils.getDrawableId(context,
                                    themePrefix + "_am"));
                        }
                        ampmView.setVisibility(VISIBLE);
                    } else if (timeText.toLowerCase().contains("pm"))
                    {
                        if (chineseLocale)
                        {
                            ampmView.setImageResource(DisplayUtils.getDrawableId(context,
                                    themePrefix + "_pm_cn"));
                        } else
                        {
                            ampmView.setImageResource(DisplayUtils.getDrawableId(context,
                                    themePrefix + "_pm"));
                        }
                        ampmView.setVisibility(VISIBLE);
                    } else
                    {
                        // The AM/PM slot keeps its width, so the digits do not shift.
                        ampmView.setVisibility(INVISIBLE);
                    }
                }
            } else
            {
                ampmView.setVisibility(INVISIBLE);
            }
        }
        catch (Exception ex)
        {
            // A failure stops the update part-way: views set before the failing step show the new
            // time and the rest keep their old images.
            ex.printStackTrace();
        }
    }
}
