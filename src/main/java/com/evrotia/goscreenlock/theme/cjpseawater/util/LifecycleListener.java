package com.evrotia.goscreenlock.theme.cjpseawater.util;

public interface LifecycleListener {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRelease();
}
