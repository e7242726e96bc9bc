/*
 * Fetches search results for DocumentSearchViewer from three places: a local document table, a
 * combined remote search, and paged remote searches for the center and weixin lists. search starts
 * the local query and the combined request together, so their answers can arrive in either order.
 * Failures of those two are reported as null so the view can count them as empty. The two paged
 * methods share one isLoading flag, which allows only one page request at a time across both.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.data.DocumentVOData;
import com.garronor.doctor.provider.dal.pojo.data.DocumentWeixinData;
import com.garronor.doctor.provider.model.document.DocumentSearchData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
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

class DocumentSearchPresenter extends Presenter<DocumentSearchViewer> {

    private static final String TAG = "DocumentSearchPresenter";

    /**
     * Remote search endpoints, created once for each presenter.
     */
    private DocumentService mDocumentService = XRWrapper.createService(DocumentService.class);
    /**
     * True while a searchLandelin or searchWeixin request is in flight. A call made meanwhile is
     * dropped rather than queued, and the flag clears on response or failure.
     */
    private boolean isLoading = false;

    public DocumentSearchPresenter(DocumentSearchViewer viewer) {
        super(viewer);
    }

    /**
     * An error response or a failure still calls onSearchSuccess(null), so the view counts both
     * remote sources as empty. An error response also shows the server's message.
     */
    public void search(String word) {
        searchMine(word);
        enqueue(mDocumentService.search(word), new RequestCallback<DocumentSearchViewer, XRCommonResponse<DocumentSearchData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<DocumentSearchData> response) {
                if (response.isSuccess()) {
                    DocumentSearchPresenter.this.getViewer().onSearchSuccess(response.getData());
                } else {
                    Logger.w2Sys(TAG, response.getMsg());
                    DocumentSearchPresenter.this.getViewer().onSearchSuccess(null);
                    DocumentSearchPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                DocumentSearchPresenter.this.getViewer().onSearchSuccess(null);
            }
        });
    }

    /**
     * Runs the local DAO search off the main thread and delivers the list on the main thread. An
     * SQLException is logged and turned into null, and any other error also reaches the view as
     * null, so a failure shows up as an empty result.
     */
    private void searchMine(String word) {
        subscribe(Observable.just(word)
                .observeOn(Schedulers.io())
                .map(new Func1<String, List<DocumentVO>>() {
                    @Override
                    public List<DocumentVO> call(String s) {
                        try {
                            return ((DocumentDao) DatabaseHelper.getXDao(DaoAlias.DOCUMENT)).search(s);
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DocumentVO>>() {
                               @Override
                               public void call(List<DocumentVO> documents) {
                                   getViewer().onSearchMineSuccess(documents);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                                getViewer().onSearchMineSuccess(null);
                            }
                        }));
    }

    /**
     * Requests one page of center results. The page number is captured so the view can tell a
     * first page, which replaces the list, from a later one, which is appended. An error response
     * shows a toast and leaves the view's page unchanged, so the next scroll requests the same
     * page again.
     */
    public void searchLandelin(String keyword, final int page) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        enqueue(mDocumentService.searchLandelin(keyword, page, "landelin"), new RequestCallback<DocumentSearchViewer, XRCommonResponse<DocumentVOData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<DocumentVOData> response) {
                if (response.isSuccess()) {
                    DocumentSearchPresenter.this.getViewer().onSearchLandelinSuccess(page, response.getData());
                } else {
                    Logger.w2Sys(TAG, response.getMsg());
                    DocumentSearchPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                isLoading = false;
            }
        });
    }

    /**
     * Same guard and page handling as searchLandelin, applied to weixin results.
     */
    public void searchWeixin(String keyword, final int page) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        enqueue(mDocumentService.searchWeixin(keyword, page, "weixin"), new RequestCallback<DocumentSearchViewer, XRCommonResponse<DocumentWeixinData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<DocumentWeixinData> response) {
                if (response.isSuccess()) {
                    DocumentSearchPresenter.this.getViewer().onSearchWeixinSuccess(page, response.getData());
                } else {
                    Logger.w2Sys(TAG, response.getMsg());
                    DocumentSearchPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                isLoading = false;
            }
        });
    }
}
