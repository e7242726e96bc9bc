package com.garronor.privatedoctor.activities.common;

import java.io.File;

/**
 * Told where a previewed picture was saved, or null when saving failed.
 */
public interface PreviewSaveCallback {
    void onSaveResult(File file);
}
