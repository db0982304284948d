package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Creates the centered image views used by the weather condition switcher.
 */
final class WeatherSwitcherFactory implements ViewSwitcher.ViewFactory {

    final WeatherPanelLayout owner;

    WeatherSwitcherFactory(WeatherPanelLayout weatherpanellayout)
    {
        owner = weatherpanellayout;
    }

    /**
     * ImageSwitcher calls this for each of its child views. They need FrameLayout params because
     * ImageSwitcher is a FrameLayout. WRAP_CONTENT with CENTER gravity keeps each image at its
     * own size, centered in the 33×29 dp box.
     */
    @Override
    public final View makeView()
    {
        ImageView imageview = new ImageView(owner.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageview.setLayoutParams(layoutParams);
        return imageview;
    }
}
