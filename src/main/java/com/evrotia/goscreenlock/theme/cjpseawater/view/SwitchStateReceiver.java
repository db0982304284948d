/*
 * Receives switch state broadcasts for a SwitchPanel and copies each reported state onto one of
 * its five icons. The action picks the switch, and the int "STATUS" extra gives the state: 1 means
 * on and any other value means off. Each match sets the icon's image and its on flag in the panel.
 * Intents with no extras, an unknown action, or an exception are ignored, since the empty catch
 * drops any failure.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.cjpseawater.R;

/**
 * Switch State Receiver
 */
final class SwitchStateReceiver extends BroadcastReceiver {

    /**
     * The panel whose package-private icon and flag fields this receiver writes directly.
     */
    final SwitchPanel owner;

    SwitchStateReceiver(SwitchPanel panel) {
        owner = panel;
    }// constructor ends

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent with no extras leaves every icon as it is.
        Bundle b = intent.getExtras();
        try {
            if (b != null) {
                // If the key is absent, Bundle.getInt returns 0, which is treated as off.
                int switchState = b.getInt("STATUS");
                // A null action makes equals throw, which the empty catch drops; an action
                // matching none of the five branches changes nothing.
                if (intent.getAction().equals(
                        "ios7_switch_wifi_change")) {// wifi
                    // A null icon skips the update, including the flag, so the flag and the image
                    // never disagree.
                    if (owner.wifiIcon != null) {
                        // Only exactly 1 means on, so 0, 2 and -1 all show the off state.
                        if (1 == switchState) {
                            owner.wifiIcon.setImageResource(R.drawable.wifi_on);
                            owner.wifiOn = true;
                        } else {
                            owner.wifiIcon.setImageResource(R.drawable.wifi_off);
                            owner.wifiOn = false;
                        }
                    }
                } else if (intent.getAction().equals(
                        "ios7_switch_gprs_change")) {// apn
                    if (owner.apnIcon != null) {
                        if (1 == switchState) {
                            owner.apnIcon.setImageResource(R.drawable.apn_on);
                            owner.apnOn = true;
                        } else {
                            owner.apnIcon.setImageResource(R.drawable.apn_off);
                            owner.apnOn = false;
                        }
                    }
                } else if (intent.getAction().equals(
                        "ios7_switch_blue_tooth_change")) {// bluetooth
                    if (owner.bluetoothIcon != null) {
                        if (1 == switchState) {
                            owner.bluetoothIcon
                                    .setImageResource(R.drawable.bluth_on);
                            owner.bluetoothOn = true;
                        } else {
                            owner.bluetoothIcon
                                    .setImageResource(R.drawable.bluth_off);
                            owner.bluetoothOn = false;
                        }
                    }
                } else if (intent.getAction().equals(
                        "ios7_switch_ringer_change")) {// ringer
                    // The ringer follows the same rule: 1 gives the on image and flag, and any
                    // other value gives off.
                    if (owner.ringerIcon != null) {
                        if (1 == switchState) {
                            owner.ringerIcon
                                    .setImageResource(R.drawable.rington_on);
                            owner.ringerOn = true;
                        } else {
                            owner.ringerIcon
                                    .setImageResource(R.drawable.rington_off);
                            owner.ringerOn = false;
                        }
                    }
                } else if (intent.getAction().equals(
                        "ios7_flash_light_change")) {// flashlight
                    // Flashlight states come only from this receiver or from taps, since the
                    // failure receivers have no flashlight action.
                    if (owner.flashlightIcon != null) {
                        if (1 == switchState) {
                            owner.flashlightIcon
                                    .setImageResource(R.drawable.flashlight_on);
                            owner.flashlightOn = true;
                        } else {
                            owner.flashlightIcon
                                    .setImageResource(R.drawable.flashlight_off);
                            owner.flashlightOn = false;
                        }
                    }
                }
            }
        } catch (Exception e) {}

    }// onReceive() ends
}// SwitchStateReceiver ends
