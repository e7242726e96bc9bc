/*
 * Screen for choosing the article font size, with a web fragment above a font slider showing a
 * sample page from the app assets. On creation the fragment is placed in the content container. It
 * is kept as the transmitable target when it supports that. The slider is then set from the stored
 * article font size. Picking a new size logs an event, stores the value and sends an
 * ACTION_UPDATE_FONT_SIZE broadcast.
 */
package com.garronor.privatedoctor.activities.setting.font;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebCommonFragment;
import com.garronor.privatedoctor.customview.FontSettingView;

import rx.functions.Action1;

public class ArticleFontSettingActivity extends WebCommonActivity implements FontSettingView.OnFontModeSelectedListener {

    private FontSettingView mFontSettingView;
    private Transmitable mTransmitable;


    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(R.layout.article_font_set_activity);

        Fragment fragment = WebCommonFragment.newInstance(this, savedInstanceState);
        // The fragment is kept only when it implements Transmitable. Otherwise getTransmitable
        // returns null, which its Nullable annotation allows.
        if (fragment instanceof Transmitable) {
            mTransmitable = (Transmitable) fragment;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, WebCommonFragment.class.getName()).commit();

        mFontSettingView = (FontSettingView) findViewById(R.id.fsv_article);
        mFontSettingView.setFontModeListener(this);
        Preferences.ARTICLE_FONT_SIZE.getInteger(new Action1<Integer>() {
            @Override
            public void call(Integer size) {
                // When no size is stored, the slider keeps the position it has from the layout.
                if (size != null) {
                    mFontSettingView.setProgress(size);
                }
            }
        });
    }

    public static WebActivity.Builder newBuilder(Context context) {
        return new WebActivity.Builder(context, ArticleFontSettingActivity.class).setUrl("file:///android_asset/web_font_set.html");
    }

    @Override
    @Nullable
    protected Transmitable getTransmitable() {
        return mTransmitable;
    }

    /**
     * The id from the slider is stored as is in ARTICLE_FONT_SIZE, and that is the same value the
     * slider is set from on the next creation.
     */
    @Override
    public void onFontModeSelected(int id) {
        EventLogUtil.getInstance().activityEventLog("ChangeArticleFont");
        Preferences.ARTICLE_FONT_SIZE.set(id);
        getContext().sendBroadcast(new Intent("ACTION_UPDATE_FONT_SIZE"));
    }
}
