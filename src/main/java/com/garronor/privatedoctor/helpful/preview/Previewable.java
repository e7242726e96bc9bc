package com.garronor.privatedoctor.helpful.preview;

import android.os.Parcelable;

/** Something the picture preview can show: its picture's URL and whether an original comes with it. */
public interface Previewable extends Parcelable {

    String getSourceUrl();

    boolean isVideo();

    boolean isOriginal();

    boolean hasOriginal();

    long getOriginalSize();
}
