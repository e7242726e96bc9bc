/*
 * Fetches the doctor's introduction entries from the remote profile service, sorts them by
 * creation time and passes them to the viewer. loadDoctorIntros creates the service and queues the
 * request through the base presenter's enqueue. The callback either delivers the sorted list or
 * shows the server's message as a toast and logs the whole response. The nested comparator decides
 * the order.
 */
package com.garronor.privatedoctor.activities.profile;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorIntrosResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorProfileService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DoctorIntroductionPresenter extends Presenter<DoctorIntroductionViewer> {

    private static final String TAG = "DoctorIntroductionPresenter";

    public DoctorIntroductionPresenter(DoctorIntroductionViewer viewer) {
        super(viewer);
    }

    public void loadDoctorIntros(){
        DoctorProfileService service = XRWrapper.createService(DoctorProfileService.class);
        // On a success response whose intro list is null, the null is passed to the viewer
        // unsorted, and the adapter then keeps the rows it already shows.
        enqueue(service.getDoctorIntros(), new RequestCallback<DoctorIntroductionViewer,DoctorIntrosResponse>(this.getViewer()) {
            @Override
            public void onResponse(DoctorIntrosResponse obj) {
                if(obj.isSuccess()){
                    List<DoctorIntro> intros = obj.getIntros();
                    if(intros != null){
                        // Sorts in place, so the list held by the response object is reordered as
                        // well.
                        Collections.sort(intros,new DoctorIntroComparator());
                    }
                    DoctorIntroductionPresenter.this.getViewer().onLoadDoctorIntros(intros);
                }else{
                    DoctorIntroductionPresenter.this.getViewer().showToastMessage(obj.getMsg());
                    Logger.d2Sys(TAG,obj.toString());
                }
            }
        });
    }

    /**
     * Orders by created time ascending, placing entries with a missing time after all others.
     */
    private class DoctorIntroComparator implements Comparator<DoctorIntro>{
        @Override
        public int compare(DoctorIntro lhs, DoctorIntro rhs) {
            // Equal times, including two missing ones, return 0 before the null checks run; for
            // example created values 5 and 3 give 1, so the entry with 3 comes first.
            if(ValueUtils.equals(lhs.getCreated(),rhs.getCreated()))return 0;
            else if(lhs.getCreated() == null)return 1;
            else if(rhs.getCreated() == null)return -1;
            else{//按创建时间的正序排列
                if(lhs.getCreated() > rhs.getCreated()){
                    return 1;
                }else return -1;
            }
        }
    }

}
