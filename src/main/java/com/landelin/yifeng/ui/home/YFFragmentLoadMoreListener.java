/*
 * Callback fired when a list reaches its end, with the last item's position and the total count.
 */
package com.landelin.yifeng.ui.home;

public interface YFFragmentLoadMoreListener {
    void onScrollToEnd(int lastItem,int totalCount);
}
