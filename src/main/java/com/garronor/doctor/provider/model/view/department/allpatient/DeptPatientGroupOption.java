/*
 * Group entry in the chat-opening selector, pairing a string group label with its
 * DeptPatientChildOption children; the label is returned both as the display name and as the pend
 * key.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import com.landelin.hippo.ui.controls.select.GroupChooseOption;

import java.util.List;

/**
 * 打开聊天页面时的组选项
 */
public class DeptPatientGroupOption extends GroupChooseOption<DeptPatientChildOption, String> {
    public DeptPatientGroupOption(String group, List<DeptPatientChildOption> options) {
        super(group, options);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return getGroup();
    }

    @Override
    public String getPendKey() {
        return getGroup();
    }

}
