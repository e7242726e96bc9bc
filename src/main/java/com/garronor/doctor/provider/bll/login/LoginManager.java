/*
 * Login module manager that holds only a log tag and adds no operations.
 */
package com.garronor.doctor.provider.bll.login;

import com.garronor.doctor.provider.bll.BaseManager;
import com.landelin.hippo.controls.ABInteractor;

/**
 * 类说明：登陆模块
 *
 */
public class LoginManager extends BaseManager implements ABInteractor {

    public static final String TAG = "LoginManager";

}
