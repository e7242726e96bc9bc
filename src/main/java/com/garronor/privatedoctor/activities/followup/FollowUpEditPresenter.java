/*
 * Loads follow-up templates first from the local database and then from the server, and deletes
 * templates on the server and locally. load concatenates the two sources, so the viewer first
 * receives the cached list and then the server list, and each one replaces what is shown. A
 * successful server reply rewrites the local table in the background step before its list is
 * emitted. deleteTemplate removes the local row only after the server confirms, then passes the id
 * and row index back so the view can check the row still matches.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplateResponse;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplatesResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TemplateService;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @desc 随访计划编辑逻辑
 */
public class FollowUpEditPresenter extends Presenter<FollowUpEditViewer> {

    private static final String TAG = "FollowUpEditPresenter";

    public FollowUpEditPresenter(FollowUpEditViewer viewer) {
        super(viewer);
    }

    public void load(){
        // concat subscribes to the network source only after the database source completes. A
        // database error ends the chain before the request is made, and the error handler only
        // logs it.
        subscribe(Observable.concat(loadTemplates(), queryTemplates())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Template>>() {
                    @Override
                    public void call(List<Template> templates) {
                        // Called once per source, each time with a full list that replaces the one
                        // shown.
                        FollowUpEditPresenter.this.getViewer().updateTemplates(templates);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * 从本地加载随访计划.
     */
    public Observable<List<Template>> loadTemplates(){
        return Observable.create(new Observable.OnSubscribe<List<Template>>() {
            @Override
            public void call(Subscriber<? super List<Template>> subscriber) {
                subscriber.onStart();
                try{
                    // queryForAll reads every stored template and emits them as one list.
                    subscriber.onNext(((TemplateDao) DatabaseHelper.getXDao(DaoAlias.TEMPLATE)).queryForAll());
                }catch (SQLException e){
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<List<Template>> queryTemplates(){
        return Observable.create(new Observable.OnSubscribe<List<Template>>() {
            @Override
            public void call(Subscriber<? super List<Template>> subscriber) {
                // This source ends from the request callbacks, not here: onResponse and onFailure
                // call onCompleted so that concat can finish.
                queryFromNetWork(subscriber);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void queryFromNetWork(final Subscriber<? super List<Template>> subscriber){
        enqueue(XRWrapper.createService(TemplateService.class).getTemplates(),
                new RequestCallback<FollowUpEditViewer, TemplatesResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(TemplatesResponse response) {
                        super.onResponseBackground(response);
                        if(response.isSuccess()){
                            try {
                                TemplateDao dao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
                                // The table is emptied before inserting, so the local copy matches
                                // the server list; a null server list leaves it empty. An insert
                                // error is logged and leaves the table partly filled.
                                dao.clearAll();
                                if(null != response.getTemplates()){
                                    for(Template template : response.getTemplates()){
                                        dao.create(template);
                                    }
                                }
                            } catch (SQLException e) {
                                Logger.w2Sys(TAG, e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(TemplatesResponse response) {
                        if(response.isSuccess()){
                            try {
                                // The server list goes down the concat chain after the local list,
                                // so the view ends up showing it.
                                subscriber.onNext(response.getTemplates());
                            }catch (Exception e){
                                subscriber.onError(e);
                            }
                        }else{
                            // On a rejected reply nothing is emitted, so the locally loaded list
                            // stays on screen and the server's message is shown.
                            FollowUpEditPresenter.this.getViewer().showToastMessage(response.getMsg());
                            Logger.d(TAG, response.getMsg());
                        }
                        // Completion is signalled on both branches so the concatenated stream can
                        // terminate.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // A transport failure completes without an error, so the local list stays
                        // shown and the error handler is not called.
                        subscriber.onCompleted();
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * 根据 ID 删除随访计划.
     */
    public void deleteTemplate(final long templateId, final int templateIndex){
        // templateIndex is only passed through to the viewer, which uses it to find the row to
        // remove.
        enqueue(XRWrapper.createService(TemplateService.class).deleteTemplate(templateId),
                new RequestCallback<FollowUpEditViewer, TemplateResponse>(FollowUpEditPresenter.this.getViewer()) {
                    @Override
                    public void onResponseBackground(TemplateResponse response) {
                        super.onResponseBackground(response);
                        if(response.isSuccess()){
                            try {
                                // The local row is deleted by id, and only when the server reports
                                // success.
                                DatabaseHelper.< TemplateDao >getXDao(DaoAlias.TEMPLATE).deleteById(templateId);
                            } catch (SQLException e) {
                                Logger.w2Sys(TAG, "close template" , e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(TemplateResponse response) {
                        if(response.isSuccess()) {
                            // Both id and index go back so the view can verify the row before
                            // removing it.
                            FollowUpEditPresenter.this.getViewer().onDeleteSuccess(templateId, templateIndex);
                        }else{
                            FollowUpEditPresenter.this.getViewer().showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

}
