/*
 * Lets the presenter pass the loaded configuration JSON back to its screen.
 */
package com.garronor.privatedoctor.main.activity;

import com.garronor.privatedoctor.core.base.Viewer;

public interface SelectOptionViewer extends Viewer{
    public void onOptionLoadSuccess(String jsonString);
}
