/*
 * Handles structured case books for a patient. It loads and saves the department's case book
 * template, and creates, loads, updates and deletes case books through TreatmentCaseBookService.
 * newCasebook stores the case book in the shared PatientCaseBook table when the device is offline
 * or the images include local pictures. saveToTemplate and updateCasebook stop offline with a
 * toast. loadTemplate, loadCasebook and deleteCasebook enqueue their requests with no connectivity
 * check. Local reads and writes run DAO calls on the io scheduler and report on the main thread; a
 * SQLException becomes null or false and is shown as a toast.
 */
package com.garronor.privatedoctor.activities.patient.book;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.CasebookTemplate;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.dal.pojo.UpdateCasebookTemplateParams;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.network.http.response.timeline.CasebookData;
import com.garronor.doctor.provider.model.network.http.response.timeline.CasebookTemplateData;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncUtils;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.util.ConnectivityUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.TreatmentCaseBookService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TreatmentCaseBookPresenter extends Presenter<TreatmentCaseBookViewer> {
    /**
     * Log tag for responses and for errors in the local chains.
     */
    private static final String TAG = "TreatmentCaseBookFragme";
    private TreatmentCaseBookService mService;

    public TreatmentCaseBookPresenter(TreatmentCaseBookViewer viewer) {
        super(viewer);
        mService = XRWrapper.createService(TreatmentCaseBookService.class);
    }

    /**
     * 读取模板
     */
    public void loadTemplate(Long departmentId) {
        // Only the first template in the response is passed to the viewer. If the data is null or
        // its template list is empty, the callback does nothing at all: no viewer call and no
        // toast.
        RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<CasebookTemplateData>> callback = new RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<CasebookTemplateData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<CasebookTemplateData> response) {
                if (response.isSuccess()) {
                    CasebookTemplateData data = response.getData();
                    if (data != null && !ValueUtils.isEmpty(data.getCasebookTemplates()))
                        getViewer().onTemplateLoad(data.getCasebookTemplates().get(0));
                } else getViewer().showToastMessage(response.getMsg());
            }
        };
        enqueue(mService.casebookTemplate(departmentId), callback);
    }

    /**
     * 保存并且更新模板
     *
     * @param templateId 模板ID
     * @param properties 属性模板
     */
    public void saveToTemplate(long templateId, List<Property> properties, Long departmentId) {
        if (checkNet()) return;
        UpdateCasebookTemplateParams params = new UpdateCasebookTemplateParams();
        // Each Property is rebuilt with its copy constructor, so the setters below change only the
        // new objects and leave the caller's list unchanged.
        List<Property> p = new ArrayList<>(properties.size());
        for (Property property : properties) p.add(new Property(property));
        //不需要保存文本拍照和icd10 直接设置为空
        for (Property property : p) {
            // Example: a type 3 property with two images is sent with an empty image list, and a
            // type 4 property is sent with no icd10 entries. Properties of any other type are sent
            // as they are.
            if (property.getType() == 4) {
                property.setIcd10s(new ArrayList<>());
            } else if (property.getType() == 3) {
                property.setImages(new ArrayList<>());
            }
        }
        params.setProperties(p);
        RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<CasebookTemplateData>> callback = new RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<CasebookTemplateData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<CasebookTemplateData> response) {
                Logger.w2Sys(TAG, response.toString());
                // On success the first returned template is stored in
                // Preferences.CASEBOOK_TEMPLATE. If no template comes back, only the success toast
                // is shown.
                if (response.isSuccess()) {
                    getViewer().showToastMessage(R.string.save_success);
                    CasebookTemplateData data = response.getData();
                    if (data != null && !ValueUtils.isEmpty(data.getCasebookTemplates())) {
                        //保存到缓存
                        Preferences.CASEBOOK_TEMPLATE.set(data.getCasebookTemplates().get(0));
                    }
                } else getViewer().showToastMessage(response.getMsg());
            }
        };
        enqueue(mService.casebookTemplateUpdate(templateId, params, departmentId), callback);
    }

    private boolean checkNet() {
        if (!ConnectivityUtils.isAvailable(getViewer().getContext())) {
            getViewer().showToastMessage(R.string.common_failure_tips);
            return true;
        }
        return false;
    }

    /**
     * 创建新的关于该患者的本数据
     */
    public void newCasebook(final Long patientId, Casebook casebook, Long departmentId) {
        // Same fallback as the text-record presenter, but the images are taken from every image in
        // the case book. The return stops the server request after the local save has been queued.
        if (!ConnectivityUtils.isAvailable(getViewer().getContext()) ||
                CaseBookSyncUtils.hasLocalPictures(casebook.getAllImageInfos())) {
            saveSyncCasebook(patientId, casebook, departmentId);
            return;
        }
        RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<TimelineData>> callback = new RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<TimelineData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<TimelineData> response) {
                // The returned TimelineData is not used; the viewer is only told that the creation
                // succeeded.
                if (response.isSuccess()) getViewer().onNewSuccess();
                else getViewer().showToastMessage(response.getMsg());
            }
        };
        enqueue(mService.newCasebook(patientId, casebook, departmentId), callback);
    }

    /**
     * 加载某个casebook
     */
    public void loadCasebook(long patientId, long casebookId, Long departmentId) {
        // The viewer receives the case book unwrapped from the response data. The response is
        // logged before its success flag is checked.
        RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<CasebookData>> callback = new RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<CasebookData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<CasebookData> response) {
                Logger.w2Sys(TAG, response.toString());
                if (response.isSuccess()) {
                    getViewer().onCasebookLoaded(response.getData().getCasebook());
                } else getViewer().showToastMessage(response.getMsg());
            }
        };
        enqueue(mService.loadCasebook(patientId, casebookId, departmentId), callback);
    }

    /**
     * 更新Casebook
     */
    public void updateCasebook(long patientId, Casebook casebook, Long departmentId) {
        if (checkNet()) return;
        enqueue(mService.updateCasebook(patientId, casebook, departmentId), new RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<TimelineData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<TimelineData> response) {
                if (response.isSuccess()) {
                    // Unlike the text-record presenter, which echoes back its input, this builds a
                    // new view model from the timeline the server returns.
                    getViewer().onUpdateSuccess(new PatientTimelineViewModel(response.getData().getTimeline()));
                } else getViewer().showToastMessage(response.getMsg());
            }
        });
    }

    /**
     * 删除某个casebook
     */
    public void deleteCasebook(long patientId, long casebookId, Long departmentId) {
        // No connectivity check here. The delete request is enqueued whatever the network state,
        // and any failure surfaces through the callback.
        enqueue(mService.deleteCasebook(patientId, casebookId, departmentId), new RequestCallback<TreatmentCaseBookViewer, XRCommonResponse<TimelineData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<TimelineData> response) {
                if (response.isSuccess()) {
                    getViewer().onDeleteSuccess();
                } else getViewer().showToastMessage(response.getMsg());
            }
        });
    }

    /**
     * Same local lookup as loadSyncBook. The primitive id is boxed by just, and a missing row and
     * a SQLException both lead to the not-found toast.
     */
    public void loadSyncCasebook(long caseBookId) {
        subscribe(Observable.just(caseBookId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, PatientCaseBook>() {
                    @Override
                    public PatientCaseBook call(Long caseBookId) {
                        try {
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            return caseBookDao.queryForId(caseBookId);
                        } catch (SQLException e) {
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
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

    /**
     * Private and reached only from newCasebook. It copies the case book's properties, visit and
     * template into a new type 1 row.
     */
    private void saveSyncCasebook(final Long patientId, Casebook casebook, final Long departmentId) {
        subscribe(Observable.just(casebook)
                .observeOn(Schedulers.io())
                .map(new Func1<Casebook, PatientCaseBook>() {
                    @Override
                    public PatientCaseBook call(Casebook casebook) {
                        try {
                            PatientCaseBook book = new PatientCaseBook();
                            book.setProperties(casebook.getProperties());
                            //这个值没用 直接设置为temlateid
                            book.setTemplateId(casebook.getId());
                            book.setPatientId(patientId);
                            book.setDepartmentId(departmentId);
                            book.setTemplateId(casebook.getTemplateId());
                            book.setVisited(casebook.getVisited());
                            // Type 1 separates these structured case books from the type 0 text
                            // records that TreatmentBookFragmentPresenter writes to the same
                            // table.
                            book.setType(1);
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            caseBookDao.create(book);
                            return book;
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PatientCaseBook>() {
                               @Override
                               public void call(PatientCaseBook book) {
                                   // Success is reported only when the insert returned a book.
                                   if (book != null) getViewer().onSaveSyncSuccess();
                                   else getViewer().showToastMessage("保存失败");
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
     * Writes an edited local case book on the io thread. The Boolean is null-checked before
     * unboxing, and a SQLException leads to the save-failed toast.
     */
    public void updateSyncCasebook(final PatientCaseBook book) {
        subscribe(Observable.just(book)
                .observeOn(Schedulers.io())
                .map(new Func1<PatientCaseBook, Boolean>() {
                    @Override
                    public Boolean call(PatientCaseBook casebook) {
                        try {
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            caseBookDao.update(casebook);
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
                               public void call(Boolean success) {
                                   // Reported only when the update succeeded.
                                   if (success != null && success) getViewer().onSaveSyncSuccess();
                                   else getViewer().showToastMessage("保存失败");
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
     * Deletes the local row for the given book on the io thread. Only a true result reaches
     * onDeleteSyncSuccess.
     */
    public void deleteSyncCasebook(final PatientCaseBook book) {
        subscribe(Observable.just(book)
                .observeOn(Schedulers.io())
                .map(new Func1<PatientCaseBook, Boolean>() {
                    @Override
                    public Boolean call(PatientCaseBook casebook) {
                        try {
                            PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                            caseBookDao.delete(casebook);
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
                               public void call(Boolean success) {
                                   // Reported only when the delete succeeded.
                                   if (success != null && success) getViewer().onDeleteSyncSuccess();
                                   else getViewer().showToastMessage("删除失败");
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
