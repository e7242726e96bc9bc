/*
 * Presenter for the web screens; it adds nothing to Presenter but fixes the viewer type.
 */
package com.garronor.privatedoctor.activities.web;

import com.garronor.privatedoctor.core.base.Presenter;

public class WebActivityPresenter<V extends WebActivityViewer> extends Presenter<V> {

    public WebActivityPresenter(V viewer) {
        super(viewer);
    }
}
