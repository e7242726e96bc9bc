/*
 * Callbacks the presenter drives: sharing inside the app, handing off to an external social client
 * with a request code, and receiving the default platform list built in the background.
 */
package com.garronor.privatedoctor.activities.common.share;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DispatchShareActivityViewer extends Viewer {


    void shareWithinApp(SharePlatform sharePlatform, DataShare dataShare);
    void shareSocial(SharePlatform sharePlatform, int requestCode);
    void onInitialShareDialogItems(List<SharePlatform> sharePlatformList);

}
