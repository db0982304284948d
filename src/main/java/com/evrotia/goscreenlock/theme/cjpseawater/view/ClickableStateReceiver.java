/*
 * Makes one switch panel icon clickable again when a broadcast reports that its toggle failed.
 * Each of four action names maps to the wifi, APN, bluetooth or ringer icon, and any other action
 * is ignored.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ClickableStateReceiver extends BroadcastReceiver {
	final SwitchPanel owner;

	ClickableStateReceiver(SwitchPanel panel) {
		owner = panel;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// An intent with no action makes getAction return null, and this call then throws.
		if (intent.getAction().equals("ios7_failed_wifi_clickable")) {
			owner.wifiIcon.setClickable(true);
		} else if (intent.getAction().equals("ios7_failed_apn_clickable")) {
			owner.apnIcon.setClickable(true);
		} else if (intent.getAction().equals("ios7_failed_bluth_clickable")) {
			owner.bluetoothIcon.setClickable(true);
		} else if (intent.getAction().equals("ios7_failed_ring_clickable")) {
			owner.ringerIcon.setClickable(true);
		}

	}
}
