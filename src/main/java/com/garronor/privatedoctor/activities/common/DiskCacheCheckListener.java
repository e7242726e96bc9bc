package com.garronor.privatedoctor.activities.common;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

/**
 * Whether a page's original is on disk: then it is shown (state 3), else the thumbnail (state 1).
 * Runs off the main thread, so the pages are refreshed through the handler.
 */
class DiskCacheCheckListener extends BaseDataSubscriber<Boolean> {

    private final PicturePreviewActivity activity;
    private final int position;

    DiskCacheCheckListener(PicturePreviewActivity.PicturePreviewAdapter adapter, int position) {
        this.activity = adapter.owner;
        this.position = position;
    }

    @Override
    protected void onNewResultImpl(DataSource<Boolean> dataSource) {
        if (dataSource.isFinished()) {
            refresh(Boolean.TRUE.equals(dataSource.getResult()) ? 3 : 1);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<Boolean> dataSource) {
        refresh(1);
    }

    private void refresh(int state) {
        activity.loadStates.put(position, state);
        activity.handler.sendEmptyMessage(PicturePreviewActivity.PreviewHandler.MESSAGE_INDEX_REFRESH);
    }
}
