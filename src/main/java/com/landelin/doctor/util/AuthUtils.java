/*
 * Keeps the cached doctor in Values.doctor in step with login, logout and profile or session
 * changes. It also lazily loads an 8-byte key from a bundled raw resource. Each update reads the
 * current doctor through KCFProvider.doctor(), changes fields in place and writes the whole object
 * back with Values.doctor.set. Most updates do nothing when no doctor is cached. The key is cached
 * in a static field after its first successful load.
 */
package com.landelin.doctor.util;

import android.content.Context;
import android.text.TextUtils;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.utils.FileUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AuthUtils {
    private static final String TAG = "AuthUtils";

    /**
     * Stays null or empty until initSecretKey reads the resource; a short read leaves it unset, so
     * getKey tries again on its next call.
     */
    private static String KEY;

    public static void login(DoctorViewModel doctor) {
        if (doctor != null) {
            Values.doctor.set(doctor);
        }
    }

    public static void logout() {
        // Before the current doctor is cleared, it is saved in Values.doctors under its login id.
        // This replaces any earlier map with one that holds at most this entry.
        Map<Long, DoctorViewModel> doctors = new HashMap<>();
        DoctorViewModel doctor = KCFProvider.doctor();
        if (doctor != null) {
            doctors.put(doctor.getLoginId(), doctor);
        }
        Values.doctors.set(doctors);
        Values.doctor.remove();
    }

    public static void update(Doctor doctor) {
        DoctorViewModel model = KCFProvider.doctor();
        // Unlike the other updates, this one creates a model from the given doctor when none is
        // cached, then still applies update to it.
        if (model == null) {
            model = new DoctorViewModel(doctor);
        }
        model.update(doctor);
        Values.doctor.set(model);
    }

    public static String getKey() {
        if (TextUtils.isEmpty(KEY)) {
            initSecretKey(KCFProvider.getContext());
        }
        return KEY;
    }

    public static void update(String name, String hospital, String department, String title) {
        Doctor doctor = KCFProvider.doctor();
        if (doctor != null) {
            doctor.setName(name);
            doctor.setHospital(hospital);
            doctor.setDepartment(department);
            doctor.setTitle(title);
            Values.doctor.set(doctor);
        }
    }

    public static void update(String token) {
        DoctorViewModel model = KCFProvider.doctor();
        // A null token is ignored, but an empty one is stored.
        if (model != null && token != null) {
            model.setToken(token);
            Values.doctor.set(model);
        }
    }

    public static void update(String phone, String token, String sessionKey) {
        // Token and session key must both be non-empty; otherwise nothing changes and the log
        // records which one was empty. Phone is not checked and may be set to null.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(sessionKey)) {
            Logger.w2Sys(TAG, "Token empty=" + TextUtils.isEmpty(token) + ", SessionKey empty=" + TextUtils.isEmpty(sessionKey));
            return;
        }

        DoctorViewModel model = KCFProvider.doctor();
        if (model != null) {
            model.setPhone(phone);
            model.setToken(token);
            model.setSessionKey(sessionKey);
            Values.doctor.set(model);
        }
    }

	public static void setDepartmentId(long departmentId) {
		DoctorViewModel model = KCFProvider.doctor();

		if (model != null) {
			model.setDepartmentId(departmentId);
			Values.doctor.set(model);
		}
	}

    // The key is stored in the last 8 bytes of the raw logo resource.
    private static void initSecretKey(Context context) {
        if (!TextUtils.isEmpty(KEY)) {
            return;
        }

        Context ctx = context.getApplicationContext();
        InputStream in = null;
        try {
            in = ctx.getResources().openRawResource(R.raw.ic_logo);
            byte[] k = new byte[8];
            // Skips to the final 8 bytes, using available() as the stream length; KEY is set only
            // when all 8 bytes are read.
            in.skip(in.available() - 8);
            if (in.read(k, 0, 8) == 8) {
                KEY = new String(k);
            }
            if (TextUtils.isEmpty(KEY)) {
                Logger.e2Sys(TAG, "Key is Empty.");
            }
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
        } finally {
            FileUtils.close(in);
        }
    }
}
