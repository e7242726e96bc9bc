/*
 * Single row showing a description, taken from the CustomizeView styleable in XML, from a plain
 * string through fillData, or from a string resource through setTitle. Constructors given an
 * AttributeSet read it, while the context-only constructor inflates without it, so text must then
 * be set in code. Whichever of these sources runs last decides the text shown.
 */
package com.garronor.privatedoctor.activities.patient.profile.record.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class MoreView extends LinearLayout {

    private TextView mTvDesc;

    public MoreView(Context context) {
        super(context);
        init();
    }

    public MoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init() {
        // attrs is always null on this path, so the styled-attribute block below never runs from
        // here.
        init(null);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.patient_profile_record_more_view, this);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        if (attrs != null) {
            // The TypedArray must be recycled once read, as below. getString returns null when the
            // attribute is absent, and setText(null) then shows empty text.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomizeView);
            // first attribute of CustomizeView holds the description text
            String desc = typedArray.getString(0);
            mTvDesc.setText(desc);
            typedArray.recycle();
        }
    }

    public void fillData(String desc) {
        mTvDesc.setText(desc);
    }

    public void setTitle(@StringRes int title){
        // setText(int) resolves the resource id; an id that does not exist throws
        // Resources.NotFoundException.
        mTvDesc.setText(title);
    }
}
