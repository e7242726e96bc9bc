/*
 * Adds lazy parsing to an account message. The JSON content becomes a text-and-graphic object on
 * first use and is cached, and the preview path is that object's image.
 */
package com.garronor.doctor.provider.model.view.doctor.account;

import com.google.gson.Gson;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.garronor.doctor.provider.model.interfaces.Previewable;
import com.garronor.doctor.provider.model.view.common.message.MessageTextGraphic;

public class AccountMessageViewModel extends AccountMessage implements Previewable {
    
    private MessageTextGraphic contentObj;

    public AccountMessageViewModel() {
        super();
    }
    
    public AccountMessageViewModel(AccountMessage message) {
        super(message);
    }
    
    public MessageTextGraphic getContentObject() {
        // Parsed once, so later changes to the content are not re-read.
        if (contentObj == null) {
            contentObj = new Gson().fromJson(getContent(), MessageTextGraphic.class);
        }
        return contentObj;
    }

    @Override
    public String getPathOrUrl() {
        return getContentObject().getImage();
    }
}
