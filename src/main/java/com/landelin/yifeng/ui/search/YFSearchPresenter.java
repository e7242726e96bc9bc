/*
 * Presenter for the drug search screen: it runs keyword searches against the remote service,
 * suggests drug names, and reads and writes the local search history. Searches are cached per
 * keyword and per tag, so getDrugList answers from the cache when it can and otherwise starts a
 * request whose result reaches the viewer through onSearchResult. History work runs on the io
 * scheduler, and where the viewer is called back, delivery is switched to the Android main thread.
 */
package com.landelin.yifeng.ui.search;

import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.work.ConsumerCallback;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.pojo.YFDrugSuggestData;
import com.landelin.yifeng.work.pojo.YFDrugSuggestResponse;
import com.landelin.yifeng.work.pojo.YFSearchData;
import com.landelin.yifeng.work.pojo.YFSearchResponse;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFSearchHistoryDao;
import com.landelin.yifeng.work.provider.po.YFSearchHistory;
import com.landelin.yifeng.work.service.YFSearchService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class YFSearchPresenter extends Presenter<YFSearchViewer> {

    private static final String TAG = "YFSearchPresenter";
    /**
     * Holds at most 5 keywords; each entry maps a tag id to the drug list last returned for that
     * keyword and tag, so different tags of one keyword share one cache slot.
     */
    private LruCache<String, HashMap<String, List<YFDrug>>> mCacheDrugs = new LruCache<>(5);
    private YFSearchHistoryDao mSearchHistoryDao = (YFSearchHistoryDao) YFDatabaseHelper.get(YFDaoAlias.YFSEARCH_HISTORY);
    private YFSearchService mService = YFPharmacy.createService(YFSearchService.class);

    public YFSearchPresenter(YFSearchViewer viewer) {
        super(viewer);
    }

    /**
     * Empty keywords are ignored before any loading dialog is shown. A successful response with
     * data is written to the cache before the viewer is told, so a later getDrugList call with the
     * same keyword and tag finds it.
     */
    private void search(final String keyword, final String tagId) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        getViewer().showLoadingDialog();
        enqueue(mService.search(keyword, tagId), new YFRequestCallback<YFSearchViewer, YFSearchResponse>(getViewer()) {
            @Override
            public void onResponse(YFSearchViewer viewer, YFSearchResponse response) {
                if (response.isSuccess()) {
                    YFSearchData data = response.getData();
                    if (data != null) {
                        // Reuses the keyword's existing tag map so results already cached for
                        // other tags are kept; for example, after searching keyword "a" with tag
                        // "1" and then tag "2", the entry for "a" holds both lists.
                        HashMap<String, List<YFDrug>> tagDrugs = mCacheDrugs.get(keyword);
                        if (tagDrugs == null) {
                            tagDrugs = new HashMap<>();
                        }
                        List<YFDrug> drugs = data.getGoodsList();
                        // A null goods list is stored as an empty list, so a later cache lookup
                        // returns an empty result rather than null and does not start a new
                        // search.
                        if (drugs == null) {
                            drugs = new ArrayList<>();
                        }
                        tagDrugs.put(tagId, drugs);
                        // Putting the entry again also marks the keyword as most recently used in
                        // the LRU order.
                        mCacheDrugs.put(keyword, tagDrugs);

                        viewer.onSearchResult(keyword, tagId, drugs);
                    }
                }
            }

            @Override
            public void onFailure(YFSearchViewer viewer, Throwable error) {
                YFPharmacy.logW(TAG, error);
            }
        });
    }

    @Nullable
    public List<YFDrug> getDrugList(String keyword, final String tagId, boolean refresh) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        HashMap<String, List<YFDrug>> tagDrugs = mCacheDrugs.get(keyword);
        if (tagDrugs != null) {
            List<YFDrug> drugs = tagDrugs.get(tagId);
            if (drugs != null) {
                if (refresh) {
                    search(keyword, tagId);
                }
                return drugs;
            }
        }

        search(keyword, tagId);
        return null;
    }

    @Nullable
    public List<String> queryDrugSuggest(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Response<YFDrugSuggestResponse> response = execute(mService.suggest(keyword));
            if (response != null) {
                YFDrugSuggestResponse body = response.body();
                if (body != null && body.isSuccess()) {
                    YFDrugSuggestData data = body.getData();
                    if (data != null) {
                        return data.getSuggestList();
                    }
                }
            }
        }

        return null;
    }

    public void loadSearchHistory() {
        subscribe(Flowable.create(new FlowableOnSubscribe<List<YFSearchHistory>>() {
                    @Override
                    public void subscribe(FlowableEmitter<List<YFSearchHistory>> emitter) throws Exception {
                        // The query runs inside the io scheduler set below, and the single list is
                        // handed over on the main thread.
                        emitter.onNext(mSearchHistoryDao.queryAll());
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new ConsumerCallback<YFSearchViewer, List<YFSearchHistory>>(getViewer()) {
                    @Override
                    public void accept(YFSearchViewer viewer, List<YFSearchHistory> searchHistories) {
                        viewer.onSearchHistories(searchHistories);
                    }
                }, new ConsumerCallback<YFSearchViewer, Throwable>(getViewer()) {
                    @Override
                    public void accept(YFSearchViewer viewer, Throwable error) {
                        YFPharmacy.logW(TAG, error);
                    }
                });
    }

    public void updateSearchHistory(final String keyword) {
        // Runs createOrUpdate on the io scheduler; there is no observeOn, and the success callback
        // does nothing, so the viewer is never told.
        subscribe(Flowable.just(keyword).map(new Function<String, Long>() {
                    @Override
                    public Long apply(String s) throws Exception {
                        return mSearchHistoryDao.createOrUpdate(new YFSearchHistory(keyword));
                    }
                }).subscribeOn(Schedulers.io()),
                new ConsumerCallback<YFSearchViewer, Long>(getViewer()) {
                    @Override
                    public void accept(YFSearchViewer viewer, Long aLong) {

                    }
                }, new ConsumerCallback<YFSearchViewer, Throwable>(getViewer()) {
                    @Override
                    public void accept(YFSearchViewer viewer, Throwable error) {
                        YFPharmacy.logW(TAG, error);
                    }
                });
    }

    public void clearSearchHistory() {
        subscribe(Flowable.create(new FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                        // The clear runs first, so the viewer is told only after it returns; an
                        // exception here goes to the error consumer and onClearSearchHistory is
                        // not called.
                        mSearchHistoryDao.clear();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new ConsumerCallback<YFSearchViewer, Boolean>(getViewer()) {
                    @Override
                    public void accept(YFSearchViewer viewer, Boolean success) {
                        viewer.onClearSearchHistory();
                    }
                }, new ConsumerCallback<YFSearchViewer, Throwable>(getViewer()) {
                    @Override
                    public void accept(YFSearchViewer viewer, Throwable error) {
                        YFPharmacy.logW(TAG, error);
                    }
                });
    }
}
