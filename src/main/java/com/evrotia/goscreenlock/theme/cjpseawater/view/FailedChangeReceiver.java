/*
 * Handles the ios7_failed_<x>_change actions that FlashlightOpenService sends. Each one flips the
 * matching SwitchPanel flag back and redraws the icon from the flag: ios7_failed_bluth_change
 * turns bluetoothOn from true to false and shows bluth_off. The flag and the icon are always
 * changed together, so they stay in step.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.cjpseawater.R;

/**
 * Undoes a tap's flip of a switch icon and its flag when the system refused the change; any other
 * action leaves all icons unchanged.
 */
final class FailedChangeReceiver extends BroadcastReceiver {
	final SwitchPanel owner;

	FailedChangeReceiver(SwitchPanel panel) {
		owner = panel;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("ios7_failed_wifi_change")) {
			// Flipping rather than setting relies on the panel having already flipped the flag on
			// the tap.
			owner.wifiOn = !owner.wifiOn;
			owner.wifiIcon.setImageResource(owner.wifiOn ? R.drawable.wifi_on : R.drawable.wifi_off);
		} else if (intent.getAction().equals("ios7_failed_apn_change")) {
			owner.apnOn = !owner.apnOn;
			owner.apnIcon.setImageResource(owner.apnOn ? R.drawable.apn_on : R.drawable.apn_off);
		} else if (intent.getAction().equals("ios7_failed_bluth_change")) {
			owner.bluetoothOn = !owner.bluetoothOn;
			owner.bluetoothIcon.setImageResource(owner.bluetoothOn ? R.drawable.bluth_on : R.drawable.bluth_off);
		} else if (intent.getAction().equals("ios7_failed_ring_change")) {
			owner.ringerOn = !owner.ringerOn;
			owner.ringerIcon.setImageResource(owner.ringerOn ? R.drawable.rington_on : R.drawable.rington_off);
		}
	}
}
