/*
 * Presenter for the history prescription screen that saves a list of drug items as a named
 * template. The constructor creates the template service once. toDrugTemplate wraps the name and
 * items in a request body, enqueues the service call, and reports every outcome to the viewer as a
 * toast.
 */
package com.landelin.yifeng.ui.home;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.pojo.YFDrugTemplateBody;
import com.landelin.yifeng.work.pojo.YFResponse;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.service.YFDrugTemplateService;

import java.util.List;

public class YFHistoryOrderRecPresenter extends Presenter<YFHistoryOrderRecViewer> {

    private static final String TAG = "YFHistoryOrderRecPresen";

    private YFDrugTemplateService mService;

    public YFHistoryOrderRecPresenter(YFHistoryOrderRecViewer viewer) {
        super(viewer);
        mService = YFPharmacy.createService(YFDrugTemplateService.class);
    }

    public void toDrugTemplate(String name, List<YFDrugItem> items) {
        YFDrugTemplateBody body = new YFDrugTemplateBody();
        body.setName(name);
        body.setItems(items);
        // The callback is bound to the viewer from getViewer. On a response, success shows a fixed
        // confirmation text and any other result shows the server's error message.
        enqueue(mService.toTemplate(body), new YFRequestCallback<YFHistoryOrderRecViewer, YFResponse>(getViewer()) {
            @Override
            public void onResponse(YFHistoryOrderRecViewer viewer, YFResponse response) {
                if (response.isSuccess()) {
                    viewer.showToastMessage("保存成功");
                } else {
                    viewer.showToastMessage(response.getErrMessage());
                }
            }

            @Override
            public void onFailure(YFHistoryOrderRecViewer viewer, Throwable t) {
                // A transport failure shows the generic network error string and logs the
                // throwable under this class's tag.
                viewer.showToastMessage(R.string.yf_network_error);
                YFPharmacy.logW(TAG, t);
            }
        });
    }

}
