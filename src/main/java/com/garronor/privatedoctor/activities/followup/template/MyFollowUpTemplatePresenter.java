/*
 * Loads follow-up templates for MyFollowUpTemplateActivity from a local database and from the
 * server, and deletes them. getTemplateFromLocal reads through FollowUpTemplateManager on an io
 * thread. getTemplateFromNetWork wraps a server request whose background callback writes each
 * returned template to the TEMPLATE dao and then re-reads the whole local list. initTemplates
 * concatenates the two, so the viewer first sees cached data and then the synced list. Deletion
 * removes the template on the server first, then locally, then tells the viewer so it can re-read.
 */
package com.garronor.privatedoctor.activities.followup.template;

import com.garronor.doctor.provider.bll.patient.followuptemplate.FollowUpTemplateManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplateResponse;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplatesResponse;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TemplateService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * MyFollowUpTemplateActivity的Presenter
 *
 */
class MyFollowUpTemplatePresenter extends Presenter<MyFollowUpTemplateViewer> {

    private static final String TAG = "MyFollowUpTemplatePrese";

    /**
     * Shared by the local read and the network sync, so both return the same locally stored view
     * of templates.
     */
    private FollowUpTemplateManager mFollowUpManager;


    public MyFollowUpTemplatePresenter(MyFollowUpTemplateViewer viewer) {
        super(viewer);
        mFollowUpManager = new FollowUpTemplateManager();
    }

    /**
     * 从本地仓库中获得随访模板
     * @return Observable
     */
    public Observable<List<TemplateViewModel>> getTemplateFromLocal() {
        // just emits the manager immediately, and observeOn moves the map step, and with it the
        // database read, onto an io thread. The read runs again on every subscription.
        return Observable.just(mFollowUpManager)
                .observeOn(Schedulers.io())
                .map(new Func1<FollowUpTemplateManager, List<TemplateViewModel>>() {
                    @Override
                    public List<TemplateViewModel> call(FollowUpTemplateManager followUpTemplateManager) {
                        return mFollowUpManager.findFollowUpTemplates();
                    }
                });
    }

    /**
     * 从服务器端查询模板,并且将模板缓存到本地数据
     * @return Observable<List<TemplateViewModel>>
     */
    public Observable<List<TemplateViewModel>> getTemplateFromNetWork() {
        return Observable.create(new Observable.OnSubscribe<List<TemplateViewModel>>() {
            @Override
            public void call(Subscriber<? super List<TemplateViewModel>> subscriber) {
                // The request finishes on its own callbacks; concat waits for their onCompleted,
                // so no io thread is held here.
                queryFromNetWork(subscriber);
            }
        })
        .subscribeOn(Schedulers.io());
    }

    /**
     * Emits at most one list and calls onCompleted on every path. A successful sync emits the
     * list. A server-side failure shows a toast and completes without emitting. A transport
     * failure also completes quietly, so the concat in initTemplates does not hang.
     */
    public void queryFromNetWork(final Subscriber<? super List<TemplateViewModel>> subscriber) {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        enqueue(service.getTemplates(), new RequestCallback<MyFollowUpTemplateViewer, TemplatesResponse>(getViewer()) {

            // Filled in the background step and emitted in onResponse. After the sync it holds the
            // whole local list, not only the templates in this response.
            List<TemplateViewModel> models = new ArrayList<>();

            // Carries a database failure from the background step to onResponse, where it becomes
            // onError.
            SQLException cacheError;

            @Override
            public void onResponseBackground(TemplatesResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    try {
                        TemplateDao templateDao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
                        List<Template> templates = response.getTemplates();
                        // Each template is written separately, so a failure part-way leaves the
                        // earlier ones stored and skips the re-read below.
                        for (Template temp : templates) {
                            templateDao.createOrUpdate(temp);
                        }
                        models.addAll(mFollowUpManager.findFollowUpTemplates());
                    } catch (SQLException e) {
                        Logger.w(TAG, "close template", e);
                        cacheError = e;
                    }
                }
            }

            @Override
            public void onResponse(TemplatesResponse response) {
                if (response.isSuccess()) {
                    try {
                        // Rethrowing inside the try sends the stored SQLException into the catch,
                        // which reports it as onError instead of emitting a partial list.
                        if (cacheError != null) {
                            throw cacheError;
                        }
                        subscriber.onNext(models);
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
                subscriber.onCompleted();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // No onError is raised here, so a network failure ends the concat chain normally
                // and the cached list stays on screen.
                super.onFailure(throwable);
                subscriber.onCompleted();
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }

    public void deleteTemplate(final long templateId) {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        // The server delete comes first. Only a successful response removes the local row, keyed
        // by the same templateId.
        enqueue(service.deleteTemplate(templateId), new RequestCallback<MyFollowUpTemplateViewer, TemplateResponse>(getViewer()) {
            @Override
            public void onResponseBackground(TemplateResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    try {
                        TemplateDao templateDao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
                        templateDao.deleteById(templateId);
                    } catch (SQLException e) {
                        // A local delete failure is only logged, and onResponse still reports
                        // success to the viewer.
                        Logger.w(TAG, "close template", e);
                    }
                }
            }

            @Override
            public void onResponse(TemplateResponse response) {
                if (response.isSuccess()) {
                    // The viewer re-reads the local store, which no longer holds the template if
                    // the local delete above succeeded.
                    getViewer().onDeleteTemplateSuccess();
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }

    /**
     * step1：从数据仓库中获取模板数据
     * step2：从网上获取模板数据,并将模板数据添加到数据仓库中
     * step3：刷新模板数据
     */
    public void initTemplates() {

        // concat subscribes to the network observable only after the local one completes, so the
        // viewer gets the cached list first and then the synced list, each replacing the last. An
        // error from either is only logged, and an error in the local read skips the sync.
        Observable.concat(getTemplateFromLocal(), getTemplateFromNetWork())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<TemplateViewModel>>() {
                @Override
                public void call(List<TemplateViewModel> templateViewModels) {
                    getViewer().onGetTemplates(templateViewModels);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e2Sys(TAG, throwable);
                }
            });

    }

}
