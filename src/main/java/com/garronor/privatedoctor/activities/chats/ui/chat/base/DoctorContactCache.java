/*
 * Looks up a doctor contact by id, either from the local database or by a blocking web-socket
 * query whose results are written to the database before they are returned. getNetCache turns the
 * asynchronous request into a synchronous call with a one-count latch, so the calling thread is
 * parked until a reply or the timeout. Failures are logged and yield null rather than throwing.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.cache.XRCache;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DoctorContactCache implements XRCache<Long, DoctorContact> {

    private static final String TAG = "DoctorContactCache";

    @Override
    public DoctorContact getDiskCache(Long key) {
        try {
            DoctorContactDao doctorContactDao = (DoctorContactDao)DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
            return doctorContactDao.getDoctorContactById(key);
        }catch (Exception e){
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    @Override
    public DoctorContact getNetCache(final Long loginId) {
        // Counted down by both the response and the error callback, so the waiting thread resumes
        // as soon as either one runs.
        final CountDownLatch latch = new CountDownLatch(1);

        // Synchronized because the callback thread fills it while the calling thread reads it once
        // the latch releases.
        final List<DoctorContact> result = Collections.synchronizedList(new LinkedList<DoctorContact>());

        XRWSRequest.with(XRStanza.DOCTOR_CONTACT).operation(XRWSRequest.Operation.QUERY)
                .putParam("loginIds", Collections.singletonList(loginId)).send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {}) {

            @Override
            public void onResponse(List<DoctorContact> object) {
                // An empty response leaves the list empty, so the method ends up returning null.
                if(!ValueUtils.isEmpty(object)){
                    try {
                        // 抽象DAO接口路由
                        DoctorContactDao doctorContactDao = (DoctorContactDao)DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
                        doctorContactDao.createOrUpdate(object);
                    }catch (Exception e){
                        Logger.w2Sys(TAG, e);
                    }
                    // Added even when the database write failed, so the caller still gets the
                    // fetched contact.
                    result.addAll(object);
                }
                latch.countDown();
            }

            @Override
            public void onError(XRPacket packet) {
                latch.countDown();
            }
        });
        try {
            // Gives up after 20 seconds; the await result is ignored, so a slow request simply
            // yields null.
            latch.await(20, TimeUnit.SECONDS);// wait for request done.
        } catch (InterruptedException e) {
            Logger.w2Sys(TAG, e);
        }
        synchronized (result) {
            // Only the first contact is returned, although the whole response was stored.
            return result.isEmpty()?null : result.get(0);
        }
    }

    @Override
    public void clearDiskCache(Long key) {
        // Stored doctor contacts are kept in the database.
    }
}
