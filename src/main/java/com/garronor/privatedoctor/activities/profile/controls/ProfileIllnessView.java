/*
 * Shows illness keywords as tags laid out by a flexbox, or a hint text when there are none. The
 * constructor inflates the container layout into this vertical layout and finds the tag box and
 * the hint. fillData rebuilds the content each time it is called.
 */
package com.garronor.privatedoctor.activities.profile.controls;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Illness;
import com.garronor.privatedoctor.R;
import com.google.android.flexbox.FlexboxLayout;
import com.landelin.hippo.utils.ValueUtils;

/**
 * The illnesses a doctor is good at, one tag per keyword, or a hint when there is none.
 */
public class ProfileIllnessView extends LinearLayout {

    private FlexboxLayout mFlKeywords;
    private TextView mTvEmpty;

    public ProfileIllnessView(Context context) {
        this(context, null);
    }

    public ProfileIllnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.profile_illness_container, this);
        mFlKeywords = (FlexboxLayout) findViewById(R.id.fl_illness_keywords);
        mTvEmpty = (TextView) findViewById(R.id.tv_illness_empty);
    }

    public void fillData(Illness illness) {
        // Old tags are cleared first, so repeated calls replace the tags rather than add to them.
        mFlKeywords.removeAllViews();
        boolean empty = illness == null || ValueUtils.isEmpty(illness.getKeywords());
        mTvEmpty.setVisibility(empty ? VISIBLE : GONE);
        if (empty) {
            // The hint string is parsed as HTML, so markup in the resource is rendered.
            mTvEmpty.setText(Html.fromHtml(getResources().getString(R.string.text_doctor_illness_empty)));
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String keyword : illness.getKeywords()) {
            // The tag is inflated without attaching, so it gets the flexbox's layout params, and
            // is then added explicitly.
            TextView tag = (TextView) inflater.inflate(R.layout.profile_illness_keyword, mFlKeywords, false);
            tag.setText(keyword);
            mFlKeywords.addView(tag);
        }
    }
}
