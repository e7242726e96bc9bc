/*
 * Creates, edits and deletes a patient's text treatment records on the server through
 * TreatmentBookService, and keeps them in the local PatientCaseBook table when they cannot be
 * sent. newBook switches to saveSyncBook when the device is offline or the images include local
 * pictures. updateBook and deleteBook do not fall back: offline, they stop with a failure toast.
 * Server calls go through enqueue with a RequestCallback. Each local operation is an RxJava chain
 * that runs the DAO call on the io scheduler, reports on the Android main thread, and is handed to
 * the Presenter's subscribe. The UI learns of every outcome only through
 * TreatmentBookFragmentViewer callbacks or toasts.
 */
package com.garronor.privatedoctor.activities.patient.book;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.network.http.response.timeline.PatientTextBook;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncUtils;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.util.ConnectivityUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.TreatmentBookService;

import java.sql.SQLException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Package-private presenter; the viewer handed to super is what every getViewer() call below
 * reaches, both for the Context used in connectivity checks and for result callbacks.
 */
class TreatmentBookFragmentPresenter extends Presenter<TreatmentBookFragmentViewer> {

    /**
     * Log tag used by every Logger.w2Sys call in this class, for server responses and for errors
     * in the local chains.
     */
    private static final String TAG = "TreatmentBookFragmentPr";

    /**
     * Built once in the constructor and reused by newBook, updateBook and deleteBook.
     */
    private TreatmentBookService treatmentBookService;

    public TreatmentBookFragmentPresenter(TreatmentBookFragmentViewer viewer) {
        super(viewer);
        treatmentBookService = XRWrapper.createService(TreatmentBookService.class);
    }

