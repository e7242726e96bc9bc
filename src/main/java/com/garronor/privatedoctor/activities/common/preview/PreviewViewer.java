/*
 * What PreviewPresenter needs from its view: the picture's source, as an original file or image
 * requests, and callbacks for save and share results.
 */
package com.garronor.privatedoctor.activities.common.preview;

import com.facebook.imagepipeline.request.ImageRequest;
import com.garronor.privatedoctor.core.base.Viewer;

import java.io.File;

interface PreviewViewer extends Viewer {
    ImageRequest getImageRequest();
    ImageRequest getImageRequest(String url, int type);
    File getOriginalFile();
    void onSaveSuccess(File output);
    void onSaveFailure();
    void onTempFile(File temp);
}
