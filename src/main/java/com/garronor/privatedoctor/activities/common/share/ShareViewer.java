package com.garronor.privatedoctor.activities.common.share;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * Share viewer.
 * <p/>
 * 分享
 * <p/>
 */
public interface ShareViewer extends Viewer {

}
