/*
 * Holds the names shared by the value provider, its database helper and its client: the authority,
 * the database file and version, table and column names, and MIME types. It also holds a
 * UriMatcher that tells a single-key uri from the collection uri.
 */
package com.landelin.doctor.value;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.net.Uri;

public class ValueConfig {

    public static final String AUTHORITY = "com.landelin.doctor.value";

    public static final String DB_NAME = "xrvalues.db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "value";

    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_EXTRA = "extra";

    public static final Uri URI = Uri.parse("content://" + AUTHORITY);

    public static final String TYPE_VALUE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/" + AUTHORITY;
    public static final String TYPE_VALUES = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/" + AUTHORITY;

    public static final int VALUE = 1;
    public static final int VALUES = 2;

    public static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*", VALUE);
        MATCHER.addURI(AUTHORITY, null, VALUES);
    }
}
