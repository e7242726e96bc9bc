package com.garronor.privatedoctor.activities.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.utils.CommonUtils;
import com.garronor.privatedoctor.main.activity.register.CompleteProfileActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 启动页: shows the splash that SplashPresenter picks for its seconds, then goes on to the main
 * screen when a doctor is logged in (or to completing the profile), else to login. On a first
 * launch (no start yet has stored its version) the guide pages come first.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements StartViewer, SplashIntroFragment.Callback {

    private static final int REQUEST_BRIDGE = 0x2001;
    private static final int[] GUIDE_IMAGES = {R.drawable.guide01, R.drawable.guide02,
            R.drawable.guide03, R.drawable.guide04, R.drawable.guide05};

    private final Handler mHandler = new Handler();
    private Splash mSplash;
    private ImageView mIvSplash;
    private ImageView mIvBlur;
    private TextView mTvSkip;
    private int mSecondsLeft;
    private boolean mNextStarted;
    private ViewPager mGuidePager;
    /**
     * Kept in a field: Picasso holds its targets weakly.
     */
    private Target mTarget;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (--mSecondsLeft <= 0) {
                toNextActivity();
            } else {
                showSkip();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mIvSplash = (ImageView) findViewById(R.id.iv_splash);
        mIvBlur = (ImageView) findViewById(R.id.iv_splash_blur);
        mTvSkip = (TextView) findViewById(R.id.tv_splash_skip);
        mIvSplash.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);

        mSplash = getPresenter().getSplash();
        if (mSplash.resId != 0) {
            showImage(BitmapFactory.decodeResource(getResources(), mSplash.resId));
        } else if (!TextUtils.isEmpty(mSplash.picUrl)) {
            mTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    showImage(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    toNextActivity();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            Picasso.with(this).load(mSplash.picUrl).into(mTarget);
        }
        if (mSplash.type != Splash.Type.XR) {
            SplashUtils.onAdDisplay(mSplash.id);
        }
        mSecondsLeft = mSplash.seconds > 0 ? mSplash.seconds : 1;
        showSkip();
        mHandler.postDelayed(mTick, 1000);
    }

    private void showImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mIvSplash.setImageBitmap(bitmap);
        if (mSplash.blurAble) {
            mIvBlur.setImageBitmap(CommonUtils.getBlurBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), 0, 0));
        }
    }

    private void showSkip() {
        mTvSkip.setVisibility(mSplash.skipAble ? View.VISIBLE : View.GONE);
        mTvSkip.setText(getString(R.string.splash_skip, mSecondsLeft));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_splash_skip:
                toNextActivity();
                break;
            case R.id.iv_splash:
                // A splash with a link opens it first; the bridge always answers OK and the start goes on.
                if (!mNextStarted && !TextUtils.isEmpty(mSplash.url)) {
                    mHandler.removeCallbacks(mTick);
                    startActivityForResult(StartBridgeActivity.newIntent(this, mSplash.url), REQUEST_BRIDGE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BRIDGE) {
            toNextActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // The start cannot be left half way.
    }

    @Override
    public void toNextActivity() {
        if (mNextStarted) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        if (mGuidePager == null && TextUtils.isEmpty(XRPreferences.getString(XRPreferencesKeys.START_ACTIVITY.KEY_VERSION))) {
            showGuide();
            return;
        }
        mNextStarted = true;
        SplashUtils.onSplashed(mSplash);
        // Routed as LoginReceiver does: no doctor to login, an incomplete profile to its completion.
        DoctorViewModel doctor = KCFProvider.doctor();
        startActivity(new Intent(this, doctor == null ? LoginActivity.class
                : doctor.isProfileComplete() ? MainActivity.class : CompleteProfileActivity.class));
        finish();
    }

    private void showGuide() {
        mTvSkip.setVisibility(View.GONE);
        mGuidePager = (ViewPager) findViewById(R.id.vp_splash_guide);
        mGuidePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SplashIntroFragment.newFragment(Uri.parse("res:///" + GUIDE_IMAGES[position]),
                        position < GUIDE_IMAGES.length - 1 ? getString(R.string.text_step_next) : null);
            }

            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }
        });
        mGuidePager.setVisibility(View.VISIBLE);
        SplashIndicatorGroup indicators = (SplashIndicatorGroup) findViewById(R.id.rg_splash_guide);
        indicators.setup(mGuidePager);
        indicators.setVisibility(View.VISIBLE);
    }

    /**
     * A guide page's button: the next page, or from the last one on as the splash goes.
     */
    @Override
    public void onButtonClick() {
        if (mGuidePager.getCurrentItem() < GUIDE_IMAGES.length - 1) {
            mGuidePager.setCurrentItem(mGuidePager.getCurrentItem() + 1);
        } else {
            toNextActivity();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    protected SplashPresenter newPresenter() {
        return new SplashPresenter(this);
    }

    /**
     * One start page: the fixed local image (XR), an operator splash or an ad.
     */
    public static class Splash {

        public enum Type {XR, SPLASH, AD}

        final Type type;
        final long id;
        final int seconds;
        final int resId;
        final String picUrl;
        final String url;
        final boolean blurAble;
        final boolean skipAble;

        private Splash(Builder builder) {
            type = builder.type;
            id = builder.id;
            seconds = builder.seconds;
            resId = builder.resId;
            picUrl = builder.picUrl;
            url = builder.url;
            blurAble = builder.blurAble;
            skipAble = builder.skipAble;
        }

        public static class Builder {
            private final Type type;
            private long id;
            private int seconds;
            private int resId;
            private String picUrl;
            private String url;
            private boolean blurAble;
            private boolean skipAble;

            public Builder(Type type) {
                this.type = type;
            }

            public Builder setId(long id) {
                this.id = id;
                return this;
            }

            public Builder setSeconds(long seconds) {
                this.seconds = (int) seconds;
                return this;
            }

            public Builder setResId(int resId) {
                this.resId = resId;
                return this;
            }

            public Builder setPicUrl(String picUrl) {
                this.picUrl = picUrl;
                return this;
            }

            public Builder setUrl(String url) {
                this.url = url;
                return this;
            }

            public Builder setBlurAble(boolean blurAble) {
                this.blurAble = blurAble;
                return this;
            }

            public Builder setSkipAble(boolean skipAble) {
                this.skipAble = skipAble;
                return this;
            }

            public Splash build() {
                return new Splash(this);
            }
        }
    }
}
