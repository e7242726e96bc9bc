/*
 * Screen for choosing the chat font size, with a preview of one received and one sent message. On
 * creation it reads the stored size, moves the slider to it and sizes both preview texts. It then
 * loads two avatars: the login user's thumbnail directly, and the other side's logo from a
 * navigation record queried on an IO thread. Choosing a size resizes the previews, copies the
 * progress into static fields of two chat message holders and stores it in preferences.
 */
package com.garronor.privatedoctor.activities.setting.font;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NavigationDao;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.holder.BaseMessageViewHolder;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageVH;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.FontMode;
import com.garronor.privatedoctor.customview.FontSettingView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingFontActivity extends BaseActivity implements View.OnClickListener, FontSettingView.OnFontModeSelectedListener {

    private static final String TAG = "SettingFontActivity";

    /**
     * Base text size in sp that FontMode scales by slider progress. It is also used unscaled when
     * no size is stored.
     */
    private float mFontSize = 16f;
    private FontSettingView mFontView;
    private TextView mOtherContent;
    private ImageView mReceiveAvatar;
    private ImageView mMineAvatar;
    private TextView mMineContent;
    private Transformation roundTransFormation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_font_layout);
        mOtherContent = (TextView) findViewById(R.id.tv_other_context);
        mMineContent = (TextView) findViewById(R.id.tv_mine_content);
        mReceiveAvatar = (ImageView) findViewById(R.id.iv_head);
        mMineAvatar = (ImageView) findViewById(R.id.iv_mine_head);
        mFontView = (FontSettingView) findViewById(R.id.fsv);
        mFontView.setFontModeListener(this);
        roundTransFormation = new RoundedTransformationBuilder().oval(true).build();
        Preferences.FONT_SIZE.getInteger(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                float fontSize;

                // With no stored value, the slider goes to step 0 and the previews use the
                // unscaled base size rather than FontMode's size for step 0. Nothing is written
                // back to the preference.
                if (null == integer) {
                    fontSize = mFontSize;
                    mFontView.setProgress(0);
                } else {
                    fontSize = getFontSize(integer);
                    mFontView.setProgress(integer);
                }

                mOtherContent.setTextSize(fontSize);
                mMineContent.setTextSize(fontSize);
            }
        });
        loadAvatar();
    }

    /**
     * Uses the same base size as onFontModeSelected, so the startup preview matches what a slider
     * change applies for the same progress.
     */
    private float getFontSize(int progress) {
        return FontMode.fontSize(progress, mFontSize);
    }

    private void loadAvatar() {
        // The sent-message avatar is loaded only when the login user has a thumbnail; otherwise
        // the layout's image stays.
        if (!ValueUtils.isEmpty(ApplicationManager.getLoginUser().getThumbnail())) {
            Picasso.with(this).load(ApplicationManager.getLoginUser().getThumbnail())
                    .transform(roundTransFormation).into(mMineAvatar);
        }

        // The empty string only starts the chain. The database lookup runs on an IO scheduler, and
        // the chain moves back to the main thread before Picasso loads into the view.
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, Navigation>() {
                    @Override
                    public Navigation call(String s) {
                        try {
                            NavigationDao dao = (NavigationDao) DatabaseHelper.getXDao(DaoAlias.NAVIGATION);
                            return dao.queryNavigationByProtocol("xr://xiaoxing");
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Navigation>() {
                    @Override
                    public void call(Navigation navigation) {
                        // A missing record or an empty logo leaves the received avatar unchanged.
                        if(navigation != null && !TextUtils.isEmpty(navigation.getLogo())) {
                            Picasso.with(SettingFontActivity.this)
                                    .load(navigation.getLogo())
                                    .transform(roundTransFormation)
                                    .into(mReceiveAvatar);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any other error in the chain is logged rather than thrown.
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    @Override
    public void onFontModeSelected(int id) {
        EventLogUtil.getInstance().activityEventLog("ChangeChatFont");
        float fontSize = FontMode.fontSize(id, mFontSize);
        mOtherContent.setTextSize(fontSize);
        mMineContent.setTextSize(fontSize);
        // Both static progress fields are set along with the stored preference, so the in-memory
        // values and the saved value match after each change.
        BaseMessageViewHolder.mFontProgress = id;
        ChatMessageVH.TEXT_FONT_PROGRESS = id;
        Preferences.FONT_SIZE.set(id);
    }

    @Override
    protected Presenter newPresenter() {
        // This screen works without a presenter.
        return null;
    }
}
