/*
 * Keeps the collected documents in sync between a local DAO table and the server, and reports
 * results to DocumentEditViewer. load reads the table through loadFromLocal and pushes it to the
 * viewer on the main thread. queryFromNetwork fetches the server list, rewrites the table with it
 * while carrying over each document's collected and used values, and pushes the fresh list. remove
 * asks the server to unfavorite one document and then deletes its local row. Every database access
 * goes through the DOCUMENT DAO obtained from DatabaseHelper.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.response.AllDocumentsHttpAccessResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class DocumentEditPresenter extends Presenter<DocumentEditViewer> {

    private static final String TAG = "DocumentEditPresenter";
    /**
     * Service instance used by queryFromNetwork; remove builds its own instance from XRWrapper
     * instead.
     */
    private DocumentService mDocumentService = XRWrapper.createService(DocumentService.class);

    public DocumentEditPresenter(DocumentEditViewer viewer) {
        super(viewer);
    }

    /**
     * Emits the locally stored documents once, on the io scheduler. It never calls onCompleted,
     * and on SQLException it reports the error to subscribers through onError.
     */
    public Observable<List<DocumentVO>> loadFromLocal(){
        return Observable.create(new Observable.OnSubscribe<List<DocumentVO>>() {
            @Override
            public void call(Subscriber<? super List<DocumentVO>> subscriber) {
                try {
                    DocumentDao documentDao = (DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                    List<DocumentVO> local = documentDao.queryForAllByOrder();
                    subscriber.onNext(local);
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the documents returned by queryMine. The callback overrides hasBackground to return
     * true together with onResponseBackground, which holds the database rewrite. onResponse only
     * updates the viewer or shows the server message, and failures are only logged.
     */
    public void queryFromNetwork(){
        enqueue(mDocumentService.queryMine(), new RequestCallback<DocumentEditViewer, AllDocumentsHttpAccessResponse>(getViewer()){

            @Override
            public void onResponseBackground(AllDocumentsHttpAccessResponse response) {
                if(response.isSuccess()){
                    List<DocumentVO> network = response.getDocuments();
                    try {
                        DocumentDao documentDao = (DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                        if(network != null){
                            // The merge must run before clearAll below, because after it the old
                            // rows and their collected and used values are gone. Example: local
                            // row id 5 has collected 1000; the server returns ids 5 and 7, so item
                            // 5 keeps 1000 and its used value, while item 7 gets the current
                            // accurate time as its collected value.
                            for(DocumentVO item : network){
                                DocumentVO fromLocal = documentDao.queryById(item.getId());
                                if(fromLocal != null){
                                    item.setCollected(fromLocal.getCollected());
                                    item.setUsed(fromLocal.getUsed());
                                }else{
                                    item.setCollected(ApplicationManager.getAccurateCurrentTime());
                                }
                            }
                        }
                        // The table is emptied even when the server list is null, so a successful
                        // response with no documents leaves no local rows. After a run without
                        // SQLException the table holds exactly the server items, e.g. ids 5 and 7
                        // from the example above.
                        documentDao.clearAll();
                        if(network != null){
                            for(DocumentVO item : network){
                                documentDao.create(item);
                            }
                        }
                    } catch (SQLException e) {
                        // Database errors are only logged; nothing here reports them to the
                        // viewer.
                        Logger.w2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(AllDocumentsHttpAccessResponse response) {
                if(response.isSuccess()){
                    List<DocumentVO> documents = response.getDocuments();
                    // A null document list becomes an empty list, so the viewer never receives
                    // null from this path.
                    getViewer().updateDocuments(documents != null ? documents : new ArrayList<DocumentVO>());
                }else{
                    getViewer().showToastMessage(response.getMsg());
                    Logger.w2Sys(TAG,response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.w2Sys(TAG, t);
            }

            @Override
            public boolean hasBackground() {
                // Set to true together with onResponseBackground, where the local table is
                // rewritten.
                return true;
            }
        });
    }

    /**
     * Shows a loading dialog and fills the viewer from the local table only; it does not call
     * queryFromNetwork.
     */
    public void load(){
        getViewer().showLoadingDialog(R.string.loading);
        // observeOn moves delivery to the main thread, because loadFromLocal emits on the io
        // scheduler.
        subscribe(loadFromLocal().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DocumentVO>>() {
            @Override
            public void call(List<DocumentVO> documentVOs) {
                getViewer().updateDocuments(documentVOs);
                // The dialog is closed here only when the local list has entries; an empty list
                // leaves it open, while the error branch below always closes it.
                if(!ValueUtils.isEmpty(documentVOs)){
                    getViewer().cancelLoadingDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
                getViewer().cancelLoadingDialog();
            }
        }));
    }

    /**
     * Unfavorites document id on the server. Only on success is its local row deleted and the
     * viewer told which id and list position to drop; on a failed result the server message is
     * shown as a toast instead.
     */
    public void remove(final long id, final int position){
        Call<XRResponse> observable = XRWrapper.createService(DocumentService.class).unFavoriteDocument(id);
        enqueue(observable, new RequestCallback<DocumentEditViewer, XRResponse>(getViewer()) {

            @Override
            public boolean hasBackground() {
                // Set to true together with onResponseBackground, where the local delete happens.
                return true;
            }

            @Override
            public void onResponseBackground(XRResponse response) {
                super.onResponseBackground(response);
                if(response.isSuccess()){
                    try {
                        ((DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT)).deleteById(id);
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG,e);
                    }
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    // position is passed back unchanged from the call, so the viewer has to cope
                    // with a list that changed while the request was in flight.
                    getViewer().onDeleteSuccess(id, position);
                }else{
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
