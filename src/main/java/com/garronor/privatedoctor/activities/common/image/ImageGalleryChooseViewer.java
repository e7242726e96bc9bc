/*
 * Callback the presenter uses to tell its view the folder scan has finished.
 */
package com.garronor.privatedoctor.activities.common.image;

import com.garronor.privatedoctor.core.base.Viewer;

public interface ImageGalleryChooseViewer extends Viewer {
    /**
     * 图片文件夹加载完成时触发
     */
    void onImageFolderLoaded();
}
