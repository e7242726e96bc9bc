/*
 * Marks the view side of the privacy settings screen, adding nothing to Viewer.
 */
package com.garronor.privatedoctor.activities.department;

import com.garronor.privatedoctor.core.base.Viewer;

public interface DepartSettingPrivacyViewer extends Viewer {
}
