/*
 * Runs the two server checks behind the department tool screen and reduces each response to a yes
 * or no for DeptToolsViewer. Each method builds a ServiceService call through XRWrapper and hands
 * it to enqueue with a RequestCallback bound to the viewer. A response that is not successful
 * shows the server's message and sends no yes/no callback.
 */
package com.garronor.privatedoctor.activities.department.tool;

import com.garronor.doctor.provider.dal.pojo.response.PriceGroupsResponse;
import com.garronor.doctor.provider.dal.pojo.response.RecommendServicesResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.PriceGroup;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.util.List;

public class DeptToolsPresenter extends Presenter<DeptToolsViewer> {

    public DeptToolsPresenter(DeptToolsViewer viewer) {
        super(viewer);
    }


    /**
     * 请求该医生下有无服务
     */
    public void requestDoctorService(long departId) {
        // A successful response with one or more patient services gives true; an empty list gives
        // false.
        enqueue(XRWrapper.createService(ServiceService.class)
                .doctorServices(departId),
                new RequestCallback<DeptToolsViewer, RecommendServicesResponse>(getViewer()) {

                    @Override
                    public void onResponse(RecommendServicesResponse response) {
                        if (response.isSuccess()) {
                            if (response.getPatientServices().size() > 0) {
                                getViewer().onRequestDoctorService(true);
                            } else {
                                getViewer().onRequestDoctorService(false);
                            }
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 请求该患者分组的价格信息
     */
    public void requestPatientPriceGroup(long departId) {
        // A department id of zero or below is sent as null rather than as the number.
        enqueue(XRWrapper.createService(ServiceService.class).getPriceGroup(departId > 0 ? departId : null),
                new RequestCallback<DeptToolsViewer, PriceGroupsResponse>(getViewer()) {

            @Override
            public void onResponse(PriceGroupsResponse response) {
                if (response.isSuccess()) {
                    List<PriceGroup> priceGroups = response.getGroups();
                    // A null group list, an empty list, or a first group with no services all give
                    // false.
                    if (priceGroups != null) {
                        if (priceGroups.size() > 0) {
                            // Only the first group's services decide; for example groups [A with
                            // no services, B with 2] give false.
                            if (priceGroups.get(0).getServices().size() > 0) {
                                getViewer().onRequestPatientPriceGroup(true);
                            } else {
                                getViewer().onRequestPatientPriceGroup(false);
                            }
                        } else {
                            getViewer().onRequestPatientPriceGroup(false);
                        }
                    } else {
                        getViewer().onRequestPatientPriceGroup(false);
                    }
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

}
