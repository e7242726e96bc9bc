/*
 * Shows a red-packet popup for a single id and drives it through HongbaoPresenter. The id comes
 * from a deep-link query parameter or an intent extra. onCreate exits at once when there is no
 * network or no positive id. Otherwise it binds the layout and asks the presenter for the packet's
 * state, which comes back through onGetHongbaoInfo. Tapping the open image plays the opening
 * animation and, one second later, asks the presenter to open the packet; success re-renders
 * through onGetHongbaoInfo, and failure resets the image through onOpenFail. Every exit goes
 * through the overridden finish, which returns the id to the caller.
 */
package com.garronor.privatedoctor.activities.hongbao;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.databinding.ActivityHongbaoBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.ConnectivityUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 红包弹窗页面
 */
public class HongbaoActivity extends BaseActivity<HongbaoPresenter> implements HongbaoViewer {
    private static final String TAG = "HongbaoActivity";

    /**
     * Key used both for the incoming id extra and for the id returned in the result intent.
     */
    private static final String EXTRA_HONGBAO_ID = "HONGBAO_ID";

    /**
     * Stays 0 when a deep link has no parseable id and becomes -1 when the extra is absent;
     * onCreate treats anything not above zero as invalid.
     */
    private long mId;

    private ActivityHongbaoBinding mBinding;

    /**
     * Last packet received from the presenter; it is null until onGetHongbaoInfo runs, and the
     * tv_button click reads it.
     */
    private MessageHongbao mMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same zoom animations as in finish, so the popup opens and closes the same way.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        // Without a network no request can load the packet, so the screen closes after a toast;
        // mId is still 0 here, so the result carries 0.
        if(ConnectivityUtils.isAvailable(this) == false){
            showToastMessage(R.string.common_failure_tips);
            finish();
        }else{
            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_hongbao);
            // Must run before the check below, which depends on mId.
            initHongbaoId();
            if (mId > 0) {
                mBinding.setOnClick(this);
                getPresenter().checkHongbao(this.mId);
            } else {
                finish();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        EventLogUtil.getInstance().activityEventLog("CashBonus");
    }
    /**
     * A data URI takes priority over the extra. Example: a URI with id=42 gives mId 42. A missing
     * or non-numeric id makes parseLong throw NumberFormatException, which is printed and leaves
     * mId at 0 on first creation, so onCreate finishes.
     */
    private void initHongbaoId() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                mId = Long.parseLong(uri.getQueryParameter("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            mId = intent.getLongExtra(EXTRA_HONGBAO_ID, -1);
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives the id even when the screen
        // closes early.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_HONGBAO_ID, mId));
        super.finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    protected HongbaoPresenter newPresenter() {
        return new HongbaoPresenter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_open_hongbao:{
                // Swaps the static image for an animated one from the same drawable resource and
                // autoplays it.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.bg_openhongbao))
                        .build();
                mBinding.ivOpenHongbao.setController(controller);
                // open the hongbao once the opening animation has played for a second
                Observable.timer(1, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                getPresenter().openHongbao(mId);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Timer errors are only logged; the packet is not opened and the
                                // image is not reset.
                                Logger.e(TAG,throwable);
                            }
                        }
                );
            }break;
            case R.id.tv_button:{
                // Only a button with a non-empty URL does anything: it routes to that URL and
                // closes the popup. Otherwise the tap is ignored.
                if (mMessage.getButton() != null && !ValueUtils.isEmpty(mMessage.getButton().getUrl())) {
                    Route.to(this, mMessage.getButton().getUrl());
                    finish();
                }
            }break;

        }
    }

    @Override
    public void onGetHongbaoInfo(MessageHongbao message) {
        this.mMessage = message;
        mBinding.setHongbao(mMessage);
        // Status 0 shows the static opening image. The presenter forces status 1 after a
        // successful open, so an opened packet skips this branch.
        if (message.getStatus() == 0) {
            mBinding.ivOpenHongbao.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.bg_openhongbao));

        }
    }

    @Override
    public void onOpenFail() {
        // Puts back the static image so the animation stops, and the click listener still lets the
        // user tap again.
        mBinding.ivOpenHongbao.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.bg_openhongbao));
    }

    /**
     * Builds an intent carrying the id as a long extra, the non-deep-link path read by
     * initHongbaoId.
     */
    public static Intent newIntent(Context context, long hongbaoId) {
        Intent intent = new Intent(context, HongbaoActivity.class);
        intent.putExtra(EXTRA_HONGBAO_ID, hongbaoId);
        return intent;
    }
}
