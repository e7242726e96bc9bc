/*
 * Carries out the three actions of the phone consult screen as network requests, using the consult
 * and ids stored by initData, which must run before any of them. On success, each callback first
 * sets a new status on the shared consult object and saves it to the local database in its
 * background step. When the reply arrives, it shows a toast or the server's message and calls
 * onCompleted so the screen closes. A failed database save is only logged, so the success toast
 * still appears.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.consult;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.http.work.service.PhoneService;

import java.sql.SQLException;

public class PhoneConsultDialogPresenter extends Presenter<PhoneConsultDialogViewer>{

    private static final String TAG = "PhoneConsultDialogPresenter";

    /**
     * The same object the activity holds, so status changes made here also show through the
     * activity's reference.
     */
    private PhoneConsult mPhoneConsult;
    private long patientId, departId;

    public PhoneConsultDialogPresenter(PhoneConsultDialogViewer v) {
        super(v);
    }


    /**
     * Must be called before any action; ignorePhoneCall and confirmPhoneConsult do nothing while
     * the consult is null.
     */
    public void initData(long patientId, long departId, PhoneConsult phoneConsult){
        this.patientId = patientId;
        this.departId = departId;
        this.mPhoneConsult = phoneConsult;
    }


    /**
     * 忽略来电
     */
    public void ignorePhoneCall(){
        if(mPhoneConsult == null){
            return;
        }
        // The department id is sent only when it is positive; otherwise null goes in its place.
        enqueue(XRWrapper.createService(PhoneService.class)
                        .ignorePhoneConsult(mPhoneConsult.getId(),
                                isDept()? departId : null),
                new RequestCallback<PhoneConsultDialogViewer, XRResponse>(getViewer()){

            @Override
            public void onResponseBackground(XRResponse xrResponse) {
                super.onResponseBackground(xrResponse);

                if(xrResponse.isSuccess()){
                    // The status changes only after the server accepts the request, and the
                    // changed consult is then written through PhoneConsultDao.createOrUpdate.
                    mPhoneConsult.setStatus(PhoneConsultConstants.Status.IGNORED.code);
                    try{
                        ((PhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT)).createOrUpdate(mPhoneConsult);
                    }catch (SQLException e){
                        Logger.w2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(XRResponse xrResponse) {
                if(xrResponse.isSuccess()){
                    PhoneConsultDialogPresenter.this.getViewer().showToastMessage(R.string.text_operate_success);
                }else{
                    PhoneConsultDialogPresenter.this.getViewer().showInfoDialog(xrResponse.getMsg());
                }
                // Runs on both success and failure, so the screen closes either way once the toast
                // or dialog is shown.
                PhoneConsultDialogPresenter.this.getViewer().onCompleted();
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }


    /**
     * A department id of 0 or less, such as the -1 default from the intent, means no department id
     * is sent.
     */
    public boolean isDept(){
        return departId > 0;
    }


    /**
     * 确认收费
     */
    public void confirmPhoneConsult(){
        // Same flow as ignorePhoneCall, but marks the consult CONFIRMED on success.
        if(mPhoneConsult == null){
            return;
        }
        enqueue(XRWrapper.createService(PhoneService.class)
                        .confirmPhoneConsult(mPhoneConsult.getId(),
                                isDept() ? departId :  null),
                new RequestCallback<PhoneConsultDialogViewer, XRResponse>(getViewer()){
            @Override
            public void onResponseBackground(XRResponse xrResponse) {
                super.onResponseBackground(xrResponse);
                if(xrResponse.isSuccess()){
                    mPhoneConsult.setStatus(PhoneConsultConstants.Status.CONFIRMED.code);
                    try{
                        ((PhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT)).createOrUpdate(mPhoneConsult);
                    }catch (SQLException e){
                        Logger.w2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(XRResponse xrResponse) {
                if(xrResponse.isSuccess()){
                    PhoneConsultDialogPresenter.this.getViewer().showToastMessage(R.string.text_operate_success);
                }else{
                    PhoneConsultDialogPresenter.this.getViewer().showInfoDialog(xrResponse.getMsg());
                }
                PhoneConsultDialogPresenter.this.getViewer().onCompleted();
            }

            @Override
            public boolean hasBackground() {
                return true;
            }


        });
    }


    /**
     * 提醒患者
     */
    public void remindPatient(){
        // Addressed by patient id rather than consult id, with the department check written inline
        // instead of through isDept; success marks the consult CACNELED.
        enqueue(XRWrapper.createService(PatientService.class).
                        smsNotifyPaitent(5, null, patientId, departId > 0   ?   departId: null),
                new RequestCallback<PhoneConsultDialogViewer, XRResponse>(getViewer()){

            @Override
            public void onResponseBackground(XRResponse xrResponse) {
                super.onResponseBackground(xrResponse);

                if(xrResponse.isSuccess()){
                    mPhoneConsult.setStatus(PhoneConsultConstants.Status.CACNELED.code);
                    try{
                        ((PhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT)).createOrUpdate(mPhoneConsult);
                    }catch (SQLException e){
                        Logger.w2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(XRResponse xrResponse) {
                if(xrResponse.isSuccess()){
                    // Uses its own success message rather than the generic operation-success
                    // string.
                    PhoneConsultDialogPresenter.this.getViewer().showToastMessage(R.string.phone_consult_notify_success_toast);
                }else{
                    PhoneConsultDialogPresenter.this.getViewer().showInfoDialog(xrResponse.getMsg());
                }
                PhoneConsultDialogPresenter.this.getViewer().onCompleted();
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }





}
