/*
 * Lazily creates one process-wide instance under the class lock, and getInstance ignores its
 * argument once that instance exists. release() clears the context and, if this object is still
 * the shared one, the singleton too, so the next getInstance builds a fresh holder from the
 * context it is given.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.util.unread;

import android.content.Context;

/**
 * Shared holder of the theme's application context for the unread counts; release() drops it
 * when the theme is unloaded.
 */
public final class UnreadManager {

	private static UnreadManager instance;

	private Context context;

	private UnreadManager(Context context) {
		// The application context is kept, so the holder does not keep an activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized UnreadManager getInstance(Context context) {
		if (instance == null) {
			instance = new UnreadManager(context);
		}
		return instance;
	}

	public void release() {
		synchronized (UnreadManager.class) {
			context = null;
			// An older instance released late leaves a newer one in place.
			if (instance == this) {
				instance = null;
			}
		}
	}
}
