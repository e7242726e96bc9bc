/*
 * Treats every message the same way, calling resetLayout on the activity on the thread whose
 * looper this handler was created with.
 */
package com.garronor.privatedoctor.activities.department.chat;

import android.os.Handler;
import android.os.Message;

/**
 * 在主线程重新开始一轮呼叫动画；消息内容不用
 */
class PhoneCallHandler extends Handler {

    private final DepartPatientPhoneCallActivity mActivity;

    PhoneCallHandler(DepartPatientPhoneCallActivity activity) {
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        mActivity.resetLayout();
    }
}
