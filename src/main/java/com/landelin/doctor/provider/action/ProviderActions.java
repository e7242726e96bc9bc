/*
 * Sends the invalidate-database action only to this app's own package, so every receiver
 * registered for it in any of the app's processes closes its database.
 */
package com.landelin.doctor.provider.action;

import android.content.Intent;

import com.garronor.doctor.provider.KCFProvider;

public class ProviderActions {

    /**
     * 中止提供者, 告诉所有监听的提供者进行清理工作.
     */
    public static final String ACTION_INVALIDATE_DATABASE = "com.landelin.doctor.provider.ACTION_INVALIDATE_DATABASE";


    /**
     * 发送广播通知当前所有打开数据库的进程进行关闭操作
     */
    public static void close() {
        Intent intent;

        intent = new Intent(ACTION_INVALIDATE_DATABASE);
        intent.setPackage(KCFProvider.getContext().getPackageName());

        KCFProvider.getContext().sendBroadcast(intent);
    }
}
