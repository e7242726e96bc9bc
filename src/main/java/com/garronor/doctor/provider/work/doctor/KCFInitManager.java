/*
 * Prepares the database for one login. init first runs the KCFCompatManager migration. If the
 * database file for that login does not exist yet, it unpacks the "privdoc" asset into it and
 * seeds defaults: quick replies, do-not-disturb replies, the Preference row moved into the
 * Preferences store, and font size 16. Database names come from the host setting plus the login
 * id. getSaveLoginId prefers the live provider id over the one saved in XRPreferences.
 */
package com.garronor.doctor.provider.work.doctor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoNotDisturbReplyDao;
import com.garronor.doctor.provider.dal.dao.PreferenceDao;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.util.KCFDBUtils;
import com.garronor.doctor.provider.work.core.KCFCompatManager;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Locale;

/**
 * 数据库初始化相关的工具类
 */
public class KCFInitManager {

    private static final String TAG = "KCFInitManager";
    private static final String XR_HOST = "doctorapp.example";

    /**
     * getSaveLoginId returns -1 when nobody is logged in, and getDatabaseName maps that to the
     * ..._0.db file.
     */
    public void init(Context context) {
        init(context, getSaveLoginId());
    }

    public void init(Context context, Long loginId) {

        context = context.getApplicationContext();

        // Migration runs before the existence check, so an old database renamed to this same name
        // counts as existing and is not overwritten by the asset copy.
        onCompatDoing(context, loginId);

        File db = context.getDatabasePath(getDatabaseName(loginId));
        // Seeding runs whether or not the unzip succeeded, because an IOException from opening the
        // asset is only logged.
        if (!db.exists()) {
            try {
                InputStream is = context.getAssets().open("privdoc");
                if (is != null) {
                    KCFDBUtils.unzip(is, db);
                }
            } catch (IOException e) {
                Logger.w2Sys(TAG, e);
            }

            onFirstInitDB();
        }

        onInitialized();
    }

    private void onCompatDoing(Context context, Long loginId) {
        new KCFCompatManager().onCompatDoing(context);
    }

    private void onFirstInitDB() {
        createDefaultQuickReply();
        createDefaultNoDisturbReply();
        onTransferPreference();
        onTransferFontSize();
    }

    private void onInitialized() {

    }

    @Nullable
    public static String getDatabaseName() {
        return getDatabaseName(getSaveLoginId());
    }

    @Nullable
    public static String getDatabaseName(@Nullable Long loginId) {
        // A host that is empty or only whitespace falls back to XR_HOST; dots become underscores
        // and the result is upper-cased. A null or non-positive id becomes 0, e.g. default host
        // with id 42 gives XR_DOCTORAPP_EXAMPLE_42.db, and with id -1 gives
        // XR_DOCTORAPP_EXAMPLE_0.db.
        Logger.i2Sys(TAG, "getDatabaseName");
        String databaseNameByHost = XRPreferences.getString(XRPreferencesKeys.FEATURE.KEY_HOST);
        if (TextUtils.isEmpty(databaseNameByHost) || TextUtils.isEmpty(databaseNameByHost.trim())) {
            databaseNameByHost = XR_HOST;
        }
        databaseNameByHost = databaseNameByHost.replaceAll("\\.", "_").toUpperCase();
        if (loginId == null || loginId <= 0) {
            loginId = 0L;
        }
        return String.format(Locale.getDefault(), "XR_%s_%d.db", databaseNameByHost, loginId);
    }

    /**
     * 创建默认的快捷回复语
     */
    private static void createDefaultQuickReply() {
        try {
            QuickReplyDao quickReplyDao = (QuickReplyDao) DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
            // Seeds only an empty table, so running again adds no duplicates. Every entry gets the
            // same create and update time, and empty strings are skipped.
            if (quickReplyDao.isEmpty()) {
                if (!ValueUtils.isEmpty(DEFAULT_QUICK_REPLY)) {
                    long currentTime = ApplicationManager.getAccurateCurrentTime();
                    for (String item : DEFAULT_QUICK_REPLY) {
                        if (!TextUtils.isEmpty(item)) {
                            QuickReply quickReply = new QuickReply();
                            quickReply.setContent(item);
                            quickReply.setCreateDate(currentTime);
                            quickReply.setUpdateDate(currentTime);
                            quickReplyDao.create(quickReply);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    private static final String[] DEFAULT_QUICK_REPLY = new String[]{"不能随便停药，会影响整体治疗效果的，要及时到我门诊复查。",
        "要按医嘱吃药，准时到我门诊复查，这对病情很重要。",
        "这个问题在这里说不清楚，你最好还是来门诊一下吧。",
        "你可以发张图片来看看吗？",
        "照片看得不是很清楚，你最好到我门诊来一下，以免耽误病情。",
        "照片看得不清楚，请再发一张过来。",
        "可以提供上次住院的出院小结给我吗？",
        "上次约好了今天来办理住院，今天怎么没有来？",
        "手术/住院考虑得怎么样了？"};

    /**
     * 初始化默认的【勿扰回复】内容
     */
    private static void createDefaultNoDisturbReply() {
        try {
            DoNotDisturbReplyDao doNotDisturbReplyDao = (DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY);
            // Uses the same empty-table guard as quick replies, but sets no dates and does not
            // check items for emptiness; failures are logged at error level.
            if (doNotDisturbReplyDao.isEmpty()) {
                if (!ValueUtils.isEmpty(DEFAULT_NO_DISTURB_REPLY)) {
                    for (String item : DEFAULT_NO_DISTURB_REPLY) {
                        DoNotDisturbReply replyTemplate = new DoNotDisturbReply();
                        replyTemplate.setMsg(item);
                        doNotDisturbReplyDao.create(replyTemplate);
                    }
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Copies the Preference row from the database into the Preferences store, then clears the
     * table so the move is not repeated. Any exception, including one from setSync, is logged and
     * ignored.
     */
    private void onTransferPreference() {
        try {
            PreferenceDao preferenceDao = (PreferenceDao) DatabaseHelper.getXDao(DaoAlias.PREFERENCE);
            Preference preference = preferenceDao.getPreference();
            if (preference != null) {
                Preferences.PREFERENCE.setSync(preference);
                preferenceDao.clearAll();
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    private void onTransferFontSize() {
        // Writes 16 only when no size is stored, so an existing user choice survives.
        Integer localFontSize = Preferences.FONT_SIZE.getIntegerSync();
        if (localFontSize == null) {
            Preferences.FONT_SIZE.setSync(Integer.valueOf(16));
        }
    }

    private static final String[] DEFAULT_NO_DISTURB_REPLY = new String[]{"您好，我正在忙，稍后给您回复",
        "您好，我正在门诊，稍后给您回复",
        "您好，我正在手术，稍后给您回复",
        "您好，我正在查房，稍后给您回复",
        "您好，我正在吃饭，稍后给您回复"};

    /**
     * A positive live id from KCFProvider wins; otherwise the saved value is used, or -1 if none.
     * For example, live 0 and saved 42 gives 42.
     */
    public static long getSaveLoginId() {

        long currentLoginId = KCFProvider.loginId();
        if (currentLoginId > 0) {
            return currentLoginId;
        }

        return XRPreferences.getLong(XRPreferencesKeys.KEY_LOGIN_ID, -1L);
    }
}
