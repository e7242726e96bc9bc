/*
 * Content provider that serves the user and key-value tables from a SQLite database opened through
 * UserHelper. Each entry point resolves the URI with UserConfig.MATCHER, throws
 * IllegalArgumentException when nothing matches, and then switches on the integer code. Inserting
 * a user first clears every login flag and then stores the row with the flag set, leaving only
 * that row marked. User inserts, every matched delete and every matched update notify observers of
 * the user URI, and logout also notifies the logout URI.
 */
package com.landelin.doctor.user;

import android.content.ContentProvider;
import android.content.ContentUris;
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

import java.util.List;

public class UserProvider extends ContentProvider {

    private static final String TAG = "UserProvider";

    /**
     * Created in onCreate and closed in shutdown; both database accessors throw
     * IllegalStateException when it is null.
     */
    private UserHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new UserHelper(getContext());
        // Returning true reports success; the helper opens the database only on the first read or
        // write.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match;
        Cursor cursor;
        SQLiteDatabase database;

        match = UserConfig.MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            Logger.w2Sys(TAG, "No URI match uri(query): " + uri);
            throw new IllegalArgumentException("No URI match uri(query): " + uri);
        }

        // Opened only after matching, so an unmatched URI never touches the database.
        database = getReadableDatabase();
        switch (match) {
            case 1: {
                // Only this code honours the caller's projection, selection and sort order; codes
                // 4 and 5 ignore them.
                cursor = database.query(UserConfig.User.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            case 4: {
                // Returns every user, newest serverTime first; for example, rows with times 200
                // and 100 come back as 200, then 100.
                cursor = database.query(UserConfig.User.TABLE_NAME, null, null, null, null, null, UserConfig.User.Field.SERVER_TIME + " desc", null);
                break;
            }
            case 5: {
                // Returns only rows whose flag is 1; after an insert through this provider, that
                // is a single row.
                cursor = database.query(UserConfig.User.TABLE_NAME, null, UserConfig.User.Field.IS_LOGIN + " = 1", null, null, null, UserConfig.User.Field.SERVER_TIME + " desc", null);
                break;
            }
            case UserConfig.KV.KV_VALUE: {
                // A null or empty last segment gives a null cursor instead of a query.
                String key = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(key)) {
                    cursor = database.query(UserConfig.KV.TABLE_NAME, null, UserConfig.KV.Field.KEY + " = ?", new String[]{key}, null, null, null);
                } else {
                    cursor = null;
                }
                break;
            }
            case UserConfig.KV.KV: {
                cursor = database.query(UserConfig.KV.TABLE_NAME, null, null, null, null, null, null);
                break;
            }
            default: {
                // Matched codes with no case here, such as 2 and 3, return null.
                cursor = null;
            }
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String type;

        // An unknown URI returns null here instead of throwing, and code 3 also has no type.
        switch (UserConfig.MATCHER.match(uri)) {
            case 1: {
                type = UserConfig.User.TYPE_USERS;
                break;
            }
            case 2:
            case 4:
            case 5: {
                type = UserConfig.User.TYPE_USER;
                break;
            }
            case UserConfig.KV.KV_VALUE: {
                type = UserConfig.KV.TYPE_KV;
                break;
            }
            case UserConfig.KV.KV: {
                type = UserConfig.KV.TYPE_KVS;
                break;
            }
            default: {
                type = null;
            }
        }
        return type;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int match;
        String key;
        Uri insertUri;
        SQLiteDatabase database;

        match = UserConfig.MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            Logger.w2Sys(TAG, "No URI match uri(insert): " + uri);
            throw new IllegalArgumentException("No URI match uri(insert): " + uri);
        }

        // Checked after matching, so a bad URI still throws even when values are null.
        if (values == null) {
            Logger.w2Sys(TAG, "ContentValues is null, insert abort.");
            return null;
        }

        switch (match) {
            case UserConfig.KV.KV: {
                key = values.getAsString(UserConfig.KV.Field.KEY);
                if (key != null) {
                    // CONFLICT_REPLACE overwrites any existing row with the same key, and the
                    // returned row id is ignored.
                    getWritableDatabase().insertWithOnConflict(UserConfig.KV.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    // For example, key theme on the kv URI gives kv/theme.
                    insertUri = uri.buildUpon().appendPath(key).build();
                } else {
                    // Values without a key insert nothing, and the method returns null.
                    insertUri = null;
                }
                break;
            }
            case 1: {
                // Null, zero or negative ids are rejected with IllegalArgumentException instead of
                // being dropped.
                Long loginId = values.getAsLong(UserConfig.User.Field.LOGIN_ID);
                if (loginId != null && loginId > 0) {
                    // 确保只有一个用户处于登录状态.
                    logout();

                    database = getWritableDatabase();

                    // 标记此用户处于登录状态.
                    values.put(UserConfig.User.Field.IS_LOGIN, true);

                    // Replaces any row with the same loginId primary key, so signing in again
                    // rewrites that user's row.
                    database.insertWithOnConflict(UserConfig.User.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

                    // 通知用户数据发生改变
                    notifyChange();
                    // For example, loginId 42 on the user URI gives user/42.
                    insertUri = ContentUris.withAppendedId(uri, loginId);
                } else {
                    Logger.w2Sys(TAG, "LoginId can be null or less than 1.");
                    throw new IllegalArgumentException("LoginId can be null or less than 1.");
                }
                break;
            }
            default: {
                // Other matched codes insert nothing, and the method returns null.
                insertUri = null;
            }
        }

        return insertUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match;
        int result;
        SQLiteDatabase database;

        match = UserConfig.MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            Logger.w2Sys(TAG, "No URI match uri(delete): " + uri);
            throw new IllegalArgumentException("No URI match uri(delete): " + uri);
        }

        database = getWritableDatabase();
        switch (match) {
            case 1: {
                result = database.delete(UserConfig.User.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case 2: {
                // parseId reads the last segment, which MATCHER has already required to be
                // numeric.
                final long loginId = ContentUris.parseId(uri);
                result = database.delete(UserConfig.User.TABLE_NAME, UserConfig.User.Field.LOGIN_ID + " = ?", new String[]{String.valueOf(loginId)});
                break;
            }
            case UserConfig.KV.KV: {
                // Code 10 empties the whole kv table and ignores any selection.
                result = database.delete(UserConfig.KV.TABLE_NAME, null, null);
                break;
            }
            case UserConfig.KV.KV_VALUE: {
                String key = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(key)) {
                    result = database.delete(UserConfig.KV.TABLE_NAME, UserConfig.KV.Field.KEY + " = ?", new String[]{key});
                } else {
                    result = 0;
                }
                break;
            }
            default: {
                result = 0;
            }
        }
        // Runs even when nothing was deleted, so observers hear about every matched delete.
        notifyChange();
        return result;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match;
        int result;
        List<String> paths;

        match = UserConfig.MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            Logger.w2Sys(TAG, "No URI match uri(update): " + uri);
            throw new IllegalArgumentException("No URI match uri(update): " + uri);
        }

        switch (match) {
            case 3: {
                paths = uri.getPathSegments();
                // Requires exactly two segments, user and logout.
                if (paths != null && 2 == paths.size()) {
                    // The result is the number of user rows whose flag was cleared.
                    result = logout();
                    Context context = getContext();
                    if (context != null) {
                        context.getContentResolver().notifyChange(UserConfig.User.URI_LOGOUT, null);
                    }
                } else {
                    result = 0;
                }
                break;
            }
            default: {
                // Any other code ignores values, updates nothing and returns 0.
                result = 0;
            }
        }
        notifyChange();
        return result;
    }

    /**
     * Clears the login flag on every user row and returns how many rows were updated; no row is
     * deleted.
     */
    private int logout() {
        ContentValues values;
        SQLiteDatabase dbObj = getWritableDatabase();

        values = new ContentValues();
        values.put(UserConfig.User.Field.IS_LOGIN, false);

        int result = dbObj.update(UserConfig.User.TABLE_NAME, values, null, null);
        return result;
    }

    private void notifyChange() {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(UserConfig.User.URI, null);
        }
    }

    /**
     * Throws instead of returning null, so callers can use the result directly.
     */
    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database;

        if (mHelper != null) {
            database = mHelper.getWritableDatabase();
            if (database == null) {
                Logger.w2Sys(TAG, "Writable database is null, why?");
                throw new IllegalStateException("Writable database is null, why?");
            }
        } else {
            Logger.w2Sys(TAG, "Helper is null.");
            throw new IllegalStateException("Helper is null.");
        }

        return database;
    }

    private SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database;

        if (mHelper != null) {
            database = mHelper.getReadableDatabase();
            if (database == null) {
                // Falls back to the writable handle when the readable one is null.
                database = mHelper.getWritableDatabase();
            }
        } else {
            Logger.w2Sys(TAG, "Helper is null.");
            throw new IllegalStateException("Helper is null.");
        }

        return database;
    }

    @Override
    public void shutdown() {
        // Closing the helper closes any database it opened.
        super.shutdown();
        if (mHelper != null) {
            mHelper.close();
        }
    }
}
