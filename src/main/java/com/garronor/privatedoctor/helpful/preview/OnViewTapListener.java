package com.garronor.privatedoctor.helpful.preview;

/** A tap anywhere on a preview photo view. */
public interface OnViewTapListener extends me.relex.photodraweeview.OnViewTapListener {
}