    /**
     * 新建治疗记录
     *
     * @param model PatientTimelineViewModel 数据模型
     */
    public void newBook(final PatientTimelineViewModel model, Long departmentId) {
        // If either condition holds, the record goes to the local table instead, and the return
        // stops the server request. So the request is sent only when the device is online and
        // CaseBookSyncUtils finds no local pictures among the images.
        if (!ConnectivityUtils.isAvailable(getViewer().getContext()) ||
                CaseBookSyncUtils.hasLocalPictures(model.getImages())) {
            saveSyncBook(model, departmentId);
            return;
        }
        // Builds the request body from the view model, with the title stored as the note. Unlike
        // updateBook, no id is set here.
        PatientTextBook treatmentBook = new PatientTextBook();
        treatmentBook.setNote(model.getTitle());
        treatmentBook.setVisited(model.getVisited());
        treatmentBook.setImages(model.getImages());
        // On a server failure the message is logged and shown as a toast, as in updateBook.
        enqueue(treatmentBookService.newBook(model.getPatientId(), treatmentBook, departmentId), new RequestCallback<TreatmentBookFragmentViewer, XRCommonResponse<TimelineData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<TimelineData> response) {
                // The whole response is logged before its success flag is checked, so failed
                // responses appear in the log twice.
                Logger.w2Sys(TAG, response.toString());
                if (response.isSuccess()) {
                     // The viewer gets back the same model that was passed in; the TimelineData in
                     // the response is not read.
                     getViewer().onNewSuccess(model);
                } else {
                    Logger.w2Sys(TAG, response.getMsg());
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * 编辑诊疗记录
     *
     * @param model        诊疗数据模型
     */
    public void updateBook(final PatientTimelineViewModel model, Long departmentId) {
        // checkNet has already shown the failure toast when it returns true. An offline edit is
        // dropped here, not stored locally.
        if (checkNet()) return;
        PatientTextBook treatmentBook1 = new PatientTextBook();
        treatmentBook1.setNote(model.getTitle());
        treatmentBook1.setVisited(model.getVisited());
        treatmentBook1.setImages(model.getImages());
        // refId is the id of the existing server record, so the server updates that record rather
        // than creating a new one.
        treatmentBook1.setId(model.getRefId());
        enqueue(treatmentBookService.updateBook(model.getPatientId(), treatmentBook1, departmentId), new RequestCallback<TreatmentBookFragmentViewer, XRCommonResponse<TimelineData>>(getViewer()) {
            // Left empty; all handling for this response is done in onResponse.
            @Override
            public void onResponseBackground(XRCommonResponse<TimelineData> response) {
            }

            @Override
            public void onResponse(XRCommonResponse<TimelineData> response) {
                Logger.w2Sys(TAG, response.toString());
                if (response.isSuccess()) {
                    getViewer().onUpdateSuccess(model);
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * Returns true when there is no network, after showing the generic failure toast. Callers
     * therefore read true as "stop now".
     */
    private boolean checkNet() {
        if (!ConnectivityUtils.isAvailable(getViewer().getContext())) {
            getViewer().showToastMessage(R.string.common_failure_tips);
            return true;
        }
        return false;
    }

    /**
     * 删除诊疗记录
     *
     * @param model 数据模型
     */
    public void deleteBook(final PatientTimelineViewModel model, Long departmentId) {
        // An offline delete is abandoned after the toast. No local row is touched.
        if (checkNet()) return;
        // Failed deletes show the server message as a toast.
        enqueue(treatmentBookService.deleteBook(model.getPatientId(), model.getRefId(), departmentId), new RequestCallback<TreatmentBookFragmentViewer, XRCommonResponse<TimelineData>>(getViewer()) {
            @Override
            public void onResponseBackground(XRCommonResponse<TimelineData> response) {
            }

            @Override
            public void onResponse(XRCommonResponse<TimelineData> response) {
                Logger.w2Sys(TAG, response.toString());
                if (response.isSuccess()) {
                    // As with updates, the caller's model is echoed back, so the viewer can remove
                    // that exact item.
                    getViewer().onDeleteSuccess(model);
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * Loads one local record by its id. The viewer receives the record, or a not-found toast when
     * the lookup returns null, which includes a swallowed SQLException.
     */
    public void loadSyncBook(Long caseBookId) {
        // Because just emits when the chain is subscribed, observeOn(io) moves the DAO query in
        // map off the calling thread. The second observeOn brings the result back to the main
        // thread for the viewer.
        subscribe(Observable.just(caseBookId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, PatientCaseBook>() {
                    @Override
                    public PatientCaseBook call(Long caseBookId) {
                        try {
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            return caseBookDao.queryForId(caseBookId);
                        } catch (SQLException e) {
                            // The exception is only printed. Returning null makes a database error
                            // look to the user like a missing record.
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PatientCaseBook>() {
                               @Override
                               public void call(PatientCaseBook caseBook) {
                                   if (caseBook != null) {
                                       getViewer().onLoadSyncCasebook(caseBook);
                                   } else {
                                       getViewer().showToastMessage("未找到对应的缓存记录");
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any other throwable reaching the subscriber, such as a runtime
                                // exception in map or in the viewer callback, is only logged. The
                                // user sees no toast.
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));

    }

    /**
     * Inserts the model as a new local row and reports the inserted object. newBook calls it when
     * offline or when local pictures are present, and it can also be called directly. departmentId
     * is final so that the anonymous Func1 can capture it.
     */
    public void saveSyncBook(PatientTimelineViewModel model, final Long departmentId) {
        subscribe(Observable.just(model)
                .observeOn(Schedulers.io())
                .map(new Func1<PatientTimelineViewModel, PatientCaseBook>() {
                    @Override
                    public PatientCaseBook call(PatientTimelineViewModel patientTimelineViewModel) {
                        try {
                            PatientCaseBook book = new PatientCaseBook();
                            book.setImages(patientTimelineViewModel.getImages());
                            book.setNote(patientTimelineViewModel.getTitle());
                            book.setVisited(patientTimelineViewModel.getVisited());
                            // Type 0 marks rows written by this presenter.
                            // TreatmentCaseBookPresenter writes type 1 rows into the same table,
                            // so readers of the table can tell the two kinds apart.
                            book.setType(0);
                            book.setPatientId(patientTimelineViewModel.getPatientId());
                            book.setDepartmentId(departmentId);
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            caseBookDao.create(book);
                            return book;
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // On a SQLException this returns null, and the subscriber shows the
                        // failure toast instead of calling onSaveSyncSuccess.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PatientCaseBook>() {
                               @Override
                               public void call(PatientCaseBook book) {
                                   // A null book means the local insert failed.
                                   if (book != null) {
                                       getViewer().onSaveSyncSuccess(book);
                                   } else {
                                       getViewer().showToastMessage(R.string.common_failure_tips);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

    /**
     * The viewer is told of success with the original book only when the update returned true.
     */
    public void updateSyncBook(final PatientCaseBook book) {
        // Writes the changed fields of an existing local row on the io thread. A SQLException
        // becomes false and a failure toast. Success reuses onSaveSyncSuccess, the same callback
        // used after an insert, so the viewer cannot tell an update from a new save.
        subscribe(Observable.just(book)
                .observeOn(Schedulers.io())
                .map(new Func1<PatientCaseBook, Boolean>() {
                    @Override
                    public Boolean call(PatientCaseBook book) {
                        try {
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            caseBookDao.update(book);
                            return true;
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   // The map returns only true or false, so unboxing here cannot
                                   // meet a null.
                                   if (aBoolean) {
                                       getViewer().onSaveSyncSuccess(book);
                                   } else {
                                       getViewer().showToastMessage(R.string.common_failure_tips);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

    /**
     * As with updateSyncBook, onDeleteSyncSuccess fires only when the map returned true.
     */
    public void deleteSyncBook(final PatientCaseBook book) {
        // Removes the local row for the book on the io thread. A SQLException becomes false, and
        // the user then sees the same generic failure toast as a network failure.
        subscribe(Observable.just(book)
                .observeOn(Schedulers.io())
                .map(new Func1<PatientCaseBook, Boolean>() {
                    @Override
                    public Boolean call(PatientCaseBook book) {
                        try {
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            caseBookDao.delete(book);
                            return true;
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   if (aBoolean) {
                                       getViewer().onDeleteSyncSuccess(book);
                                   } else {
                                       getViewer().showToastMessage(R.string.common_failure_tips);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

}
