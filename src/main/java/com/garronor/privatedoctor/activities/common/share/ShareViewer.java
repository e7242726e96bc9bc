package com.garronor.privatedoctor.activities.common.share;

import com.landelin.hippo.ui.Viewer;

/**
 * Share viewer.
 * <p/>
 * 分享
 * <p/>
 */
public interface ShareViewer extends Viewer {

}
