/*
 * Plays chat voice clips and measures their length inside a started Android service, which static
 * helpers drive by sending intents. Each intent goes through onHandleIntent. A pending stop wins
 * first, a duration request loads the cached file into a second player, and anything else stops
 * the current clip and plays the new one. Files come from VoiceUtils.cache on an IO thread and are
 * handled on the main thread. Static fields share the speaker setting, the stop flag and the
 * requested URL between the static API and the instance, and results go to weakly held Callback
 * listeners.
 */
package com.garronor.privatedoctor.service.voice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.http.cache.VoiceUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The service registers itself as the listener for focus, completion, error and info, so
 * abandonAudioFocus(this) releases the same listener that requestAudioFocus registered.
 */
public class VoiceService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static final String TAG = "VoiceService";

    private static final String EXTRA_URL = "EXTRA_URL";

    private static final String EXTRA_OP = "EXTRA_OP";
    private static final int OP_DURATION = 1;

    /**
     * Applied through onSpeakerModeChanged in playVoice, so a change takes effect when the next
     * clip starts.
     */
    private static volatile boolean isSpeakerMode = true;
    /**
     * Checked when an intent is handled and again when a downloaded file is ready, so a stop
     * requested during the download keeps the clip from starting.
     */
    private static volatile boolean isStop = false;

    /**
     * Used only for measuring, so a duration request never resets the clip that is playing.
     */
    private MediaPlayer mDurationMediaPlayer;
    @Nullable
    private MediaPlayer mMediaPlayer;

    /**
     * Set before the file is fetched and cleared by onStop and onError, so isPlaying already
     * reports true during the download. Listeners receive it as the clip's identity.
     */
    private static
    @Nullable
    String VOICE_URL;

    private AudioManager mAudioManager;
    /**
     * Lets requestAudioFocus skip a repeat request and lets each release path abandon focus only
     * once.
     */
    private boolean mAudioFocus = false;

    /**
     * Entries whose referent is gone are skipped when notifying. The concurrent queue allows
     * adding while a notify loop iterates.
     */
    private static final Collection<WeakReference<Callback>> mCallbacks = new ConcurrentLinkedQueue<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The audio mode is set from the flag's current value; the stored preference read below
        // updates the flag and applies the audio mode again.
        onSpeakerModeChanged();

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);

        Preferences.SPEAKER_MODE.getBoolean(new Preferences.Callback<Boolean>(false) {
            @Override
            public void onValue(@NonNull Boolean value) {
                isSpeakerMode = value;
                onSpeakerModeChanged();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        // A stop intent carries no URL, so the flag must be checked before the op. stopVoice acts
        // only if the main player is playing.
        if (isStop) {
            stopVoice();
            return;
        }

        int op = intent.getIntExtra(EXTRA_OP, 0);
        if (OP_DURATION == op) {
            duration(intent.getStringExtra(EXTRA_URL));
        } else {
            // Stopping first sends onStop for the old URL before play overwrites VOICE_URL.
            stopVoice();
            play(intent.getStringExtra(EXTRA_URL));
            changeStatues();
        }
    }

    /**
     * Builds the measuring player on the first duration request and reuses it afterwards,
     * resetting it for each file.
     */
    private MediaPlayer getMediaPlayer() {
        if (mDurationMediaPlayer == null) {
            mDurationMediaPlayer = new MediaPlayer();
            mDurationMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return mDurationMediaPlayer;
    }

    private void duration(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        obtainFile(url, new XRSubscriber<File>() {
            @Override
            public void onNext(@Nullable File file) {
                // A missing or empty file is only logged, so listeners get neither a duration nor
                // an error for it.
                if (file == null || !file.exists() || file.length() <= 0) {
                    Logger.w2Sys(TAG, "无法获取语音文件");
                    return;
                }

                MediaPlayer mediaPlayer = getMediaPlayer();
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    // prepare() is synchronous, so getDuration is valid right after it. The value
                    // is in milliseconds and is reported with the requested url, not VOICE_URL.
                    mediaPlayer.prepare();

                    onDuration(url, mediaPlayer.getDuration());
                } catch (IOException e) {
                    Logger.w2Sys(TAG, e);
                }
            }
        });
    }

    private void play(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        VOICE_URL = url;
        obtainFile(url, new XRSubscriber<File>() {
            @Override
            public void onNext(@Nullable File file) {
                playVoice(file);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Reports with the current VOICE_URL and clears it, so a failed download ends the
                // request the same way a playback error does.
                VoiceService.onError(e.getMessage());
            }
        });
    }

    /**
     * map runs the cache lookup on Schedulers.io. The file or the error is then delivered to the
     * subscriber on the Android main thread, where the players are used.
     */
    private void obtainFile(String url, XRSubscriber<File> subscriber) {
        Observable.just(url)
                .observeOn(Schedulers.io()).map(new Func1<String, File>() {
            @Override
            public File call(String s) {
                return VoiceUtils.cache(getApplicationContext(), s);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void playVoice(File file) {
        if (file == null || !file.exists() || file.length() <= 0) {
            onError("语音文件下载失败");
        } else {
            // A stop may have arrived while the file was downloading. onStop tells listeners the
            // clip ended without starting.
            if (isStop) {
                onStop();
            } else if (requestAudioFocus()) {
                try {
                    // Reapplies routing so a setSpeakerMode change made since the last clip
                    // applies to this one.
                    onSpeakerModeChanged();
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();

                    onStart();
                } catch (IOException e) {
                    Logger.w2Sys(TAG, e);
                    // Focus was just granted, so it is handed back when the clip cannot start.
                    if (mAudioFocus) {
                        mAudioManager.abandonAudioFocus(this);
                        mAudioFocus = false;
                    }
                    onError("播放出错啦");
                }
            } else {
                onError("无法播放");
            }
        }
    }

    /**
     * Requests transient focus on the music stream. A refusal is logged, and playVoice then
     * reports an error.
     */
    private boolean requestAudioFocus() {
        if (mAudioFocus) {
            return true;
        }

        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocus = true;
        } else {
            Logger.w2Sys(TAG, "request focus failed: " + result);
        }

        return mAudioFocus;
    }

    /**
     * Speaker mode uses normal mode with the speakerphone on. Otherwise audio goes to the earpiece
     * through MODE_IN_CALL up to API 19 and MODE_IN_COMMUNICATION after that. The isSpeakerphoneOn
     * checks skip redundant calls.
     */
    private void onSpeakerModeChanged() {
        if (isSpeakerMode) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);

            if (!mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(true);
            }
        } else {
            if (Build.VERSION.SDK_INT <= 19) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }

            if (mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(false);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any loss, including duckable ones, stops the clip rather than lowering its volume.
        // Unlisted values are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                mAudioFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mAudioFocus = false;
                stopVoice();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mAudioFocus) {
            mAudioManager.abandonAudioFocus(this);
            mAudioFocus = false;
        }

        onStop();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion. That call abandons focus and
        // then sends onStop with a null URL, because onError has already cleared VOICE_URL.
        onError("播放出错啦");
        VOICE_URL = null;
        return false;
    }

    private void stopVoice() {
        // Nothing is reported when the player is idle. A stop during a download is handled later
        // by the isStop check in playVoice.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();

            if (mAudioFocus) {
                mAudioManager.abandonAudioFocus(this);
                mAudioFocus = false;
            }

            onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaPlayer.release();
        if (mDurationMediaPlayer != null) {
            mDurationMediaPlayer.release();
            mDurationMediaPlayer = null;
        }
        if (mAudioFocus) {
            mAudioManager.abandonAudioFocus(this);
            mAudioFocus = false;
        }
        Log.d(TAG, "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void onStart() {
        for (WeakReference<Callback> callback : mCallbacks) {
            if (callback.get() != null) {
                callback.get().onStart(VOICE_URL);
            }
        }
    }

    /**
     * Listeners see the URL before it is cleared, so isPlaying turns false only after every live
     * listener has been told.
     */
    private static void onStop() {
        for (WeakReference<Callback> callback : mCallbacks) {
            if (callback.get() != null) {
                callback.get().onStop(VOICE_URL);
            }
        }

        VOICE_URL = null;
    }

    private static void onDuration(String url, int duration) {
        for (WeakReference<Callback> callback : mCallbacks) {
            if (callback.get() != null) {
                callback.get().onDuration(url, duration);
            }
        }
    }

    private static void onError(String msg) {
        for (WeakReference<Callback> callback : mCallbacks) {
            if (callback.get() != null) {
                callback.get().onError(VOICE_URL, msg);
            }
        }

        VOICE_URL = null;
    }

    public static void play(Context context, String url) {
        // Clearing the flag keeps an earlier stop from cancelling this clip. A failure to start
        // the service is only logged.
        isStop = false;
        try {
            context = context.getApplicationContext();
            context.startService(new Intent(context, VoiceService.class).putExtra(EXTRA_URL, url));
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * The message content is used as the URL. Playback is requested before the database write, so
     * an SQLException is printed but does not block playing.
     */
    public static void play(Context context, ChatMessage chatMessage) {
        play(context, chatMessage.getContent());
        try {
            handleAudioPlayed(chatMessage);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the message through the DAO for its chat type with createOrUpdate, and other types are
     * not written. For example, a GROUP message becomes a GroupChatMessage saved by the group chat
     * DAO.
     */
    private static void handleAudioPlayed(ChatMessage chatMessage) throws SQLException {
        switch(chatMessage.getChatType()) {
            case FRIEND:
                FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
                friendMessageDao.createOrUpdate(new FriendMessage(chatMessage));
                break;
            case GROUP:
                GroupChatMessageDao groupChatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
                groupChatMessageDao.createOrUpdate(new GroupChatMessage(chatMessage));
                break;
            case PATIENT:
                PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                patientMessageDao.createOrUpdate(new PatientMessage(chatMessage));
                break;
            case DEPARTMENT_PATIENT:
                DeptMessageDao deptMessageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                deptMessageDao.createOrUpdate(new DeptMessage(chatMessage));
                break;
            default:
                break;
        }
    }

    /**
     * The answer arrives later through Callback.onDuration, not as a return value.
     */
    public static void duration(Context context, String url) {
        isStop = false;
        try {
            context = context.getApplicationContext();
            context.startService(new Intent(context, VoiceService.class)
                    .putExtra(EXTRA_URL, url).putExtra(EXTRA_OP, OP_DURATION));
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * The flag carries the request and stays set until the next play or duration call.
     */
    public static void stop(Context context) {
        isStop = true;
        try {
            context = context.getApplicationContext();
            context.startService(new Intent(context, VoiceService.class));
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * Only sets the flag. When the service is created, the stored preference read in onCreate
     * overwrites it.
     */
    public static void setSpeakerMode(boolean isSpeakerMode) {
        VoiceService.isSpeakerMode = isSpeakerMode;
    }

    /**
     * True from the moment play is requested, including download time, until the clip stops or
     * fails.
     */
    public static boolean isPlaying(String url) {
        return ValueUtils.equals(url, VOICE_URL);
    }

    public static boolean isPlaying() {
        return !TextUtils.isEmpty(VOICE_URL);
    }

    private void changeStatues() {
    }

    /**
     * Duplicates are detected by identity, so registering the same listener twice keeps one entry.
     */
    public static void addCallback(Callback callback) {
        for (WeakReference reference : mCallbacks) {
            if (reference != null && reference.get() == callback) {
                return;
            }
        }

        mCallbacks.add(new WeakReference<>(callback));
    }

    /**
     * onStop and onError receive VOICE_URL as it stands, which can be null, as after a MediaPlayer
     * error.
     */
    public interface Callback {
        void onStart(String url);

        void onStop(String url);

        void onDuration(String url, int duration);

        void onError(String url, String msg);
    }
}
