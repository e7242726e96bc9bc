/*
 * Loads patient groups and saves their order, in personal or department mode chosen by departId >
 * 0. queryGroupData fetches all groups from the server; on success its background step sorts them
 * by seq and writes them to the local database. In onResponse and in onFailure the list shown
 * comes from the local database through loadFromLocal, which reads on the io scheduler and
 * delivers on the main thread to onPatientGroupLoaded. saveGroupSeq sends group IDs in list order
 * to the server and, on success, stores the returned groups the same way without reloading the
 * view.
 */
package com.garronor.privatedoctor.main.activity.group;

import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.PatientGroupService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class GroupManagerPresenter extends Presenter<GroupManagerViewer> {
    /** LOG tag */
    private static final String TAG = "GroupManagerPresenter";

    public GroupManagerPresenter(GroupManagerViewer viewer) {
        super(viewer);
    }

    /**
     * 请求分组管理列表数据
     *
     * @param departId 诊室ID
     */
    public void queryGroupData(final long departId) {
        // A departId of 0 or less is sent as null, so no department is named in the request.
        enqueue(XRWrapper.createService(PatientGroupService.class).getAllGroups(departId > 0 ? departId : null), new RequestCallback<GroupManagerViewer, XRCommonResponse<List<DeptPatientGroup>>>(getViewer()) {
            @Override
            public void onResponseBackground(XRCommonResponse<List<DeptPatientGroup>> response) {
                if (response.isSuccess()) {
                    try {
                        List<DeptPatientGroup> data = response.getData();
                        Collections.sort(data, new Comparator<DeptPatientGroup>() {
                            @Override
                            public int compare(DeptPatientGroup lhs, DeptPatientGroup rhs) {
                                // Sorts by seq, highest first: compare(lhs seq 5, rhs seq 2)
                                // returns 2 - 5 = -3, so seq 5 comes before seq 2.
                                return (int) (rhs.getSeq() - lhs.getSeq());
                            }
                        });
                        // A SQLException from the database write is only logged; the view still
                        // loads whatever the local database holds.
                        saveGroupSeqToDB(data, departId);
                    } catch (SQLException e) {
                        Logger.e2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(XRCommonResponse<List<DeptPatientGroup>> response) {
                // On a server error the message is shown, yet local data is still loaded, so the
                // list falls back to the stored groups.
                if (!response.isSuccess()) {
                    getViewer().showToastMessage(response.getMsg());
                }
                loadFromLocal(departId);
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
                // Network failures take the same local fallback after the base handling.
                loadFromLocal(departId);
            }

            @Override
            public boolean hasBackground() {
                // Marks this callback as having background work, which is where the sorting and
                // database writes are done.
                return true;
            }
        });
    }

    /**
     * 保存分组顺序到数据库
     *
     * @param data     服务器传回的最新的分组顺序
     * @param departId 诊室ID
     * @throws SQLException
     */
    private void saveGroupSeqToDB(List<DeptPatientGroup> data, long departId) throws SQLException {
        // Personal mode stores each server item converted to a PatientGroup, while department mode
        // stores the DeptPatientGroup items as they are; both modes collect the group IDs.
        List<PatientGroup> patientGroups = new ArrayList<>();
        List<Long> croupIds = new ArrayList<>();
        for (int i = 0; i != data.size(); ++i) {
            patientGroups.add(new PatientGroup(data.get(i)));
            croupIds.add(data.get(i).getGroupId());
        }
        if (departId > 0) {
            DeptPatientGroupDao xDao = (DeptPatientGroupDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            // deleteNotInSyncGroup receives the IDs of the server's groups before createOrUpdate
            // writes those groups.
            xDao.deleteNotInSyncGroup(croupIds);
            xDao.createOrUpdate(data);
        } else {
            PatientGroupDao xDao = (PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
            xDao.deleteNotInSyncGroup(croupIds);
            xDao.createOrUpdate(patientGroups);
        }
    }

    /**
     * 从本地数据库加载分组数据
     *
     * @param departId 诊室ID
     */
    private void loadFromLocal(long departId) {
        // Observable.just emits departId, the first observeOn moves the database read to the io
        // scheduler, and the second delivers the result on the main thread.
        subscribe(Observable.just(departId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, List<BasePatientGroup>>() {
                         @Override
                         public List<BasePatientGroup> call(Long departId) {
                             List<BasePatientGroup> result;
                             if (departId > 0) {
                                 // The raw List cast lets the manager's view model list be
                                 // returned as List<BasePatientGroup>.
                                 result = (List) new DepartmentPatientManager().getPatientGroupViewModelExactList(departId);
                             } else {
                                 result = (List) new PatientManager().getPatientGroupViewModelExactList();
                             }
                             return result;
                         }
                     }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BasePatientGroup>>() {
            @Override
            public void call(List<BasePatientGroup> patientGroupViewModels) {
                getViewer().onPatientGroupLoaded(patientGroupViewModels);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Read errors are only logged, so the view keeps its current list.
                Logger.e2Sys(TAG, throwable);
            }
        }));
    }

    /**
     * 储存分组列表的顺序到服务器
     *
     * @param groups   分组列表
     * @param departId 诊室ID
     */
    public void saveGroupSeq(List<BasePatientGroup> groups, final long departId) {
        // IDs come from getGid in adapter order; an empty group list sends an empty ID list.
        List<Long> groupIds = new ArrayList<>();
        for (BasePatientGroup group : groups) {
            groupIds.add(group.getGid());
        }
        PatientGroupService service = XRWrapper.createService(PatientGroupService.class);
        // The same null rule as in queryGroupData applies to departId.
        enqueue(service.submitGroupSeq(groupIds, departId > 0 ? departId : null), new RequestCallback<GroupManagerViewer, XRCommonResponse<List<DeptPatientGroup>>>(getViewer()) {
            // The empty body replaces the callback's own start step for this save.
            @Override
            public void onStart() {
            }

            @Override
            public void onResponseBackground(XRCommonResponse<List<DeptPatientGroup>> response) {
                if (response.isSuccess()) {
                    try {
                        List<DeptPatientGroup> data = response.getData();
                        Collections.sort(data, new Comparator<DeptPatientGroup>() {
                            @Override
                            public int compare(DeptPatientGroup lhs, DeptPatientGroup rhs) {
                                // Sorts by seq, lowest first: seq 2 comes before seq 5, the
                                // reverse of the order used in queryGroupData.
                                return (int) (lhs.getSeq() - rhs.getSeq());
                            }
                        });
                        saveGroupSeqToDB(data, departId);
                    } catch (SQLException e) {
                        Logger.e2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(XRCommonResponse<List<DeptPatientGroup>> response) {
                // After a save only errors are reported; the list on screen is not reloaded.
                if (!response.isSuccess()) {
                    getViewer().showToastMessage(response.getMsg());
                }
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }
}
