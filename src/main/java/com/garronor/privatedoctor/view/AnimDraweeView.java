/*
 * A Fresco SimpleDraweeView that, when given a drawable resource, builds a new controller for it
 * with animation auto-play on, so animated images such as GIFs start playing once loaded.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image view for GIF.
 */
public class AnimDraweeView extends SimpleDraweeView {


    public AnimDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AnimDraweeView(Context context) {
        super(context);
    }

    public AnimDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void setActualImageResource(@DrawableRes int resId, @Nullable Object callerContext) {
        super.setActualImageResource(resId, callerContext);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("res:///" + resId)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }
}
