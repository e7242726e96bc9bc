package com.garronor.privatedoctor.activities.patient.article.add;

import com.garronor.doctor.provider.model.network.http.response.patient.education.AddArticleResponse;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.util.List;

/**
 * Adds an article by its link, then saves the returned document like the photo way does.
 */
public class AddArticleByLinkPresenter extends AddArticleImagePresenter {

    public AddArticleByLinkPresenter(AddArticleImageViewer viewer) {
        super(viewer);
    }

    public void addArticleByLink(String title, boolean isShare, String link, List<ChooseOption> options, long departId) {
        enqueue(XRWrapper.createService(DocumentService.class).addByLink(title, isShare, link,
                getOption(options, 0), getOption(options, 1), departId > 0 ? departId : null),
                new RequestCallback<AddArticleImageViewer, AddArticleResponse>(getViewer()) {
                    @Override
                    public void onResponse(AddArticleResponse response) {
                        if (response.isSuccess()) {
                            saveEducationResource(response.getDocumentVO());
                        } else {
                            getViewer().showInfoDialog(response.getMsg());
                        }
                    }
                });
    }
}
