/*
 * Presents a do-not-disturb reply through SimpleEditable, using the reply's message as its display
 * content; the copy constructor hands an existing reply to the parent.
 */
package com.garronor.doctor.provider.model.view.preference;

import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;
import com.landelin.hippo.utils.controls.SimpleEditable;

import java.io.Serializable;

public class DoNotDisturbReplyViewModel extends DoNotDisturbReply implements SimpleEditable, Serializable {

    public DoNotDisturbReplyViewModel(DoNotDisturbReply reply) {
        super(reply);
    }

    public DoNotDisturbReplyViewModel() {
    }

    @Override
    public String getDisplayContent() {
        return getMsg();
    }

}
