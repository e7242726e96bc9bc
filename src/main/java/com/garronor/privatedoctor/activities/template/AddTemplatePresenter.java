package com.garronor.privatedoctor.activities.template;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplateResponse;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.doctor.provider.util.TemplateUtil;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TemplateService;

import java.sql.SQLException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * AddTemplateActivity的Presenter
 */
class AddTemplatePresenter extends Presenter<AddTemplateViewer> {

    private static final String TAG = "AddTemplatePresenter";

    public AddTemplatePresenter(AddTemplateViewer viewer) {
        super(viewer);
    }

    /**
     * 从本地仓库中读取模板; TemplateViewModel parses its patterns, so this runs on the io thread. A template id
     * below 0 is a new template: no title, one follow-up, counted from the first treatment, not shown to friends.
     */
    public void loadTemplate(long templateId) {
        Observable.just(templateId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, TemplateViewModel>() {
                    @Override
                    public TemplateViewModel call(Long id) {
                        if (id < 0) {
                            TemplateViewModel template = TemplateViewModel.createEmptyViewModel();
                            template.setId(id);
                            template.setTitle("");
                            template.setDateTyp(TemplateUtil.DateType.FIRST_TREAT.getType());
                            template.setFriendVisible(false);
                            return template;
                        }
                        try {
                            TemplateDao templateDao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
                            Template template = templateDao.queryForId(id);
                            return template == null ? null : new TemplateViewModel(template);
                        } catch (SQLException e) {
                            Logger.e(TAG, e);
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TemplateViewModel>() {
                    @Override
                    public void call(TemplateViewModel template) {
                        getViewer().onGetTemplate(template);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * 保存模板到服务器 (a new one by /account/template, which gives it its id), then stores the server's copy so the template list and the editor show it.
     */
    public void saveTemplate(final TemplateViewModel template) {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                GsonHelper.getGsonInstance().toJson(template.toTemplateUpload()));
        enqueue(template.getId() < 0 ? service.newTemplate(body) : service.updateTemplate(template.getId(), body), new RequestCallback<AddTemplateViewer, TemplateResponse>(getViewer()) {
            @Override
            public void onResponseBackground(TemplateResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess() && response.getTemplate() != null) {
                    try {
                        TemplateDao templateDao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
                        templateDao.createOrUpdate(response.getTemplate());
                    } catch (SQLException e) {
                        Logger.w(TAG, "save template", e);
                    }
                }
            }

            @Override
            public void onResponse(TemplateResponse response) {
                if (response.isSuccess()) {
                    getViewer().onSaveTemplateSuccess();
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
     * 删除模板: at the server, then in local storage.
     */
    public void deleteTemplate(final long templateId) {
        TemplateService service = XRWrapper.createService(TemplateService.class);
        enqueue(service.deleteTemplate(templateId), new RequestCallback<AddTemplateViewer, TemplateResponse>(getViewer()) {
            @Override
            public void onResponseBackground(TemplateResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    try {
                        TemplateDao templateDao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
                        templateDao.deleteById(templateId);
                    } catch (SQLException e) {
                        Logger.w(TAG, "delete template", e);
                    }
                }
            }

            @Override
            public void onResponse(TemplateResponse response) {
                if (response.isSuccess()) {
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
}
