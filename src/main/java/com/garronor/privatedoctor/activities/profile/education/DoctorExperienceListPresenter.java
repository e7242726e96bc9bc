/*
 * Keeps the local work and education tables in step with the server and turns them into list rows.
 * refreshExperienceData records the mode and reads the stored doctor-info update time.
 * queryExperiences then asks the server through XRWSRequest for changes since that time, and save
 * replaces both tables when the server reports a change. Finally loadData reads the table for the
 * current mode on an IO thread, sorts it, appends an add row and hands the list to the viewer on
 * the main thread. The mode field is written by refreshExperienceData and read later by loadData.
 */
package com.garronor.privatedoctor.activities.profile.education;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorEducationDao;
import com.garronor.doctor.provider.dal.dao.DoctorExperienceDao;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.service.ws.Result;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.model.EducationExperienceViewModel;
import com.garronor.privatedoctor.activities.profile.model.ExperienceViewModel;
import com.garronor.privatedoctor.activities.profile.model.WorkExperienceViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;
import com.landelin.wrapper.ws.packet.DoctorInfoPacket;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DoctorExperienceListPresenter extends Presenter<DoctorExperienceListViewer> {
    private static final String TAG = "ExperListPresenter";

    /**
     * Set by refreshExperienceData and read inside loadData on an IO thread. A value of 1 picks
     * education; anything else picks work.
     */
    private int mode;

    public DoctorExperienceListPresenter(DoctorExperienceListViewer viewer) {
        super(viewer);
    }

    public void loadData() {
        Observable<List<ExperienceViewModel>> observable = Observable.create(new Observable.OnSubscribe<List<ExperienceViewModel>>() {
            @Override
            public void call(Subscriber<? super List<ExperienceViewModel>> subscriber) {
                subscriber.onStart();
                List<ExperienceViewModel> list = new ArrayList<ExperienceViewModel>();
                try {
                    // The branch chosen here decides both the table that is read and the kind of
                    // view model that is built.
                    if (mode == 1) {
                        getEducationExperienceList(subscriber, list);
                    } else {
                        getWorkExperienceList(subscriber, list);
                    }
                } catch (SQLException e) {
                    Logger.e2Sys(TAG, e);
                    // After onError the onCompleted call below is ignored by Rx, so the loading
                    // dialog is closed in onError on an SQL failure.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
        subscribe(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ExperienceViewModel>>() {
                    @Override
                    public void onCompleted() {
                        getViewer().cancelLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both onError and onCompleted close the loading dialog, so it does not
                        // stay open when the read fails.
                        Logger.e2Sys(TAG, e);
                        getViewer().cancelLoadingDialog();
                    }

                    @Override
                    public void onNext(List<ExperienceViewModel> models) {
                        getViewer().onDataLoaded(models);
                    }

                    @Override
                    public void onStart() {
                        getViewer().showLoadingDialog(R.string.loading);
                    }
                }));
    }

    private void getWorkExperienceList(Subscriber<? super List<ExperienceViewModel>> subscriber, List<ExperienceViewModel> list) throws SQLException {
        DoctorExperienceDao dao = (DoctorExperienceDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EXPERIENCE);
        // Rows are sorted before they are wrapped, so the view models come out in display order.
        List<DoctorExperience> result = dao.findAllDoctorExperience();
        if (!ValueUtils.isEmpty(result)) {
            sortExperience(result);
            for (DoctorExperience exper : result) {
                ExperienceViewModel model = new WorkExperienceViewModel(exper);
                list.add(model);
            }
        }
        // The add row is appended last whether or not the table had rows, so the list is never
        // empty. With no stored entries it holds only this prompt.
        list.add(new WorkExperienceViewModel("找同事？添加工作经历"));
        subscriber.onNext(list);
    }

    // 按结束时间倒序，未结束的排在最前
    private void sortExperience(List<DoctorExperience> result) {
        // A null end time counts as Long.MAX_VALUE, and the arguments are swapped to give
        // descending order. For example, end times 100, null, 300 sort to null, 300, 100.
        Collections.sort(result, new Comparator<DoctorExperience>() {
            @Override
            public int compare(DoctorExperience lhs, DoctorExperience rhs) {
                return Long.compare(rhs.getEndTime() != null ? rhs.getEndTime() : Long.MAX_VALUE,
                        lhs.getEndTime() != null ? lhs.getEndTime() : Long.MAX_VALUE);
            }
        });
    }

    private void getEducationExperienceList(Subscriber<? super List<ExperienceViewModel>> subscriber, List<ExperienceViewModel> list) throws SQLException {
        DoctorEducationDao experienceDao = (DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION);
        List<DoctorEducation> result = experienceDao.findAllDoctorEducation();
        if (!ValueUtils.isEmpty(result)) {
            sortEducation(result);
            for (DoctorEducation edu : result) {
                ExperienceViewModel model = new EducationExperienceViewModel(edu);
                list.add(model);
            }
        }
        // As with the work list, the education prompt row always comes last, after the sorted
        // entries.
        list.add(new EducationExperienceViewModel("找校友？添加教育经历"));
        subscriber.onNext(list);
    }

    // 按结束时间倒序，未结束的排在最前
    private void sortEducation(List<DoctorEducation> result) {
        Collections.sort(result, new Comparator<DoctorEducation>() {
            @Override
            public int compare(DoctorEducation lhs, DoctorEducation rhs) {
                // Same null-as-Long.MAX_VALUE rule as sortExperience, applied to education end
                // times.
                return Long.compare(rhs.getEndTime() != null ? rhs.getEndTime() : Long.MAX_VALUE,
                        lhs.getEndTime() != null ? lhs.getEndTime() : Long.MAX_VALUE);
            }
        });
    }

    /**
     * 刷新经历数据
     */
    public void refreshExperienceData(int mode) {
        // The mode is stored before the asynchronous read, so the later loadData uses the mode of
        // this refresh.
        this.mode = mode;
        Preferences.DOCTOR_INFO_UPDATED.getLong(new Action1<Long>() {
            @Override
            public void call(Long updatedAt) {
                // A missing timestamp becomes 0, which asks the server for changes since time
                // zero.
                if (updatedAt == null) {
                    updatedAt = 0L;
                }
                queryExperiences(updatedAt);
            }
        });
    }

    private void queryExperiences(long updatedAt) {
        XRWSRequest.with(XRStanza.DOCTOR_INFO)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("since", updatedAt)
                .putParam("isEducation", true)
                .putParam("isExperience", true)
                .send(new XRWSTransformCallback<Result<DoctorInfoPacket>>(new TypeToken<Result<DoctorInfoPacket>>(){}) {

                    @Override
                    public void onError(XRPacket errorResponse) {
                    }

                    @Override
                    public void onResponse(Result<DoctorInfoPacket> data) {
                        // The local tables are replaced only when the server marks the data as
                        // modified and sends results. In either case loadData then rebuilds the
                        // list from the database.
                        if(data.isModified() && data.getResults() != null) {
                            save(data.getResults());
                        }
                        loadData();
                    }
                });
    }

    private void save(DoctorInfoPacket data) {
        try {
            // Each table is emptied and then refilled from the packet, so a null or empty list
            // leaves that table empty. A SQLException is logged and ends the method, so if it
            // happens during the education step the experience table keeps its old rows.
            List<DoctorEducation> educationList = data.getEducations();

            DoctorEducationDao eduDao = (DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION);

            //先不管三七二十一，先把已有数据清空
            eduDao.clearAll();
            //然后再创建
            if (!ValueUtils.isEmpty(educationList)) {
                for (DoctorEducation edu : educationList) {
                    eduDao.create(edu);
                }
            }

            List<DoctorExperience> expList = data.getExperiences();
            DoctorExperienceDao expDao = (DoctorExperienceDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EXPERIENCE);
            expDao.clearAll();
            if (!ValueUtils.isEmpty(expList)) {
                for (DoctorExperience exp : expList) {
                    expDao.create(exp);
                }
            }
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }
}
