/*
 * ContentProvider plus client helpers around a single text record shared with the game. The
 * instance methods delete, insert and query go through the ContentResolver of StarAppMain's
 * context, so they work on an instance made with new. The resolver routes each call to the
 * matching override of the provider the system created. Those overrides keep the text in the
 * private "share_data" preferences under the key "data".
 */
package com.quaviro.fangarden.girls.contprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.quaviro.starapp.StarAppMain;

/**
 * The app's provider for the game: holds the one login record the app shares with it (the user's
 * answer, or the failure message), in the column "data" of content://AUTHORITY/data.
 * delete(), insert(String) and query() reach it through the app's ContentResolver.
 */
public class ShareData extends ContentProvider {
	public static final String AUTHORITY = "com.quaviro.fangarden.girls.sharedata";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/data");
	public static final String DATA = "data";

	public void delete() {
		resolver().delete(CONTENT_URI, null, null);
	}

	public void insert(String data) {
		ContentValues values = new ContentValues();
		values.put(DATA, data);
		resolver().insert(CONTENT_URI, values);
	}

	/**
	 * @return the stored text, null when there is none
	 */
	public String query() {
		String data = null;
		Cursor c = resolver().query(CONTENT_URI, null, null, null, null);
		if (c.moveToFirst()) {
			data = c.getString(0);
		}
		c.close();
		return data;
	}

	private static ContentResolver resolver() {
		return StarAppMain.mContext.getContentResolver();
	}

	/**
	 * getContext is set only on the provider the system creates, and only the overriding methods
	 * call store.
	 */
	private SharedPreferences store() {
		return getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { DATA });
		// The cursor has one row when the record exists and none otherwise; the client query turns
		// an empty cursor into null. The uri, projection and selection are not used.
		if (store().contains(DATA)) {
			cursor.addRow(new Object[] { store().getString(DATA, null) });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// commit writes synchronously, so a query right after sees the new text. Each insert
		// replaces the previous record.
		store().edit().putString(DATA, values.getAsString(DATA)).commit();
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Reports 1 or 0 deleted rows, depending on whether a record existed.
		int count = store().contains(DATA) ? 1 : 0;
		store().edit().remove(DATA).commit();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
