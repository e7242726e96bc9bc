/*
 * Keeps a patient's timeline in memory, split into tabs by record type, and fills it from three
 * sources: case books waiting to sync, timeline rows cached in the local database, and pages
 * fetched from the server. The nested PatientTimeliness holds a list, the last page number and a
 * has-more flag for each type. The presenter reads from the database on io and merges the results
 * into that state on the main thread. setPatientInfo stores the ids that every load reads and
 * starts both local loads. Server pages are written to the database in the background, appended to
 * the matching list, then pushed to the viewer with its loading indicator stopped.
 */
package com.garronor.privatedoctor.activities.book;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.dao.PatientTimelineDao;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.casebook.PatientTimelineData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.CaseBookService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PatientTimelinePresenter extends Presenter<PatientTimelineViewer> {

    /**
     * Sort order for the timeline. order is sent as is as the server's order parameter, and ASC
     * also turns the local database reads ascending.
     */
    public enum PatientTimelineOrder {
        ASC("visited,asc", "最早记录在前"), // 按记录时间升序
        DESC("visited,desc", "最新记录在前"); // 按记录时间降序

        public String order; // 排序方式

        public String title; // 排序方式文字描述

        PatientTimelineOrder(String order, String title){
            this.order = order;
            this.title = title;
        }

        public String getTitle(){
            return title;
        }
    }

    /**
     * Per-type timeline state keyed by the TYPE_ constants. The list for a type is created lazily
     * by getTimeliness and handed to the viewer itself, not as a copy.
     */
    public static class PatientTimeliness {

        /**
         * ALL sits outside the 0..3 range of the single types, and getServerType maps it to null
         * before a server request.
         */
        public static final int TYPE_ALL = 4;  // 查询全部

        public static final int TYPE_CASE_BOOK = 0; // 病历

        public static final int TYPE_DRUG = 1;  // 处方

        public static final int TYPE_SURVEY = 2;  // 随访

        public static final int TYPE_REPORT = 3;  // 报告

        /**
         * Starts newest-first. changeOrder toggles it and drops every loaded page.
         */
        private PatientTimelineOrder mOrder = PatientTimelineOrder.DESC;

        /**
         * An absent key reads as 0, meaning the type has had no server page yet; hasQueried and
         * getNextPage rely on that default.
         */
        private SparseIntArray mPages = new SparseIntArray(); // 每个类型回执的最大页码

        /**
         * An absent key reads as true, so a type that was never queried is allowed to fetch.
         */
        private SparseBooleanArray mHasMore = new SparseBooleanArray(); // 每个类型是否还有更多

        /**
         * Survives reset(), unlike the per-type state, so page 1 of ALL or CASE_BOOK can put these
         * entries back in front of the server rows.
         */
        private List<PatientTimelineViewModel> mCacheTimeliness = new ArrayList<>(); // 本地数据库获取的时间轴

        private SparseArray<List<PatientTimelineViewModel>> mTimeliness = new SparseArray<>(); // 每个类型查询过的数据

        /**
         * Replaces the cache and prepends the same entries to the ALL and CASE_BOOK lists. A null
         * list only empties the cache. E.g. two cached entries plus three rows already in ALL give
         * ALL five entries, cached ones first.
         */
        public void setCacheTimeliness(List<PatientTimelineViewModel> list){
            mCacheTimeliness.clear();
            if(list != null){
                mCacheTimeliness.addAll(list);
                getTimeliness(PatientTimeliness.TYPE_ALL).addAll(0, list);
                getTimeliness(PatientTimeliness.TYPE_CASE_BOOK).addAll(0, list);
            }
        }

        /**
         * Keeps mCacheTimeliness. Afterwards every type reads as unqueried with more to load, and
         * its next page is 1.
         */
        public void reset(){
            mPages.clear();
            mHasMore.clear();
            mTimeliness.clear();
        }

        public PatientTimelineOrder order(){
            return mOrder;
        }

        public void changeOrder(){
            if(mOrder == PatientTimelineOrder.DESC){
                mOrder = PatientTimelineOrder.ASC;
            } else {
                mOrder = PatientTimelineOrder.DESC;
            }
            // Pages fetched in the old order no longer fit, so every type starts over from page 1.
            reset();
        }

        /**
         * Applies an edited or deleted entry in place. A wait-sync entry is applied to the cache
         * first, then every per-type list is searched. A found entry is removed if deleted and
         * replaced otherwise; an entry found in no list is not added anywhere.
         */
        public void update(PatientTimelineViewModel update){
            if(update.isWaitSync() && !ValueUtils.isEmpty(mCacheTimeliness)){
                int index = indexOf(mCacheTimeliness, update);
                if(index >= 0){
                    if(update.isDeleted()){
                        mCacheTimeliness.remove(index);
                    } else {
                        mCacheTimeliness.set(index, update);
                    }
                }
            }

            for(int i = 0; i < mTimeliness.size(); i++){
                List<PatientTimelineViewModel> list = mTimeliness.valueAt(i);
                if(!ValueUtils.isEmpty(list)){
                    int index = indexOf(list, update);
                    if(index >= 0){
                        if(update.isDeleted()){
                            list.remove(index);
                        } else {
                            list.set(index, update);
                        }
                    }
                }
            }

        }

        /**
         * Linear search from index 0 that returns the first match or -1. The list entry's own
         * state picks the key: wait-sync entries match on book id, all others on id. E.g. with
         * [synced id 7, wait-sync book 3], an update with book id 3 and id 7 returns 0, because
         * the first entry is synced and its id matches.
         */
        public static int indexOf(List<PatientTimelineViewModel> src, PatientTimelineViewModel update){
            int index = -1;
            for(PatientTimelineViewModel t : src){
                index ++;
                if(t.isWaitSync()){
                    if(ValueUtils.nonNullEquals(t.getBookId(), update.getBookId())){
                        return index;
                    }
                    continue;
                }
                if(ValueUtils.nonNullEquals(t.getId(), update.getId())){
                    return index;
                }
            }
            return -1;
        }

        /**
         * True once any server page has been appended for the type; rows loaded from the database
         * alone do not count.
         */
        public boolean hasQueried(int type){
            return mPages.get(type, 0) > 0;
        }

        public boolean hasMore(int type){
            return mHasMore.get(type, true);
        }

        /**
         * E.g. after page 2 is appended this returns 3; an unqueried type gets 1.
         */
        public int getNextPage(int type){
            return mPages.get(type, 0) + 1;
        }

        /**
         * Page 1 clears the type's list and, for ALL and CASE_BOOK, re-seeds it with the cached
         * wait-sync entries ahead of the server rows. Later pages only add to the end. Page and
         * hasMore are stored as given, so a reply that reports page 1 again resets the list
         * instead of appending.
         */
        public void append(int type, List<PatientTimeline> list, int page, boolean hasMore){
            List<PatientTimelineViewModel> t = getTimeliness(type);
            if(page == 1){
                t.clear();
                if((type == TYPE_ALL || type == TYPE_CASE_BOOK) && mCacheTimeliness != null){
                    t.addAll(mCacheTimeliness);
                }
            }
            if(!ValueUtils.isEmpty(list)){
                for(PatientTimeline timeline : list){
                    t.add(new PatientTimelineViewModel(timeline));
                }
            }

            mPages.put(type, page);
            mHasMore.put(type, hasMore);
        }
        public List<PatientTimelineViewModel> getTimeliness(int type){
            List<PatientTimelineViewModel> list = mTimeliness.get(type);
            if(list == null){
                list = new ArrayList<>();
                mTimeliness.put(type, list);
            }
            return list;
        }

        /**
         * Returns null for ALL and the type unchanged otherwise, e.g. TYPE_DRUG gives 1.
         */
        public static Integer getServerType(int type){
            return type == TYPE_ALL ? null : type;
        }
    }


    private static final String TAG = "PatientTimelinePresenter";

    /**
     * Created once in the constructor and used for the timeline page requests.
     */
    private CaseBookService mService;

    /**
     * Stays 0 until setPatientInfo runs.
     */
    private Long mPatientId = 0L;

    private Long mDepartmentId;

    private PatientTimeliness mTimeliness = new PatientTimeliness();

    public PatientTimelinePresenter(PatientTimelineViewer viewer) {
        super(viewer);
        mService = XRWrapper.createService(CaseBookService.class);
    }

    /**
     * The ids are stored before the loads start because both background reads use them. Both reads
     * run asynchronously after this returns.
     */
    public void setPatientInfo(Long patientId, Long departmentId){
        mPatientId = patientId;
        mDepartmentId = departmentId;
        loadWaitSyncTimeline();
        reset();
    }

    /**
     * Clears in-memory state and reloads database rows. The server is not contacted until
     * queryTimeliness or queryMoreTimeliness runs.
     */
    public void reset(){
        mTimeliness.reset();
        loadLocalTimeliness();//获取本地时间轴
    }

    //----------------------------- Online ----------------------------

    /**
     * 获取后台时间轴<br/>
     */
    public void queryMoreTimeliness(final int type) {
        // With no more pages, the viewer is told to stop loading and no request is made.
        if(!mTimeliness.hasMore(type)){
            getViewer().stopLoadingMore(type); //无更多
            return;
        }

        // Requests the next page with the current order string. E.g. a first DESC query for drugs
        // sends type 1, page 1 and visited,desc.
        enqueue(mService.queryTimeliness(mPatientId, mDepartmentId,
                        PatientTimeliness.getServerType(type), mTimeliness.getNextPage(type), mTimeliness.order().order),
                new RequestCallback<PatientTimelineViewer, XRCommonResponse<PatientTimelineData>>(getViewer()) {

                    // Writes each returned row to the database, tagged with the current department
                    // id. A failed or empty reply stores nothing, and a SQLException is logged and
                    // skips the rest of that batch.
                    @Override
                    public void onResponseBackground(XRCommonResponse<PatientTimelineData> response) {
                        if (!response.isSuccess()){
                            return;
                        }
                        PatientTimelineData timelineData = response.getData();
                        if (timelineData == null){
                            return;
                        }
                        List<PatientTimeline> timeline = timelineData.getTimeline();
                        try {
                            PatientTimelineDao patientTimelineDao
                                    = (PatientTimelineDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_TIMELINE);
                            if(timeline != null){
                                for (PatientTimeline timeLineItem : timeline){
                                    timeLineItem.serializable();
                                    timeLineItem.setDepartmentId(mDepartmentId);
                                    patientTimelineDao.createOrUpdate(timeLineItem);
                                }
                            }
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                    }

                    // Only a successful reply with data changes the list and notifies the viewer;
                    // any other reply leaves both untouched here.
                    @Override
                    public void onResponse(XRCommonResponse<PatientTimelineData> response) {
                        if(response.isSuccess()){
                            PatientTimelineData timelineData = response.getData();
                            if(timelineData != null){
                                // The page and has-more flag come from the reply, not from the
                                // page that was requested.
                                mTimeliness.append(type, timelineData.getTimeline(), timelineData.getPageAccurately(),
                                        timelineData.getHasMoreAccurately());
                                onTimeliness(type);
                            }
                        }
                    }

                    // On failure the current list is shown again, which also stops the loading
                    // indicator.
                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        onTimeliness(type);
                    }


                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * Stops the loading indicator before handing over the stored list.
     */
    private void onTimeliness(int type){
        getViewer().stopLoadingMore(type);
        getViewer().onTimeliness(type, mTimeliness.getTimeliness(type));
    }

    /**
     * Changes the lists on the main thread, then refreshes the ALL, case book, drug and survey tabs
     * on the main thread. The report type is not refreshed here.
     */
    public void update(PatientTimelineViewModel timelineViewModel){
        Observable.just(timelineViewModel).observeOn(AndroidSchedulers.mainThread()).map(new Func1<PatientTimelineViewModel, Boolean>() {
            @Override
            public Boolean call(PatientTimelineViewModel patientTimelineViewModel) {
                // A throw here reaches the error handler below, which only logs it, and the viewer
                // is not refreshed.
                mTimeliness.update(patientTimelineViewModel);
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        getViewer().onTimeliness(PatientTimeliness.TYPE_ALL, mTimeliness.getTimeliness(PatientTimeliness.TYPE_ALL));
                        getViewer().onTimeliness(PatientTimeliness.TYPE_CASE_BOOK, mTimeliness.getTimeliness(PatientTimeliness.TYPE_CASE_BOOK));
                        getViewer().onTimeliness(PatientTimeliness.TYPE_DRUG, mTimeliness.getTimeliness(PatientTimeliness.TYPE_DRUG));
                        getViewer().onTimeliness(PatientTimeliness.TYPE_SURVEY, mTimeliness.getTimeliness(PatientTimeliness.TYPE_SURVEY));
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        });
    }

    /**
     * Reads the patient's case books for this department on io and wraps each one as a view model.
     * A SQLException is logged and yields an empty list, which still replaces the cache on the
     * main thread.
     */
    private void loadWaitSyncTimeline(){
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Integer, List<PatientTimelineViewModel>>() {
            @Override
            public List<PatientTimelineViewModel> call(Integer integer) {
                List<PatientTimelineViewModel> list = new ArrayList<>();
                try {
                    PatientCaseBookDao caseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                    List<PatientCaseBook> caseBookList = caseBookDao.queryCaseBooks(mPatientId, mDepartmentId);
                    if(!ValueUtils.isEmpty(caseBookList)){
                        for(PatientCaseBook caseBook : caseBookList){
                            list.add(new PatientTimelineViewModel(caseBook));
                        }
                    }
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }
                return list;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PatientTimelineViewModel>>() {
                            @Override
                            public void call(List<PatientTimelineViewModel> patientTimelineViewModels) {
                                mTimeliness.setCacheTimeliness(patientTimelineViewModels);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        });
    }

    //-------------------------- Local ---------------------

    /**
     * 加载数据库缓存数据<br/>
     */
    private void loadLocalTimeliness() {
        // The empty observable only exists to run this block on io as it completes. Each type is
        // read from the database here and added on the main thread only if no page has been
        // loaded for it, so rows already loaded are kept.
        final SparseArray<List<PatientTimelineViewModel>> loaded = new SparseArray<>();
        Observable.empty().observeOn(Schedulers.io()).doOnCompleted(new Action0() {
            @Override
            public void call() {
                try {
                    PatientTimelineDao timelineDao
                            = (PatientTimelineDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_TIMELINE);
                    // Rows are stored with -1 for no department (PatientTimeline.setDepartmentId).
                    long departmentId = mDepartmentId == null ? -1 : mDepartmentId;
                    List<PatientTimelineViewModel> allData = new ArrayList<>();
                    loaded.put(PatientTimeliness.TYPE_ALL, allData);
                    if(ValueUtils.isEmpty(allData)){
                        // Every read passes Integer.MAX_VALUE and an ascending flag that is true
                        // only for ASC. The case book, drug and survey reads add their own extra
                        // int arguments.
                        List<PatientTimeline> list = timelineDao.queryTimeliness(mPatientId,
                                departmentId, Integer.MAX_VALUE, mTimeliness.order() == PatientTimelineOrder.ASC);

                        if (list != null){
                            for(PatientTimeline p : list){
                                allData.add(new PatientTimelineViewModel(p));
                            }
                        }
                    }

                    List<PatientTimelineViewModel> bookData = new ArrayList<>();
                    loaded.put(PatientTimeliness.TYPE_CASE_BOOK, bookData);
                    if(ValueUtils.isEmpty(bookData)){
                        List<PatientTimeline> bookList = timelineDao.queryTimeliness(mPatientId,
                                departmentId, Integer.MAX_VALUE, mTimeliness.order() == PatientTimelineOrder.ASC, 0, 1);

                        if (bookList != null){
                            for(PatientTimeline p : bookList){
                                bookData.add(new PatientTimelineViewModel(p));
                            }
                        }
                    }

                    List<PatientTimelineViewModel> drugData = new ArrayList<>();
                    loaded.put(PatientTimeliness.TYPE_DRUG, drugData);
                    if(ValueUtils.isEmpty(drugData)){
                        List<PatientTimeline> drugList = timelineDao.queryTimeliness(mPatientId,
                                departmentId, Integer.MAX_VALUE, mTimeliness.order() == PatientTimelineOrder.ASC, 2);
                        if (drugList != null){
                            for(PatientTimeline p : drugList){
                                drugData.add(new PatientTimelineViewModel(p));
                            }
                        }

                    }

                    // Only ALL, CASE_BOOK, DRUG and SURVEY are read here, so the report list stays
                    // empty until the server fills it.
                    List<PatientTimelineViewModel> followData = new ArrayList<>();
                    loaded.put(PatientTimeliness.TYPE_SURVEY, followData);
                    if(ValueUtils.isEmpty(followData)){
                        List<PatientTimeline> followList = timelineDao.queryTimeliness(mPatientId,
                                departmentId, Integer.MAX_VALUE, mTimeliness.order() == PatientTimelineOrder.ASC, 4);

                        if (followList != null){
                            for(PatientTimeline p : followList){
                                followData.add(new PatientTimelineViewModel(p));
                            }
                        }
                    }
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        for(int i = 0; i < loaded.size(); i++){
                            if(!mTimeliness.hasQueried(loaded.keyAt(i))){
                                mTimeliness.getTimeliness(loaded.keyAt(i)).addAll(loaded.valueAt(i));
                            }
                        }
                        // The no-argument callback fires once, after all types are merged, even
                        // when a SQLException cut the read short and left some lists empty.
                        getViewer().onTimeliness();
                    }
                });
    }

    /**
     * The first call for a type fetches page 1 from the server; later calls only resend the stored
     * list. Rows from the database do not count as queried, so a type filled locally still
     * triggers a fetch.
     */
    public void queryTimeliness(int type){
        if(!mTimeliness.hasQueried(type)){
            queryMoreTimeliness(type);
        } else {
            onTimeliness(type);
        }
    }

    /**
     * Unlike reset(), this clears in-memory state without reloading database rows. The next
     * queryTimeliness for any type fetches page 1 in the new order.
     */
    public void changeOrder(){
        mTimeliness.changeOrder();
    }

    public PatientTimelineOrder getOrder(){
        return mTimeliness.order();
    }

    /**
     * Returns the stored list, creating an empty one for a type not seen yet.
     */
    public List<PatientTimelineViewModel> getTimeliness(int type){
        return mTimeliness.getTimeliness(type);
    }
}
