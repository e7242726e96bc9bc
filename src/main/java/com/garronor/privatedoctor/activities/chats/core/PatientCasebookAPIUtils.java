/*
 * Sends a locally saved patient casebook to the server, either as a text book or as a casebook,
 * and removes the local copy once the server reports success. Both sync methods build their
 * request body from the same PatientCaseBook, pass its patient and department ids, and enqueue the
 * call asynchronously with a callback made by newCallback. The caller supplies a CountDownLatch,
 * which the callback counts down after a transport failure, after an empty body, or after the
 * background result handling has run. This lets a caller wait for a batch of syncs to finish.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.support.annotation.NonNull;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.model.network.http.response.timeline.PatientTextBook;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.TreatmentBookService;
import com.landelin.wrapper.http.work.service.TreatmentCaseBookService;
import com.landelin.yifeng.work.IllegalResultException;

import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 同步病历本API
 */

public class PatientCasebookAPIUtils {
    private static final String TAG = "PatientCasebookAPIUtils";
    /**
     * Both services are created once, when the class loads, and are shared by every sync call.
     */
    private static TreatmentBookService bookService = XRWrapper.createService(TreatmentBookService.class);
    private static TreatmentCaseBookService caseBookService = XRWrapper.createService(TreatmentCaseBookService.class);

    /**
     * 同步文本病历本
     */
    public static void syncTextBook(final PatientCaseBook book, final CountDownLatch latch) {
        // enqueue returns at once, and the book and latch stay held by the callback until the
        // response arrives.
        bookService.newBook(book.getPatientId(), new PatientTextBook(book), book.getDepartmentId())
                .enqueue(newCallback(book, latch));
    }

    /**
     * 同步病历本
     */
    public static void syncCaseBook(final PatientCaseBook book, final CountDownLatch latch) {
        caseBookService.newCasebook(book.getPatientId(), new Casebook(book), book.getDepartmentId()).enqueue(newCallback(book, latch));
    }

    /**
     * Each sync call gets its own callback, so the book to delete and the latch to count down are
     * bound to that request.
     */
    @NonNull
    private static Callback<XRCommonResponse<TimelineData>> newCallback(final PatientCaseBook book, final CountDownLatch latch) {
        return new Callback<XRCommonResponse<TimelineData>>() {
            @Override
            public void onResponse(Call<XRCommonResponse<TimelineData>> call, Response<XRCommonResponse<TimelineData>> response) {
                if (response != null) {
                    XRCommonResponse<TimelineData> result = response.body();
                    if (result == null) {
                        // A missing body is handled like a transport error: it is logged and the
                        // latch is counted down without touching the database.
                        onFailure(call, new IllegalResultException("Response body is null."));
                    } else {
                        Logger.d2Sys(TAG, result.toString());
                        // A non-null body is logged before it is processed; the latch is counted
                        // down inside the background step, not here.
                        doInBackground(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<XRCommonResponse<TimelineData>> call, Throwable t) {
                Logger.e2Sys(TAG, t);
                latch.countDown();
            }

            private void doInBackground(XRCommonResponse<TimelineData> data) {
                // The result is passed to the io scheduler, so the database delete runs off the
                // thread that delivered the response.
                Observable.just(data)
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<XRCommonResponse<TimelineData>>() {
                                       @Override
                                       public void call(XRCommonResponse<TimelineData> timelineDataXRCommonResponse) {
                                           // Only a successful server result deletes the local
                                           // row; on any other result the row stays in the local
                                           // table.
                                           if (timelineDataXRCommonResponse.isSuccess()) {
                                               try {
                                                   PatientCaseBookDao dao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                                                   // Deletes the same book object that was given to the
                                                   // sync method; a failed delete is only logged.
                                                   dao.delete(book);
                                               } catch (SQLException e) {
                                                   Logger.e2Sys(TAG, e);
                                               }
                                           }
                                           // Counted down whether the server accepted the book or
                                           // not, and whether or not the delete succeeded, so one
                                           // count stands for one finished attempt.
                                           latch.countDown();
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // An error thrown inside the success action arrives here
                                        // and is only logged.
                                        Logger.e2Sys(TAG, throwable);
                                    }
                                });
            }
        };
    }
}
