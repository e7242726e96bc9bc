/*
 * Serves preference_data through URIs. Match code 1 addresses the whole table and code 2 one row
 * named by the URI's last path segment. For code 2, query, delete and update put a name=?
 * condition ahead of the caller's selection. insert acts as an upsert keyed on the name in the
 * values.
 */
package com.garronor.doctor.provider.dal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.garronor.doctor.provider.dal.pojo.PortalProfile;

/**
 * 用来保存设置项的内容提供者。
 *
 * 注收：该功能只能保存String类型。
 */
public class PreferenceDataContentProvider extends ContentProvider {

    /**
     * Created in onCreate; each operation asks it for a database, which opens or creates the file
     * on first access.
     */
    private PortalDatabaseHelper dbOpenHelper = null;

    private UriMatcher            uriMatcher;

    @Override
    public boolean onCreate() {
        // Version 11 makes PortalDatabaseHelper drop and recreate the table in any existing file
        // at version 10 or lower.
        dbOpenHelper = new PortalDatabaseHelper(getContext(),
                "portal_profile.db",
                11);

        // The codes 1 and 2 handled below are what this matcher returns for collection and
        // single-name URIs.
        uriMatcher = PortalProfile.PreferenceData.URI_MATCHER;

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            // all preference data
            case 1: {
                return db.query("preference_data",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
            }

            // a single preference item, addressed by name
            case 2: {
                String byNameSelector = "name=?";
                // The caller's selection is parenthesised so an OR inside it can't bypass the
                // name, e.g. "name=? and (value=? or value=?)".
                String realSelection = byNameSelector + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");

                return db.query("preference_data",
                        projection,
                        realSelection,
                        withNameArg(uri.getLastPathSegment(), selectionArgs),
                        null,
                        null,
                        sortOrder);
            }

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1: {
                // MIME types follow the Android dir/item convention for the two URI shapes.
                return "vnd.android.cursor.dir/com.garronor.doctor.contentProvider/PreferenceDatas";
            }

            case 2: {
                return "vnd.android.cursor.item/com.garronor.doctor.contentProvider/PreferenceData/";
            }

            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // A name in values is required; without it insert throws before touching the database.
        String name = values.getAsString("name");

        if (name == null) {
            throw new IllegalArgumentException("Name cannot be empty.");
        }

        Uri returnUri;
        Cursor query = null;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // 查看先前是否已经存入，如果已经存入，则需要进行更新。
            query = db.query("preference_data",
                    null,
                    "name=?",
                    new String[]{name},
                    null,
                    null,
                    null);

            // An existing row triggers an update instead of an insert, so the unique name is never
            // violated here.
            if (query.getCount() > 0) {
                // The existing row is matched by the name in values, whatever the URI's last path
                // segment is.
                int match = uriMatcher.match(uri);
                if (match != 1 && match != 2) {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
                db.update("preference_data", values, "name=?", new String[]{name});

                String existingUriString = uri.toString();
                // For code 2 the last segment is replaced by the name, e.g. .../PreferenceData/foo
                // with name bar gives .../PreferenceData/bar; for code 1 the name is appended.
                returnUri = match == 2
                        ? Uri.parse(existingUriString.substring(0, existingUriString.lastIndexOf("/")) + "/" + name)
                        : Uri.withAppendedPath(uri, name);
            } else {
                switch (uriMatcher.match(uri)) {
                    case 1: {
                        db.insert("preference_data", null, values);
                        returnUri = Uri.withAppendedPath(uri, name);

                        break;
                    }

                    case 2: {
                        db.insert("preference_data", null, values);
                        String uriString = uri.toString();
                        returnUri = Uri.parse(uriString.substring(0, uriString.lastIndexOf("/")) + "/" + name);

                        break;
                    }

                    default:
                        throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }
        } catch (Exception e) {
            // This also catches the unknown-URI exceptions above, so insert returns null for them
            // where the other methods throw.
            Log.w(ContentProvider.class.getSimpleName(), e);
            // Errors are logged and null is returned, so callers can tell a failed write from a
            // success.
            returnUri = null;
        } finally {
            // The existence-check cursor is closed on every path.
            if (query != null) {
                query.close();
            }
        }

        return returnUri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            case 1: {
                // The caller's selection passes unchanged; a null selection deletes all rows and
                // returns their count.
                return db.delete("preference_data", selection, selectionArgs);
            }

            case 2: {
                String byNameSelector = "name=?";
                String realSelection = byNameSelector + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");

                // Deletion is restricted to the row named in the URI, plus any extra caller
                // condition.
                return db.delete("preference_data", realSelection, withNameArg(uri.getLastPathSegment(), selectionArgs));
            }

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The name is required even for code 2, where the URI chooses the row. It is also written,
        // so URI .../foo with name bar renames foo to bar.
        String name = values.getAsString("name");

        if (name == null) {
            throw new IllegalArgumentException("Name cannot be empty.");
        }

        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1: {
                String byNameSelector = "name=?";
                String realSelection = byNameSelector + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
                // For the collection URI the row is chosen by the name in values.
                return db.update("preference_data", values, realSelection, withNameArg(name, selectionArgs));
            }

            case 2: {
                String byNameSelector = "name=?";
                String realSelection = byNameSelector + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
                return db.update("preference_data", values, realSelection, withNameArg(uri.getLastPathSegment(), selectionArgs));
            }

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Puts the name first, ahead of the caller's selection arguments.
     */
    private static String[] withNameArg(String name, String[] selectionArgs) {
        // Keeps placeholder order matching "name=? and (...)", e.g. name "a" with args {"x","y"}
        // gives {"a","x","y"}; null args give {"a"}.
        if (selectionArgs == null) {
            return new String[]{name};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = name;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }
}
