/*
 * Patient property for the record form that adds an optional linked UsualFieldViewModel and
 * derives its layout type from the property's stored type number.
 */
package com.garronor.doctor.provider.model.view.firstrecord;

import com.garronor.doctor.provider.dal.pojo.PatientProperty;
import com.garronor.doctor.provider.dal.pojo.base.BasePatientProperty;

import java.io.Serializable;

/**
 * 患者属性 ViewModel
 * 在{@link PatientProperty} 基础上扩展字段
 **/
public class PatientPropertyViewModel extends PatientProperty implements IPatientProperty, Serializable{

    /**
     * 关联的易用项
     */
    private UsualFieldViewModel usualFieldViewModel;


    public PatientPropertyViewModel(){
    }

    public PatientPropertyViewModel(BasePatientProperty basePatientProperty) {
        super(basePatientProperty);
    }

    @Override
    public FirstRecordConstant.ChildViewType getViewType() {
        // getType() is read as a content type, and a number that matches no declared constant
        // gives DEFAULT.
        return FirstRecordConstant.ChildViewType.findChildViewTypeByContentType(getType());
    }

    public UsualFieldViewModel getUsualFieldViewModel() {
        return usualFieldViewModel;
    }

    public void setUsualFieldViewModel(UsualFieldViewModel usualFieldViewModel) {
        this.usualFieldViewModel = usualFieldViewModel;
    }
}
