package com.garronor.privatedoctor.activities.web.sub;

import com.garronor.privatedoctor.activities.web.WebActivityViewer;

/**
 * 运营平台内容展示View接口
 */
interface OperatorWebViewer extends WebActivityViewer {
}
