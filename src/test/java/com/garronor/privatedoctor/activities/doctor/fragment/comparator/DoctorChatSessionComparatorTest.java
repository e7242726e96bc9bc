/*
 * Robolectric tests of the order DoctorChatSessionComparator gives FriendChatSession objects built
 * by session(draft, draftUpdated, created). The default mode is checked on a mix of drafted and
 * undrafted sessions, and top mode on a set whose undrafted sessions must keep their input order.
 * Collections.sort is stable, so sessions the comparator ranks equal stay in the order given.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.comparator;

import static org.junit.Assert.assertEquals;

import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoctorChatSessionComparatorTest {

    /**
     * Sets only the three fields the comparator is tested on.
     */
    private static FriendChatSession session(String draft, long draftUpdated, long created) {
        FriendChatSession s = new FriendChatSession();
        s.setDraft(draft);
        s.setDraftUpdated(draftUpdated);
        s.setCreated(created);
        return s;
    }

    @Test
    public void draftsComeFirstNewestFirstThenNewestCreated() {
        FriendChatSession plainOld = session(null, 0, 1);
        FriendChatSession draftOld = session("a", 5, 2);
        FriendChatSession plainNew = session("", 0, 9);
        FriendChatSession draftNew = session("b", 8, 0);
        List<FriendChatSession> list = new ArrayList<>(Arrays.asList(plainOld, draftOld, plainNew, draftNew));
        Collections.sort(list, new DoctorChatSessionComparator());
        // Traced: draftNew (draft time 8) precedes draftOld (5); then the undrafted ones by
        // created, 9 before 1. An empty draft and a null draft both count as none.
        assertEquals(Arrays.asList(draftNew, draftOld, plainNew, plainOld), list);
    }

    @Test
    public void topModeKeepsOrderOfSessionsWithoutDraft() {
        FriendChatSession plainOld = session(null, 0, 1);
        FriendChatSession plainNew = session(null, 0, 9);
        FriendChatSession draft = session("a", 5, 0);
        DoctorChatSessionComparator comparator = new DoctorChatSessionComparator();
        comparator.setTopComparator(true);
        List<FriendChatSession> list = new ArrayList<>(Arrays.asList(plainOld, plainNew, draft));
        Collections.sort(list, comparator);
        // In default mode plainNew (created 9) would precede plainOld; here both stay in input
        // order behind the drafted session.
        assertEquals(Arrays.asList(draft, plainOld, plainNew), list);
    }
}
