/*
 * Shows a support message with a round sender avatar. fillData loads the avatar through Picasso
 * with an oval transformation and a fallback drawable. It then turns the content from HTML into
 * styled text, applies StringUtils.replaceReminder to it and passes the result through
 * ExpressionUtil before setting it.
 */
package com.garronor.privatedoctor.activities.home.controls;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.string.StringUtils;

public class HomePageSupportView extends LinearLayout {

    private TextView mContent;

    private ImageView mHead;

    /**
     * An instance field, unlike the static one in HomePageMessageNotifyView, so each view builds
     * its own transformation.
     */
    private Transformation mTransformation = new RoundedTransformationBuilder().oval(true).build();

    public HomePageSupportView(Context context) {
        super(context);
        init();
    }

    public HomePageSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomePageSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.tab_home_elv_item_support, this);
        this.mContent = (TextView) this.findViewById(R.id.tv_msg_content);
        this.mHead = (ImageView) this.findViewById(R.id.iv_head);
    }

    public void fillData(String avatar, String content) {
        // With an empty avatar, no load is started, so any pending load is cancelled and the
        // placeholder is shown.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(getContext()).load(avatar).placeholder(R.drawable.navigation_xiaoxing).transform(mTransformation).into(mHead);
        } else {
            Picasso.with(getContext()).cancelRequest(mHead);
            mHead.setImageResource(R.drawable.navigation_xiaoxing);
        }
        // The return value of replaceReminder is not kept, so the builder passed on to
        // ExpressionUtil is the same object that was handed to it.
        SpannableStringBuilder builder = StringUtils.fromHtml(content);
        StringUtils.replaceReminder(builder);
        mContent.setText(ExpressionUtil.getExpressionString(getContext(), builder));
    }
}
