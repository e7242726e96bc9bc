package com.garronor.privatedoctor.helpful.preview;

/** The picture preview's name for the view tap listener. */
public interface ViewTapListener extends OnViewTapListener {
}
