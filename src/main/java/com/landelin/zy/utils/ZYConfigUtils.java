/*
 * Reads and writes a few app settings in one private SharedPreferences file, each under a fixed
 * key with a default for when the key was never written. Setters use apply(), so the in-memory
 * value changes at once and the disk write happens asynchronously. The two last-used id getters
 * turn the -1 default, or any negative stored id, into null.
 */
package com.landelin.zy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class ZYConfigUtils {

    private static final String CONFIG_NAME = "ZYConfig.xml";

    private static final String CONFIG_IS_HIDE_SPEC = "CONFIG_IS_HIDE_SPEC";

    private static final String CONFIG_CONSULT_FEE_FEN = "CONFIG_CONSULT_FEE_FEN";

    private static final String CONFIG_SHOW_MAKING_METHOD_TIPS = "CONFIG_SHOW_MAKING_METHOD_TIPS";

    private static final String CONFIG_LAST_MEDICINE_TYPE_ID = "CONFIG_LAST_MEDICINE_TYPE_ID";

    private static final String CONFIG_LAST_STORE_ID = "CONFIG_LAST_STORE_ID";


    /**
     * Obtained once in the constructor; every getter and setter reads or edits this same instance.
     */
    private SharedPreferences mPreferences;

    public ZYConfigUtils(Context context) {
        mPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public boolean isHideSpec() {
        // Defaults to true, so the spec stays hidden until it is explicitly turned off.
        return mPreferences.getBoolean(CONFIG_IS_HIDE_SPEC, true);
    }

    public void setIsHideSpec(boolean isHideSpec) {
        mPreferences.edit().putBoolean(CONFIG_IS_HIDE_SPEC, isHideSpec).apply();
    }

    public long getConsultFeeInFen() {
        // The amount is kept in fen and reads as 0 when it has never been set.
        return mPreferences.getLong(CONFIG_CONSULT_FEE_FEN, 0);
    }

    public void setConsultFeeInFen(long fen) {
        mPreferences.edit().putLong(CONFIG_CONSULT_FEE_FEN, fen).apply();
    }

    public boolean isShowMakingMethodTips() {
        return mPreferences.getBoolean(CONFIG_SHOW_MAKING_METHOD_TIPS, true);
    }

    public void setShowMakingMethodTips(boolean showMakingMethodTips) {
        mPreferences.edit().putBoolean(CONFIG_SHOW_MAKING_METHOD_TIPS, showMakingMethodTips)
                .apply();
    }

    @Nullable
    public Long getLastMedicineTypeId() {
        long id = mPreferences.getLong(CONFIG_LAST_MEDICINE_TYPE_ID, -1);
        // Negative means unset: storing -5 reads back as null, while 0 is returned as a valid id.
        return id >= 0 ? id : null;
    }

    public void setLastMedicineTypeId(long medicineTypeId) {
        mPreferences.edit().putLong(CONFIG_LAST_MEDICINE_TYPE_ID, medicineTypeId).apply();
    }

    @Nullable
    public Long getLastStoreId() {
        long id = mPreferences.getLong(CONFIG_LAST_STORE_ID, -1);
        return id >= 0 ? id : null;
    }

    public void setLastStoreId(long storeId) {
        mPreferences.edit().putLong(CONFIG_LAST_STORE_ID, storeId).apply();
    }

}
