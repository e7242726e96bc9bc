/*
 * Loads the phone call records kept in the local database and hands them to a CallRecordView. On
 * request it deletes them all first. Both paths run one database job on the io scheduler and
 * deliver the result on the main thread. If the database work throws, the view receives null
 * instead of a list.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PhoneCallRecordDao;
import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads and clears the free-call records that the call screens keep in the local database.
 */
class CallRecordPresenter extends Presenter<CallRecordView> {
    private static final String TAG = "CallRecordPresenter";

    CallRecordPresenter(Context context, CallRecordView view) {
        super(view);
    }

    void loadRecords() {
        query(false);
    }

    void clearRecords() {
        query(true);
    }

    /**
     * With clear set, the table is wiped before the read, so the view gets the records left after
     * clearing in the same callback as a plain load. The subscription is passed to the base
     * class's subscribe.
     */
    private void query(final boolean clear) {
        subscribe(Observable.fromCallable(new Callable<List<PhoneCallRecord>>() {
            @Override
            public List<PhoneCallRecord> call() throws Exception {
                PhoneCallRecordDao dao = DatabaseHelper.getXDao(DaoAlias.PHONE_CALL_RECORD);
                if (clear) {
                    dao.clear();
                }
                return dao.queryAllPhoneCallRecord();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PhoneCallRecord>>() {
            @Override
            public void call(List<PhoneCallRecord> records) {
                getViewer().onRecordsLoaded(records);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
                // null lets the view tell a failed read apart from an empty list.
                getViewer().onRecordsLoaded(null);
            }
        }));
    }
}
