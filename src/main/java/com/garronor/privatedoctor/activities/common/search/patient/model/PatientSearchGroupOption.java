/*
 * Describes one titled section of search results, starting with an empty child list held by the
 * base class that callers fill with child options of any payload type.
 */
package com.garronor.privatedoctor.activities.common.search.patient.model;

import com.landelin.hippo.ui.controls.select.BaseGroupOptionImpl;

import java.util.ArrayList;

public class PatientSearchGroupOption extends BaseGroupOptionImpl<PatientSearchChildOption<?>> {

    private String mName;
    private Type mType;

    public PatientSearchGroupOption(String name, Type type) {
        super(new ArrayList<PatientSearchChildOption<?>>());
        mName = name;
        mType = type;
    }

    @Override
    public String getName() {
        return mName;
    }


    @Override
    public int getType() {
        // As with the child options, the int type is the enum position: PATIENT gives 0 and
        // PATIENT_MESSAGE gives 1.
        return mType.ordinal();
    }

    public Type getPatientSearchGroupType() {
        return mType;
    }

    /**
     * 常量样例. 该处可根据实际项目进行常量定义（决定 View 层的布局）
     */
    public static enum Type {
        PATIENT, // 搜索结果
        PATIENT_MESSAGE // 聊天记录

    }
}
