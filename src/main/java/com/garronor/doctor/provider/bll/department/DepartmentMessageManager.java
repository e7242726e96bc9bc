/*
 * Binds the generic message manager to DeptMessage records keyed by Long. It also offers a
 * no-argument constructor that uses the application instance as its Context.
 */
package com.garronor.doctor.provider.bll.department;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseMessageManager;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.controls.ABInteractor;

/**
 * 科室消息Manager类
 *
 */
public class DepartmentMessageManager extends BaseMessageManager<DeptMessage, Long> implements ABInteractor
{
    public DepartmentMessageManager(Context context)
    {
        super(context, DeptMessage.class);
    }

    public DepartmentMessageManager()
    {
        this(ABApplication.getInstance());
    }

}
