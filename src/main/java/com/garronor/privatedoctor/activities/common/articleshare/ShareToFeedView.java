/*
 * Callbacks a share screen implements: the outcome of a share together with the server's message,
 * and the loaded department info.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 分享文章到动态的界面
 */
public interface ShareToFeedView extends Viewer {

    void onShareResult(boolean sent, String message);

    void onDepartmentLoaded(DepartmentInfo departmentInfo);
}
