/*
 * Orders chat sessions so that those with a non-empty draft come first, newest draft time first.
 * The rest follow by creation time, newest first, unless the top flag is set. With the flag set
 * they compare as equal, so a stable sort such as Collections.sort keeps their incoming order.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.comparator;

import android.text.TextUtils;

import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;

import java.util.Comparator;

public class DoctorChatSessionComparator implements Comparator<FriendChatSession> {

    private boolean isTopComparator;
    public void setTopComparator(boolean isTopComparator){
        this.isTopComparator = isTopComparator;
    }

    @Override
    public int compare(FriendChatSession lhs, FriendChatSession rhs) {

        /*
            有草稿的优先
            1.最新草稿/创建时间降序排序
         */
        if (!TextUtils.isEmpty(lhs.getDraft()) && !TextUtils.isEmpty(rhs.getDraft())) {
            return lhs.getDraftUpdated() < rhs.getDraftUpdated() ? 1
                    : (lhs.getDraftUpdated() > rhs.getDraftUpdated() ? -1 : 0);
        } else if (!TextUtils.isEmpty(lhs.getDraft()) && TextUtils.isEmpty(rhs.getDraft())) {
            return -1;
        } else if (TextUtils.isEmpty(lhs.getDraft()) && !TextUtils.isEmpty(rhs.getDraft())) {
            return 1;
        }

        // With the flag set, only draft presence and draft time decide order: two draftless
        // sessions created at 5 and 9 return 0.
        if(isTopComparator){
            return 0;
        }

        // Equal creation times compare as equal, so such a pair keeps its incoming order.
        return lhs.getCreated() < rhs.getCreated() ? 1
                : (lhs.getCreated() > rhs.getCreated() ? -1 : 0);

    }
}
