/*
 * Builds the grouped participant list for a group chat and brings the local participant table up
 * to date with the server before showing it. loadData reads the chat's participants through the
 * DAO on an IO thread, buckets them by each child option's pend key, sorts the groups and hands
 * them to the viewer on the main thread. queryGroupChatMember asks the server for member login
 * ids, and onGroupChatMember finds the ones with no local row. queryNoneExistMember fetches
 * contacts for those ids, and save stores them as participants and then calls loadData. When
 * onGroupChatMember reports no missing ids, it calls loadData directly.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.ws.field.XRGroupChatMemberField;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupParticipantChoosePresenter extends Presenter {

    public static final String TAG = "GroupParticipantChoosePresenter";
    /**
     * Receives the finished group list, always from the main-thread subscriber in loadData.
     */
    private final GroupParticipantChooseViewer mViewer;
    private final Context mContext;

    public GroupParticipantChoosePresenter(Context context, GroupParticipantChooseViewer viewer) {
        mContext = context;
        mViewer = viewer;
    }

    /**
     * Reads the local table, so it shows only what is stored now, without contacting the server. A
     * SQLException is logged and turned into an empty list, so the viewer still gets a callback.
     * Any other error reaches only the error action, which logs it and never calls the viewer.
     */
    public void loadData(final long groupChatId) {
        subscribe(Observable.just(groupChatId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, List<GroupParticipantGroupOption>>() {
                    @Override
                    public List<GroupParticipantGroupOption> call(Long aLong) {
                        try {
                            GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                            // The query is keyed by both the chat id and the current login user's
                            // login id, so a login user must be available at this point.
                            List<GroupParticipant> groupParticipantList = groupParticipantDao.queryByGroupId(aLong,
                                    ApplicationManager.getLoginUser().getLoginId());

                            // 准备好分组数据和组内条目
                            Map<String, List<GroupParticipantChildOption>> groupChildMap = new HashMap<String, List<GroupParticipantChildOption>>();
                            // Groups participants by pend key while keeping query order inside
                            // each bucket. For example, A and B with key "Z" and C with key "L"
                            // give {"Z": [A, B], "L": [C]}.
                            for (GroupParticipant groupParticipant : groupParticipantList) {
                                GroupParticipantChildOption groupParticipantChildOption =
                                        new GroupParticipantChildOption(false, true, groupParticipant);
                                List<GroupParticipantChildOption> curGroupParticipantChildOptionGroupList = groupChildMap.get(groupParticipantChildOption.getPendKey());
                                if (curGroupParticipantChildOptionGroupList == null) {
                                    curGroupParticipantChildOptionGroupList = new ArrayList<GroupParticipantChildOption>();
                                    groupChildMap.put(groupParticipantChildOption.getPendKey(), curGroupParticipantChildOptionGroupList);
                                }
                                curGroupParticipantChildOptionGroupList.add(groupParticipantChildOption);
                            }
                            List<GroupParticipantGroupOption> groupParentOptionList = new ArrayList<GroupParticipantGroupOption>();
                            // HashMap key order is not defined, so the groups come out in
                            // arbitrary order until the sort below.
                            for (String groupKey : groupChildMap.keySet()) {
                                GroupParticipantGroupOption groupParticipantGroupOption =
                                        new GroupParticipantGroupOption(groupKey, groupChildMap.get(groupKey));
                                groupParentOptionList.add(groupParticipantGroupOption);
                            }

                            // This sort is the only thing that gives the groups a repeatable
                            // order. Children inside a group are not sorted here.
                            Collections.sort(groupParentOptionList, new LanguageComparator_CN_Object());
                            return groupParentOptionList;
                        } catch (SQLException e) {
                            Logger.e(TAG, e);
                        }
                        // Reached only after a SQLException, so the viewer sees an empty list
                        // instead of an error.
                        return new ArrayList<GroupParticipantGroupOption>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GroupParticipantGroupOption>>() {
                               @Override
                               public void call(List<GroupParticipantGroupOption> groupParticipantGroupOptions) {
                                   mViewer.onGroupParticipantLoaded(groupParticipantGroupOptions);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable e) {
                                   Logger.e2Sys(TAG, e);
                               }
                           }
                ));
    }

    /**
     * 查询群组成员
     *
     * @param groupChatId
     */
    public void queryGroupChatMember(final long groupChatId) {
        // Starts the server sync. A null response is ignored and an error is only logged, so in
        // both cases loadData is never called and the viewer is not updated.
        XRWSRequest.with(XRStanza.GROUP_CHAT_MEMBER)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("groupChatId", groupChatId)
                .send(new XRWSTransformCallback<XRGroupChatMemberField>(TypeToken.get(XRGroupChatMemberField.class)) {
                    @Override
                    public void onResponse(XRGroupChatMemberField response) {
                        if (response != null) {
                            // Passes the caller's groupChatId along, which is the id that the
                            // later reloads use.
                            onGroupChatMember(response, groupChatId);
                        }
                    }

                    @Override
                    public void onError(XRPacket packet) {
                        Logger.w2Sys(TAG, packet.getMessage());
                    }
                });
    }

    /**
     * 群组成员返回后
     *
     * @param xrGroupChatMemberField
     */
    private void onGroupChatMember(XRGroupChatMemberField xrGroupChatMemberField, final long groupChatId) {
        // Finds which server-listed members have no local participant row. The lookup uses the
        // chat id from the response, while the follow-up steps use the groupChatId argument.
        Observable.just(xrGroupChatMemberField).observeOn(Schedulers.io()).map(new Func1<XRGroupChatMemberField, List<Long>>() {
            @Override
            public List<Long> call(XRGroupChatMemberField localXrGroupChatMemberField) {
                List<Long> loginIdList = localXrGroupChatMemberField.getParticipants();
                List<Long> noneExistLoginIdList = new ArrayList<Long>();
                if (loginIdList != null) {
                    // 查询已存在的数据
                    try {
                        GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                        // Makes one DAO lookup per id. For example, server ids [1, 2, 3] with only
                        // 2 stored locally give [1, 3].
                        for (Long curLoginId : loginIdList) {
                            GroupParticipant groupParticipant =
                                    groupParticipantDao.queryByGroupParticipantId(localXrGroupChatMemberField.getGroupChatId(), curLoginId);
                            if (groupParticipant == null) {
                                noneExistLoginIdList.add(curLoginId);
                            }
                        }
                        return noneExistLoginIdList;

                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);

                    }
                }
                // Reached when the response has no participant list or a lookup threw. The
                // subscriber then decides the branch with ValueUtils.isEmpty.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Long>>() {
            @Override
            public void call(List<Long> noneExistLoginIdList) {
                // 如果存在这些不在本地的loginId，则查询之后再显示
                if (!ValueUtils.isEmpty(noneExistLoginIdList)) {
                    // Fetches the missing members first. loadData runs only after save has stored
                    // them, so the list is shown once and complete.
                    queryNoneExistMember(noneExistLoginIdList, groupChatId);
                } else {
                    loadData(groupChatId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        });
    }

    /**
     * 查询不存在的群聊成员信息
     *
     * @param noneExistLoginIdList
     */
    private void queryNoneExistMember(List<Long> noneExistLoginIdList, final long groupId) {
        // Sends the missing ids as the loginIds parameter. The anonymous TypeToken subclass keeps
        // the List<DoctorContact> generic type for decoding. A null list skips both the save and
        // the reload.
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                .putParam("loginIds", noneExistLoginIdList)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {
                    @Override
                    public void onResponse(List<DoctorContact> doctorContactList) {
                        if (doctorContactList != null) {
                            save(groupId, doctorContactList);
                        }
                    }

                    @Override
                    public void onError(XRPacket packet) {
                        Logger.w2Sys(TAG, packet.getMessage());
                    }
                });
    }

    /**
     * Writes in doOnNext on an IO thread before the main-thread subscriber calls loadData, so the
     * reload sees the new rows. A SQLException stops the loop at that contact but is caught, so
     * loadData still runs with whatever was written.
     */
    private void save(final long groupId, List<DoctorContact> doctorContactList) {
        Observable.just(doctorContactList).observeOn(Schedulers.io()).doOnNext(new Action1<List<DoctorContact>>() {
            @Override
            public void call(List<DoctorContact> localDoctorContactList) {
                try {
                    GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                    for (DoctorContact curDoctorContact : localDoctorContactList) {
                        // Each contact becomes a participant of groupId through createOrUpdate, so
                        // an id that is already stored is written again and not rejected.
                        groupParticipantDao.createOrUpdate(new GroupParticipant(groupId, curDoctorContact));
                    }
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DoctorContact>>() {
            @Override
            public void call(List<DoctorContact> arg) {
                loadData(groupId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Logger.w2Sys(TAG, e);
            }
        });
    }

}
