package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.view.View;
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
     * ImageSwitcher is a FrameLayout. WRAP_CONTENT (-2) with gravity 17 keeps each image at its
     * own size, centered in the 33×29 dp box.
     */
    @Override
    public final View makeView()
    {
        ImageView imageview = new ImageView(owner.getContext());
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        imageview.setLayoutParams(layoutParams);
        return imageview;
    }
}
