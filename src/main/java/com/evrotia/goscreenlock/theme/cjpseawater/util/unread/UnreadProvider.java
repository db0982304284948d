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
	public static final Uri UNREAD_SMS_URI;
	public static final Uri UNREAD_CALL_URI;
	private static final Uri SMS_INBOX_URI;
	
	private static final int UNREAD_TYPE_SMS = 100;
	private static final int UNREAD_TYPE_CALL = 101;

	// ===========================================================================
	// Initializer
	// ===========================================================================
	static
	{
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.evrotia.goscreenlock.theme.viva.unread.provider", "unread/0", UNREAD_TYPE_SMS);
		URI_MATCHER.addURI("com.evrotia.goscreenlock.theme.viva.unread.provider", "unread/1", UNREAD_TYPE_CALL);
		UNREAD_SMS_URI = Uri.parse("content://com.evrotia.goscreenlock.theme.viva.unread.provider/unread/0");
		UNREAD_CALL_URI = Uri.parse("content://com.evrotia.goscreenlock.theme.viva.unread.provider/unread/1");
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
				case UNREAD_TYPE_SMS:
					result = getContext().getContentResolver().update(SMS_INBOX_URI, values, selection, selectionArgs);
					break;
				case UNREAD_TYPE_CALL:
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
