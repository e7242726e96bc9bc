/*
 * Copies the first row of an older "doctor" table into Values.doctor, renaming columns from their
 * stored names to the field names used now. Columns absent from the alias table are dropped, and
 * each kept value is read according to its SQLite type. Errors are logged and leave Values.doctor
 * unchanged, and the cursor is closed on every path.
 */
package com.landelin.doctor.value;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.landelin.hippo.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ValueCompatUtils {
    private static final String TAG = "ValueCompatUtils";

    public static void upgrade(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query("doctor", null, null, null, null, null, null, null);
            if (cursor == null) {
                Logger.w2Sys(TAG, "Something error, maybe the user database.");
                return;
            }

            // Only the first row is read; any further rows are ignored.
            if (!cursor.moveToFirst()) {
                Logger.i2Sys(TAG, "There was no logged user exists in the old version.");
                return;
            }

            Map<String, String> alias = alias();
            String name;

            Map<String, Object> values = new HashMap<>();
            int size = cursor.getColumnCount();
            for (int i = 0; i < size; i++) {
                // alias() gives null for an unknown column, which skips it; for example "login_id"
                // becomes "loginId" and "enable" becomes "enabled".
                name = alias.get(cursor.getColumnName(i));
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                // Float and blob columns match no case and are left out of the map.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL:
                        // getString on a null field yields null, so the key is still in the map,
                        // with a null value.
                        values.put(name, cursor.getString(i));
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        // These two flags become Boolean; for example an xr_bind value of 1 is
                        // stored as true under "xrBind". Other integers stay Long.
                        if (name.equals("xrBind") || name.equals("isDepartment")) {
                            values.put(name, cursor.getInt(i) != 0);
                        } else {
                            values.put(name, cursor.getLong(i));
                        }
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        values.put(name, cursor.getString(i));
                        break;
                }
            }

            // On the early returns or when an exception is thrown, the cursor is closed in finally.
            cursor.close();

            Values.doctor.set(values);
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Maps each old column name to its new key. Most names are unchanged, but a column passes
     * through only if its name is listed.
     */
    private static Map<String, String> alias() {
        Map<String, String> alias = new HashMap<>();
        alias.put("login_id", "loginId");
        alias.put("email", "email");
        alias.put("phone", "phone");
        alias.put("name", "name");
        alias.put("thumbnail", "thumbnail");
        alias.put("gender", "gender");
        alias.put("birth", "birth");
        alias.put("serial", "serial");
        alias.put("department", "department");
        alias.put("hospital", "hospital");
        alias.put("title", "title");
        alias.put("expertise", "expertise");
        alias.put("enable", "enabled");
        alias.put("certify_status", "certifyStatus");
        alias.put("auth_certify_status", "authCertifyStatus");
        alias.put("is_department", "isDepartment");
        alias.put("xr_bind", "xrBind");
        alias.put("level", "level");
        alias.put("province", "province");
        alias.put("city", "city");
        alias.put("district", "district");
        alias.put("hospitalLevel", "hospitalLevel");
        alias.put("created", "created");
        alias.put("updated", "updated");
        alias.put("introduction", "introduction");
        alias.put("token", "token");
        alias.put("sessionKey", "sessionKey");
        return alias;
    }
}
