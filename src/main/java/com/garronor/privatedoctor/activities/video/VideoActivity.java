/*
 * Full-screen player for one video Uri passed by Intent, built on TXLivePlayer. onCreate appends a
 * signature to the address for recognised video hosts and warns when a remote video plays without
 * WiFi. It then starts the player and shows a loading dialog. Player events drive the seek bar,
 * the time labels, the play checkbox and that dialog. The overlay flOp hides itself 5 seconds
 * after playback begins, and a user seek blocks progress updates for 500 ms. A long press offers
 * to save the video: it is downloaded through VideoService, written to a file on an io thread and
 * registered with the media scanner.
 */
package com.garronor.privatedoctor.activities.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.databinding.ActivityVideoBinding;
import com.garronor.privatedoctor.global.XRApplicationLike;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.garronor.privatedoctor.util.ConnectivityUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.landelin.hippo.utils.XRUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.VideoService;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, ITXLivePlayListener, Runnable {

    private static final String TAG = "VideoActivity";

    private static final String EXTRA_URI = "URI";
    private static final String EXTRA_MUTE = "MUTE";

    public static Intent newIntent(Context context, Uri videoUri) {
        return new Intent(context, VideoActivity.class).putExtra(EXTRA_URI, videoUri);
    }

    /**
     * Same as the two-argument form, which leaves EXTRA_MUTE unset so onCreate reads it as false.
     */
    public static Intent newIntent(Context context, Uri videoUri, boolean mute) {
        return new Intent(context, VideoActivity.class).putExtra(EXTRA_URI, videoUri)
                .putExtra(EXTRA_MUTE, mute);
    }

    private ActivityVideoBinding mBinding;
    private LoadingDialog mLoadingDialog;

    private TXLivePlayer mLivePlayer = null;
    private Uri mVideoUri;

    /**
     * Uptime in milliseconds of the last user seek, and 0 until the first one. onPlayEvent skips
     * progress updates within 500 ms of it.
     */
    private long mTrackingTouchTS;

    private boolean mMute = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // From Lollipop on, content is laid out behind the status and navigation bars, and the
        // navigation bar is made transparent, so the video fills the screen.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        mBinding = DataBindingUtil.setContentView(VideoActivity.this, R.layout.activity_video);
        // Long presses on the root, the video view and the overlay all open the same save dialog.
        mBinding.getRoot().setOnLongClickListener(this);
        mBinding.vvVideo.setOnLongClickListener(this);
        mBinding.flOp.setOnLongClickListener(this);

        mVideoUri = getIntent().getParcelableExtra(EXTRA_URI);
        if (mVideoUri != null) {
            String host = mVideoUri.getHost();
            // The signature is appended only for a recognised video host whose Uri has no sign
            // parameter yet, so an already signed Uri is not signed twice.
            if (host != null && NetworkUtils.isVideo(host)
                    && TextUtils.isEmpty(mVideoUri.getQueryParameter("sign"))) {
                String url = mVideoUri.buildUpon()
                        .appendQueryParameter("sign", UploadUtil.INSTANCE.getVideoSignature())
                        .build().toString();
                try {
                    // The whole built URL is percent-decoded before re-parsing, which turns the
                    // escapes added by appendQueryParameter, and any already in the URL, back into
                    // raw characters. If decoding throws, mVideoUri keeps the unsigned original.
                    mVideoUri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger.w2Sys(TAG, e);
                }
            }

            String url = mVideoUri.toString();
            if (url != null
                    && (url.startsWith("http://") || url.startsWith("https://"))
                    && !ConnectivityUtils.isWifiMode(this)) {
                Toast.makeText(this, "当前为非WIFI网络播放视频", Toast.LENGTH_SHORT).show();
            }
        }
        mMute = getIntent().getBooleanExtra(EXTRA_MUTE, false);

        mBinding.ibClear.setOnClickListener(this);
        mBinding.cbPlay.setOnClickListener(this);
        mBinding.sbProgress.setOnSeekBarChangeListener(this);
        mBinding.vvVideo.setOnClickListener(this);

        // The dialog shown after starting is cancelled by the first PLAY_BEGIN, PLAY_PROGRESS or
        // PLAY_END event.
        doStartPlayer();
        showLoadingDialog();
    }

    private boolean isLocalVideo() {
        if (mVideoUri != null) {
            String url = mVideoUri.toString();
            if (url != null) {
                return url.startsWith("file://") || url.startsWith("/");
            }
        }
        return false;
    }

    private void doStartPlayer() {

        int ret = 0;

        // The player is built and configured only once. Later calls reuse it and just start
        // playback again.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
            mLivePlayer.setPlayerView(mBinding.vvVideo);
            mLivePlayer.setPlayListener(this);
            mLivePlayer.enableHardwareDecode(false);
            mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mLivePlayer.setMute(mMute);

            TXLivePlayConfig config = new TXLivePlayConfig();
            // Only remote videos get a disk cache, kept in a videos folder under the app's disk
            // directory and limited to 100 items.
            if (!isLocalVideo()) {
                config.setCacheFolderPath(XRApplicationLike.getInstance().getDiskDir().getAbsolutePath() + "/videos");
                config.setMaxCacheItems(100);
            }
            mLivePlayer.setConfig(config);
        }

        String url = mVideoUri != null ? mVideoUri.toString() : null;
        if (mVideoUri != null && !TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mVideoUri.getScheme())) {
                switch (mVideoUri.getScheme()) {
                    case "file":
                        ret = mLivePlayer.startPlay(url.replace("file://", ""), TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO);
                        break;
                    default:
                        // Any scheme other than file, such as http or https, is played as an MP4
                        // on demand.
                        ret = mLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_VOD_MP4);
                        break;
                }
            } else {
                // A Uri without a scheme plays only if it is an absolute path. Anything else
                // starts nothing and leaves ret at 0, so no toast appears.
                if (url.startsWith("/")) {
                    ret = mLivePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO);
                }
            }
        }
        if (ret != 0) {
            // A non-zero startPlay code is shown raw to the user.
            Toast.makeText(this, "Result:" + ret, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_clear:
                finish();
                break;
            case R.id.cb_play:
                onPlayerClick();
                break;
            case R.id.vv_video:
                // Tapping the video toggles the control overlay, the same overlay run hides.
                if (mBinding.flOp.getVisibility() == View.VISIBLE) {
                    mBinding.flOp.setVisibility(View.GONE);
                } else {
                    mBinding.flOp.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is resumed afterwards only by the play checkbox or a PLAY_BEGIN event.
        mLivePlayer.pause();
    }

    @Override
    protected void onDestroy() {
        mLivePlayer.stopPlay(false);

        mBinding.vvVideo.onDestroy();
        // Removes the pending overlay-hiding run posted at PLAY_BEGIN so it cannot fire after the
        // bindings are torn down.
        mBinding.getRoot().removeCallbacks(this);

        super.onDestroy();
    }

    private void onPlayerClick() {
        if (mLivePlayer != null) {
            // A CheckBox toggles itself before its click listener runs, so the checked state
            // already reflects the user's choice: checked resumes, unchecked pauses.
            if (mBinding.cbPlay.isChecked()) {
                mLivePlayer.resume();
            } else {
                mLivePlayer.pause();
            }
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: {
                // Progress and duration are in whole seconds, as the formatting shows. For
                // example, 125 is displayed as 02:05.
                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);

                // Skipped for 500 ms after a user seek, so a stale position from the player does
                // not snap the thumb back.
                if (Math.abs(SystemClock.uptimeMillis() - mTrackingTouchTS) < 500) {
                    return;
                }

                mBinding.sbProgress.setProgress(progress);
                mBinding.tvProgress.setText(String.format(Locale.CHINA, "%02d:%02d", progress / 60, progress % 60));
                mBinding.tvTotal.setText(String.format(Locale.CHINA, "%02d:%02d", duration / 60, duration % 60));
                // The maximum is updated from each event's duration, which keeps the seek bar
                // scale in seconds.
                mBinding.sbProgress.setMax(duration);

                cancelLoadingDialog();
                break;
            }
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: {
                mBinding.cbPlay.setChecked(true);

                // Mute and resume are reapplied when playback actually begins, and the overlay is
                // scheduled to hide 5 seconds later through run.
                mLivePlayer.setMute(mMute);
                mLivePlayer.resume();

                cancelLoadingDialog();
                mBinding.getRoot().postDelayed(this, 5000);
                break;
            }
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING: {
                // Buffering reopens the same lazily created dialog, and the next progress event
                // closes it again.
                showLoadingDialog();
                break;
            }
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                mBinding.cbPlay.setChecked(false);
                // Only the elapsed label and the seek bar are reset. The total duration label
                // keeps its last value.
                mBinding.tvProgress.setText(String.format(Locale.CHINA, "%s", "00:00"));
                mBinding.sbProgress.setProgress(0);

                cancelLoadingDialog();
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_ROTATION: {
                // The reported rotation is applied as its complement to 360. For example, 90
                // becomes 270.
                mLivePlayer.setRenderRotation(360 - bundle.getInt(TXLiveConstants.EVT_PARAM1));
                break;
            }
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    private void cancelLoadingDialog() {
        // Cancelling only a showing dialog makes repeated progress events harmless.
        if (mLoadingDialog != null
                && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    private void showLoadingDialog() {
        // A single dialog instance is created on first use and reused for every later loading
        // event.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(VideoActivity.this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Programmatic setProgress calls from onPlayEvent report fromUser
        // false, so they do not feed back into seek.
        if (fromUser) {
            mTrackingTouchTS = SystemClock.uptimeMillis();
            if (mLivePlayer != null) {
                mLivePlayer.seek(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void run() {
        mBinding.flOp.setVisibility(View.GONE);
    }



    private void onSave(InputStream is) {
        // observeOn(Schedulers.io()) moves the map step, and so the file write, off the calling
        // thread, and results return to the main thread for the toast.
        Observable.just(is)
                .observeOn(Schedulers.io())
                .map(new Func1<InputStream, File>() {
                    @Override
                    public File call(InputStream inputStream) {
                        File file = XRUtils.getVideoFile(VideoActivity.this);
                        // A failed write maps to null, so the subscriber reports failure in the
                        // same way as an error.
                        return XRUtils.save(inputStream, file) ? file : null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        if (file != null) {
                            // Scanning the new file registers it with the media store so it shows
                            // up in media apps.
                            MediaScannerConnection.scanFile(VideoActivity.this, new String[] {file.getAbsolutePath()}, null, null);
                            Toast.makeText(VideoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Logger.w2Sys(TAG, "保存失败");
                            Toast.makeText(VideoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                        Toast.makeText(VideoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void onSaveVideo(String path) {
        Toast.makeText(this, "视频保存中...", Toast.LENGTH_SHORT).show();
        // Downloads the current mVideoUri rather than the path argument. A successful response
        // with a null body triggers neither a save nor a toast.
        XRWrapper.createServiceWithoutWNS(VideoService.class)
                .video(mVideoUri.toString())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                onSave(body.byteStream());
                            }
                        } else {
                            Logger.w2Sys(TAG, response.message());
                            Toast.makeText(VideoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.w2Sys(TAG, t);
                        Toast.makeText(VideoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onLongClick(View view) {
        new AlertDialog.Builder(this).setItems(new CharSequence[]{"保存"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onSaveVideo(mVideoUri.toString());
            }
        }).show();
        // Returning true consumes the long press, so the ordinary click handler does not also run
        // for that touch.
        return true;
    }
}
