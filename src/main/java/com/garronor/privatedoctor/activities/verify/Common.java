/*
 * Holds one process-wide photo URL, which the delete confirmation in the photo display screen sets
 * and the static getter returns.
 */
package com.garronor.privatedoctor.activities.verify;

public class Common {
    /**
     * 要删除的用户样本图片url
     */
    private static String deletePhotoUrl;

    public static String getDeletePhotoUrl() {
        return deletePhotoUrl;
    }

    public static void setDeletePhotoUrl(String deletePhotoUrl) {
        Common.deletePhotoUrl = deletePhotoUrl;
    }

}
