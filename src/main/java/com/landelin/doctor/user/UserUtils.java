/*
 * Builds a User from a login response and moves User records to and from cursor rows and
 * ContentValues. All three conversions use the same seven column names, so toValues and both
 * toUser methods round-trip. login(response) is the write path: it builds the User with from,
 * passes it to a short-lived UserProviderClient and closes that client.
 */
package com.landelin.doctor.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.landelin.hippo.utils.log.Logger;

public class UserUtils {
    private static final String TAG = "UserUtils";

    /**
     * Identity fields come from the response's doctor and session fields from the response itself.
     * A null doctor throws IllegalArgumentException. A non-positive loginId or an empty token or
     * sessionKey is only logged, and the user is still returned.
     */
    public static User from(LoginResponse resp) {
        Doctor doctor = resp.getDoctor();
        if (doctor == null) {
            Logger.w2Sys(TAG, "Doctor can not be null.");
            throw new IllegalArgumentException("Doctor can not be null.");
        }

        User user = new User();
        user.loginId = doctor.getLoginId();
        user.token = resp.getToken();
        user.sessionKey = resp.getSessionKey();
        user.avatar = doctor.getThumbnail();
        user.serial = doctor.getSerial();
        // serverTime keeps the User default when the response has none.
        if (resp.getServerTime() != null) {
            user.serverTime = resp.getServerTime();
        }
        user.phone = doctor.getPhone();

        if (user.loginId <= 0 || TextUtils.isEmpty(user.token) || TextUtils.isEmpty(user.sessionKey)) {
            Logger.w2Sys(TAG, "This is something wrong with response: " + resp);
        }
        return user;
    }

    public static void login(LoginResponse response) {
        UserProviderClient client = new UserProviderClient(KCFProvider.getContext());
        try {
            client.login(from(response));
        } finally {
            // Runs even when from throws, so a bad response still releases the provider
            // connection.
            client.close();
        }
    }

    public static User toUser(Cursor cursor) {
        User user = new User();
        // getColumnIndex gives -1 for an absent column, so the cursor must carry all seven
        // columns.
        user.loginId = cursor.getLong(cursor.getColumnIndex("loginId"));
        user.token = cursor.getString(cursor.getColumnIndex("token"));
        user.sessionKey = cursor.getString(cursor.getColumnIndex("sessionKey"));
        user.phone = cursor.getString(cursor.getColumnIndex("phone"));
        user.serial = cursor.getString(cursor.getColumnIndex("serial"));
        user.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        user.serverTime = cursor.getLong(cursor.getColumnIndex("serverTime"));
        return user;
    }

    public static User toUser(ContentValues values) {
        User user = new User();
        user.loginId = values.getAsLong("loginId");
        user.token = values.getAsString("token");
        user.sessionKey = values.getAsString("sessionKey");
        user.phone = values.getAsString("phone");
        user.serial = values.getAsString("serial");
        user.avatar = values.getAsString("avatar");
        user.serverTime = values.getAsLong("serverTime");
        return user;
    }

    public static ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put("loginId", user.loginId);
        values.put("token", user.token);
        values.put("sessionKey", user.sessionKey);
        values.put("phone", user.phone);
        values.put("serial", user.serial);
        values.put("avatar", user.avatar);
        values.put("serverTime", user.serverTime);
        return values;
    }
}
