/*
 * Shows a badge summary for a Badge passed as a serializable extra through newIntent: the level,
 * the badge list, the next month's label and the times text. "See more" routes to the badge URL
 * and closes the screen. Closing posts EVENT_REMINDER_FINISH through finish() or back press, so
 * listeners learn that the reminder has ended.
 */
package com.garronor.privatedoctor.main.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Badge;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.adapter.BadgeAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BadgeAlertActivity extends BaseActivity {
    /**
     * Gives the month number followed by the 月 character, for example "3月" for March.
     */
    public static final String MONTH_FORMAT = "M月";

    private static final String PARAMS_BADGE = "params_badge";

    private TextView mTvLevel, mTvNextMonth, mTvTimes;
    private RecyclerView mRvBadges;
    private BadgeAdapter mAdapter;
    private Badge mBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialView();
        initialData();
        addOnClickListener(R.id.tv_badge_see_more);
    }

    private void initialView() {
        setContentView(R.layout.activity_badge_alert);

        mTvLevel = (TextView) findViewById(R.id.tv_badge_detail_level);
        mTvNextMonth = (TextView) findViewById(R.id.tv_badge_next_month);
        mTvTimes = (TextView) findViewById(R.id.tv_badge_times);
        mRvBadges = (RecyclerView) findViewById(R.id.rv_badges_list);
    }

    private void initialData() {
        mBadge = (Badge) getIntent().getSerializableExtra(PARAMS_BADGE);
        // Without a badge there is nothing to show, so the screen closes at once; finish() still
        // posts the reminder-finish event.
        if (mBadge == null) {
            finish();
            return;
        }

        mAdapter = new BadgeAdapter(this);
        mRvBadges.setAdapter(mAdapter);
        mAdapter.setBadgeList(mBadge.getMyBadge());

        // The next month is based on the corrected current time; Calendar rolls the year over, so
        // December becomes 1月.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ApplicationManager.getAccurateCurrentTime());
        c.add(Calendar.MONTH, 1);

        SimpleDateFormat format = new SimpleDateFormat(MONTH_FORMAT, Locale.CHINA);
        mTvNextMonth.setText(String.format(getString(R.string.level_badge_next_times), format.format(c.getTime())));
        mTvLevel.setText(String.format(getString(R.string.level_badge_number), String.valueOf(mBadge.getLevel())));
        mTvTimes.setText(mBadge.getTimes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_badge_see_more:
                Route.to(this, mBadge.getUrl());
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Posted before super.finish() so that every programmatic close, including the see-more
        // path, reports the end of the reminder.
        XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Default back handling ends in finish(), which also posts this event, so a back press
        // posts it from both places.
        super.onBackPressed();

        XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    /**
     * Starting intent that carries the badge under PARAMS_BADGE, where initialData reads it.
     */
    public static Intent newIntent(Context context, Badge badge) {
        Intent intent = new Intent(context, BadgeAlertActivity.class);
        intent.putExtra(PARAMS_BADGE, badge);
        return intent;
    }
}
