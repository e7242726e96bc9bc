/*
 * Carries everything one share needs: the content in a DataShare, the platforms to offer, extra
 * custom menu items and the Activity that starts it. The simple setters write straight through to
 * whichever DataShare the object holds at the time of the call, so after setDataShare they change
 * the new object. The array fields are kept as the references passed in.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分享信息
 */
public class ShareInfo implements Serializable {

    /**
     * 分享内容的数据
     */
    private DataShare dataShare;

    private SharePlatform[] sharePlatforms;

    private CustomizeShareItem[] customizeShareItems;

    private Activity activity;

    public ShareInfo(@NonNull final Activity activity, @NonNull DataShare dataShare, SharePlatform[] sharePlatforms, CustomizeShareItem[] customizeShareItems) {
        this.activity = activity;
        this.dataShare = dataShare;
        this.sharePlatforms = sharePlatforms;
        this.customizeShareItems = customizeShareItems;
    }

    /**
     * Empty share content, filled by the setters below; the activity and the platforms come with
     * {@link ShareActivity#share}.
     */
    public ShareInfo() {
        this.dataShare = new DataShare();
    }

    /** @param type {@link DataShare.Type} */
    public void setType(int type) {
        dataShare.setType(type);
    }

    public void setTitle(String title) {
        dataShare.setTitle(title);
    }

    public void setSummary(String summary) {
        // The summary lands in the DataShare's desc field, which ShareToChatDialogActivity shows
        // as the content line of its preview.
        dataShare.setDesc(summary);
    }

    public void setUrl(String url) {
        dataShare.setLink(url);
    }

    public void setImageUrl(String imageUrl) {
        dataShare.setImgUrl(imageUrl);
    }

    /** A local image file; the share takes it before the image url. */
    public void setImagePath(String imagePath) {
        // Each call builds a fresh one-element list, so calling it twice keeps only the second
        // path rather than adding to the first.
        ArrayList<String> images = new ArrayList<>();
        images.add(imagePath);
        dataShare.setImages(images);
    }

    public CustomizeShareItem[] getCustomizeShareItems() {
        return customizeShareItems;
    }

    public void setCustomizeShareItems(CustomizeShareItem[] customizeShareItems) {
        this.customizeShareItems = customizeShareItems;
    }

    public DataShare getDataShare() {
        return dataShare;
    }

    public void setDataShare(DataShare dataShare) {
        // Replaces the content object itself; setters called afterwards fill this one, and values
        // set earlier on the old one are not carried over.
        this.dataShare = dataShare;
    }

    public SharePlatform[] getSharePlatforms() {
        return sharePlatforms;
    }

    public void setSharePlatforms(SharePlatform[] sharePlatforms) {
        this.sharePlatforms = sharePlatforms;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "activity=" + activity +
                ", dataShare=" + dataShare +
                ", sharePlatforms=" + Arrays.toString(sharePlatforms) +
                ", customizeShareItems=" + Arrays.toString(customizeShareItems) +
                '}';
    }
}
