/*
 * Callbacks the presenter uses to report verification, code-request and phone-change results to
 * the screen.
 */
package com.garronor.privatedoctor.activities.setting.phonenumber;

import com.garronor.privatedoctor.core.base.Viewer;

public interface ChangePhoneNumberViewer extends Viewer {

    // 验证成功
    void onVerifySuccess();
    // 获取验证码
    void onGetValidationCode();
    // 用户已经是最新数据，不能操作
    void onIsUTD();
    // 修改成功
    void onChangeSuccess();
}
