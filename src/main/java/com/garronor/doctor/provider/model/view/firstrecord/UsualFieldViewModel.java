/*
 * Usual field display model that adds a checked flag and joins the content of its options into one
 * slash-separated string.
 */
package com.garronor.doctor.provider.model.view.firstrecord;

import com.garronor.doctor.provider.dal.pojo.UsualField;
import com.garronor.doctor.provider.dal.pojo.UsualOption;
import com.garronor.doctor.provider.dal.pojo.base.BaseUsualField;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 易用项ViewModel
 */
public class UsualFieldViewModel extends UsualField implements Serializable {

    private boolean isChecked;

    public UsualFieldViewModel() {

    }

    public UsualFieldViewModel(BaseUsualField baseUsualField){
        super(baseUsualField);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Returns null, not an empty string, when there are no options, which also keeps the join
     * below from running on an empty list.
     */
    public String getJoinedContent() {
        final List<UsualOption> usualOptions = getUsualOptions();
        return ValueUtils.isEmpty(usualOptions) ? null : getJoinedOptionContent(usualOptions);
    }

    private String getJoinedOptionContent(List<UsualOption> usualOptions) {
        StringBuilder builder = new StringBuilder();
        for (UsualOption usualOption : usualOptions) {
            builder.append("/").append(usualOption.getContent());
        }
        // Each option is prefixed with a slash and substring(1) drops the first one, so options a
        // and b give /a/b and then a/b.
        return builder.toString().substring(1);
    }

}
