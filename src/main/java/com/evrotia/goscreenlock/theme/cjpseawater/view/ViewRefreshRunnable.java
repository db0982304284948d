/*
 * Calls refreshContent on the view held by the owning TimeTickReceiver, redrawing the time and
 * date.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

final class ViewRefreshRunnable implements Runnable {
	final TimeTickReceiver owner;

	ViewRefreshRunnable(TimeTickReceiver timetickreceiver) {
		owner = timetickreceiver;
	}

	@Override
	public final void run() {
		owner.view.refreshContent();
	}
}
