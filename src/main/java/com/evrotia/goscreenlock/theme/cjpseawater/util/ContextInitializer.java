/*
 * Holds one static context set by init(); DisplayUtils.dpToPx and getDefaultBackground read it, so
 * init() must come first.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.util;

import android.content.Context;

/**
 * Keeps the theme's context for the calls of DisplayUtils that take none.
 */
public final class ContextInitializer {

    static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
