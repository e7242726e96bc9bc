package com.garronor.privatedoctor.core.base;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Viewer公共接口
 * <p>
 * Function:
 * 1.显示/解散Loading
 * 2.获取上下文Context
 * 3.显示Toast
 *
 */
public interface BaseViewer {

    /***
     * 无效id常量.
     */
    long INVALID_ID = -1L;

    /**
     * These keys are shared by every viewer. Sender and reader must use the same string, so
     * renaming one breaks the lookup.
     */
    String PARAMS_PATIENT_ID = "patientId"; 	// 患者Id参数名

    String PARAMS_FRIEND_ID = "friendId"; 		// 好友Id

    String PARAMS_DEPT_ID = "departId"; 		// 科室Id参数名

    String PARAMS_TYPE = "type"; 		// 类型参数名
    
    String PARAMS_GROUP_CHAT_ID = "groupChatId";

    // 回传结果参数

    String RESULT_CONTENT = "content";	// 结果参数名

    int MAX_PHOTOS = 8;

    /**
     * 显示加载对话框.
     */
    void showLoadingDialog();

    /**
     * 显示一个提示性消息
     * @param msg 消息
     */
    void showToastMessage(String msg);
    
    /**
     * 显示一个提示性消息
     * @param msgResId 消息
     */
    void showToastMessage(int msgResId);

    /**
     * 解散加载对话框.
     */
    void cancelLoadingDialog();

    /**
     * 获取这个Viewer所在的上下文环境
     * @return 上下文
     */
    Context getContext();

    /**
     * 获取字符串.
     */
    String getString(@StringRes int resId);

}
