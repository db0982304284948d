/*
 * ACTIONS[code - 1] gives a switch's state broadcast, and FlashlightOpenService.report indexes it
 * that way, so the order must match the codes.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.switcher;

/**
 * The state broadcasts of the five switches, in the order of their switch codes 1 to 5: wifi,
 * mobile data, bluetooth, ringer, flashlight. Each carries "STATUS", 1 for on and 0 for off.
 */
public final class SwitchActions {

	public static final String[] ACTIONS = { "ios7_switch_wifi_change", "ios7_switch_gprs_change",
			"ios7_switch_blue_tooth_change", "ios7_switch_ringer_change", "ios7_flash_light_change" };
}
