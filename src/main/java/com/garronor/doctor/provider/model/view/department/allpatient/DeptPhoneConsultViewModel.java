/*
 * Phone-consult message item for a department, extending the DeptPhoneConsult pojo with an
 * attached patient and reporting home task item type 1.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.interfaces.HomeTaskable;

import java.io.Serializable;

/**
 * 科室消息中，电话咨询类型的数据model
 */
public class DeptPhoneConsultViewModel extends DeptPhoneConsult implements HomeTaskable, Serializable {
    private static final String TAG = "DeptPhoneConsultViewModel";
    /**
     * 关联的医院该项目对应的患者
     * */
    private BasePatient patient;

    public BasePatient getPatient() {
        return patient;
    }

    public void setPatient(BasePatient patient) {
        this.patient = patient;
    }

    public DeptPhoneConsultViewModel() {
        super();
    }

    /**
     * Builds from an existing consult through the parent constructor; the patient stays null until
     * setPatient is called.
     */
    public DeptPhoneConsultViewModel(DeptPhoneConsult phoneConsult) {
        super(phoneConsult);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public String toString() {
        // The parent's string comes first, then a "]]]" separator and the patient, so both parts
        // appear in one log line.
        return super.toString() + "]]]PhoneConsultViewModel{" +
                "patient=" + patient +
                '}';
    }
}
