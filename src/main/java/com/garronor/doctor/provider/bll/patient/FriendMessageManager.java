/*
 * Ties the generic BaseMessageManager to FriendMessage rows keyed by Long. The no-argument
 * constructor fetches the application context from BaseGlobalInstance. The superclass, however,
 * receives only the entity class, never the context.
 */
package com.garronor.doctor.provider.bll.patient;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseMessageManager;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.core.BaseGlobalInstance;

/**
 * 好友消息管理器
 */
public class FriendMessageManager extends BaseMessageManager<FriendMessage, Long> implements ABInteractor{

	public FriendMessageManager(Context context) {
		super(FriendMessage.class);
	}
	
	public FriendMessageManager() {
		this(BaseGlobalInstance.getApplicationContext());
	}
	
}
