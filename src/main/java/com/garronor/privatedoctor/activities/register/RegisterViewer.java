package com.garronor.privatedoctor.activities.register;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 注册页观察者
 */
interface RegisterViewer extends Viewer {

    void onSendCodeSuccess();

    void onSendCodeFail(String msg);

    void onRegisterFail(String msg);

    void onResetPassword();
}
