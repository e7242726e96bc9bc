package com.garronor.privatedoctor.customview.screen;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.screen.ScreenChat;
import com.garronor.doctor.provider.dal.pojo.screen.ScreenChatSession;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.landelin.hippo.utils.string.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScreenMultiItemView extends FrameLayout {

    private static final String TAG = "ScreenMultiItemView";
    /**
     * SimpleDateFormat is not thread-safe; this shared instance assumes update runs on the main
     * thread only.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private TextView mLabelText;
    private TextView mTimeText;
    private TextView mNameText;
    private TextView mContentText;
    private TextView mCountText;

    public ScreenMultiItemView(Context context) {
        this(context, null);
    }

    public ScreenMultiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenMultiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_screen_multi_item, this);

        mNameText = (TextView) findViewById(R.id.tv_name);
        mLabelText = (TextView) findViewById(R.id.tv_label);
        mTimeText = (TextView) findViewById(R.id.tv_time);
        mContentText = (TextView) findViewById(R.id.tv_content);
        mCountText = (TextView) findViewById(R.id.tv_count);
    }

    public void update(ScreenChatSession session) {
        mNameText.setText(session.getName());
        mTimeText.setText(TIME_FORMAT.format(session.getTime()));
        mContentText.setText(ExpressionUtil.getExpressionString(getContext(),
                StringUtils.fromHtml(session.getMessage())));
        mCountText.setText(countText(session.getCount()));

        // For a NONE label the label view is left unchanged, so a reused row can still show an
        // earlier session's label.
        if (session.getLabel() != ScreenChat.Label.NONE) {
            ScreenChat.Label label = session.getLabel();
            mLabelText.setText(label.name);
            // The cast expects the label background to be a GradientDrawable; a different
            // background type fails here.
            GradientDrawable drawable = (GradientDrawable) mLabelText.getBackground();
            if (drawable != null) {
                drawable.setColor(label.color);
            }
        }
    }

    /**
     * Negative counts show as 0 and anything from 100 up shows as "99+"; for example 150 becomes
     * "99+".
     */
    private static String countText(int count) {
        if (count < 0) {
            count = 0;
        }
        return count < 100 ? Integer.toString(count) : "99+";
    }
}
