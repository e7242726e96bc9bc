package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

/**
 * 体验模式下盖在页面顶部的提示条，高45dp。
 */
public class ExperienceWarnView extends TextView {

    public ExperienceWarnView(Context context) {
        super(context);
        // Own layout params, so it keeps its 45 dp at the top when added to the content frame.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(context, 45F), Gravity.TOP));
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.experience_warn_bg);
        setTextColor(0xFF5D4037);
        setText(R.string.experience_warn);
    }
}
