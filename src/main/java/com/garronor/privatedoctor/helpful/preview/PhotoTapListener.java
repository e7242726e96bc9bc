package com.garronor.privatedoctor.helpful.preview;

/** The picture preview's name for the photo tap listener. */
public interface PhotoTapListener extends OnPhotoTapListener {
}
