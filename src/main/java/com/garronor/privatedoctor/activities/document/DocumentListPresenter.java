/*
 * Supplies DocumentListFragment with documents from two sources and handles removal. queryMore
 * routes by the API path. An empty path goes to loadAll, which reads the whole ordered local table
 * on the io scheduler and delivers it on the main thread. A non-empty path requests one server
 * page under the isLoadingMore guard. remove unfavorites on the server, and on success deletes the
 * local row and reports the removal to the viewer.
 */
package com.garronor.privatedoctor.activities.document;

import android.text.TextUtils;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.data.DocumentVOData;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.sql.SQLException;
import java.util.List;

import retrofit2.Call;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文献列表
 */
class DocumentListPresenter extends Presenter<DocumentListViewer> {

    private static final String TAG = "DocumentListPresenter";

    /**
     * Set only when a network page request starts, and cleared in both onResponse and onFailure.
     * It is checked before the route choice, so while a page is pending any queryMore call returns
     * at once, the local path included.
     */
    private boolean isLoadingMore = false;

    public DocumentListPresenter(DocumentListViewer viewer) {
        super(viewer);
    }

    /**
     * 收藏的文献为本地数据
     */
    public void loadAll(boolean latest) {
        // observeOn(io) before map moves the DAO query off the caller's thread; Observable.just
        // alone would run it where subscribe is called.
        subscribe(Observable.just(latest).observeOn(Schedulers.io()).map(new Func1<Boolean, List<DocumentVO>>() {
            @Override
            public List<DocumentVO> call(Boolean latest) {
                try {
                    DocumentDao documentDao = (DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                    return documentDao.queryOrdered(Integer.MAX_VALUE,latest);
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }
                // On SQLException the map yields null, so onLoadSuccess receives null and the
                // error handler is not called.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DocumentVO>>() {
            @Override
            public void call(List<DocumentVO> documentVOs) {
                getViewer().onLoadSuccess(documentVOs);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));

    }

    /**
     * 有接口地址时从网络分页获取，否则读取本地收藏
     */
    public void queryMore(String api, final int page, final String tab) {
        if (isLoadingMore) {
            return;
        }
        if (TextUtils.isEmpty(api)) {
            // The tab comparison ignores case, so "LATEST" counts as latest; any other tab,
            // including null, gives false.
            boolean isLatest = "latest".equalsIgnoreCase(tab);
            loadAll(isLatest);
            return;
        }
        isLoadingMore = true;
        XRNetConfig netConfig = XRWrapper.getNetConfig();
        Call<XRCommonResponse<DocumentVOData>> observable = XRWrapper.createService(DocumentService.class).
                documentList(netConfig.getBaseUrl() + api, page, tab);
        enqueue(observable, new RequestCallback<DocumentListViewer, XRCommonResponse<DocumentVOData>>(getViewer()) {

            @Override
            public void onResponse(XRCommonResponse<DocumentVOData> response) {
                if (response.isSuccess()) {
                    DocumentVOData documentVOData = response.getData();
                    // A successful response without data passes nothing to the viewer, but the
                    // flag below is still cleared.
                    if (documentVOData != null) {
                        getViewer().onDocumentSuccess(page, documentVOData);
                    }
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
                isLoadingMore = false;
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Cleared after the base failure handling, so a later scroll can retry the same
                // page.
                isLoadingMore = false;
            }
        });
    }

    public void remove(final long id, final int position) {
        Call<XRResponse> observable = XRWrapper.createService(DocumentService.class).unFavoriteDocument(id);
        enqueue(observable, new RequestCallback<DocumentListViewer, XRResponse>(getViewer()) {

            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onResponseBackground(XRResponse response) {
                super.onResponseBackground(response);
                // The local row is deleted only after the server confirms, so a failed request
                // leaves the collection unchanged both locally and on screen.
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
                if (response.isSuccess()) {
                    getViewer().onRemoveSuccess(id, position);
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
