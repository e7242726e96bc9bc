/*
 * Presenter behind the image-article screen. It submits the title, share flag, photo URLs and up
 * to two department values to DocumentService, then stores the returned document through
 * EducationResourceManager before telling the viewer that it succeeded. It also looks up the
 * parent of the user's department through ConfigService and hands it to the viewer. Network calls
 * go through the base class's enqueue with a RequestCallback, and the local save goes through
 * subscribe.
 */
package com.garronor.privatedoctor.activities.patient.article.add;

import android.util.Pair;

import com.garronor.doctor.provider.bll.patient.education.EducationResourceManager;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.model.network.http.response.patient.education.AddArticleResponse;
import com.garronor.doctor.provider.model.network.http.response.common.ParentDeptResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddArticleImagePresenter extends Presenter<AddArticleImageViewer> {

    private static final String TAG = "AddArticleImagePresenter";

    private EducationResourceManager mManager = new EducationResourceManager();


    public AddArticleImagePresenter(AddArticleImageViewer viewer) {
        super(viewer);
        // The document service is created once per presenter, while loadUserDept creates a
        // ConfigService on each call.
        mDocumentService = XRWrapper.createService(DocumentService.class);
    }

    private DocumentService mDocumentService;


    /**
     * 添加图文接口
     * @param sortTitle
     * @param isFamily
     * @param urls
     */
    public void addArticleImages(String sortTitle, boolean isFamily,String[] urls,List<ChooseOption> options) {

        // The URL array is sent as one JSON string, for example ["u1","u2"]. Options at index 0
        // and 1 become the parent and child department arguments, and each is null when absent.
        enqueue(mDocumentService.addByPhoto(sortTitle, isFamily, GsonHelper.getGsonInstance().toJson(urls),
                        getOption(options, 0), getOption(options, 1)),
                new RequestCallback<AddArticleImageViewer, AddArticleResponse>(getViewer()) {

                    @Override
                    public void onResponse(AddArticleResponse response) {
                        if (response.isSuccess()) {

                            // The viewer hears of success only after the local save in
                            // saveEducationResource.
                            saveEducationResource(response.getDocumentVO());

                        }else {
                            getViewer().showInfoDialog(response.getMsg());
                            Logger.w2Sys(TAG, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Transport failures are only logged, and the viewer gets no message.
                        Logger.e2Sys(TAG, error);

                    }


                });
    }

    static String getOption(List<ChooseOption> options, int index) {
        // Returns null for a null list or an index past the end; a one-item list gives null for
        // index 1.
        if (options != null && index < options.size()) {
            return options.get(index).getValue();
        }

        return null;
    }

    void saveEducationResource(DocumentVO documentVO) {
        subscribe(Observable.just(documentVO).map(new Func1<DocumentVO, Pair<DocumentVO, Boolean>>() {
            @Override
            public Pair<DocumentVO, Boolean> call(DocumentVO documentVO) {
                // Pairs the document with the save result so the subscriber can pass that same
                // document to the viewer.
                return Pair.create(documentVO, mManager.saveEducationResource(documentVO));
            }
        }) .subscribe(new Action1<Pair<DocumentVO, Boolean>>() {
            @Override
            public void call(Pair<DocumentVO, Boolean> booleanPair) {
                if (booleanPair.second) {
                    getViewer().onSaveSuccess(booleanPair.first);
                }else {
                    getViewer().showToastMessage(R.string.save_fail);
                }
            }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e2Sys(TAG, throwable);
                }
            })
        );
    }

    /**
     * 获取父科室
     */
    public void loadUserDept(String dept) {

        enqueue(XRWrapper.createService(ConfigService.class).getParentDepart(dept),
                new RequestCallback<AddArticleImageViewer, ParentDeptResponse>(getViewer()) {

                    @Override
                    public void onResponse(ParentDeptResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onPatientDeptLoaded(response.getParent());

                        }else {
                            // On a failed lookup nothing reaches the viewer, so mOptions stays
                            // null and a department must be picked before sharing.
                            Logger.e2Sys(TAG, response.getMsg());
                        }
                    }
                });
    }
}
