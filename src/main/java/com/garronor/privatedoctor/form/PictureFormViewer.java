/*
 * Empty viewer contract that PictureFormActivity implements for its presenter.
 */
package com.garronor.privatedoctor.form;

import com.garronor.privatedoctor.core.base.Viewer;

public interface PictureFormViewer extends Viewer {
}
