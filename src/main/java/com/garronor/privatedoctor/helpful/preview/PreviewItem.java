/*
 * Carries one preview picture between screens as a Parcelable: the constructors and setters fill
 * the fields as the original is fetched, and the parcel constructor rebuilds them. getOriginalUrl
 * picks the best source available, and getUri turns it into the Uri to load. The parcel
 * constructor and writeToParcel must keep the same field order, since a Parcel is read back by
 * position.
 */
package com.garronor.privatedoctor.helpful.preview;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

/**
 * A picture to preview: its URL, whether it was sent as an original and the original's size and
 * dimensions, and how far the original is loaded (originalState: 0 none, 1 can be loaded, 3 loaded
 * into originalFile).
 */
public class PreviewItem implements Previewable {

    private final String url;
    private boolean original;
    private long originalSize;
    private int width;
    private int height;
    private int originalState;
    private File originalFile;
    /**
     * Set by setOriginalUrl; getOriginalUrl uses it only while no original file is held.
     */
    private String originalUrl;
    private boolean video;

    public PreviewItem(String url, boolean original, long originalSize, int width, int height) {
        this.url = url;
        this.original = original;
        this.originalSize = originalSize;
        this.width = width;
        this.height = height;
    }

    public PreviewItem(String url, boolean original, long originalSize, int width, int height, boolean video) {
        this(url, original, originalSize, width, height);
        this.video = video;
    }

    /** A copy of what another previewable shows. */
    public PreviewItem(Previewable previewable) {
        // Only the URL, the original flag and the size are copied; width and height start at 0 and
        // the state at none.
        this(previewable.getSourceUrl(), previewable.isOriginal(), previewable.getOriginalSize(), 0, 0);
    }

    protected PreviewItem(Parcel in) {
        url = in.readString();
        original = in.readByte() != 0;
        originalSize = in.readLong();
        width = in.readInt();
        height = in.readInt();
        originalState = in.readInt();
        // A missing file was written as a null path and turns back into a null file here.
        String file = in.readString();
        originalFile = file != null ? new File(file) : null;
        // The video flag and originalUrl come last, in the order writeToParcel writes them.
        video = in.readByte() != 0;
        originalUrl = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getSourceUrl() {
        return url;
    }

    /** The loaded original as a file URI, else the original's URL once set, else the picture's URL. */
    public String getOriginalUrl() {
        // Example: with originalUrl set and no file, that URL is returned; once setOriginalFile is
        // given a file, its file URI wins over both.
        return originalFile != null ? Uri.fromFile(originalFile).toString() : originalUrl != null ? originalUrl : url;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public Uri getUri() {
        return Uri.parse(getOriginalUrl());
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    public boolean isOriginal() {
        return original;
    }

    /**
     * Returns the same flag as isOriginal.
     */
    public boolean hasOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public long getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(long originalSize) {
        this.originalSize = originalSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOriginalState() {
        return originalState;
    }

    public void setOriginalState(int originalState) {
        this.originalState = originalState;
    }

    public File getOriginalFile() {
        return originalFile;
    }

    public void setOriginalFile(File originalFile) {
        this.originalFile = originalFile;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: url, original, size, width, height, state, file path, video, originalUrl; any
        // change here must be made in the parcel constructor too.
        dest.writeString(url);
        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeLong(originalSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(originalState);
        dest.writeString(originalFile != null ? originalFile.getPath() : null);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(originalUrl);
    }

    /**
     * Lets the platform rebuild items from a parcel through the parcel constructor and make arrays
     * of them.
     */
    public static final Creator<PreviewItem> CREATOR = new Creator<PreviewItem>() {
        @Override
        public PreviewItem createFromParcel(Parcel in) {
            return new PreviewItem(in);
        }

        @Override
        public PreviewItem[] newArray(int size) {
            return new PreviewItem[size];
        }
    };
}
