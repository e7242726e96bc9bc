/*
 * Feeds the work-site screen from two sources: stored data read on an I/O thread and delivered on
 * the main thread, and socket queries whose responses trigger another stored-data read. load()
 * starts all four steps at once, so the viewer usually receives onWorkSite and onOfflines straight
 * away and again when each query answers. Failures are only logged and are not passed to the
 * viewer.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.doctor.provider.ws.field.XROfflinesField;
import com.garronor.doctor.provider.ws.field.XRWorkspaceField;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.util.NavigationUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Desc: 「工作站」相关数据处理 Presenter
 */
public class WorkSitePresenter extends Presenter<WorkSiteViewer> {

    private static final String TAG = "WorkSitePresenter";

    public WorkSitePresenter(WorkSiteViewer viewer) {
        super(viewer);
    }

    /**
     * The local loads and the remote queries run independently, with no ordering between the first
     * delivery and the reload triggered by a response.
     */
    public void load() {
        loadWorkspace();
        queryWorkspace();
        loadOfflines();
        queryOfflines();
    }

    /**
     * Reads the saved work site. When nothing is saved, a default is built from the standard
     * navigation shortcuts and the built-in modules JSON, so the first launch still has content.
     */
    public void loadWorkspace() {
        subscribe(Observable
                .create(new XROnSubscriber<WorkSite>() {
                    @Override
                    public WorkSite call() throws Throwable {
                        WorkSite workSite = (WorkSite) Preferences.WORKSITE.getObjectSync();
                        if (null == workSite) {
                            workSite = new WorkSite();
                            // 导航
                            workSite.setQuicks(NavigationUtils.workspaceNavigations());
                            // 模块
                            String moduleJson = "{\"modules\":[{\"name\":\"线上咨询\",\"moreText\":\"业务模式介绍\",\"showType\":\"1\",\"items\":[{\"logo\":\"http://pubimg.doctorapp.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"7天\",\"name\":\"免费随访\",\"url\":\"xr://service.free\"},{\"logo\":\"http://pubimg.doctorapp.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"300元/月\",\"name\":\"包月咨询\",\"url\":\"xr://service.month\"},{\"logo\":\"http://pubimg.doctorapp.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"99/次\",\"name\":\"图文咨询\",\"url\":\"xr://service.times\"},{\"logo\":\"http://pubimg.doctorapp.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"立即开通\",\"name\":\"电话咨询\",\"url\":\"xr://service.phone\"},{\"logo\":\"http://pubimg.doctorapp.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"\",\"name\":\"个性化收费\",\"url\":\"/page/custom/index\"},{\"logo\":\"http://pubimg.doctorapp.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"接收中\",\"name\":\"接收网络患者\",\"url\":\"/page/doctor/fans/setting\"},{\"logo\":\"http://pubimg.doctorapp.example/0a0f7583-c758-47ea-af83-031d84241707\",\"name\":\"收费小工具\",\"url\":\"xr://service.tools\"}]}]}";
                            // The JSON is parsed as a whole WorkSite and only its modules are
                            // kept.
                            workSite.setModules(GsonHelper.getGsonInstance().fromJson(moduleJson, WorkSite.class).getModules());
                        }

                        return workSite;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WorkSite>() {
                    @Override
                    public void call(WorkSite workSite) {
                        // Delivery happens on the main thread, so the viewer can update the
                        // adapter directly.
                        getViewer().onWorkSite(workSite);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                })
        );
    }

    /**
     * Each offline model gets its clinic function items filled in before delivery; a null or empty
     * list is passed to the viewer unchanged.
     */
    private void loadOfflines() {
        subscribe(Observable
                .create(new XROnSubscriber<List<OfflineViewModel>>() {
                    @Override
                    public List<OfflineViewModel> call() throws Throwable {
                        List<OfflineViewModel> models = TabWorkSiteHelper.getOfflineViewModel();
                        if (!ValueUtils.isEmpty(models)) {
                            for (OfflineViewModel offline : models) {
                                offline.setItems(ClinicItemUtils.fetchClinicItems(offline));
                            }
                        }
                        return models;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OfflineViewModel>>() {
                    @Override
                    public void call(List<OfflineViewModel> models) {
                        getViewer().onOfflines(models);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike the workspace path, failures here are logged at error level.
                        Logger.e2Sys(TAG, throwable);
                    }
                }));
    }

    // 查询工作台数据，有结果时重新加载
    private void queryWorkspace() {
        XRWSRequest.with(XRStanza.WORKSPACE)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<XRWorkspaceField>(TypeToken.get(XRWorkspaceField.class)) {
                    @Override
                    public void onResponse(XRWorkspaceField field) {
                        // Only the null check on the results is used; the screen is refreshed by
                        // rereading the stored work site, not from this response.
                        if (null != field.getResults()) {
                            loadWorkspace();
                        }
                    }

                    @Override
                    public void onError(XRPacket error) {
                        Logger.w2Sys(TAG, error.getMessage());
                    }
                });
    }

    /**
     * Any response, whatever its content, triggers a reread of the offline clinics; errors only
     * log the message.
     */
    private void queryOfflines() {
        XRWSRequest.with(XRStanza.OFFLINES)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<XROfflinesField>(TypeToken.get(XROfflinesField.class)) {
                    @Override
                    public void onResponse(XROfflinesField field) {
                        loadOfflines();
                    }

                    @Override
                    public void onError(XRPacket error) {
                        Logger.w2Sys(TAG, error.getMessage());
                    }
                });
    }

}
