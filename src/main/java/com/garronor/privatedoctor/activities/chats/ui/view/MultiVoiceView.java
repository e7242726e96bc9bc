/*
 * Voice message bubble for a group message. It shows a duration and a play icon or animation, and
 * starts playback through VoiceService when the bubble is tapped. fillData takes the duration from
 * the message's JSON extra when there is one; otherwise it asks VoiceService to compute it, and
 * the result later arrives through onDuration. The view registers itself as a VoiceService
 * callback. It switches between the static icon and the animation when onStart or onStop name the
 * message whose content matches the bound model. Those changes are posted through the content view
 * so they run on the UI thread.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.service.voice.VoiceService;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.util.Locale;

/**
 * @function 群发消息中的语音视图
 */
public class MultiVoiceView extends FrameLayout implements VoiceService.Callback {
    private static final String TAG = "MultiVoiceView";

    private ImageView mImgVoiceAnim;
    private ImageView mImgVoice;
    private ProgressBar mPbVoice;
    private TextView mTvVoiceLength;
    private FrameLayout mContent;
    private MultiChatMessageModel mMessageVM;

    public MultiVoiceView(Context context) {
        super(context);
        init();
    }

    public MultiVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 内容view初始化
    public void init() {

        inflate(getContext(), R.layout.multi_voice_message_item_content, this);
        mImgVoiceAnim = (ImageView) findViewById(R.id.img_voice_anim);
        mImgVoice = (ImageView) findViewById(R.id.img_voice);
        mPbVoice = (ProgressBar) findViewById(R.id.pb_voice);
        mTvVoiceLength = (TextView) findViewById(R.id.tv_voice_length);
        mContent = (FrameLayout) findViewById(R.id.layout_content);
        // The length label stays hidden and the spinner stays visible until setDuration runs.
        mTvVoiceLength.setVisibility(GONE);
        mPbVoice.setVisibility(VISIBLE);
    }

    /**
     * The model must not be null. Its content string serves both as the playback source and as the
     * id that the callbacks match against.
     */
    public void fillData(final MultiChatMessageModel model) {
        mMessageVM = model;

        String extra = model.getExtra();
        // Without an extra, the duration is requested asynchronously and the spinner stays until
        // onDuration arrives. An extra that fails to parse is only logged, which also leaves the
        // spinner showing.
        if (TextUtils.isEmpty(extra)) {
            parseDuration(model);
        } else {
            try {
                JsonObject obj = GsonHelper.getGsonInstance().fromJson(extra, JsonObject.class);
                // A missing "duration" key leaves the duration unset.
                if (obj != null && obj.has("duration") && !obj.get("duration").isJsonNull()) {
                    int duration = obj.get("duration").getAsInt();
                    mPbVoice.setVisibility(GONE);
                    setDuration(duration);
                }
            } catch (JsonSyntaxException ex) {
                Logger.e2Sys(TAG, ex);
            }
        }

        /* 是否在播放中 */
        if (VoiceService.isPlaying(model.getContent())) {
            playVoiceImageAnim();
        } else {
            setVoiceImageIcon();
        }

        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceService.play(getContext(), model.getContent());
            }
        });
        // Registration happens on every bind. Callbacks are filtered by isThisVoice, so a view
        // reacts only to the message it currently shows.
        VoiceService.addCallback(this);
    }

    /**
     * 设置语音图标
     */
    public void setVoiceImageIcon() {
        Logger.d("VOICE", "Stop voice.");
        mImgVoice.setVisibility(VISIBLE);
        ((AnimationDrawable) mImgVoiceAnim.getDrawable()).stop();
        mImgVoiceAnim.setVisibility(GONE);
    }

    /**
     * 语音声音动画
     */
    private void playVoiceImageAnim() {
        Logger.d("VOICE", "Play voice.");
        mImgVoice.setVisibility(GONE);
        mImgVoiceAnim.setVisibility(VISIBLE);
        ((AnimationDrawable) mImgVoiceAnim.getDrawable()).start();
    }

    private void parseDuration(MultiChatMessageModel message) {
        VoiceService.duration(getContext(), message.getContent());
    }

    private void setDuration(Integer duration) {
        // Caps the duration at 60 seconds, so the bubble width never exceeds max.
        duration = duration > 60 ? 60 : duration;
        int max = getContext().getResources().getDimensionPixelOffset(R.dimen.width_size_msg_item_max) - Utils.dip2px(getContext(), 40);
        int min = getContext().getResources().getDimensionPixelOffset(R.dimen.width_size_msg_item_min);

        // Width grows linearly from min at 0 s to max at 60 s. For example, with max 200 px and
        // min 60 px, a 30 s clip gives (140 * 30) / 60 + 60 = 130 px. Multiplying before the
        // integer division keeps short clips from rounding down to min.
        int buble_width = (max - min) * duration / 60 + min;
        // The parent must accept LinearLayout.LayoutParams. The bubble height is a fixed 44 dp.
        mContent.setLayoutParams(new LinearLayout.LayoutParams(buble_width, Utils.dip2px(getContext(), 44)));
        mTvVoiceLength.setVisibility(VISIBLE);
        // Shown as the seconds followed by two apostrophes, for example 30''.
        mTvVoiceLength.setText(String.format(Locale.CHINA, "%d''", duration));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops playback, whichever message is playing.
        VoiceService.stop(getContext());
    }

    @Override
    public void onStart(String messageId) {
        if (isThisVoice(messageId)) {
            mContent.post(new Runnable() {
                @Override
                public void run() {
                    playVoiceImageAnim();
                }
            });
        }
    }

    @Override
    public void onStop(String messageId) {
        if (isThisVoice(messageId)) {
            mContent.post(new Runnable() {
                @Override
                public void run() {
                    setVoiceImageIcon();
                }
            });
        }
    }

    @Override
    public void onError(String message, String error) {
        if (isThisVoice(message)) {
            Toast.makeText(getContext(), R.string.VOICE_FILE_INVALID, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDuration(String mid, int duration) {
        if (isThisVoice(mid)) {
            mPbVoice.setVisibility(GONE);
            // Milliseconds are rounded to whole seconds: 2600 ms becomes 3 and 2400 ms becomes 2.
            setDuration(Math.round(duration / 1000f));
        }
    }

    /**
     * Matches the id against the bound model's content with ValueUtils.equals. Returns false until
     * fillData has been called.
     */
    public boolean isThisVoice(String messageId) {
        if (mMessageVM != null) {
            return ValueUtils.equals(messageId, mMessageVM.getContent());
        } else {
            return false;
        }
    }
}
