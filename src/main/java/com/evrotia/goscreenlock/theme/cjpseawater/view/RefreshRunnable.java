package com.evrotia.goscreenlock.theme.cjpseawater.view;

final class RefreshRunnable implements Runnable {
	final SwitchPanel owner;

	RefreshRunnable(SwitchPanel panel) {
		owner = panel;
	}

	@Override
	public final void run() {
		// The first state refresh: 0 asks the switch service for all five states.
		try {
			owner.sendSwitchBroadcast(0);
		} catch (Exception exception) {
		}
	}
}
