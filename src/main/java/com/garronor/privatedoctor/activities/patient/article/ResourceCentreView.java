package com.garronor.privatedoctor.activities.patient.article;

import com.garronor.privatedoctor.core.base.BaseViewer;

/**
 * The resource centre web page; its title bar counts the doctor's own resources.
 */
public interface ResourceCentreView extends BaseViewer {

    void showFavorCount(long favorCount);
}
