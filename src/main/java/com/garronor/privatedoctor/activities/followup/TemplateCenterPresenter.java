/*
 * Loads the follow-up template center data and the template list for the template center viewer.
 * queryTemplateCenter fetches the center data, caches it in Preferences and then hands it to the
 * viewer. initTemplates chains two sources: templates already stored locally, then a server fetch
 * that writes each returned template to the database and re-reads the stored list. The viewer can
 * therefore receive onGetTemplates twice per load, first the local list and then the refreshed
 * one. A failed or unsuccessful server request only completes the stream, so no second list
 * reaches the viewer.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.bll.patient.followuptemplate.FollowUpTemplateManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterData;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplatesResponse;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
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

class TemplateCenterPresenter extends Presenter<TemplateCenterViewer> {
    private static final String TAG = "TemplateCenterPresenter";
    /**
     * Shared by the local read and the network refresh, so both emit the list in the same form
     * from the same store.
     */
    private FollowUpTemplateManager mFollowUpManager = new FollowUpTemplateManager();

    public TemplateCenterPresenter(TemplateCenterViewer viewer) {
        super(viewer);
    }

    /**
     * The center data is cached before the viewer is told, so the stored copy is current when the
     * viewer reacts. A successful response with null data changes nothing and shows nothing.
     */
    public void queryTemplateCenter() {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        enqueue(service.templateCenter(), new RequestCallback<TemplateCenterViewer, XRCommonResponse<FollowUpCenterData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<FollowUpCenterData> response) {
                if (response.isSuccess()) {
                    FollowUpCenterData data = response.getData();
                    if (data != null) {
                        Preferences.TEMPLATE_CENTER.set(data);
                        getViewer().onTemplateCenterLoad(data);
                    }
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    public void initTemplates() {
        // concat subscribes to the network source only after the local one completes, so the
        // server request starts after the local read. An error in the local read ends the chain
        // before any request is made and is only logged.
        Observable.concat(getTemplateFromLocal(), getTemplateFromNetWork())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TemplateViewModel>>() {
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

    public Observable<List<TemplateViewModel>> getTemplateFromLocal() {
        // Emits the manager once, and observeOn moves the map step onto an io thread, so the
        // database read inside it stays off the caller's thread.
        return Observable.just(mFollowUpManager)
                .observeOn(Schedulers.io()).map(new Func1<FollowUpTemplateManager, List<TemplateViewModel>>() {
                    @Override
                    public List<TemplateViewModel> call(FollowUpTemplateManager manager) {
                        return mFollowUpManager.findFollowUpTemplates();
                    }
                });
    }

    /**
     * Starts the request and returns; the subscriber is completed from the request callbacks, not
     * from this method.
     */
    public Observable<List<TemplateViewModel>> getTemplateFromNetWork() {
        // The request is not sent when the observable is built. It starts each time the observable
        // is subscribed, which here is when concat reaches it.
        return Observable.create(new Observable.OnSubscribe<List<TemplateViewModel>>() {
            @Override
            public void call(Subscriber<? super List<TemplateViewModel>> subscriber) {
                queryFromNetWork(subscriber);
            }
        }).subscribeOn(Schedulers.io());
    }

    private void queryFromNetWork(final Subscriber<? super List<TemplateViewModel>> subscriber) {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        enqueue(service.getTemplates(), new RequestCallback<TemplateCenterViewer, TemplatesResponse>(getViewer()) {
            // Filled on the background thread and read later in onResponse; it stays empty if the
            // response failed and is cleared to null if the database write threw.
            List<TemplateViewModel> templates = new ArrayList<>();

            @Override
            public void onResponseBackground(TemplatesResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    try {
                        TemplateDao templateDao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
                        // Every returned template is inserted or updated. The list to emit is then
                        // read back through the manager rather than taken straight from the
                        // response.
                        for (Template temp : response.getTemplates()) {
                            templateDao.createOrUpdate(temp);
                        }
                        templates.addAll(mFollowUpManager.findFollowUpTemplates());
                    } catch (SQLException e) {
                        // A database failure is logged and nothing is emitted, so the viewer keeps
                        // the local list.
                        Logger.w(TAG, "close template", e);
                        templates = null;
                    }
                }
            }

            @Override
            public void onResponse(TemplatesResponse response) {
                if (response.isSuccess()) {
                    try {
                        if (templates != null) {
                            subscriber.onNext(templates);
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
                // Completion is signalled on both the success and the unsuccessful path, so concat
                // and the subscriber in initTemplates finish after this callback.
                subscriber.onCompleted();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A transport failure completes the stream instead of raising an error. The error
                // action in initTemplates never sees it, and the viewer gets no second list.
                subscriber.onCompleted();
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }
}
