package com.garronor.privatedoctor.activities.patient.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garronor.privatedoctor.activities.common.TabFragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a chat screen, one fragment each; the same pager as {@link TabFragmentPagerAdapter}.
 */
public class ChatPagerAdapter extends TabFragmentPagerAdapter {

    public ChatPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
