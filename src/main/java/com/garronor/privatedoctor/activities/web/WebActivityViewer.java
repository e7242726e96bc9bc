/*
 * Viewer type of the web screens, with nothing beyond Viewer.
 */
package com.garronor.privatedoctor.activities.web;

import com.garronor.privatedoctor.core.base.Viewer;

public interface WebActivityViewer extends Viewer {
}
