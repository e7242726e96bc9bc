/*
 * Hosts the React Native "privateCall" screen for calling either a patient or a contact. initData
 * copies the launch extras into fields, then getParams turns them into a Bundle with a "user"
 * entry, plus "doctor", "banner" and three flags. Patient data is read from the local database,
 * and contact data comes straight from the extras. Two broadcast actions about changed phone
 * numbers are forwarded to the script side as events.
 */
package com.garronor.privatedoctor.react;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.WorkerThread;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.imagepicker.ImagePickerPackage;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.DoctorPhoneManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientPhoneDao;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.PatientPhone;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PrivateCallReactActivity extends BaseReactActivity<PrivateCallPresenter> implements PrivateCallViewer {

    private static final String TAG = "PrivateCallReactActivit";

    private static final String EXTRA_TO_USER_ID = "user_id";
    private static final String EXTRA_TO_USER_NAME = "user_name";
    private static final String EXTRA_TO_USER_SERIAL = "user_serial";
    private static final String EXTRA_THUMBNAIL = "thumbnail";
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_IS_STRANGER = "is_stranger";
    private static final String EXTRA_IS_PATIENT = "isPatient";

    /**
     * Defaults to -1 when the extra is absent.
     */
    private long userId;

    private String consultId;
    private boolean isPatient;
    /**
     * Only the patient form of newIntent sets this, so the contact forms leave it at -1. A value
     * above 0 selects the department patient table, and anything else selects the general one.
     */
    private long departId;
    private String phone;
    private String thumbnail;
    private String name;
    private String serial;
    private boolean isStranger;

    @Override
    protected void initData(Intent intent) {
        // Each extra falls back to a default when absent: -1 for ids, false for flags and null for
        // strings. The "consultId" and "departId" keys are literal strings and have no constant.
        userId = intent.getLongExtra(EXTRA_TO_USER_ID, -1);
        consultId = intent.getStringExtra("consultId");
        isPatient = intent.getBooleanExtra(EXTRA_IS_PATIENT, false);
        departId = intent.getLongExtra("departId", -1);
        phone = intent.getStringExtra(EXTRA_PHONE);
        thumbnail = intent.getStringExtra(EXTRA_THUMBNAIL);
        name = intent.getStringExtra(EXTRA_TO_USER_NAME);
        serial = intent.getStringExtra(EXTRA_TO_USER_SERIAL);
        isStranger = intent.getBooleanExtra(EXTRA_IS_STRANGER, false);
    }

    /**
     * Runs the database lookups in formPatientParams and formBannerParams.
     */
    @WorkerThread
    @Override
    protected Bundle getParams(Bundle params) {
        if (isPatient) {
            formPatientParams(params);
        } else {
            formFriendParams(params);
        }
        formBannerParams(params);
        formDoctorParams(params);
        // "isFriend" is true only when the target is neither a patient nor a stranger. For
        // example, isPatient=false and isStranger=false gives true, while isStranger=true gives
        // false.
        params.putBoolean("isFriend", !(isPatient || isStranger));
        params.putBoolean("isStranger", isStranger);
        params.putString("consultId", consultId);
        return params;
    }

    /**
     * Builds the "user" bundle from stored patient data. If no patient row exists, or any lookup
     * throws, the error is logged and no "user" bundle is added, so the script side must cope with
     * it missing.
     */
    private void formPatientParams(Bundle root) {
        try {
            BasePatient patient;
            if(departId > 0){
                DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                patient = deptPatientDao.queryByPatientId(userId);
            } else {
                PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                patient = patientDao.queryByPatientId(userId);
            }
            if (patient == null) {
                return;
            }
            PatientPhoneDao phoneDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_PHONE);
            // Looks up the selected phone for this patient, using department 0 when departId is -1
            // or 0.
            PatientPhone patientPhone = phoneDao.getSelected(userId, departId > 0 ? departId : 0);
            // With no selected phone on record, an in-memory entry is built from the patient's own
            // phone. It is not saved here and only supplies the number passed on below.
            if (patientPhone == null) {
                patientPhone = new PatientPhone();
                patientPhone.setPhone(patient.getPhone());
                patientPhone.setPatientId(userId);
                patientPhone.setSelected(true);
                patientPhone.setCreated(System.currentTimeMillis());
            }
            Bundle user = new Bundle();
            user.putString("name", patient.getDisplayName());
            user.putString("thumbnail", patient.getThumbnail());
            user.putString("userId", String.valueOf(userId));
            // "departId" is added only for department patients, so a general patient's bundle has
            // no such key.
            if(departId > 0){
                user.putString("departId", String.valueOf(departId));
            }
            user.putString("phone", patientPhone.getPhone());
            root.putBundle("user", user);
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * Adds "banner" only when a free-phone ad banner is stored. SQL errors are logged and the
     * bundle is left without it.
     */
    private void formBannerParams(Bundle root) {
        try {
            BannerInfoDao bannerInfoDao = DatabaseHelper.getXDao(DaoAlias.BANNER_INFO);
            BannerInfo info = bannerInfoDao.queryFreePhoneAdBanner();
            if (info != null) {
                Bundle bi = new Bundle();
                bi.putString("pic", info.getPic());
                bi.putString("url", info.getUrl());
                root.putBundle("banner", bi);
            }
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }

    /**
     * Copies the intent extras unchanged into "user". Any string extra the launching newIntent did
     * not set is null; for example, the stranger form leaves "serial" null.
     */
    private void formFriendParams(Bundle root) {
        Bundle user = new Bundle();
        user.putString("name", name);
        user.putString("thumbnail", thumbnail);
        user.putString("phone", phone);
        user.putString("serial", serial);
        user.putString("userId", String.valueOf(userId));
        root.putBundle("user", user);
    }

    /**
     * Describes the logged-in doctor. The phone comes from a new DoctorPhoneManager rather than
     * from the login model.
     */
    private void formDoctorParams(Bundle root) {
        DoctorViewModel loginUser = ApplicationManager.getLoginUser();
        Bundle doctor = new Bundle();
        doctor.putString("name", loginUser.getName());
        doctor.putString("phone", new DoctorPhoneManager().getDoctorPhone());
        doctor.putString("thumbnail", loginUser.getThumbnail());
        doctor.putString("loginId", String.valueOf(loginUser.getLoginId()));
        root.putBundle("doctor", doctor);
    }

    @Override
    protected List<ReactPackage> getPackages(List<ReactPackage> origin) {
        // Copies the incoming list and appends the image-picker and linear-gradient packages, so
        // the caller's list is left unchanged.
        List<ReactPackage> all = new ArrayList<>(origin);
        all.add(new ImagePickerPackage());
        all.add(new LinearGradientPackage());
        return all;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Lists the two broadcast actions handled in onReceive.
     */
    @Override
    protected String[] getReceiverActions() {
        return new String[]{"com.garronor.privatedoctor.ACTION_DOCTOR_PHONE_CHANGED",
                "com.garronor.privatedoctor.ACTION_PATIENT_PHONE_CHANGED"};
    }

    /**
     * Each action reads its own extra key. An empty number shows a toast and sends no event. A
     * non-empty one is sent to the script side as {phone: number} under "MinePhoneChanged" for the
     * doctor or "PatientPhoneChanged" for the patient. Any other action is ignored.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Logger.d(TAG, "Action:" + intent.getAction());
        switch (intent.getAction()) {
            case "com.garronor.privatedoctor.ACTION_DOCTOR_PHONE_CHANGED": {
                String doctorPhone = intent.getStringExtra("doctorPhone");
                if (ValueUtils.isEmpty(doctorPhone)) {
                    showToastMessage("选择的号码无效");
                    return;
                }
                WritableMap data = Arguments.createMap();
                data.putString("phone", doctorPhone);
                sendEvent("MinePhoneChanged", data);
                break;
            }
            case "com.garronor.privatedoctor.ACTION_PATIENT_PHONE_CHANGED": {
                String patientPhone = intent.getStringExtra("patientPhone");
                if (ValueUtils.isEmpty(patientPhone)) {
                    showToastMessage("选择的号码无效");
                    return;
                }
                WritableMap data = Arguments.createMap();
                data.putString("phone", patientPhone);
                sendEvent("PatientPhoneChanged", data);
                break;
            }
        }
    }

    /**
     * Patient launch: sets isPatient=true, and formPatientParams then reads name, thumbnail and
     * phone from the database instead of the extras.
     */
    public static Intent newIntent(Context context, long userId, long departId) {
        return new Intent(context, PrivateCallReactActivity.class)
                .putExtra(EXTRA_TO_USER_ID, userId)
                .putExtra("departId", departId)
                .putExtra(EXTRA_IS_PATIENT, true);
    }

    /**
     * @param userId     id
     * @param thumbnail  头像url
     * @param phone      电话
     * @param userName   姓名
     * @param userSerial 就诊卡号
     */
    public static Intent newIntent(Context context, long userId, String thumbnail, String phone, String userName, String userSerial) {

        // Leaves isStranger unset, so it reads as false and the screen treats the target as a
        // friend.
        return new Intent(context, PrivateCallReactActivity.class)
                .putExtra(EXTRA_TO_USER_ID, userId)
                .putExtra(EXTRA_THUMBNAIL, thumbnail)
                .putExtra(EXTRA_PHONE, phone)
                .putExtra(EXTRA_TO_USER_NAME, userName)
                .putExtra(EXTRA_TO_USER_SERIAL, userSerial);
    }

    /**
     * @param userId    id
     * @param thumbnail 头像url
     * @param phone     电话
     * @param userName  姓名
     * @param isStranger  是否陌生人
     */
    public static Intent newIntent(Context context, long userId, String thumbnail, String phone, String userName, boolean isStranger) {

        // Sets isStranger but no serial, so "serial" in the user bundle is null.
        return new Intent(context, PrivateCallReactActivity.class)
                .putExtra(EXTRA_TO_USER_ID, userId)
                .putExtra(EXTRA_THUMBNAIL, thumbnail)
                .putExtra(EXTRA_PHONE, phone)
                .putExtra(EXTRA_TO_USER_NAME, userName)
                .putExtra(EXTRA_IS_STRANGER, isStranger);

    }

    @Override
    protected PrivateCallPresenter newPresenter() {
        return new PrivateCallPresenter(this);
    }

    @Override
    protected String getModuleName() {
        // Must match the module name used on the script side.
        return "privateCall";
    }

}
