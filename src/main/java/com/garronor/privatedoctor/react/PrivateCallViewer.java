package com.garronor.privatedoctor.react;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 私密通讯界面contract
 */
interface PrivateCallViewer extends Viewer {

}
