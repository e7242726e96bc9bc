/*
 * Voice message holder that shows the duration, sizes the bubble by duration and drives playback
 * through VoiceService. On the first render without a known duration, it either takes the duration
 * from the attached voice info or shows a spinner and asks VoiceService to measure the file. The
 * answer arrives in onDuration, which stores it on the message and rebinds. Playback callbacks
 * compare the reported path with the bound message's content, so only the holder showing that file
 * animates.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManager;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.VoiceInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.service.voice.VoiceService;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.util.Locale;

public class ChatVoiceVH extends ChatSendVH implements VoiceService.Callback {

    /**
     * Bubble width bounds in dp; the width grows linearly between them over the first 60 seconds
     * of duration.
     */
    private static final int MIN_SIZE_DP = 60;
    private static final int MAX_SIZE_DP = 200;
    private ViewGroup mContentView;
    private View mLoadingView;
    private ImageView mAnimView;
    private ImageView mStaticView;

    public ChatVoiceVH(ViewDataBinding binding) {
        this(binding, null);
    }

    public ChatVoiceVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding, callback);

        // Views are looked up by id, so the voice layout must contain all four ids or later calls
        // hit null.
        mContentView = (ViewGroup) itemView.findViewById(R.id.layout_content);
        mLoadingView = itemView.findViewById(R.id.pb_voice);

        mAnimView = (ImageView) itemView.findViewById(R.id.img_voice_anim);
        mStaticView = (ImageView) itemView.findViewById(R.id.img_voice);
    }


    @Override
    public void onRenderContent(ChatMessage<?> message) {
        if (message.getVoiceDuration() <= 0) {
            // Registers for duration and playback events each time a message still has no
            // duration.
            VoiceService.addCallback(this);
            VoiceInfo model = message.getVoiceInfo();
            if (model != null && model.getDuration() > 0) {
                // reload duration instantly
                message.setVoiceDuration(model.getDuration());
                // Shows whole seconds followed by two apostrophes, e.g. a duration of 7 is shown
                // as 7''.
                message.setContentSequence(String.format(Locale.CHINA, "%d''", message.getVoiceDuration()));
                adjustWidth(model.getDuration());
                //设置语音已播放标记
                String extra = message.getExtra();
                // The played state is stored in the extra JSON: audioPlayed false shows the unread
                // flag, true hides it, and a missing key leaves the flag as it was.
                if(!ValueUtils.isEmpty(extra)){
                    JsonObject object = GsonHelper.getGsonInstance().fromJson(extra, JsonObject.class);
                    if (object.get("audioPlayed") != null) {
                        setShowFlag(!object.get("audioPlayed").getAsBoolean());
                    }
                }


            } else {
                // The spinner stays visible until adjustWidth or onDuration hides it.
                mLoadingView.setVisibility(View.VISIBLE);
                // The content holds the voice file path, which onDuration later compares against.
                VoiceService.duration(getContext(), message.getContent());
            }
        } else {
            // adjust duration only
            adjustWidth(message.getVoiceDuration());
        }

    }

    private void adjustWidth(int duration) {
        // Zero or negative durations are treated as one second, so the bubble is slightly wider
        // than the minimum.
        if (duration <= 0) {
            duration = 1;
        }
        // check Message meanwhile
        ChatMessage<?> msg = getMessage();
        if (msg != null) {
            mLoadingView.setVisibility(View.GONE);

            // init view width
            int size = (int) (MIN_SIZE_DP + (MAX_SIZE_DP - MIN_SIZE_DP) * duration / 60f);
            if (size > MAX_SIZE_DP) {
                size = MAX_SIZE_DP;
            }
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            // Without layout params, the width is left to the layout.
            if (layoutParams != null) {
                layoutParams.width = Utils.dip2px(getContext(), size);
                mContentView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onContentClick(View view) {
        if (!isTouchToItem()) {
            // Play Logic inside
            if (!VoiceService.isPlaying(getMessage().getContent())) {

                //设置录音播放后的标志
                ChatSessionManager.setAudioPlayed(getMessage());
                // Marking the message played hides the unread flag right away, before playback
                // starts.
                setShowFlag(false);

                VoiceService.play(getContext(), getMessage());
            } else {
                // Tapping the file that is playing stops playback instead of restarting it.
                VoiceService.stop(getContext());
            }
            // The callback is told of the tap for both play and stop.
            if (mCallback != null) {
                mCallback.onClick(this, view, ChatMessageCallback.Option.CONTENT);
            }
        } else {
            onItemClick(itemView);
        }
    }

    @Override
    public void onStart(String path) {
        // VoiceService reports to every registered holder, so the path check keeps other items
        // from animating; a message must be bound.
        if (ValueUtils.equals(path, getMessage().getContent())) {
            mStaticView.setVisibility(View.GONE);
            mAnimView.setVisibility(View.VISIBLE);

            ((AnimationDrawable) mAnimView.getDrawable()).start();
        }
    }


    @Override
    public void onStop(String path) {
        if (ValueUtils.equals(path, getMessage().getContent())) {
            mStaticView.setVisibility(View.VISIBLE);
            mAnimView.setVisibility(View.GONE);

            ((AnimationDrawable) mAnimView.getDrawable()).stop();
        }
    }

    @Override
    public void onError(String path, String msg) {
        // Shows the toast only on the holder whose message matches the failed path.
        if (ValueUtils.equals(path, getMessage().getContent())) {
            Toast.makeText(getContext(), R.string.VOICE_FILE_INVALID, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDuration(String path, int duration) {
        // acquire Message
        ChatMessage<?> msg = getMessage();
        if (msg == null) {
            return;
        }
        // The spinner is hidden even when the path belongs to another message.
        mLoadingView.setVisibility(View.GONE);

        if (ValueUtils.equals(path, msg.getContent())) {
            // Milliseconds are rounded to whole seconds with a floor of one, e.g. 2400 ms gives 2
            // and 300 ms gives 1.
            float value = duration / 1000f;

            // refresh duration
            msg.setVoiceDuration(Math.max(1, Math.round(value)));

            // refresh time
            msg.setContentSequence(String.format(Locale.CHINA, "%d''", msg.getVoiceDuration()));

            // The width uses the same rounded seconds that were just stored, so the bubble and the
            // label agree.
            adjustWidth(Math.max(1, Math.round(value)));

            // Here we must notify view change,
            // as we may display a loading view in FIXED size before,
            // thus, listView not invalidate the view
            notifyChange();
        }
    }

}
