/*
 * Sends create, update and delete requests for an education entry to the remote education service
 * and reports each result to the viewer; on failure the server message is shown in a dialog.
 * Deletion has two steps: the server call comes first, then the local database row is removed on
 * an IO thread, and only after that is onDeleteEducation called on the main thread. The presenter
 * also asks the server how many doctors share the school and start year, builds the delete action
 * sheet, and loads one stored entry by id as an Observable.
 */
package com.garronor.privatedoctor.activities.profile.education;

import android.graphics.Color;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorEducationDao;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.response.education.EduDoctorCountResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.SheetItem;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.EducationService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DoctorEducationEditPresenter extends Presenter<DoctorEducationEditViewer> {

    private static final String TAG = "DoctorEducationEditPresenter";

    public DoctorEducationEditPresenter(DoctorEducationEditViewer viewer) {
        super(viewer);
    }

    /**
     * 添加教育程度
     */
    public void addEducation(DoctorEducation education) {
        EducationService educationService = XRWrapper.createService(EducationService.class);
        // The request carries the filtered map from getParams. On success only onAddEducation is
        // signalled; no local database write happens in this method.
        enqueue(educationService.newEducation(getParams(education)), new RequestCallback<DoctorEducationEditViewer, XRResponse>(
                getViewer()) {
            @Override
            public void onResponse(XRResponse data) {
                if (data.isSuccess()) {
                    getViewer().onAddEducation();
                } else {
                    getViewer().showInfoDialog(data.getMsg());
                }
            }
        });

    }

    /**
     * 新建、编辑的参数
     */
    private Map<String, Object> getParams(DoctorEducation education) {
        // Only fields that hold a value are put in the map, so an empty school or major, or a null
        // time or degree, is left out of the request instead of being sent blank. For example, an
        // entry with only a school set gives a one-entry map.
        Map<String, Object> params = new HashMap<>();
        String schoolName = education.getSchool();
        if (!ValueUtils.isEmpty(schoolName)) {
            params.put("school", schoolName);
        }

        String major = education.getMajor();
        if (!ValueUtils.isEmpty(major)) {
            params.put("major", major);
        }

        Long startTime = education.getStartTime();
        if (startTime != null) {
            // startTime is stored as its decimal string, so 1500 becomes "1500", while endTime
            // below is stored as a Long.
            params.put("startTime", startTime + "");
        }

        Long endTime = education.getEndTime();
        if (endTime != null) {
            params.put("endTime", endTime);
        }

        if (education.getDegree() != null) {
            params.put("degree", education.getDegree());
        }

        return params;
    }

    /**
     * 编辑教育程度
     */
    public void updateEducation(DoctorEducation education) {
        EducationService educationService = XRWrapper.createService(EducationService.class);
        Map<String, Object> params = getParams(education);
        // The record id is sent next to the same filtered map used for create, so fields left
        // empty are not part of the update request.
        enqueue(educationService.updateEducation(education.getId(), params), new RequestCallback<DoctorEducationEditViewer, XRResponse>(
                getViewer()) {
            @Override
            public void onResponse(XRResponse data) {
                if (data.isSuccess()) {
                    getViewer().onUpdateEducation();
                } else {
                    getViewer().showInfoDialog(data.getMsg());
                }
            }
        });
    }

    /**
     * 删除某个教育经历
     */
    public void deleteEducation(final DoctorEducation education) {
        EducationService educationService = XRWrapper.createService(EducationService.class);
        // The local row is removed only after the server confirms the delete. On a failure the row
        // stays in the database and the server message is shown.
        enqueue(educationService.deleteEducation(education.getId()), new RequestCallback<DoctorEducationEditViewer, XRResponse>(
                getViewer()) {
            @Override
            public void onResponse(XRResponse data) {
                if (data.isSuccess()) {
                    deleteEducationFromDB(education);
                } else {
                    getViewer().showInfoDialog(data.getMsg());
                }
            }
        });
    }

    /**
     * 删除某个教育经历
     */
    public void deleteEducationFromDB(final DoctorEducation education) {
        // The DAO delete runs on an IO thread and the viewer is told on the main thread, so the
        // screen is updated only once the stored row is gone.
        Observable
                .create(new XROnSubscriber<Object>() {
                    @Override
                    public Object call() throws Throwable {
                        DoctorEducationDao educationDao = (DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION);
                        educationDao.delete(education);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        getViewer().onDeleteEducation();
                    }
                });
    }

    /**
     * 查询同校、同年的医生数量
     */
    public synchronized void schoolCounts(DoctorEducation education) {
        // With no school name no request is sent and the viewer gets no callback. The start time
        // may be null and is passed on as it is.
        String schoolName = education.getSchool();
        if (ValueUtils.isEmpty(schoolName)) {
            return;
        }

        Long time = education.getStartTime();

        EducationService educationService = XRWrapper.createService(EducationService.class);
        enqueue(educationService.doctorCount(schoolName, time), new RequestCallback<DoctorEducationEditViewer, EduDoctorCountResponse>(getViewer()) {
            @Override
            public void onResponse(EduDoctorCountResponse data) {
                if (data.isSuccess()) {
                    // Success hands both counts to the viewer. A failure shows a toast, not the
                    // dialog that add, update and delete use.
                    getViewer().onSchoolCounts(data.getSameSchool(), data.getSameYear());
                } else {
                    getViewer().showToastMessage(data.getMsg());
                }
            }
        });
    }



    /**
     * 编辑操作
     */
    public List<SheetItem> getEditItems() {
        // Builds a new list on every call. It holds one red delete item with action code 2.
        List<SheetItem> items = new ArrayList<SheetItem>();
        SheetItem item ;

        item = new SheetItem()
                .setAction(2)
                .setTextColor(Color.RED)
                .setTitle("删除");
        items.add(item);

        return items;
    }

    /**
     * 获取某条教育经历
     */
    public Observable<DoctorEducation> loadEducationData(final long educationId) {
        // Nothing runs until the Observable is subscribed. The lookup then runs on an IO thread
        // and the result arrives on the main thread.
        return Observable.just(educationId)
                .map(new Func1<Long, DoctorEducation>() {
                    @Override
                    public DoctorEducation call(final Long aLong) {
                        try {
                            DoctorEducationDao educationDao = (DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION);
                            DoctorEducation education = educationDao.queryForId(educationId);
                            return education;
                        } catch (SQLException e) {
                            // A SQL failure is logged and the map emits null, so subscribers have
                            // to handle a null entry.
                            Logger.e2Sys(TAG, e);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
