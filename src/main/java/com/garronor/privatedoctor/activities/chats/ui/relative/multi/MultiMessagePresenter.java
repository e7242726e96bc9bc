/*
 * Loads and syncs group-send tasks for a MultiMessageViewer. syncTaskMessage fetches a page from
 * the server by cursor and stores its tasks in the local database, filling in patient names. It
 * then hands the page to the viewer through onSyncSuccess, or falls back to loadTaskMessage on a
 * failed response, a missing body or a network failure. loadTaskMessage reads tasks from the
 * database on the io scheduler and interleaves time-separator models. It delivers the list on the
 * main thread through onMessagesLoaded. The database, reached through DatabaseHelper DAOs, is the
 * state the two paths share.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.multi;

import android.text.TextUtils;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.GroupSendTaskDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.dal.pojo.response.GroupSendTaskResponse;
import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.MultiChatService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class MultiMessagePresenter extends Presenter<MultiMessageViewer> {

    private static final String TAG = "MultiMessagePresenter";

    public MultiMessagePresenter(MultiMessageViewer view) {
        super(view);
    }

    public void loadTaskMessage(final long lastCreated) {
        // Switching to io before the maps keeps the query and the time grouping off the main
        // thread; the result switches back below.
        Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, List<GroupSendTask>>() {      //load group send tasks from database

                    @Override
                    public List<GroupSendTask> call(String s) {
                        try {
                            GroupSendTaskDao dao = (GroupSendTaskDao) DatabaseHelper.getXDao(DaoAlias.GROUP_SEND_TASK);
                            // A cursor of 0 is replaced by the current time. On an SQLException,
                            // null flows on and the viewer receives null.
                            return dao.queryGroupTask(lastCreated > 0 ? lastCreated : ApplicationManager.getAccurateCurrentTime());
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .map(new Func1<List<GroupSendTask>, List<MultiChatMessageModel>>() {   //gen time info
                    @Override
                    public List<MultiChatMessageModel> call(List<GroupSendTask> datas) {
                        if (datas != null) {
                            List<MultiChatMessageModel> viewerBeanList = new LinkedList<>();
                            //previous message time
                            long previousCreated = 0;
                            for (int i = 0; i < datas.size(); i++) {
                                GroupSendTask shareOnce = datas.get(i);
                                // Each message model is added before its separator, so a time row
                                // follows the message it belongs to.
                                viewerBeanList.add(new MultiChatMessageModel(shareOnce));
                                long thisCreated = shareOnce.getCreated();
                                //time interval longer than 60 seconds then show new time info
                                if (Math.abs(thisCreated - previousCreated) > 60000) {
                                    // Type 1002 tasks get no separator and reset the reference to
                                    // 0, so the next task is compared against 0.
                                    if (shareOnce.getTyp() != 1002) {
                                        viewerBeanList.add(new MultiChatMessageModel(thisCreated));
                                        previousCreated = thisCreated;
                                    } else {
                                        previousCreated = 0;
                                    }
                                }
                            }
                            return viewerBeanList;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MultiChatMessageModel>>() {
                               @Override
                               public void call(List<MultiChatMessageModel> items) {
                                   getViewer().onMessagesLoaded(items);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                                   // Errors are only logged; the viewer is not notified.
                                   Logger.e2Sys(TAG, throwable);
                               }
                           }
                );
    }

    public void syncTaskMessage(final Long lastCreated) {
        MultiChatService service = XRWrapper.createService(MultiChatService.class);
        // The cursor is sent as given, including 0 on the first page.
        service.groupSendTask(lastCreated)
                .enqueue(new RequestCallback<MultiMessageViewer, XRCommonResponse<GroupSendTaskResponse>>(getViewer()) {

                    @Override
                    public void onStart() {
                        Logger.w2Sys(TAG, "get group send task api start");
                    }

                    @Override
                    public void onResponseBackground(XRCommonResponse<GroupSendTaskResponse> response) {
                        if (response.isSuccess()) {
                            GroupSendTaskResponse taskResponse = response.getData();
                            if (taskResponse != null) {
                                List<GroupSendTask> taskList = taskResponse.getTasks();
                                // With no tasks nothing is stored, but onResponse still runs.
                                if (ValueUtils.isEmpty(taskList)) {
                                    return;
                                }
                                try {
                                    GroupSendTaskDao dao = (GroupSendTaskDao) DatabaseHelper.getXDao(DaoAlias.GROUP_SEND_TASK);
                                    for (GroupSendTask groupSendTask : taskList) {
                                        GroupSendTask local = dao.queryForId(groupSendTask.getId());
                                        // Tasks not yet stored get their names built from local
                                        // patient tables; stored ones keep their local names when
                                        // the server sends none.
                                        if (local == null) {
                                            syncPatientNames(groupSendTask);
                                        } else if (TextUtils.isEmpty(groupSendTask.getPatientNames())) {
                                            groupSendTask.setPatientNames(local.getPatientNames());
                                        }
                                        // Inserts or overwrites the stored row with the server's
                                        // copy.
                                        dao.createOrUpdate(groupSendTask);
                                    }
                                    // Runs once, after every task in the page has been stored.
                                    dao.syncMultiSession();
                                } catch (SQLException e) {
                                    // An SQLException ends the loop, so tasks after the failing
                                    // one in this page are not stored.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(XRCommonResponse<GroupSendTaskResponse> response) {
                        if (response.isSuccess()) {
                            GroupSendTaskResponse taskResponse = response.getData();
                            // getData() is null-checked here as in onResponseBackground.
                            if (taskResponse != null) {
                                getViewer().onSyncSuccess(taskResponse.isHasMore(), taskResponse.getTasks());
                            } else {
                                // A success without a body still shows locally stored rows.
                                loadTaskMessage(lastCreated != null ? lastCreated : 0);
                            }
                        } else {
                            // On a server-reported failure the list falls back to the local rows.
                            loadTaskMessage(lastCreated != null ? lastCreated : 0);
                            Logger.w2Sys(TAG, "group send task api failure,message:" + response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.w2Sys(TAG, t);
                        // A network failure also falls back to the local rows, using 0 when no
                        // cursor was passed.
                        loadTaskMessage(lastCreated != null ? lastCreated : 0);
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * Builds the display list of recipient names from local patient data. Patients are looked up
     * within the task's department when departId is positive, otherwise in the general patient
     * table.
     */
    private void syncPatientNames(GroupSendTask task) throws SQLException {
        List<BasePatient> patientList = new ArrayList<>();
        if (task.getDepartId() > 0) {
            DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            patientList.addAll(deptPatientDao.queryPatientByIdList(task.getDepartId(), ValueUtils.asList(ValueUtils.toLongArray(task.getPatientIds()))));
        } else {
            PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
            patientList.addAll(patientDao.queryPatientByIdList(ValueUtils.asList(ValueUtils.toLongArray(task.getPatientIds()))));
        }
        StringBuilder patientNames = new StringBuilder();
        for (BasePatient patient : patientList) {
            // Example: patients A and B give "，A，B"; deleting the first character leaves "A，B".
            patientNames.append("，").append(patient.getDisplayName());
        }
        if (patientNames.length() > 0) patientNames.deleteCharAt(0);
        // When the total exceeds 10, a suffix containing the total is appended after the listed
        // names.
        if (task.getTotal() > 10) {
            patientNames.append("等").append(task.getTotal()).append("人");
        }
        task.setPatientNames(patientNames.toString());
    }
}
