/*
 * Carries a DocumentVO unchanged into the view layer by passing it to the parent's copy
 * constructor.
 */
package com.garronor.doctor.provider.model.view.patient.education;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;

public class DocumentVOViewModel extends DocumentVO {

    public DocumentVOViewModel(DocumentVO documentVO){
        super(documentVO);
    }

}
