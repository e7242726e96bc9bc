/*
 * Serves one SQLite table of key/value preference rows through the Android ContentProvider
 * interface. onCreate opens one writable database and keeps it in mDatabase, and every later
 * query, insert, update and delete reuses that handle, so onCreate must run before them. Each
 * operation matches the URI against XRPreferencesConfig.MATCHER and serves only match code 1; any
 * other code throws IllegalArgumentException. Insert acts as an upsert: it looks for a row with
 * the same _key and hands off to update when one already exists.
 */
package com.garronor.doctor.provider.dal.xrpreferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.landelin.hippo.utils.log.Logger;

public class XRPreferencesContentProvider extends ContentProvider {
    private static final String TAG = "XRPreferences-Provider";
    private SQLiteDatabase mDatabase;
    private XRPreferencesDatabaseHelper mDatabaseHelper = null;
    @Override
    public boolean onCreate() {
        Log.d(TAG, "Create");
        // getWritableDatabase makes the helper run its onCreate when the database file does not
        // exist yet, so the table is in place before any call below.
        mDatabaseHelper = new XRPreferencesDatabaseHelper(getContext(), "xr_preferences.db", 1);
        mDatabase = mDatabaseHelper.getWritableDatabase();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (XRPreferencesConfig.MATCHER.match(uri)){
            case 1:
                return mDatabase.query("xr_preferences",projection,selection,selectionArgs,null,null,sortOrder);
            default:
                throw new IllegalArgumentException("IllegalArgument: " + uri);
        }
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        switch (XRPreferencesConfig.MATCHER.match(uri)){
            case 1:
                // A dir type is returned because the one matched URI stands for the whole table
                // rather than a single row.
                return "vnd.android.cursor.dir/com.garronor.doctor.provider/xr_preferences";
            default:
                throw new IllegalArgumentException("IllegalArgument:" + uri);
        }
    }

    @Nullable
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Cursor cursor = null;
        String key = values.getAsString("_key");
        // TextUtils.isEmpty rejects both null and "". This check runs before the URI match, so an
        // empty key fails even for an unknown URI.
        if(TextUtils.isEmpty(key)){
            throw new IllegalArgumentException("IllegalArgument: _key cannot be empty.");
        }
        switch (XRPreferencesConfig.MATCHER.match(uri)){
            case 1:
                try{
                    cursor = mDatabase.query("xr_preferences",new String[]{key},"_key=?",new String[]{key},null,null,null);
                    // When the key already exists, the cursor is closed early and the values go
                    // through update matched on _key, so a duplicate key replaces the stored
                    // values instead of adding a second row.
                    if(cursor.getCount() > 0){
                        cursor.close();
                        this.update(uri,values,"_key=?",new String[]{key});
                    }else {
                        mDatabase.insert("xr_preferences",null,values);
                    }
                }catch (Exception e){
                    Logger.e2Sys(TAG,e);
                    return null;
                }finally {
                    // The update branch may already have closed the cursor, hence the isClosed
                    // check.
                    if (cursor != null && !cursor.isClosed()){
                        cursor.close();
                    }
                }
                // The request URI itself is returned, not a URI for the written row.
                return uri;
            default:
                throw new IllegalArgumentException("IllegalArgument:" + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (XRPreferencesConfig.MATCHER.match(uri)){
            case 1:
                return mDatabase.delete("xr_preferences",selection,selectionArgs);
            default:
                throw new IllegalArgumentException("IllegalArgument:" + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (XRPreferencesConfig.MATCHER.match(uri)){
            case 1:
                return mDatabase.update("xr_preferences",values,selection,selectionArgs);
            default:
                throw new IllegalArgumentException("IllegalArgument:" + uri);
        }
    }

    @Override
    public void shutdown() {
        // Closes the shared handle; later calls on this provider would reach a closed database.
        mDatabase.close();
    }
}
