/*
 * Shows a ScoreMainFramgent in the base web layout and hands it to the base class as the
 * Transmitable. newBuilder returns a WebActivity.Builder aimed at this activity with its URL
 * already set.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;

/**
 * 量表web activity
 */
public class ScoreMainActivity extends WebCommonActivity {

    private Transmitable mTransmitable;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(R.layout.web_base_activity);
        ScoreMainFramgent fragment = new ScoreMainFramgent();
        // The fragment's arguments are the saved-state bundle itself, which is null on first
        // creation.
        fragment.setArguments(savedInstanceState);
        mTransmitable = fragment;
        // The fragment is tagged with its class name, and replace swaps out whatever R.id.content
        // held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, ScoreMainFramgent.class.getName()).commit();
    }

    @Nullable
    @Override
    protected Transmitable getTransmitable() {
        return mTransmitable;
    }

    public static WebActivity.Builder newBuilder(Context context, String url) {
        return new WebActivity.Builder(context, ScoreMainActivity.class).setUrl(url);
    }
}
