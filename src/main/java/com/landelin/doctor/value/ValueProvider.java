/*
 * Serves a single SQLite key-value table over a content uri. ValueConfig.MATCHER sorts each uri
 * into a single key, taken from the last path segment, or the whole table. Queries and deletes
 * accept both forms, but insert writes only through the table uri. Inserts replace an existing
 * key, each insert that stores a row and every delete notify observers of ValueConfig.URI, and
 * update writes nothing. Unmatched uris throw IllegalArgumentException, and a missing helper
 * throws IllegalStateException.
 */
package com.landelin.doctor.value;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.landelin.hippo.utils.log.Logger;

public class ValueProvider extends ContentProvider {

    private static final String TAG = "ValueProvider";

    private ValueHelper mHelper;

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened by the first call that needs a
        // database.
        mHelper = new ValueHelper(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match = ValueConfig.MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            Logger.w2Sys(TAG, "No URI match uri(query): " + uri);
            throw new IllegalArgumentException("No URI match uri(query): " + uri);
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        switch (match) {
            case ValueConfig.VALUE:
                String key = uri.getLastPathSegment();
                // An empty key leaves cursor null, so the caller gets null rather than an empty
                // cursor.
                if (TextUtils.isEmpty(key)) {
                    break;
                }
                // For a single key, the caller's projection, selection and sort order are ignored;
                // the row is matched by key only.
                cursor = db.query(ValueConfig.TABLE_NAME, null, ValueConfig.COLUMN_KEY + " = ?", new String[]{key}, null, null, null);
                break;
            case ValueConfig.VALUES:
                // Passes the caller's arguments straight to SQLite; a null selection returns every
                // row, which ValueProviderClient.all relies on.
                cursor = db.query(ValueConfig.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (ValueConfig.MATCHER.match(uri)) {
            case ValueConfig.VALUE:
                return ValueConfig.TYPE_VALUE;
            case ValueConfig.VALUES:
                return ValueConfig.TYPE_VALUES;
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int match = ValueConfig.MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            Logger.w2Sys(TAG, "No URI match uri(insert): " + uri);
            throw new IllegalArgumentException("No URI match uri(insert): " + uri);
        }

        if (values == null) {
            Logger.w2Sys(TAG, "ContentValues is null, insert abort.");
            return null;
        }

        Uri uri1 = null;
        switch (match) {
            // An insert to a single-key uri matches no case and returns null with nothing written;
            // only ValueConfig.URI stores.
            case ValueConfig.VALUES:
                SQLiteDatabase db = getWritableDatabase();
                String key = values.getAsString(ValueConfig.COLUMN_KEY);
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                // For example, setting key "a" twice leaves one row holding the second value,
                // because key is the primary key.
                db.insertWithOnConflict(ValueConfig.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                uri1 = withKey(key);
                notifyChange();
                break;
        }
        return uri1;
    }

    private void notifyChange() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Only the root uri is notified, so observers must register on it with descendants enabled
        // to see every change.
        resolver.notifyChange(ValueConfig.URI, null);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = ValueConfig.MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            Logger.w2Sys(TAG, "No URI match uri(delete): " + uri);
            throw new IllegalArgumentException("No URI match uri(delete): " + uri);
        }
        int delNumber = 0;
        SQLiteDatabase db = getWritableDatabase();
        switch (match) {
            case ValueConfig.VALUE:
                String key = uri.getLastPathSegment();
                if (TextUtils.isEmpty(key)) {
                    break;
                }
                delNumber = db.delete(ValueConfig.TABLE_NAME,
                        ValueConfig.COLUMN_KEY + " = ?", new String[]{key});
                break;
            case ValueConfig.VALUES:
                // A null selection deletes every row, which is how ValueProviderClient.clear
                // empties the table.
                delNumber = db.delete(ValueConfig.TABLE_NAME, selection, selectionArgs);
                break;
        }
        // Sent even when nothing was deleted, including when the key was empty.
        notifyChange();
        return delNumber;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Always returns 0 and touches no rows; values change through insert, which replaces the
        // row.
        return 0;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            Logger.w2Sys(TAG, "Helper is null.");
            throw new IllegalStateException("Helper is null.");
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (db == null) {
            Logger.w2Sys(TAG, "Writable database is null, why?");
            throw new IllegalStateException("Writable database is null, why?");
        }
        return db;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            Logger.w2Sys(TAG, "Helper is null.");
            throw new IllegalStateException("Helper is null.");
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        if (db == null) {
            // Falls back to the writable handle when the readable one is null; unlike
            // getWritableDatabase, no exception is raised here.
            db = mHelper.getWritableDatabase();
        }
        return db;
    }

    private Uri withKey(String key) {
        return ValueConfig.URI.buildUpon().appendPath(key).build();
    }

    @Override
    public void shutdown() {
        super.shutdown();
        if (mHelper != null) {
            mHelper.close();
        }
    }
}
