/*
 * Tells whether Build.MANUFACTURER names Samsung, ignoring case.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.util;

import android.os.Build;

public final class DeviceChecker {

	public static boolean isSamsung() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
