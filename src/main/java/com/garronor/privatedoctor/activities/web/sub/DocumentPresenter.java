/*
 * Shows a document (article) to its viewer and acts on it. It reloads the article from the local
 * DOCUMENT table, looks up its author, toggles it as a favorite, and sends it to patients, friends
 * or a group. An article whose getExtra() is 1 takes its own path at each step: it is found by
 * link, favorited by registering its link through createByLink, and sent through
 * sendWeixinDocument. Local database work runs in Rx chains on the io scheduler, and results come
 * back on the main thread. Network calls go through enqueue with a RequestCallback, and a
 * successful send by id stamps the document's used time locally.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.network.http.response.patient.education.AddArticleResponse;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.service.aidl.EventLogExt;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebActivityPresenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.util.GroupSendTaskUtil;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class DocumentPresenter extends WebActivityPresenter<DocumentViewer> {

    private final static String TAG = "DocumentPresenter";

    //Retrofit wrapper
    private DocumentService mDocumentService;

    public DocumentPresenter(DocumentViewer viewer) {
        super(viewer);

        // Only createByLink uses this shared instance; every other request method creates its own
        // DocumentService for each call.
        this.mDocumentService = XRWrapper.createService(DocumentService.class);
    }

    /**
     * Reports the article's author to the viewer. For an article with extra 1 no lookup is made
     * and onDoctorInfo gets null at once. Otherwise a DOCTOR_CONTACT query is sent with the
     * creator id as loginIds.
     */
    public void queryDoctor(DocumentVO article) {
        if(article.getExtra() == 1) {
            getViewer().onDoctorInfo(null);
            return;
        }

        XRWSRequest
                .with(XRStanza.DOCTOR_CONTACT)
                .addParam("loginIds", article.getCreatorId())
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {

                    @Override
                    public void onResponse(List<DoctorContact> doctors) {
                        // An empty result still reports null. When several contacts come back,
                        // only the first is used.
                        if(!ValueUtils.isEmpty(doctors)) {
                            getViewer().onDoctorInfo(doctors.get(0));
                        } else {
                            getViewer().onDoctorInfo(null);
                        }
                    }

                    @Override
                    public void onError(XRPacket response) {
                        // An error is only logged, so onDoctorInfo is not called at all on this
                        // path.
                        Logger.w2Sys(TAG, response.getMessage());
                    }

                });

    }

    /**
     * Rereads the article from the local table and passes it to onDocumentLoad. A SQLException is
     * logged and makes the map step yield null, so the viewer then receives null.
     */
    public void loadDocument(DocumentVO article, boolean queryLink) {
        // An article with extra 1, or any article when queryLink is true, is matched by its link;
        // every other article is matched by its id.
        if(article.getExtra() == 1 || queryLink) {
            //weixin文章，特别处理
            Subscription subscription =
                    //准备参数
                    Observable.just(article.getLink())

                            .observeOn(Schedulers.io())
                            .map(new Func1<String, DocumentVO>() {
                                @Override
                                public DocumentVO call(String link) {
                                    try {
                                        DocumentDao documentDao = DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                                        DocumentVO article = documentDao.queryByLink(link);
                                        return article;
                                    } catch (SQLException e) {
                                        Logger.w2Sys(TAG, e);
                                    }
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<DocumentVO>() {
                                @Override
                                public void call(DocumentVO articleVO) {
                                    getViewer().onDocumentLoad(articleVO);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.w2Sys(TAG, throwable);
                                }
                            });

            subscribe(subscription);
        } else {
            Subscription subscription =
                    //准备参数
                    Observable.just(article.getId())

                            .observeOn(Schedulers.io())
                            .map(new Func1<Long, DocumentVO>() {
                                @Override
                                public DocumentVO call(Long id) {
                                    try {
                                        DocumentDao documentDao = DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                                        DocumentVO article = documentDao.queryById(id);
                                        return article;
                                    } catch (SQLException e) {
                                        Logger.w2Sys(TAG, e);
                                    }
                                    return null;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<DocumentVO>() {
                                @Override
                                public void call(DocumentVO articleVO) {
                                    getViewer().onDocumentLoad(articleVO);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.w2Sys(TAG, throwable);
                                }
                            });

            subscribe(subscription);
        }

    }

    /**
     * isAdd selects favorite or unfavorite by document id. For an article with extra 1, the link
     * is registered through createByLink without a dialog, and this happens whether isAdd is true
     * or false. The same path is taken when extra and isAdd are both true. Example: extra true
     * with isAdd false falls through to unFavoriteDocument.
     */
    public void collectDocument(DocumentVO documentVO, final boolean isAdd, boolean extra) {
        if(documentVO.getExtra() == 1 || (extra && isAdd)) {
            //收藏、创建服务器对应的关联
            createByLink(documentVO, false);
            return ;
        }
        DocumentService documentService = XRWrapper.createService(DocumentService.class);
        Call<XRResponse> call = isAdd ? documentService.favoriteDocument(documentVO.getId()) : documentService.unFavoriteDocument(documentVO.getId());
        enqueue(call, new RequestCallback<DocumentViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponse(XRResponse response) {
                // The viewer is not called on success. On a server-side failure,
                // onCollectionResult(!isAdd) puts the toggle back to its earlier state and the
                // server message is shown.
                if(!response.isSuccess()) {
                    //恢复之前状态
                    getViewer().onCollectionResult(!isAdd);
                    getViewer().showToastMessage(response.getMsg());
                }
            }

        });
    }

    /**
     * Registers the article's title and link with the server through addByLink and reports the
     * document the server returns. isShowDialog controls the loading dialog in onStart and is
     * passed on to onCollectionSuccess.
     */
    public void createByLink(DocumentVO documentVO, final boolean isShowDialog) {
        final Call<AddArticleResponse> call = mDocumentService.addByLink(documentVO.getTitle(), false, documentVO.getLink(), null, null, null);
        enqueue(call, new RequestCallback<DocumentViewer, AddArticleResponse>(getViewer()) {

            @Override
            public void onStart() {
                if(isShowDialog) {
                    getViewer().showLoadingDialog(R.string.loading);
                }
            }

            @Override
            public void onResponseBackground(AddArticleResponse response) {
                // A successful response's DocumentVO is written into the local table with
                // createOrUpdate, so a later loadDocument by link can find it. A SQLException is
                // only logged.
                if(response.isSuccess()) {
                    try {
                        DocumentDao documentDao = DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                        documentDao.createOrUpdate(response.getDocumentVO());
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(AddArticleResponse response) {
                // The success path leaves the loading dialog to the viewer. Both failure paths
                // cancel it themselves and call onCollectionFailed.
                if(response.isSuccess()) {
                    DocumentVO documentVO = response.getDocumentVO();
                    getViewer().onCollectionSuccess(documentVO, isShowDialog);
                } else {
                    getViewer().cancelLoadingDialog();
                    Logger.w2Sys(TAG, response.getMsg());
                    getViewer().onCollectionFailed();
                    getViewer().showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure shows the generic failure text instead of a server message.
                Logger.w2Sys(TAG, t);
                getViewer().cancelLoadingDialog();
                getViewer().onCollectionFailed();
                getViewer().showToastMessage(R.string.common_failure_tips);
            }

            @Override
            public boolean hasBackground() {
                return true;
            }

        });
    }

    /**
     * 发送到患者
     *
     * @param documentVO 文章对象
     * @param patientIds 患者id
     * @param departmentId 科室Id
     * @param weixinType 是否是微信文章
     */
    public void sendToPatients(final DocumentVO documentVO, long[] patientIds, final long departmentId, final int weixinType) {
        // An article with extra 1 goes to sendWeixinDocument with the patient ids and department
        // id. weixinType is not used on that path.
        if(documentVO.getExtra() == 1) {
            //发送给微信病人
            sendWeixinDocument(documentVO, patientIds, null, departmentId);
            return ;
        }

        // Joins the ids with commas, then drops the leading one. Example: {12, 34} builds ",12,34"
        // and becomes "12,34". An empty array gives "".
        StringBuilder sb = new StringBuilder();
        for(long patientId : patientIds) {
            sb.append(",");
            sb.append(patientId);
        }
        if(sb.length() > 0){
            sb.deleteCharAt(0);
        }


        DocumentService documentService = XRWrapper.createService(DocumentService.class);
        // A weixinType or departmentId of zero or less is passed as null rather than as its value.
        final Call<XRResponse> call = documentService.sendToPatient(sb.toString(), weixinType > 0 ? weixinType: null,
                documentVO.getId(), departmentId > 0 ? departmentId : null);
        enqueue(call, new RequestCallback<DocumentViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponse(XRResponse response) {
                // A failure is only logged, with no toast. A success stamps the used time and
                // syncs the group-send task. onSendFinished is called in both cases.
                if(!response.isSuccess()) {
                    Logger.w2Sys(TAG, response.getMsg());
                } else {
                    updateUsed(documentVO);
                    GroupSendTaskUtil.syncGroupSendTask(getViewer());
                }
                getViewer().onSendFinished(response.isSuccess());
            }

        });
    }

    /**
     * Loads the patients for the given ids from DEPT_PATIENT when departmentId is positive, and
     * from PATIENT otherwise. It joins their display names with the full-width comma "，", for
     * example "A，B". It returns an empty builder when nothing matches, and SQLException goes to
     * the caller.
     */
    @NonNull
    private StringBuilder getPatientNames(long[] patientIds, long departmentId) throws SQLException {

        List<Long> patientIdList = ValueUtils.asList(patientIds);
        List<BasePatient> patients = new ArrayList<>();
        if(departmentId > 0) {
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            for(BasePatient patient : deptPatientDao.queryPatientByIdList(departmentId, patientIdList)) {
                patients.add(patient);
            }
        } else {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            for(BasePatient patient : patientDao.queryPatientByIdList(patientIdList)) {
                patients.add(patient);
            }
        }

        StringBuilder pBuilder = new StringBuilder();
        for(BasePatient patient : patients) {
            pBuilder.append("，");
            pBuilder.append(patient.getDisplayName());
        }
        if(pBuilder.length() > 0) {
            pBuilder.deleteCharAt(0);
        }

        return pBuilder;
    }

    /**
     * 发送到好友
     *
     * @param documentVO 文章对象
     * @param friendIds 好友id
     */
    public void sendToFriends(final DocumentVO documentVO, long[] friendIds) {
        // An article with extra 1 goes to sendWeixinDocument with the friend ids. Its departmentId
        // of -1 makes that request carry no department. Other articles have their friend ids
        // comma-joined, as in sendToPatients, and are sent by document id.
        if(documentVO.getExtra() == 1) {
            //发送给微信好友
            sendWeixinDocument(documentVO, null, friendIds, -1);
            return ;
        }

        StringBuilder sb = new StringBuilder();
        for(long friendId : friendIds) {
            sb.append(",");
            sb.append(friendId);
        }
        if(sb.length() > 0){
            sb.deleteCharAt(0);
        }
        DocumentService documentService = XRWrapper.createService(DocumentService.class);
        Call<XRResponse> call = documentService.sendToFriend(sb.toString(), documentVO.getId());
        sendDocument(call, documentVO);
    }

    /**
     * 发送给群
     *
     * @param documentVO 文章对象
     * @param groupId 群id
     */
    public void sendToGroup(final DocumentVO documentVO, long groupId) {
        // Unlike the other send methods there is no extra check here; the group send always uses
        // the document id.
        DocumentService documentService = XRWrapper.createService(DocumentService.class);
        Call<XRResponse> call = documentService.sendToGroup(groupId, documentVO.getId());
        sendDocument(call, documentVO);
    }

    /**
     * Records that the document was just used. The emitted value is ignored, and true is returned
     * even when the database write fails.
     */
    private void updateUsed(DocumentVO documentVO) {
        Subscription subscription =
                //准备参数
                Observable.just(documentVO)

                        .observeOn(Schedulers.io())
                        .map(new Func1<DocumentVO, Boolean>() {
                            @Override
                            public Boolean call(DocumentVO doc) {
                                // setUsed changes the same DocumentVO instance the caller passed
                                // in, so the in-memory object is stamped even if the table update
                                // below throws.
                                doc.setUsed(ApplicationManager.getAccurateCurrentTime());

                                try {
                                    DocumentDao documentDao = DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                                    documentDao.updateUsed(doc.getId(), doc.getUsed());
                                } catch (SQLException e) {
                                    Logger.w2Sys(TAG, e);
                                }
                                return true;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean flag) {
                                //do nothing
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        });

        subscribe(subscription);
    }

    /**
     * Shared callback for friend and group sends. A failure shows a toast and is logged, and a
     * success stamps the used time. onSendFinished gets the outcome either way. Unlike
     * sendToPatients, there is no group-send sync here.
     */
    private void sendDocument(Call<XRResponse> call, final DocumentVO documentVO) {
        enqueue(call, new RequestCallback<DocumentViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponse(XRResponse response) {
                if(!response.isSuccess()) {
                    getViewer().showToastMessage(response.getMsg());
                    Logger.w2Sys(TAG, response.getMsg());
                } else {
                    updateUsed(documentVO);
                }
                getViewer().onSendFinished(response.isSuccess());
            }

        });
    }

    /**
     * 发送微信文章
     *
     * @param documentVO 文章对象
     * @param patientIds 患者id
     * @param friendIds 好友id
     */
    private void sendWeixinDocument(final DocumentVO documentVO, long[] patientIds, long[] friendIds, long departmentId) {
        // The request identifies the article by its compat id, title and link. If patientIds is
        // not empty it wins and friendIds is ignored. When both are empty, neither key is sent. A
        // success does not update the used time.
        Map<String, Object> params = new HashMap<>();
        params.put("documentId", documentVO.getCompatId());
        params.put("title", documentVO.getTitle());
        params.put("url", documentVO.getLink());

        if(!ValueUtils.isEmpty(patientIds)) {
            params.put("patientIds", ValueUtils.stupidString(patientIds));
            //记录log
            weixinSendEventLog(documentVO, patientIds);
        } else if(!ValueUtils.isEmpty(friendIds)) {
            params.put("friendIds", ValueUtils.stupidString(friendIds));
            //记录log
            weixinSendEventLog(documentVO, friendIds);
        }

        final Call<XRResponse> call = XRWrapper.createService(DocumentService.class).sendWeixinDocument(params, departmentId > 0 ? departmentId : null);
        enqueue(call, new RequestCallback<DocumentViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponse(XRResponse response) {
                if(!response.isSuccess()) {
                    getViewer().showToastMessage(response.getMsg());
                    Logger.w2Sys(TAG, response.getMsg());
                }
                getViewer().onSendFinished(response.isSuccess());
            }

        });
    }

    /**
     * Logs a "send" event carrying the article's compat id, its link and the target ids as a list.
     */
    private void weixinSendEventLog(DocumentVO documentVO, long[] ids) {
        EventLogExt eventLogExt = new EventLogExt();
        eventLogExt.setContentId(documentVO.getCompatId());
        eventLogExt.setLink(documentVO.getLink());
        eventLogExt.setOp("send");
        eventLogExt.setTargetIds(ValueUtils.asList(ids));

        EventLogUtil.getInstance().weixinDocumentEventLog(eventLogExt);
    }

}
