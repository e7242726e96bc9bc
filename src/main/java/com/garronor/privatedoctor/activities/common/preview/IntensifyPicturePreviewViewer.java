/*
 * Marker interface that extends Viewer with no methods of its own.
 */
package com.garronor.privatedoctor.activities.common.preview;

import com.garronor.privatedoctor.core.base.Viewer;

public interface IntensifyPicturePreviewViewer extends Viewer {
}
