/*
 * Binds the generic message manager to SupportMessage records with Long keys, and marks the class
 * as an ABInteractor.
 */
package com.garronor.doctor.provider.bll.patient;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseMessageManager;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.controls.ABInteractor;

public class SupportMessageManager extends BaseMessageManager<SupportMessage, Long> implements ABInteractor {
    public SupportMessageManager(Context context){
        super(context, SupportMessage.class);
    }

    /**
     * Without an argument it passes the application instance on as the Context.
     */
    public SupportMessageManager() {
        this(ABApplication.getInstance());
    }
}
