/*
 * Serves the drug_chest SQLite table as a ContentProvider, choosing each operation's row filter
 * from the code YFProviderConstants.uriMatcher gives for the URI. Codes 1 and 2 take the uid (and
 * for code 2 the id) from the path and code 3 takes the _id; the static getters read those
 * segments and are also used by YFDrugChestProvider to parse returned URIs. andMergeSelection and
 * andMergeSelectionArgs AND the caller's selection with that filter while keeping placeholders and
 * arguments in step. insert works as an upsert keyed on _id or on uid plus id, and the helper is
 * built in onCreate and closed in shutdown.
 */
package com.landelin.yifeng.work.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.landelin.yifeng.core.YFPharmacy;

import java.util.List;

public class YFProvider extends ContentProvider {

    /**
     * Created in onCreate and closed in shutdown; every query, insert, update and delete gets its
     * database through it.
     */
    private YFProviderHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new YFProviderHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Code 1 filters by the uid in the path, code 2 by uid and id, code 3 by _id; any other
        // code returns null.
        int code = YFProviderConstants.uriMatcher.match(uri);
        switch (code) {
            case 1: {
                // Falls back to a writable handle when no readable one comes back; if both are
                // null the switch breaks and null is returned.
                SQLiteDatabase db = mHelper.getReadableDatabase();
                if (db == null) {
                    db = mHelper.getWritableDatabase();
                }
                if (db != null) {
                    // With a null selection and uid "42", this queries "`uid` = ?" with args
                    // {"42"}.
                    return db.query("drug_chest", projection, andMergeSelection(selection, "`uid` = ?"), andMergeSelectionArgs(selectionArgs, getUid(uri)), null, null, sortOrder);
                }
                break;
            }
            case 2: {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                if (db == null) {
                    db = mHelper.getWritableDatabase();
                }
                if (db != null) {
                    return db.query("drug_chest", projection, andMergeSelection(selection, "`uid` = ? and `id` = ?"), andMergeSelectionArgs(selectionArgs, getUid(uri), getId(uri)), null, null, sortOrder);
                }
                break;
            }
            case 3: {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                if (db == null) {
                    db = mHelper.getWritableDatabase();
                }
                if (db != null) {
                    return db.query("drug_chest", projection, andMergeSelection(selection, "`_id` = ?"), andMergeSelectionArgs(selectionArgs, getIdentifyId(uri)), null, null, sortOrder);
                }
                break;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Only codes 1 and 2 have MIME types, a directory and a single item; every other code
        // returns null.
        switch (YFProviderConstants.uriMatcher.match(uri)) {
            case 1: {
                return "vnd.android.cursor.dir/com.landelin.yifeng.provider/drug_chest";
            }
            case 2: {
                return "vnd.android.cursor.item/com.landelin.yifeng.provider/drug_chest";
            }
            default: {
                return null;
            }
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Under code 1 the row is updated or inserted and ".../identify/<_id>" is returned; other
        // codes, or a save that yields no _id, return the given uri unchanged.
        switch (YFProviderConstants.uriMatcher.match(uri)) {
            case 1: {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                // 检索主键是否已存在
                String identifyId = values.getAsString("_id");
                // When only id is given, the existing _id for this uid and id is looked up, so
                // saving the same drug again updates its row instead of adding one.
                if (TextUtils.isEmpty(identifyId) && !TextUtils.isEmpty(values.getAsString("id"))) {
                    identifyId = queryIdentifyId(db, "`uid` = ? and `id` = ?", new String[] {
                            getUid(uri), values.getAsString("id")});
                }
                if (!TextUtils.isEmpty(identifyId)) {
                    values.put("_id", identifyId);
                    // 主键已存在 即更新药品项
                    int count = db.update("drug_chest", values, "`_id` = ?", new String[] {
                            identifyId });
                    // No row has this _id, so the item is inserted under it; a failed insert
                    // gives no id.
                    if (count == 0) {
                        // uid is added only for a new row; the update above changes uid only if
                        // the values already carry it.
                        values.put("uid", getUid(uri));
                        count = db.insert("drug_chest", null, values) < 0 ? -1 : 1;
                    }
                    // count is -1 only after a failed insert, so identifyId is cleared only then;
                    // an update of 0 rows followed by a good insert keeps it.
                    identifyId = count < 0 ? null : identifyId;
                } else {
                    // An _id key holding an empty string is dropped so the new row takes no _id
                    // from the values.
                    values.remove("_id");
                    values.put("uid", getUid(uri));
                    long row = db.insert("drug_chest", null, values);
                    if (row >= 0) {
                        // db.insert returns the new rowid, and the row's _id is read back by it;
                        // row 12 queries "`rowId` = ?" with {"12"}.
                        identifyId = queryIdentifyId(db, "`rowId` = ?", new String[] {String.valueOf(row) });
                    }
                }
                if (!TextUtils.isEmpty(identifyId)) {
                    // The returned URI uses YFPharmacy.uid(), not the uid from the request URI,
                    // and puts the _id at path segment index 4, where getIdentifyId reads it for
                    // code 4.
                    return Uri.parse(YFDrugChestProvider.PREFIX_DRUG_CHEST + YFPharmacy.uid() + "/identify/" + identifyId);
                }
                break;
            }
        }
        return uri;
    }

    /**
     *
     * @param db the instance of {@link SQLiteDatabase}
     * @param selection the selection condition
     * @param selectionArgs the arguments of if-condition
     * @return the identify id
     */
    private String queryIdentifyId(@NonNull SQLiteDatabase db, String selection, String[] selectionArgs) {
        // Returns the _id of the first matching row as a string, or null when no row matches.
        String identifyId = null;
        Cursor cursor = db.query("drug_chest", new String[] {"_id"}, selection, selectionArgs, null, null, null);
        // The cursor is closed whether or not a row is found.
        if (cursor.moveToFirst()) {
            identifyId = cursor.getString(0);
        }
        cursor.close();
        return identifyId;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Uses the same three filters as query; unmatched codes and a null database give 0.
        switch (YFProviderConstants.uriMatcher.match(uri)) {
            case 1: {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                if (db != null) {
                    return db.delete("drug_chest", andMergeSelection(selection, "`uid` = ?"), andMergeSelectionArgs(selectionArgs, getUid(uri)));
                }
                break;
            }
            case 2: {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                if (db != null) {
                    return db.delete("drug_chest", andMergeSelection(selection, "`uid` = ? and `id` = ?"), andMergeSelectionArgs(selectionArgs, getUid(uri), getId(uri)));
                }
                break;
            }
            case 3: {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                if (db != null) {
                    return db.delete("drug_chest", andMergeSelection(selection, "`_id` = ?"), andMergeSelectionArgs(selectionArgs, getIdentifyId(uri)));
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Under code 1 the filter depends on the values: _id wins, then uid with id, else uid
        // alone.
        switch (YFProviderConstants.uriMatcher.match(uri)) {
            case 1: {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                if (db != null) {
                    if (values.containsKey("_id")) {
                        // This filter uses _id alone and is not combined with the uid from the
                        // path.
                        return db.update("drug_chest", values, andMergeSelection(selection, "`_id` = ?"), andMergeSelectionArgs(selectionArgs, values.getAsString("_id")));
                    }
                    if (values.containsKey("id")) {
                        return db.update("drug_chest", values, andMergeSelection(selection, "`uid` = ? and `id` = ?"), andMergeSelectionArgs(selectionArgs, getUid(uri), values.getAsString("id")));
                    }
                    // With no key in the values, the caller's selection is ANDed with the uid
                    // filter.
                    return db.update("drug_chest", values, andMergeSelection(selection, "`uid` = ?"), andMergeSelectionArgs(selectionArgs, getUid(uri)));
                }
                break;
            }
            case 2: {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                if (db != null) {
                    // Code 2 takes uid and id from the path, not from the values.
                    return db.update("drug_chest", values, andMergeSelection(selection, "`uid` = ? and `id` = ?"), andMergeSelectionArgs(selectionArgs, getUid(uri), getId(uri)));
                }
                break;
            }
            case 3: {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                if (db != null) {
                    return db.update("drug_chest", values, andMergeSelection(selection, "`_id` = ?"), andMergeSelectionArgs(selectionArgs, getIdentifyId(uri)));
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Closes the helper after the framework's shutdown has run.
        mHelper.close();
    }

    /**
     * Returns path segment index 2 for codes 1 and 2, else null; drug_chest/drug/42 gives "42".
     */
    public static String getUid(Uri uri) {
        List<String> paths = uri.getPathSegments();
        switch (YFProviderConstants.uriMatcher.match(uri)) {
            case 1:
            case 2: {
                if (paths.size() > 2) {
                    return paths.get(2);
                }
                break;
            }
        }
        return null;
    }

    /**
     * Returns path segment index 3 for code 2 only; drug_chest/drug/42/9 gives "9" when matched as
     * code 2.
     */
    public static String getId(Uri uri) {
        List<String> paths = uri.getPathSegments();
        switch (YFProviderConstants.uriMatcher.match(uri)) {
            case 2: {
                if (paths.size() > 3) {
                    return paths.get(3);
                }
                break;
            }
        }
        return null;
    }

    /**
     * Code 3 reads segment index 2 and code 4 segment index 4; drug_chest/drug/42/identify/7 gives
     * "7" when matched as code 4.
     */
    public static String getIdentifyId(Uri uri) {
        List<String> paths = uri.getPathSegments();
        switch (YFProviderConstants.uriMatcher.match(uri)) {
            case 3: {
                if (paths.size() > 2) {
                    return paths.get(2);
                }
                break;
            }
            case 4: {
                if (paths.size() > 4) {
                    return paths.get(4);
                }
                break;
            }
        }
        return null;
    }

    /**
     * The caller's selection is wrapped in parentheses so an "or" inside it cannot escape the
     * appended condition; "a = ? or b = ?" with "`uid` = ?" becomes "(a = ? or b = ?) and `uid` =
     * ?".
     */
    private static String andMergeSelection(String selection, String condition) {
        if (TextUtils.isEmpty(selection)) {
            return condition;
        }
        return String.format("(%s) and %s", selection, condition);
    }

    /**
     * Caller args come first and condition args last, matching the placeholder order
     * andMergeSelection produces; {"1","2"} plus "42" gives {"1","2","42"}.
     */
    private static String[] andMergeSelectionArgs(String[] selectionArgs, String... conditionArgs) {
        int length = selectionArgs == null ? 0 : selectionArgs.length;
        String[] merged = new String[length + conditionArgs.length];
        if (length > 0) {
            System.arraycopy(selectionArgs, 0, merged, 0, length);
        }
        for (int i = 0; i < conditionArgs.length; i++) {
            // String.valueOf turns a null argument, such as a null uid, into the text "null".
            merged[length + i] = String.valueOf(conditionArgs[i]);
        }
        return merged;
    }
}
