/*
 * Constants for a content provider: its authority, database name and version, and a
 * preference_data table of name and value rows with its content URIs, MIME types and URI matcher.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class PortalProfile {

	public static final String AUTHORITY = "com.garronor.doctor.contentProvider";
    public static final String DATABASE_NAME = "portal_profile.db";
    public static final int DATABASE_VERSION = 11;

    public static final class PreferenceData implements BaseColumns {
        public static final String TABLE_NAME = "preference_data";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/PreferenceDatas");
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + AUTHORITY + "/PreferenceDatas";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.dir/" + AUTHORITY + "/PreferenceData/";
        public static final String _ID = "_id";
        public static final String FIELD_NAME = "name";
        public static final String FIELD_VALUE = "value";

        public static final int PREFERENCES = 1;
        public static final int PREFERENCE = 2;

        public static final UriMatcher URI_MATCHER;
        static {
            // Using NO_MATCH as the root code makes unknown URIs return -1. PreferenceDatas
            // matches PREFERENCES, and PreferenceData/ plus exactly one segment, such as
            // PreferenceData/theme, matches PREFERENCE.
            URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
            URI_MATCHER.addURI(AUTHORITY, "PreferenceDatas", PREFERENCES);
            URI_MATCHER.addURI(AUTHORITY, "PreferenceData/*", PREFERENCE);
        }
    }
}
