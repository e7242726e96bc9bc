package com.landelin.hippo.utils.controls;

/**
 * An item of an editable list of short texts.
 */
public interface SimpleEditable {
    String getDisplayContent();
}
