/*
 * Record template field view model that extends DepartmentUsualField with a display-only checked
 * flag and a helper joining the contents of its options into one slash-separated string.
 */
package com.garronor.doctor.provider.model.view.department.fristrecord;

import com.garronor.doctor.provider.dal.pojo.DepartmentUsualField;
import com.garronor.doctor.provider.dal.pojo.DepartmentUsualOption;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 病历模板字段 ViewModel
 */
public class DepartmentUsualFieldViewModel extends DepartmentUsualField implements Serializable {

    /**
     * Field was checked , just use to display checked style
     *
     */
    private boolean isChecked;


    public DepartmentUsualFieldViewModel() {
        super();
    }

    public DepartmentUsualFieldViewModel(DepartmentUsualField usualField) {
        super(usualField);
        // The department id is taken from the source field here in addition to the parent
        // constructor.
        setDepartmentId(usualField.getDepartmentId());
    }



    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Get the option contents joined by "/" , or null if there are no options .
     */
    public String getJoinedContent(){
        List<DepartmentUsualOption> options = getUsualOptions();
        // When ValueUtils reports the options empty, null is returned instead of an empty string,
        // so callers must check for null.
        if (ValueUtils.isEmpty(options)){
            return null;
        }else{
            // Each content is prefixed with "/" and the leading slash is cut off at the end;
            // contents A, B and C build "/A/B/C" and return "A/B/C". A null content is appended as
            // the text null.
            StringBuilder stringBuilder = new StringBuilder();
            for(DepartmentUsualOption usualOption : options){
                stringBuilder.append("/").append(usualOption.getContent());
            }
            return stringBuilder.toString().substring(1);
        }
    }




}
