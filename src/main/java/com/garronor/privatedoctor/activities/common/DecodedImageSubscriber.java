/*
 * Tracks one preview page's download of its original image for PicturePreviewActivity. Progress
 * and results go to the activity's handler as messages carrying the page position. On finishing,
 * the page's entry in loadStates becomes 3 and its page state is refreshed. On failure it becomes
 * 1 and the index is refreshed.
 */
package com.garronor.privatedoctor.activities.common;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Follows the download of a page's original: its progress, then the page shows it (state 3); a
 * failed download leaves the thumbnail (state 1).
 */
class DecodedImageSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    private final PicturePreviewActivity activity;
    private final int position;

    DecodedImageSubscriber(PicturePreviewActivity.PicturePreviewAdapter adapter, int position) {
        // Only the adapter's owning activity is kept.
        this.activity = adapter.owner;
        this.position = position;
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Progress from 0 to 1 is sent as a whole percent in arg2, with the position in arg1. For
        // example, 0.42 becomes 42.
        activity.handler.obtainMessage(PicturePreviewActivity.PreviewHandler.MESSAGE_DOWNLOAD_PROGRESS,
                position, (int) (dataSource.getProgress() * 100)).sendToTarget();
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Intermediate results are ignored, and only the finished one changes the state.
        if (dataSource.isFinished()) {
            // The image itself is not used here. Closing the reference releases it.
            CloseableReference.closeSafely(dataSource.getResult());
            activity.loadStates.put(position, 3);
            // The state is stored before the message is sent, so the handler sees the new value.
            activity.handler.obtainMessage(PicturePreviewActivity.PreviewHandler.MESSAGE_PAGE_STATE_REFRESH, position, 0).sendToTarget();
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        activity.loadStates.put(position, 1);
        activity.handler.sendEmptyMessage(PicturePreviewActivity.PreviewHandler.MESSAGE_INDEX_REFRESH);
    }
}
