/*
 * Handles a click on an item of the circle's post menu: it closes the popup and opens
 * ShareToFeedActivity under request code 4112.
 */
package com.garronor.privatedoctor.activities.department;

import android.view.View;

import com.garronor.privatedoctor.activities.common.articleshare.ShareToFeedActivity;

/**
 * 发布菜单的一项：“发布动态”发到科室圈，“分享链接”带上当前页面；发布成功后(4112)页面刷新
 */
class MenuItemClickListener implements View.OnClickListener {

    private final DepartCircleActivity.MenuAdapter mAdapter;

    MenuItemClickListener(DepartCircleActivity.MenuAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be the circle activity itself, and its tag a MenuItemHolder that
        // carries the row position.
        DepartCircleActivity circle = (DepartCircleActivity) v.getContext();
        int position = ((DepartCircleActivity.MenuAdapter.MenuItemHolder) v.getTag()).position;
        circle.menuPopup.dismiss();
        // Position 1 passes the current page URL and title, and any other position passes neither.
        String link = position == 1 ? circle.webView.getUrl() : null;
        String title = position == 1 ? circle.titleText : null;
        circle.startActivityForResult(ShareToFeedActivity.createIntent(circle, link, title, null, true, null), 4112);
    }
}
