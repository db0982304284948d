package com.evrotia.goscreenlock.theme.cjpseawater.util.unread;

import static org.junit.Assert.*;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The host marks messages and calls read through the theme's provider. */
@RunWith(RobolectricTestRunner.class)
public class UnreadProviderTest {
	/**
	 * Static so the Recorder instances that Robolectric creates and the test share one log of
	 * forwarded updates.
	 */
	static final List<String> asked = new ArrayList<>();

	/** Stand-in for the SMS and call-log providers: records each update, answers 3. */
	public static class Recorder extends ContentProvider {
		@Override public int update(Uri u, ContentValues v, String s, String[] a) {
			asked.add(u + " " + v + " " + s + " " + Arrays.toString(a));
			return 3;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
	}

	@Test
	public void marksSmsAndCallsReadThroughTheSystemProviders() {
		// Both authorities are served by the same Recorder class, so the entry's URI is what shows
		// which provider received the update.
		Robolectric.setupContentProvider(Recorder.class, "sms");
		Robolectric.setupContentProvider(Recorder.class, "call_log");
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues read = new ContentValues();
		read.put("read", 1);
		String base = "content://com.evrotia.goscreenlock.theme.viva.unread.provider/unread/";
		assertEquals(3, r.update(Uri.parse(base + 0), read, "read = ?", new String[] {"0"}));
		assertEquals(3, r.update(Uri.parse(base + 1), read, "new = ?", new String[] {"1"}));
		// Segment 2 reaches neither recorder, which is why the log below holds only two entries.
		assertEquals(0, r.update(Uri.parse(base + 2), read, null, null));
		assertEquals(Arrays.asList("content://sms/inbox read=1 read = ? [0]",
				"content://call_log/calls read=1 new = ? [1]"), asked);
	}
}
