/*
 * Supplies DocumentCenterViewer with data from two sources: the local DocumentDao table and the
 * DocumentService remote calls. loadDocuments reads up to 21 rows on the io scheduler and delivers
 * them on the main thread. queryMyDocuments replaces the local table with the server's list,
 * keeping each stored document's collected and used values, then calls loadDocuments again.
 * queryAll hands the center data to the viewer and caches it and the hot words in Preferences.
 * mLatestOrder links these steps, so the reload after a sync uses the ordering last requested.
 */
package com.garronor.privatedoctor.activities.document;

import android.support.annotation.NonNull;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.response.AllDocumentsHttpAccessResponse;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.controls.task.CancelableTask;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class DocumentCenterPresenter extends Presenter<DocumentCenterViewer> {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 类变量
    private static final String TAG = "DocumentCenterPresenter";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 成员变量
    private DocumentService mDocumentService;

    /**
     * Last ordering flag passed to loadDocuments; queryMyDocuments reuses it so the reload after a
     * sync keeps the user's choice.
     */
    private boolean mLatestOrder = true;

    public DocumentCenterPresenter(DocumentCenterViewer viewer) {
        super(viewer);
        // One service instance per presenter, shared by both remote queries.
        mDocumentService = XRWrapper.createService(DocumentService.class);
    }

    public void loadDocuments(boolean latest) {
        mLatestOrder = latest;

        // observeOn moves the database read in map onto the io scheduler and the result back onto
        // the main thread before the viewer is called.
        subscribe(Observable.just(latest)
                .observeOn(Schedulers.io())
                .map(new Func1<Boolean, List<DocumentVO>>() {
                    @Override
                    public List<DocumentVO> call(Boolean ordered) {
                        try {
                            DocumentDao dao = (DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                            // Asks for 21 rows, one more than the 20 that the activity's show-more
                            // check compares against.
                            return dao.queryOrdered(21, ordered);
                        } catch (SQLException exception) {
                            Logger.w2Sys(TAG, exception);
                        }

                        // A database error is logged and null is delivered, which makes the viewer
                        // hide the mine section.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DocumentVO>>() {
                    @Override
                    public void call(List<DocumentVO> list) {
                        getViewer().onLoadSuccess(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stream errors are only logged; the viewer is not told.
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    public void queryMyDocuments() {
        enqueue(
                mDocumentService.queryMine(),
                new RequestCallback<DocumentCenterViewer, AllDocumentsHttpAccessResponse>(getViewer()) {
                    //////////////////////////////////////////////////////////////////////////////////////////////////
                    // RequestCallback
                    @Override
                    public void onResponseBackground(AllDocumentsHttpAccessResponse response) {
                        // Failed responses skip the database; onResponse reports their message.
                        if (!response.isSuccess()) {
                            return;
                        }

                        try {
                            DocumentDao dao = (DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                            List<DocumentVO> list = response.getDocuments();
                            if (list != null) {
                                for (DocumentVO document : list) {
                                    // Documents already stored keep their local collected and used
                                    // values, and new ones get collected set to the current time.
                                    // This lookup must run before clearAll, which deletes the rows
                                    // read here.
                                    DocumentVO reverted = dao.queryById(document.getId());
                                    if (reverted != null) {
                                        document.setCollected(reverted.getCollected());
                                        document.setUsed(reverted.getUsed());
                                    } else {
                                        document.setCollected(ApplicationManager.getAccurateCurrentTime());
                                    }
                                }
                            }
                            // The table is then replaced as a whole, so documents missing from the
                            // server response disappear locally.
                            dao.clearAll();

                            // A null list leaves the table empty.
                            if (list != null) {
                                for (DocumentVO document : list) {
                                    dao.create(document);
                                }
                            }
                        } catch (SQLException exception) {
                            Logger.w2Sys(TAG, exception);
                        }
                    }

                    @Override
                    public void onResponse(AllDocumentsHttpAccessResponse response) {
                        if (response.isSuccess()) {
                            // On success the local table is reread with the last ordering flag so
                            // the activity shows the synced rows.
                            loadDocuments(mLatestOrder);
                        } else {
                            Logger.w2Sys(TAG, response.getMsg());
                            // Server-side failures are shown to the user in a dialog.
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Network failures are only logged, and the view keeps its current list.
                        Logger.e2Sys(TAG, throwable);
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                }
        );
    }

    public void queryAll() {
        enqueue(
                mDocumentService.queryAll(),
                new RequestCallback<DocumentCenterViewer, XRCommonResponse<DocumentCenterData>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<DocumentCenterData> response) {
                        if (response.isSuccess()) {
                            DocumentCenterData data = response.getData();
                            if (data != null) {
                                // The view is updated first, then the data is cached so the next
                                // onCreate can draw it before the network answers.
                                getViewer().onQuerySuccess(data);

                                Preferences.DOCUMENT_CENTER.set(data);

                                List<String> hotWords = data.getHotwords();
                                if (!ValueUtils.isEmpty(hotWords)) {
                                    Preferences.DOCUMENT_HOT_WORDS.set(hotWords);
                                } else {
                                    // An empty or missing hot-word list clears the stored one
                                    // rather than keeping the old words.
                                    Preferences.DOCUMENT_HOT_WORDS.clear();
                                }
                            }
                        } else {
                            Logger.w2Sys(TAG, response.getMsg());
                            // A failed query shows the server message as a toast and leaves the
                            // cache unchanged.
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                }
        );
    }

    @Override
    public void addCancelableTask(@NonNull CancelableTask cancelableTask) {
        super.addCancelableTask(cancelableTask);
    }
}
