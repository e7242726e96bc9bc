/*
 * Opens the share-to-feed screen from a publish menu row after closing the menu, taking the row
 * position from the view's tag.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import android.view.View;

import com.garronor.privatedoctor.activities.common.articleshare.ShareToFeedActivity;

/**
 * 发布菜单的一项：“发布动态”发到医生圈，“分享链接”带上当前页面；发布成功后(4112)页面刷新
 */
class MenuItemClickListener implements View.OnClickListener {

    private final DoctorCircleActivity.MenuAdapter mAdapter;

    MenuItemClickListener(DoctorCircleActivity.MenuAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Needs the row to have been inflated with the circle activity as its context.
        DoctorCircleActivity circle = (DoctorCircleActivity) v.getContext();
        int position = ((DoctorCircleActivity.MenuAdapter.ViewHolder) v.getTag()).position;
        circle.menuPopup.dismiss();
        // Row 1 passes the current page's link and title; any other row passes none.
        String link = position == 1 ? circle.webView.getUrl() : null;
        String title = position == 1 ? circle.webView.getTitle() : null;
        circle.startActivityForResult(ShareToFeedActivity.createIntent(circle, link, title, null, false, null), 4112);
    }
}
