/*
 * The client side of the value store. It opens a ContentProviderClient for ValueConfig.URI and
 * turns get, set, remove, clear and all into query, insert and delete calls. Single-key uris are
 * built by appending the key as a path segment. RemoteException is logged and mapped to a default,
 * 0 or null. The connection stays open until close(), and observers can register on the root uri
 * to hear of every change.
 */
package com.landelin.doctor.value;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Pair;

import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ValueProviderClient {

    private static final String TAG = "ValueProviderClient";

    private ContentResolver mResolver;
    private ContentProviderClient mClient;

    public ValueProviderClient(Context context) {
        this.mResolver = context.getContentResolver();
        this.mClient = mResolver.acquireContentProviderClient(ValueConfig.URI);
    }

    public String get(String key, String def) {
        try {
            Cursor cursor = mClient.query(withKey(key), null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String value = cursor.getString(cursor.getColumnIndex(ValueConfig.COLUMN_VALUE));
                    cursor.close();
                    // A missing row and a stored null both return def.
                    return value == null ? def : value;
                }
                cursor.close();
            }
        } catch (RemoteException e) {
            Logger.e2Sys(TAG, e);
        }
        return def;
    }

    public String get(String key) {
        return get(key, null);
    }

    public void set(String key, String value, String extra) {
        ContentValues values = new ContentValues();
        values.put(ValueConfig.COLUMN_KEY, key);
        values.put(ValueConfig.COLUMN_VALUE, value);
        values.put(ValueConfig.COLUMN_EXTRA, extra);
        try {
            // Writes go to the root uri, the only form the provider inserts through; the provider
            // replaces any row with the same key.
            mClient.insert(ValueConfig.URI, values);
        } catch (RemoteException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    public void set(String key, String value) {
        set(key, value, null);
    }

    public int remove(String key) {
        try {
            // Returns the number of rows deleted; this is 0 when the key was absent or the call
            // failed.
            return mClient.delete(withKey(key), null, null);
        } catch (RemoteException e) {
            Logger.e2Sys(TAG, e);
        }
        return 0;
    }

    public int clear() {
        try {
            // Deleting the root uri with no selection removes every row.
            return mClient.delete(ValueConfig.URI, null, null);
        } catch (RemoteException e) {
            Logger.e2Sys(TAG, e);
        }
        return 0;
    }

    public List<Pair<String, String>> all() {
        try {
            // The cursor starts before the first row, so moveToNext visits each row once. An empty
            // table gives an empty list, while a null cursor or a remote failure gives null.
            Cursor cursor = mClient.query(ValueConfig.URI, null, null, null, null, null);
            if (cursor != null) {
                List<Pair<String, String>> values = new ArrayList<>();
                while (cursor.moveToNext()) {
                    values.add(Pair.create(
                            cursor.getString(cursor.getColumnIndex(ValueConfig.COLUMN_KEY)),
                            cursor.getString(cursor.getColumnIndex(ValueConfig.COLUMN_VALUE))
                    ));
                }
                cursor.close();
                return values;
            }
        } catch (RemoteException e) {
            Logger.e2Sys(TAG, e);
        }
        return null;
    }

    private Uri withKey(String key) {
        // appendPath encodes the key as one segment, and the provider reads it back with
        // getLastPathSegment.
        return ValueConfig.URI.buildUpon().appendPath(key).build();
    }

    public void close() {
        if (mClient == null) {
            return;
        }
        // close exists from API 24 (N); older releases use release instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mClient.close();
        } else {
            mClient.release();
        }
    }

    public void register(ContentObserver observer) {
        if (mResolver != null) {
            // Registered on the root with descendants, the same uri ValueProvider notifies after
            // each insert and delete.
            mResolver.registerContentObserver(ValueConfig.URI, true, observer);
        }
    }

    public void unregister(ContentObserver observer) {
        if (mResolver != null) {
            mResolver.unregisterContentObserver(observer);
        }
    }
}
