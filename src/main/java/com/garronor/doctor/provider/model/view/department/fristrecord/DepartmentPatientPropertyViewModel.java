/*
 * View model for one department patient property in the first-record form, extending the
 * DepartmentPatientProperty pojo. Its child view type is derived from the stored content type, and
 * it can keep a reference to the usual-field view model it was created from. It is Serializable,
 * so that reference must be Serializable too, which DepartmentUsualFieldViewModel is.
 */
package com.garronor.doctor.provider.model.view.department.fristrecord;

import com.garronor.doctor.provider.dal.pojo.DepartmentPatientProperty;
import com.garronor.doctor.provider.model.view.firstrecord.FirstRecordConstant;
import com.garronor.doctor.provider.model.view.firstrecord.IPatientProperty;

import java.io.Serializable;

/**
 * Department patient property view model for view display .
 */
public class DepartmentPatientPropertyViewModel extends DepartmentPatientProperty implements IPatientProperty ,Serializable {

    /**
     * Current property source departmentUsualField
     * */
    private DepartmentUsualFieldViewModel departmentUsualFieldViewModel;


    public DepartmentPatientPropertyViewModel() {
        super();
    }

    public DepartmentPatientPropertyViewModel(DepartmentPatientProperty departmentUsualField) {
        super(departmentUsualField);
        // The department id is set from the source here as well as through the parent constructor.
        setDepartmentId(departmentUsualField.getDepartmentId());
    }

    @Override
    public FirstRecordConstant.ChildViewType getViewType() {
        // Maps the stored content type through findChildViewTypeByContentType, so the view type
        // always follows getType and has no field of its own.
        return FirstRecordConstant.ChildViewType.findChildViewTypeByContentType(getType());
    }

    public DepartmentUsualFieldViewModel getDepartmentUsualFieldViewModel() {
        return departmentUsualFieldViewModel;
    }

    public void setDepartmentUsualFieldViewModel(DepartmentUsualFieldViewModel departmentUsualFieldViewModel) {
        this.departmentUsualFieldViewModel = departmentUsualFieldViewModel;
    }


}
