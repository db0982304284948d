package com.evrotia.goscreenlock.theme.cjpseawater.util.unread;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

public class UnreadProvider extends ContentProvider
{
	// ===========================================================================
	// Finals
	// ===========================================================================
	private static final UriMatcher URI_MATCHER;
	public static final Uri UNREAD_URI_0;
	public static final Uri UNREAD_URI_1;
	private static final Uri SMS_INBOX_URI;
	
	private static final int UNREAD_TYPE_0 = 100;
	private static final int UNREAD_TYPE_1 = 101;

	// ===========================================================================
	// Intinalizer
	// ===========================================================================
	static
	{
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.evrotia.goscreenlock.theme.viva.unread.provider", "unread/0", UNREAD_TYPE_0);
		URI_MATCHER.addURI("com.evrotia.goscreenlock.theme.viva.unread.provider", "unread/1", UNREAD_TYPE_1);
		UNREAD_URI_0 = Uri.parse("content://com.evrotia.goscreenlock.theme.viva.unread.provider/unread/0");
		UNREAD_URI_1 = Uri.parse("content://com.evrotia.goscreenlock.theme.viva.unread.provider/unread/1");
		SMS_INBOX_URI = Uri.parse("content://sms/inbox");
	}

	// ===========================================================================
	// ContentProvider Overrides
	// ===========================================================================
	@Override
	public boolean onCreate()
	{
		return false;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int result = 0;
		if (uri != null && values != null)
		{
			switch (URI_MATCHER.match(uri))
			{
				case UNREAD_TYPE_0:
					result = getContext().getContentResolver().update(SMS_INBOX_URI, values, selection, selectionArgs);
					break;
				case UNREAD_TYPE_1:
					result = getContext().getContentResolver().update(CallLog.Calls.CONTENT_URI, values, selection, selectionArgs);
					break;
			}
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
