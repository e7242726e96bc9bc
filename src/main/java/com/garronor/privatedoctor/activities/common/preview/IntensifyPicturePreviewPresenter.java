/*
 * Presenter bound to an IntensifyPicturePreviewViewer; it passes the viewer to the base Presenter
 * and adds nothing.
 */
package com.garronor.privatedoctor.activities.common.preview;

import com.garronor.privatedoctor.core.base.Presenter;

public class IntensifyPicturePreviewPresenter extends Presenter<IntensifyPicturePreviewViewer> {

    public IntensifyPicturePreviewPresenter(IntensifyPicturePreviewViewer viewer) {
        super(viewer);
    }
}
