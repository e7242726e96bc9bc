/*
 * Loads, refreshes and deletes quick replies for the list screen. loadLocalQuickReply reads every
 * row on an io thread, shows a loading dialog, and hands the list to the viewer on the main
 * thread. queryQuickReplyFromNet asks the server and, when it returns a non-empty list, replaces
 * the table with it and reloads from the table. deleteQuickReply finds the remaining replies,
 * sends their texts to the server as the new full list, and only after success deletes the row
 * locally and passes the remaining list to the viewer. Subscriptions and requests go to the base
 * Presenter through subscribe and enqueue.
 */
package com.garronor.privatedoctor.main.activity.quick;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.QuickMessage;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.tencent.bugly.crashreport.BuglyLog;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.QuickReplyService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuickReplyListPresenter extends Presenter<QuickReplyListViewer> {

    private static final String TAG = "QuickReply";

    public QuickReplyListPresenter(QuickReplyListViewer viewer) {
        super(viewer);
    }

    public void loadLocalQuickReply() {
        subscribe(Observable
                .create(new Observable.OnSubscribe<List<QuickReply>>() {
                    @Override
                    public void call(Subscriber<? super List<QuickReply>> subscriber) {
                        subscriber.onStart();
                        try {
                            QuickReplyDao xDao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                            List<QuickReply> quickReplyList = xDao.queryForAll();
                            // The whole table is delivered as one list; an SQLException goes to
                            // onError instead.
                            subscriber.onNext(quickReplyList);
                        } catch (SQLException e) {
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<QuickReply>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is hidden on completion and on error, so a failed read does
                        // not leave it showing.
                        getViewer().cancelLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getViewer().cancelLoadingDialog();
                        Logger.e2Sys(TAG, throwable);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the dialog that onCompleted or onError hides.
                        getViewer().showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<QuickReply> quickMessage) {
                        Logger.d2Sys(TAG, TAG + " queryed from database, size is " + quickMessage.size());
                        // Hands the viewer the list exactly as the table returns it.
                        getViewer().onGetQuickReplyList(quickMessage);
                    }
                }));
    }

    /**
     * Query from net.
     */
    public void queryQuickReplyFromNet() {
        enqueue(XRWrapper.createService(QuickReplyService.class).loadQuickReply(0l),
                new RequestCallback<QuickReplyListViewer, XRCommonResponse<QuickMessage>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<QuickMessage> response) {
                        // Only a successful response with a non-null, non-empty text list changes
                        // anything; an empty server list leaves the local table and screen as they
                        // are.
                        if (response.isSuccess()) {
                            QuickMessage responseData = response.getData();
                            if (responseData != null) {
                                List<String> quickMessages = responseData.getQuickMessage();
                                if (!ValueUtils.isEmpty(quickMessages)) {
                                    try {
                                        QuickReplyDao xDao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                                        // Clearing first makes the table mirror the server list
                                        // instead of adding to old rows.
                                        xDao.clearAll();
                                        // Each server text becomes a QuickReply built by
                                        // assembleQuicklyReply.
                                        List<QuickReply> quickReplyList = QuickReply.assembleQuicklyReply(quickMessages);
                                        for (QuickReply quickReply : quickReplyList) {
                                            xDao.createOrUpdate(quickReply);
                                        }
                                        // Reloads so the screen shows what was just written; the
                                        // read itself runs on an io thread.
                                        loadLocalQuickReply();
                                    } catch (SQLException e) {
                                        // A failure here is only logged, and the screen keeps the
                                        // data loaded before.
                                        BuglyLog.e(TAG, "SQL-Error", e);
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    public void deleteQuickReply(final QuickReply quickReply) {
        subscribe(Observable.just(quickReply)
                .map(new Func1<QuickReply, List<QuickReply>>() {
                    @Override
                    public List<QuickReply> call(QuickReply quickReply) {
                        try {
                            QuickReplyDao xDao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                            // The result is treated as the replies left after the deletion: it is
                            // sent to the server and shown on success.
                            List<QuickReply> allQuickReply = xDao.queryOthersByCurrentReply(quickReply);
                            return allQuickReply;
                        } catch (SQLException e) {
                            BuglyLog.e(TAG, "SQL-Error", e);
                            // A query failure is passed to the error handler, so the server is not
                            // asked to modify the list.
                            throw new RuntimeException(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QuickReply>>() {
                    @Override
                    public void call(List<QuickReply> quickReplies) {
                        // Runs on the main thread and starts the server request with the remaining
                        // list.
                        modifyQuickReply(quickReplies, quickReply);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                        // Covers a failed query; the server is not contacted in that case.
                        getViewer().showToastMessage(R.string.delete_fail);
                    }
                }));
    }

    private void modifyQuickReply(final List<QuickReply> quickReplies, final QuickReply currentQuickReply) {
        // The server gets the full remaining list, not the deleted item; for [A, B, C] with B
        // deleted it receives the texts of A and C.
        enqueue(XRWrapper.createService(QuickReplyService.class).modifyQuickReply(getContentJson(quickReplies)),
                new RequestCallback<QuickReplyListViewer, XRResponse>(getViewer()) {

                    @Override
                    public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        if (response.isSuccess()) {
                            try {
                                QuickReplyDao xDao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                                // The local row is removed only after the server accepted the
                                // shortened list, so a failed request keeps the table unchanged.
                                xDao.deleteById(currentQuickReply.getId());
                                Logger.d(TAG,"count:"+xDao.countOf());
                            } catch (SQLException e) {
                                BuglyLog.e(TAG, "SQL-Error", e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(XRResponse response) {
                        // On failure only the message is shown and the displayed list stays as it
                        // was.
                        getViewer().showToastMessage(response.isSuccess() ? R.string.delete_success : R.string.delete_fail);
                        if (response.isSuccess()) {
                            // The viewer gets the list computed before the request, not a fresh
                            // read of the table.
                            getViewer().onQuickReplyDeleted(quickReplies);
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        // Returns true so the callback treats this request as having background
                        // work, the local delete in onResponseBackground.
                        return true;
                    }
                });
    }

    /**
     * Collects each reply's text in list order, wraps the texts in a QuickMessage and serializes
     * it with the shared Gson instance.
     */
    private String getContentJson(List<QuickReply> quickReplies) {
        List<String> contentArray = new ArrayList<>();
        for (QuickReply quickReply : quickReplies) {
            contentArray.add(quickReply.getContent());
        }
        return GsonHelper.getGsonInstance().toJson(new QuickMessage(contentArray));
    }
}
