/*
 * A toolbar for the chat screen that wraps the title layout in a RelativeLayout and places an
 * earpiece-mode icon to the right of the title. The icon's image and left margin come from two
 * styled attributes read in previewAttrs, so addTitleLayout needs those fields set first. The mode
 * flag is static, so every instance shares it. A new toolbar therefore starts in whichever mode
 * was last set. The show, hide and set methods use mEarView, which exists only after
 * addTitleLayout has run.
 */
package com.garronor.privatedoctor.customview.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garronor.privatedoctor.R;

/**
 * 自定义的Toolbar，会话页面使用的。多了一个听筒模式的按钮。
 */
public class ChatToolbar extends TitleToolbar {

    /**
     * 听筒模式的Drawable资源
     */
    private int mEarResource;

    /**
     * 听筒模式的Drawable资源的左边距。
     */
    private float mEarMarginLeft;

    /**
     * 听筒模式的按钮。
     */
    private ImageView mEarView;

    /**
     * 是否是扬声器模式，默认是。
     */
    private static boolean SPEAKER_MODE = true;

    public ChatToolbar(Context context) {
        super(context);
    }

    public ChatToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void previewAttrs(Context context, AttributeSet attrs) {
        // Index 0 is the icon drawable and index 1 its left margin, in the styleable's attribute
        // order; a missing image yields 0, meaning no icon image.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatToolbar);
        mEarResource = a.getResourceId(0, 0);
        mEarMarginLeft = a.getDimension(1, 0.0f);
        a.recycle();
    }

    @Override
    public void addTitleLayout(ViewGroup titleLayout) {
        RelativeLayout carrierLayout = new RelativeLayout(getContext());
        // The id lets earParams anchor the icon with RIGHT_OF next to the title.
        titleLayout.setId(R.id.title_layout);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                    RelativeLayout.LayoutParams.WRAP_CONTENT  );
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        mEarView = new ImageView(getContext());
        if (mEarResource != 0) {
            mEarView.setImageResource(mEarResource);
        }
        // Reads the shared static flag, so a newly built toolbar matches the mode last chosen by
        // any instance.
        mEarView.setVisibility(SPEAKER_MODE ? View.INVISIBLE : View.VISIBLE);

        RelativeLayout.LayoutParams earParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The dimension is rounded to whole pixels, e.g. 7.5 becomes 8.
        earParams.leftMargin = Math.round(mEarMarginLeft);
        earParams.addRule(RelativeLayout.CENTER_VERTICAL);
        earParams.addRule(RelativeLayout.RIGHT_OF, R.id.title_layout);

        carrierLayout.addView(titleLayout, titleParams);
        carrierLayout.addView(mEarView, earParams);

        // The parent receives the carrier, so the title and the icon are laid out as one group.
        super.addTitleLayout(carrierLayout);
    }


    /**
     * 显示听筒图标
     */
    public void showEarView() {
        // Also updates the shared flag, so other toolbars and isSpeakerMode see earpiece mode.
        SPEAKER_MODE = false;

        if(mEarView.getVisibility() != VISIBLE){
            mEarView.setVisibility(VISIBLE);
        }
    }


    /**
     * 隐藏听筒图标
     */
    public void hideEarView() {
        SPEAKER_MODE = true;

        if(mEarView.getVisibility() != INVISIBLE){
            mEarView.setVisibility(INVISIBLE);
        }


    }


    /**
     * 设置为扬声器或听筒模式.
     * @param speakerMode true为扬声器模式，false为听筒模式
     */
    public void setSpeakerMode(boolean speakerMode){
        SPEAKER_MODE = speakerMode;

        // INVISIBLE rather than GONE keeps the icon's space reserved in the layout.
        if(speakerMode && mEarView.getVisibility() == VISIBLE){
            mEarView.setVisibility(INVISIBLE);
        }else if(!speakerMode && mEarView.getVisibility() != VISIBLE){
            mEarView.setVisibility(VISIBLE);
        }

    }

    /**
     * 返回当前是否是扬声器模式。
     */
    public static boolean isSpeakerMode(){
        // Static, so it can be queried without an instance and reflects the last change made
        // through any toolbar.
        return SPEAKER_MODE;
    }


}
