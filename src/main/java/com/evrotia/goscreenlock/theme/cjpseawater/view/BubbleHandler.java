/*
 * Starts a bubble's fade-out when the delayed message with code 119, which spawnBubble posts 6 to
 * 12 seconds after creation, arrives.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.view;

import android.os.Handler;
import android.os.Message;

final class BubbleHandler extends Handler {
	final BubbleView view;

	BubbleHandler(BubbleView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {
			if (msg.what == 119) {
				((BubbleSprite) msg.obj).startFadeOut();
			}
		} catch (Exception e) {
		}
	}
}
