/*
 * Shows the topic lists as pages of a ViewPager with matching tabs, one TimelineTopicFragment per
 * title in the timeline_topic_tabs array. Each fragment learns which list it shows from its
 * position argument. The screen has no presenter and sets an OK result as soon as it is created.
 */
package com.garronor.privatedoctor.activities.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * The topics: the ones the doctor follows and the recommended ones, a tab each. Leaving always
 * answers OK, since follows may have changed.
 */
public class TimelineSubscribeActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, TimelineSubscribeActivity.class);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // Returns null, as this screen has no presenter of its own.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_subscribe);
        final String[] titles = getResources().getStringArray(R.array.timeline_topic_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_topics);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a page it has no fragment for yet.
                // The position therefore travels as an argument, which the fragment keeps across
                // recreation.
                TimelineTopicFragment fragment = new TimelineTopicFragment();
                Bundle args = new Bundle();
                args.putInt(TimelineTopicFragment.KEY_POSITION, position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // Page count and tab titles come from the same array, so adding a title adds a
                // tab.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_topics)).setupWithViewPager(pager);
        // Set in onCreate so that any way of leaving, back included, returns it.
        setResult(RESULT_OK);
    }
}
