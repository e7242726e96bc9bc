/*
 * Shows the image file whose path came in the intent and offers two actions, each of which
 * finishes the screen: opening the support chat, or sharing the file as an image through
 * ShareActivity. The binding routes clicks to this activity's onClick, which tells the two views
 * apart by reference.
 */
package com.garronor.privatedoctor.activities.shot;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.common.share.ShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.databinding.ActivityScreenShotBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * Offered after a screenshot: the shot, to be shared as an image or taken to the support chat.
 */
public class ScreenShotImageActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_PATH = "imagePath";

    private ActivityScreenShotBinding mBinding;
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_screen_shot);
        mBinding.setOnClick(this);
        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty
        // instead of failing.
        mBinding.ivShot.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
    }

    @Override
    public void onClick(View v) {
        // Matching is by view reference, so only these two bound views trigger the actions and all
        // others go to the base class.
        if (v == mBinding.tvSendToXiaoxing) {
            ChatRoute.toSupportChat(this);
            finish();
        } else if (v == mBinding.tvShareImage) {
            // Type 1 shares the image file.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setType(DataShare.Type.IMAGE);
            // The share carries the file path, not the decoded bitmap.
            shareInfo.setImagePath(mImagePath);
            // Share targets are limited to the four platforms listed here.
            ShareActivity.share(this, new ShareActivity.ShareInformation(shareInfo, new SharePlatform[]{
                    SharePlatform.WECHAT,
                    SharePlatform.WECHAT_TIMELINE,
                    SharePlatform.QQ_FRIEND,
                    SharePlatform.FRIEND
            }));
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    /**
     * The path is stored as the imagePath extra and used both for display and for sharing.
     */
    public static Intent newIntent(Context context, String imagePath) {
        return new Intent(context, ScreenShotImageActivity.class).putExtra(EXTRA_IMAGE_PATH, imagePath);
    }
}
