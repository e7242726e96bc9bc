/*
 * Shows the doctor tab's header by inflating a data-bound layout into itself and binding a doctor
 * view model to it. fillData pushes the model into the binding, then looks up the app's common
 * config. When the doctor's thumbnail matches the configured default thumbnail, it starts
 * animations on the head image and its oval; otherwise it loads the thumbnail and stops both
 * animations. Clicks are handed to the binding through setClickListener, and both methods depend
 * on init, which every constructor calls.
 */
package com.garronor.privatedoctor.activities.doctor.tab.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.LayoutTabDoctorHeaderBinding;
import com.landelin.hippo.utils.ValueUtils;

import rx.functions.Action1;

public class DoctorHeaderView extends FrameLayout {

    private LayoutTabDoctorHeaderBinding mBinding;

    public DoctorHeaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public DoctorHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoctorHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DoctorHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout and attaches it to this view (attachToRoot is true), keeping the
     * generated binding for fillData and setClickListener.
     */
    private void init() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()) , R.layout.layout_tab_doctor_header, this, true);
    }

    public void fillData(final DoctorViewModel viewModel) {
        mBinding.setDoctor(viewModel);
        // Forces the bound expressions to re-evaluate so the header shows the new model even when
        // the same binding is reused.
        mBinding.notifyChange();

        // The animation choice is made inside the config callback, after the model is already
        // bound, so it compares the new thumbnail against whatever config value is delivered.
        Preferences.APP_COMMON_CONFIG.get(new Action1<AppCommonConfig>() {
            @Override
            public void call(AppCommonConfig appCommonConfig) {
                //如果是默认头像，添加动画
                if (appCommonConfig != null && appCommonConfig.getDoctor() != null && !ValueUtils.isEmpty(viewModel.getThumbnail()) &&viewModel.getThumbnail().equals(appCommonConfig.getDoctor().getDefaultThumbnail())){
                    // The null check keeps repeated fillData calls with a default thumbnail from
                    // restarting animations that are already running.
                    if(mBinding.ivHeadOval.getAnimation()==null){//尚未启动动画时才启动
                        mBinding.ivHeadOval.startAnimation(AnimationUtils.loadAnimation(getContext() , R.anim.tab_doctor_head_oval_anim));
                    }
                    if(mBinding.sdvHead.getAnimation()==null){//尚未启动动画时才启动
                        mBinding.sdvHead.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tab_doctor_head_anim));
                    }
                }else{
                    // This branch is also taken when the config, its doctor entry or the thumbnail
                    // is missing. The thumbnail is loaded and both animations are cleared, so a
                    // real photo stays still.
                    mBinding.sdvHead.setImageURI(viewModel.getThumbnail());
                    mBinding.sdvHead.clearAnimation();
                    mBinding.ivHeadOval.clearAnimation();
                }
            }
        });
    }

    public void setClickListener(View.OnClickListener listener){
        mBinding.setOnClick(listener);
    }
}
