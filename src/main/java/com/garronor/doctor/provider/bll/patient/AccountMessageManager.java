/*
 * Binds the generic message manager to AccountMessage records with Long keys, and marks the class
 * as an ABInteractor.
 */
package com.garronor.doctor.provider.bll.patient;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseMessageManager;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.controls.ABInteractor;

public class AccountMessageManager extends BaseMessageManager<AccountMessage, Long> implements ABInteractor{

    public AccountMessageManager(Context context){
        super(context, AccountMessage.class);
    }

    /**
     * Without an argument it passes the application instance as the Context, so both constructors
     * end in the same super call.
     */
    public AccountMessageManager() {
        this(ABApplication.getInstance());
    }
}
