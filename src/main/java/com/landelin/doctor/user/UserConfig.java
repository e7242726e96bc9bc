/*
 * Constants for the user content provider: authority, database name and version, content URIs,
 * MIME types and column names. The static MATCHER maps paths under the authority to integer codes
 * that UserProvider switches on, so the codes here and the cases there must change together. The
 * nested User and KV classes each hold their table name, base URI and Field names, which both the
 * schema and the queries use.
 */
package com.landelin.doctor.user;

import android.content.UriMatcher;
import android.net.Uri;

public final class UserConfig {

    public static final String AUTHORITY = "com.landelin.doctor.user";
    public static final String DB_NAME = "landelin_users.db";
    /**
     * Raising this makes the open helper run onUpgrade the next time the database is opened.
     */
    public static final int DB_VERSION = 2;

    public static final Uri URI = Uri.parse("content://" + AUTHORITY);

    public static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, User.TABLE_NAME, 1);

        // '#' matches only a numeric segment, so user/42 gives 2, while logout, recently and
        // logged reach their own codes.
        MATCHER.addURI(AUTHORITY, User.TABLE_NAME + "/#", 2);

        MATCHER.addURI(AUTHORITY, User.TABLE_NAME + "/logout", 3);

        MATCHER.addURI(AUTHORITY, User.TABLE_NAME + "/recently", 4);

        MATCHER.addURI(AUTHORITY, User.TABLE_NAME + "/logged", 5);

        MATCHER.addURI(AUTHORITY, KV.TABLE_NAME, 10);

        // '*' matches any single segment, so kv/anything gives 11.
        MATCHER.addURI(AUTHORITY, KV.TABLE_NAME + "/*", 11);
    }

    public static final class User {

        public static final String TABLE_NAME = "user";

        public static final String TYPE_USERS = "vnd.android.cursor.dir/" + AUTHORITY + "/" + TABLE_NAME + "/users";
        public static final String TYPE_USER = "vnd.android.cursor.item/" + AUTHORITY + "/" + TABLE_NAME + "/user";

        public static final Uri URI = UserConfig.URI.buildUpon()
                .appendPath(TABLE_NAME)
                .build();

        public static final Uri URI_RECENTLY = URI.buildUpon().appendPath("recently").build();

        /** 注销用户 */
        public static final Uri URI_LOGOUT = URI.buildUpon().appendPath("logout").build();

        /** 当前登录用户 */
        public static final Uri URI_LOGGED = URI.buildUpon().appendPath("logged").build();

        interface Field {
            String LOGIN_ID = "loginId";
            String TOKEN = "token";
            String SESSION_KEY = "sessionKey";
            String PHONE = "phone";
            String SERIAL = "serial";
            String AVATAR = "avatar";
            String IS_LOGIN = "isLogin";
            String SERVER_TIME = "serverTime";
        }
    }

    public static final class KV {

        public static final String TABLE_NAME = "kv";

        public static final String TYPE_KVS = "vnd.android.cursor.dir/" + AUTHORITY + "/" + TABLE_NAME;
        public static final String TYPE_KV = "vnd.android.cursor.item/" + AUTHORITY + "/" + TABLE_NAME;

        public static final Uri URI = UserConfig.URI.buildUpon()
                .appendPath(TABLE_NAME)
                .build();

        interface Field {
            String KEY = "key";
            String VALUE = "value";
        }

        /**
         * Same values as the kv codes registered in MATCHER; the provider uses them as case
         * labels.
         */
        public static final int KV = 10;
        public static final int KV_VALUE = 11;

        /**
         * appendPath encodes the key, so a key containing a slash stays a single segment.
         */
        public static Uri getUri(String key) {
            return URI.buildUpon()
                    .appendPath(key)
                    .build();
        }
    }
}
