/*
 * Shows a fixed-size popup centred on the activity while the microphone records to a timestamped
 * AMR file in the audio cache directory, then reports the result to an OnRecordEventListener.
 * startRecord shows the popup and starts the recorder. A runnable on the handler then ticks every
 * 250 ms to advance the duration, feed the amplitude to the volume bars and show a countdown near
 * the limit. finishRecord stops the recorder and either hands the file to the listener or shows a
 * too-short alert, while cancelRecord stops without reporting. mIsRecording gates both entry
 * points and the ticking runnable.
 */
package com.garronor.privatedoctor.activities.chats.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceRecordWindow extends PopupWindow {

	/* views */
	private final Context mContext;
	private final View mRootView;
	private LinearLayout mLayoutMic;
	private VolumeViewer mVolumeViewer;
	private ImageView mImgCancel;
	private TextView mTvAlert;
	private TextView mTvTips;

	/* utils */
	private ToneGenerator mToneGenerator;
	private MediaRecorder mMediaRecorder;
	private VolumeViewer.OnRecordEventListener mOnRecordEventListener;
	
	/**
	 * Elapsed time in ms. It is advanced by DELAY on each tick rather than read from a clock, so
	 * it stays a multiple of 250 until the cap sets it to 60000.
	 */
	private int mDuration = 0;
	private boolean mIsRecording = false;
	private File mAudioDiskDir;
	private File mAudioFile = null;

    Handler handler = new Handler();
    
    /**
     * Set once any tick sees a nonzero max amplitude; finishRecord passes the file to the listener
     * only when this is true.
     */
    private boolean mHasVoice = false;
    
    public  static final String TAG  = "VoiceRecordWindow";

	/**
	 * The popup is 151 dp square. The tone generator is optional: if creating it fails, the field
	 * stays null and finishRecord skips the beep.
	 */
	public VoiceRecordWindow(Context context) {
		this.mContext = context;
		mAudioDiskDir = new File(XRGlobalInstance.getDiskCacheDir(), "audio");

		mRootView = View.inflate(context, R.layout.chat_record_ppw, null);
		mLayoutMic = (LinearLayout) mRootView.findViewById(R.id.mic_ll);
		mVolumeViewer = (VolumeViewer) mRootView.findViewById(R.id.volume_view);
		mImgCancel = (ImageView) mRootView.findViewById(R.id.cancel_iv);
		mTvAlert = (TextView) mRootView.findViewById(R.id.alert_tv);
		mTvTips = (TextView) mRootView.findViewById(R.id.tv_tips);
		
		int width = Utils.dip2px(context, 151);
		int height = Utils.dip2px(context, 151);
		setWidth(width);
		setHeight(height);
		setContentView(mRootView);
		
		try {  
			mToneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, 50);
		} catch (Exception e) {
		
		}

	}

	/**
	 * Does nothing while a recording runs. mContext must be an Activity, because the popup anchors
	 * on its decor view. If recorder setup fails, the recorder is released, the popup dismissed,
	 * the listener asked for permissions and the flag reset, so startRecord can be called again.
	 */
	public void startRecord() {
		if(mIsRecording){
			return;
		}
		// 修正是否有语音记录初始化；
		mHasVoice = false;
		mDuration = 0;
		showRecording();

		Window win = ((Activity) mContext).getWindow();
		View root = win.getDecorView();
		showAtLocation(root, Gravity.CENTER, 0, 0);

		if (mIsRecording) {
			clearRunningRecorder();
		}

		mIsRecording = true;
		// The millisecond-resolution timestamp gives each recording its own file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssS",
				Locale.CHINA);
		String timeStamp = dateFormat.format(new Date());

		if (!mAudioDiskDir.exists()) {
			mAudioDiskDir.mkdirs();
		}

		mAudioFile = new File(mAudioDiskDir, timeStamp + ".amr");
        mAudioFile.deleteOnExit();

		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mAudioFile.createNewFile();
			mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();

			// The tick loop starts only after start() succeeds, so getMaxAmplitude runs on a
			// started recorder.
			handler.postDelayed(mUpdatingRunnable, DELAY);

		} catch (Exception e) {
			mMediaRecorder.release();
			mMediaRecorder = null;
			VoiceRecordWindow.this.dismiss();

			Toast.makeText(mContext, "录音异常，请检查录音权限是否开启", Toast.LENGTH_LONG)
					.show();
			if (mOnRecordEventListener != null) {
				mOnRecordEventListener.onRequestPermissions();
			}
			Logger.e(TAG, e);
			mAudioFile.deleteOnExit();
			mIsRecording = false;
		}
	}

	/**
	 * Removes pending ticks before releasing the recorder; no listener callback is made.
	 */
	public void cancelRecord() {
		handler.removeCallbacks(mUpdatingRunnable);
		clearRunningRecorder();
		VoiceRecordWindow.this.dismiss();

	}

	/**
	 * The inner finally releases and nulls the recorder even if stop throws, and the outer catch
	 * only logs that error.
	 */
	private void clearRunningRecorder() {
		try {
			if (mMediaRecorder != null) {
				try {
					mMediaRecorder.stop();
				} finally {
					mMediaRecorder.release();
					mMediaRecorder = null;
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
		if (mAudioFile != null) {
			mAudioFile.deleteOnExit();
		}
		mIsRecording = false;
	}

	public void showCancelRecord() {
		mLayoutMic.setVisibility(View.GONE);
		mTvTips.setVisibility(View.GONE);
		mImgCancel.setVisibility(View.VISIBLE);
		mTvAlert.setBackgroundResource(R.drawable.record_bg2);
		mTvAlert.setText(mContext.getResources().getString(R.string.release_cancel));
	}

	/**
	 * Shows the mic in normal mode. From ALERT_THRESHOLD_TIME on, it shows whole seconds left
	 * instead, e.g. at 52000 ms it shows (59000-52000)/1000 = 7.
	 */
	public void showRecording() {
		if(mDuration >= ALERT_THRESHOLD_TIME){
			mLayoutMic.setVisibility(View.GONE);
			mImgCancel.setVisibility(View.GONE);
			mTvTips.setVisibility(View.VISIBLE);
			mTvTips.setText(String.valueOf((MAX_RECORD_TIME - mDuration) / 1000));
		} else {
			mLayoutMic.setVisibility(View.VISIBLE);
			mImgCancel.setVisibility(View.GONE);
			mTvTips.setVisibility(View.GONE);
		}
		mTvAlert.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		mTvAlert.setText(mContext.getResources().getString(R.string.slip_cancel));
	}

	/**
	 * Does nothing unless recording. An IllegalStateException from stop triggers the same toast
	 * and permission request as a setup failure, and the finally block releases the recorder and
	 * decides the outcome.
	 */
	public void finishRecord() {

		if (!mIsRecording) {
			return;
		}
        
		try {
			mMediaRecorder.stop();
		} catch (IllegalStateException e) {
			Toast.makeText(mContext, "录音异常，请检查录音权限是否开启", Toast.LENGTH_LONG).show();
			if (mOnRecordEventListener != null) {
				mOnRecordEventListener.onRequestPermissions();
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
		} finally {
			Logger.d(TAG, "Record time: " + mDuration);
			handler.removeCallbacks(mUpdatingRunnable);
			mMediaRecorder.release();
			mMediaRecorder = null;

			File file = new File(mAudioFile.getAbsolutePath());
			long len = file.length();
			Logger.d2Sys(TAG, "voice duration=" + mDuration + " and file  length is " + len + "");

			// A recording must exceed one second and have written bytes. Otherwise a
			// not-enough-time alert shows, a tone plays if one is available, and the popup closes
			// 500 ms later.
			if (mDuration > 1000 && len > 0) {
				VoiceRecordWindow.this.dismiss();
				
				if(mHasVoice){
					// No null check here, so a listener must be set before a recording long enough
					// and with voice finishes.
					mOnRecordEventListener.onRecordFinish(mDuration, mAudioFile.getAbsolutePath());
				}else{
					Toast.makeText(mContext, "录音异常，请检查录音权限是否开启", Toast.LENGTH_LONG).show();
					if (mOnRecordEventListener != null) {
						mOnRecordEventListener.onRequestPermissions();
					}
				}

			} else {
				mLayoutMic.setVisibility(View.GONE);
				mImgCancel.setVisibility(View.GONE);
				mTvTips.setVisibility(View.VISIBLE);
				mTvTips.setText("!");
				mTvAlert.setText(mContext.getResources().getString(R.string.not_enough_time));
			
				if(mToneGenerator != null){
					mToneGenerator.startTone(93, 200);
				}
				
				mRootView.postDelayed(new Runnable() {
					public void run() {
						VoiceRecordWindow.this.dismiss();
					}
				}, 500);
			}
			mIsRecording = false;
		}
	}

	/**
	 * Limits in ms. The first tick at or above 49001 is 49250, since ticks come in 250 ms steps,
	 * and it shows 9 seconds left.
	 */
	private static final int MAX_RECORD_TIME = 59000;
	private static final int ALERT_THRESHOLD_TIME = 49001;
	private static final int DELAY = 250;
	private Runnable mUpdatingRunnable = new Runnable() {
		public void run() {
			if (!mIsRecording) {
				return;
			}
			mDuration += DELAY;

			int t = mMediaRecorder.getMaxAmplitude();
			mHasVoice|=t>0;
			mVolumeViewer.setVolume(t);

			

			if (mDuration >= ALERT_THRESHOLD_TIME) {
				showRecording();
				if (mDuration >= MAX_RECORD_TIME) {
					// Moves the duration past the limit before finishing, e.g. 59000 becomes
					// 60000. finishRecord clears mIsRecording, so the repost below returns on its
					// next run.
					mDuration = MAX_RECORD_TIME + 1000;
					finishRecord();
					
				}
			}
            Logger.d(TAG, "Duration: " + mDuration);
			handler.postDelayed(this, DELAY);
		}
	};

	public void setOnRecordEventListener(VolumeViewer.OnRecordEventListener listener) {
		mOnRecordEventListener = listener;
	}

}
