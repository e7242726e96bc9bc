/*
 * Runs one background pass that pushes locally changed patient data to the server: it checks
 * connectivity, decides whether image uploads are allowed, then runs three steps in a fixed order:
 * properties queried with argument 1, properties queried with argument 0, then treatment books.
 * Each step loads its unsynced rows, uploads pending images where allowed, and hands each row to a
 * sync helper together with a CountDownLatch sized to the row count. Each step blocks on that
 * latch before the next starts, so the three steps never overlap. startSync is the entry point
 * that queues a pass.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientPropertiesDao;
import com.garronor.doctor.provider.dal.dao.TreatmentBookDao;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.dal.pojo.TreatmentBook;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.activities.chats.profile.ProfileSyncUtils;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.garronor.privatedoctor.util.NetworkUtils2;
import com.landelin.hippo.utils.ValueUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncIntentService extends IntentService {

    private static final String TAG = "SyncIntentService";

    /**
     * IntentService takes its worker thread name from this argument, and the no-argument
     * constructor reuses TAG for it.
     */
    public SyncIntentService() {
        super(TAG);
    }

    public SyncIntentService(String name) {
        super(name);
    }

    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        Logger.d2Sys(TAG, "Sync-start.");
        try {
            if (NetworkUtils2.isNetworkAvailable(this)) {
                Logger.d2Sys(TAG,"Sync-start:有网");
                // netEnable is true on Wi-Fi, or whenever the stored flag is false; e.g. flag true
                // on mobile data gives false, so records with images still to upload are skipped
                // this pass.
                boolean wifiMode = XRPreferences.getBoolean(31, false);
                boolean isWifi = NetworkUtils2.isWifi(this);
                boolean netEnable = isWifi || !wifiMode;
                Logger.d2Sys(TAG, String.format("Sync-start:WIFI-Mode=%s,Net-Enable=%s", wifiMode, netEnable));
                // The three calls run one after another because each waits on its own latch; an
                // exception other than SQLException escaping one of them skips the remaining steps
                // and is only logged.
                syncFirstVisit(netEnable);
                syncPersonalProfiles(netEnable);
                syncTreatmentBooks(netEnable);
            }else{
                Logger.d2Sys(TAG,"Sync-start:没网结束");
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, "Sync-error", e);
        }
        Logger.d2Sys(TAG, "Sync-end.");
    }

    private void syncFirstVisit(boolean netEnable) {
        try {
            Logger.d2Sys(TAG, "Sync-首诊:开始");
            List<PatientProperties> propertiesList = ((PatientPropertiesDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_PROPERTIES))
                    .queryAllNotSynced(1);

            if (!ValueUtil.isEmpty(propertiesList)) {
                // The latch starts at one count per record; each record must count it down once,
                // either here when it is skipped or through the helper it is passed to, or the
                // await runs until its timeout.
                CountDownLatch latch = new CountDownLatch(propertiesList.size());
                Logger.d2Sys(TAG, String.format(Locale.CHINA, "Sync-首诊:等待同步[%d]", propertiesList.size()));
                for (PatientProperties properties : propertiesList) {
                    ArrayList<ImageInfo> images = properties.getUploadedImages();
                    boolean hasUpload = ImageHelper.hasPendingUpload(images);
                    // Records that need an upload but are not allowed the network are counted down
                    // at once, so the wait below does not stall on them.
                    if (!netEnable && hasUpload) {
                        latch.countDown();
                        continue;
                    }
                    if (hasUpload && !ValueUtils.isEmpty(images)) {
                        Logger.d2Sys(TAG, String.format(Locale.CHINA, "Sync-首诊:有待上传图片[%d张]", images.size()));
                        //上传
                        ImageHelper.uploadImages(images);
                        // The uploaded image list is written back onto the record before it is
                        // synced, so the sync sends the list as it stands after uploadImages.
                        properties.setImages(images);
                    }else{
                        Logger.d2Sys(TAG, "Sync-首诊:没有待上传图片");
                    }
                    ProfileSyncUtils.syncProperties(this, properties, latch);
                }
                try {
                    // The timeout scales with the batch: one minute per record, e.g. 4 records
                    // wait at most 4 minutes; on interruption the step logs and returns.
                    latch.await(propertiesList.size(), TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    Logger.d2Sys(TAG,"Sync-首诊:超时");
                    //ignore
                }
            }
        } catch (SQLException e) {
            //ignore
        }
    }

    private void syncPersonalProfiles(boolean netEnable) {
        try {
            Logger.d2Sys(TAG, "Sync-个人资料:开始");
            List<PatientProperties> propertiesList = ((PatientPropertiesDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_PROPERTIES))
                    .queryAllNotSynced(0);
            if (!ValueUtil.isEmpty(propertiesList)) {
                CountDownLatch latch = new CountDownLatch(propertiesList.size());
                Logger.d2Sys(TAG, String.format(Locale.CHINA, "Sync-个人资料:等待同步[%d]", propertiesList.size()));
                for (PatientProperties properties : propertiesList) {
                    ArrayList<ImageInfo> images = properties.getUploadedImages();
                    boolean hasUpload = ImageHelper.hasPendingUpload(images);
                    //不允许联网时跳过有待上传图片的记录
                    if (!netEnable && hasUpload) {
                        latch.countDown();
                        continue;
                    }

                    if (hasUpload && !ValueUtils.isEmpty(images)) {
                        Logger.d2Sys(TAG, String.format(Locale.CHINA, "Sync-个人资料:有待上传图片[%d张]", images.size()));
                        //上传
                        ImageHelper.uploadImages(images);
                        properties.setImages(images);
                    } else {
                        Logger.d2Sys(TAG, "Sync-个人资料:没有待上传图片");
                    }
                    // Local-type records go through a request built here with success and error
                    // callbacks that both hold the latch; other records use the same helper as the
                    // first step.
                    if (properties.isLocalType()) {
                        ApiRequest apiRequest = ProfileSyncUtils.createSyncRequest(this, properties, new SyncSuccessCallback(this, latch), new SyncErrorCallback(this, latch));
                        //Http 创建成功 才能进入同步
                        if (apiRequest != null) {
                            XRGlobalInstance.addRequest(apiRequest);
                        }else{
                            // When no request could be built, the latch is counted down here,
                            // since no callback will ever fire for this record.
                            latch.countDown();
                        }
                    } else {
                        ProfileSyncUtils.syncProperties(this, properties, latch);
                    }
                }
                try {
                    latch.await(propertiesList.size(), TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    //ignore
                    Logger.d2Sys(TAG,"Sync-个人资料:超时");
                }
            }
        } catch (SQLException e) {
            //ignore
        }
    }

    private void syncTreatmentBooks(boolean netEnable) {
        try {
            Logger.d2Sys(TAG, "Sync-诊疗记录:开始");
            List<TreatmentBook> treatmentBookList = ((TreatmentBookDao)DatabaseHelper.getXDao(DaoAlias.TREATMENT_BOOK)).queryAllNotSynced();
            if (!ValueUtil.isEmpty(treatmentBookList)) {
                CountDownLatch latch = new CountDownLatch(treatmentBookList.size());
                Logger.d2Sys(TAG, String.format(Locale.CHINA, "Sync-诊疗记录:等待同步[%d]", treatmentBookList.size()));
                for (TreatmentBook book : treatmentBookList) {
                    List<ImageInfo> images = book.getImageInfos();
                    boolean hasUpload = ImageHelper.hasPendingUpload(images);
                    //不允许联网时跳过有待上传图片的记录
                    if (!netEnable && hasUpload) {
                        latch.countDown();
                        continue;
                    }
                    // Books upload their images in place, but unlike the property steps no setter
                    // is called on the book afterwards.
                    if (hasUpload && !ValueUtils.isEmpty(images)) {
                        Logger.d2Sys(TAG, String.format(Locale.CHINA, "Sync-诊疗记录:有待上传图片[%d张]", images.size()));
                        //上传
                        ImageHelper.uploadImages(images);
                    }else{
                        Logger.d2Sys(TAG, "Sync-诊疗记录:没有待上传图片");
                    }
                    // TreatmentBookSyncHelper receives the latch and is the only place, besides
                    // the skip above, that this book's count is handled.
                    TreatmentBookSyncHelper.sync(this, book, latch);
                }
                try {
                    latch.await(treatmentBookList.size(), TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    //ignore
                    Logger.d2Sys(TAG,"Sync-诊疗记录:超时");
                }
            }
        } catch (SQLException e) {
            //ignore
        }
    }

    /**
     * Queues a sync pass; repeated calls are handled one at a time by the IntentService queue.
     */
    public static void startSync(@NonNull Context context) {
        Intent intent = new Intent(context, SyncIntentService.class);
        context.startService(intent);
    }

}
