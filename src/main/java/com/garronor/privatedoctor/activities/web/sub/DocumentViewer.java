package com.garronor.privatedoctor.activities.web.sub;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.activities.web.WebActivityViewer;

interface DocumentViewer extends WebActivityViewer{

    /**
     * Document load callback.
     */
    void onDocumentLoad(DocumentVO document);

    /**
     * Document sent finished, whether result is.
     */
    void onSendFinished(boolean result);

    /**
     * Restores the collection state after a failed request.
     */
    void onCollectionResult(boolean result);

    /**
     * Document collection success.
     * Consider the collection result maybe different with before get, return document vo
     *
     * @param vo
     * @param isShowDialog whether a loading dialog was shown
     */
    void onCollectionSuccess(DocumentVO vo, boolean isShowDialog);

    /**
     * Document collection failed.
     */
    void onCollectionFailed();

    void onDoctorInfo(DoctorContact doctor);

}
