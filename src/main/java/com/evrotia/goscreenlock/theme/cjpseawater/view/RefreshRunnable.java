package com.evrotia.goscreenlock.theme.cjpseawater.view;

final class RefreshRunnable implements Runnable {
	final SwitchPanel owner;

	RefreshRunnable(SwitchPanel swithpanel) {
		owner = swithpanel;
	}

	@Override
	public final void run() {
		// Any exception from unregistering is swallowed so this posted task never throws.
		try {
			SwitchPanel.unregisterReceiversStatic(owner);
		} catch (Exception exception) {
		}
	}
}
