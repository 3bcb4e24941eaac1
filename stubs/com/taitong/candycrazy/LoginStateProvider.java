package com.taitong.candycrazy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the game's own provider content://com.taitong.candycrazy.loginState/loginState,
 * which lives in the game's app and cannot be had here: it answers one loginState row holding the
 * value a run gives it with setLoginState. Tests register it under that authority with Robolectric.
 */
public class LoginStateProvider extends ContentProvider {
	public static final String AUTHORITY = "com.taitong.candycrazy.loginState";
	private static int mLoginState;

	public static void setLoginState(int loginState) {
		mLoginState = loginState;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "loginState" });
		cursor.addRow(new Object[] { mLoginState });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
