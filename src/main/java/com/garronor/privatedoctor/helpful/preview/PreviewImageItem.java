package com.garronor.privatedoctor.helpful.preview;

/** A picture shown by URL alone (e.g. from a web page), sized to the screen. */
public class PreviewImageItem extends PreviewItem {

    public PreviewImageItem(String url, boolean original, long originalSize, int width, int height) {
        super(url, original, originalSize, width, height);
    }
}
