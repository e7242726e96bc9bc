/*
 * Shows a single notification banner in an overlay window, with an icon, title, content and a
 * running message count. A state of SILENCE, SHOWING, SHOWN or DISMISSING decides what each show
 * call does: from SILENCE the view is added with a flip-in animation, while otherwise only the
 * text is updated. Every show call restarts a five-second timer whose handler message flips the
 * banner out. A fast horizontal fling slides it off sideways instead, and hide removes it at once
 * without animation. init must run before either show overload.
 */
package com.landelin.hippo.ui.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.R;
import com.landelin.hippo.utils.log.Logger;

import java.lang.ref.WeakReference;

public class MessageCue implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "MessageCue";
	// 正在消失
	private static final long DISMISS_ANIM_DURATION = 500;
	// 正在显示
	private static final long SHOWING_ANIM_DURATION = 500;
	// 等待消失的时间
	private static final long SHOW_TIME = 5000;

	/**
	 * Duration of the sideways slide used when a fling dismisses the banner.
	 */
	private static final long CANCEL_ANIM_DURATION = 300;
	/**
	 * The banner is turned about its horizontal axis: from 90 to 0 degrees when shown and from 0
	 * to -90 degrees when flipped out.
	 */
	private static final String ROTATION_PROPERTY = "rotationX";
	private static final int MSG_DISMISS = 1;
	/**
	 * Shown as the count from the 100th message on; up to 99 the number itself appears.
	 */
	private static final String STRING_TOO_LONG = "…";

	/**
	 * SILENCE means the view is not in the window, SHOWING is the flip-in, SHOWN the resting
	 * visible state, and DISMISSING either exit animation.
	 */
	public enum MessageCueState {
		SILENCE, SHOWING, SHOWN, DISMISSING
	}

	/**
	 * Single shared instance, created lazily by getInstance under a class lock.
	 */
	private static MessageCue mInstance;

	private Context mContext;
	/**
	 * Assigned only inside animation listeners and hide, so after a call starts an animation the
	 * state changes only once the animator reports its start.
	 */
	private MessageCueState mCueState = MessageCueState.SILENCE;
	private View mRootView;
	/**
	 * Created before init, but its views are bound only when init calls setView; update reads
	 * those views, so it must not run earlier.
	 */
	private MessageBody mMessageBody = MessageBody.newInstance();
	private OnUserClickListener mUserClickListener;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;
	/**
	 * A Handler built this way uses the looper of the thread that constructs the singleton, so
	 * dismiss messages run on that thread.
	 */
	private MessageCueHandler mHandler = new MessageCueHandler(this);
	private GestureDetector mGestureDetector;

	// 延时消失的消息处理
	private static class MessageCueHandler extends Handler {

		/**
		 * Held weakly so that a pending delayed message does not keep the banner alive.
		 */
		private WeakReference<MessageCue> mMessageCue;

		public MessageCueHandler(MessageCue messageCue) {
			mMessageCue = new WeakReference<MessageCue>(messageCue);
		}

		@Override
		public void handleMessage(Message msg) {
			MessageCue messageCue = mMessageCue.get();
			if (messageCue == null) {
				return;
			}

			switch (msg.what) {
				case MSG_DISMISS:
					messageCue.dismiss();
					break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture detector sees the event first; when it reports a fling, the view's own
		// handling, and with it the click, is skipped.
		return mGestureDetector != null && mGestureDetector.onTouchEvent(event) || v.onTouchEvent(event);

	}

	public interface OnUserClickListener {
		/**
		 * 用户点击该Notice
		 *
		 * @param v
		 */
		void onUserClick(View v);
	}

	private MessageCue() {
	}

	public static MessageCue getInstance() {
		if (mInstance == null) {
			synchronized (MessageCue.class) {
				if (mInstance == null) {
					mInstance = new MessageCue();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Inflates the banner, binds the body's views, takes the window service from the application
	 * context and builds the fling detector.
	 */
	public void init(Context context) {
		mContext = context;
		// 获取布局
		mRootView = View.inflate(context, R.layout.message_cue, null);
		mRootView.setOnClickListener(this);
		mRootView.setOnTouchListener(this);
		// 设置消息内容
		mMessageBody.setView(mRootView);
		// 获取WM和LayoutParams
		mWindowManager = (WindowManager) mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		initLayoutParams();

		// 初始化手势
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1,
										   MotionEvent e2, float velocityX, float velocityY) {
						// Only a mainly horizontal fling faster than 2000 pixels per second
						// counts; velocityX -2500 with velocityY 300 slides the banner left.
						if (Math.abs(velocityX) > Math.abs(velocityY)
								&& Math.abs(velocityX) > 2000) {
							Logger.d(TAG, "消息移除：触发");

							cancel(velocityX > 0);
							return true;
						}
						return false;
					}

				});
	}

	private void initLayoutParams() {
		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		//适配Oreo
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}else {
			mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// 不能获取焦点，保持屏幕常亮
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	}

	/**
	 * Each case updates the body, but only SILENCE attaches the view and only DISMISSING starts
	 * another flip-out; SHOWING and SHOWN leave the running state alone.
	 */
	public void show(int appIconRes, CharSequence title, CharSequence content) {
		Drawable drawable = mContext.getResources().getDrawable(appIconRes);
		switch (mCueState) {
			case SHOWING:
				mMessageBody.update(drawable, title, content);
				break;
			case SILENCE:
				mMessageBody.update(drawable, title, content);
				// 显示
				startShowing();
				break;
			case DISMISSING:
				mMessageBody.update(drawable, title, content);
				// 重新开始消失
				startDismissing();
				break;
			case SHOWN:
				mMessageBody.update(drawable, title, content);
				// 消息没有显示完 ，会继续显示
				break;
		}
		// 显示5秒后启动消失动画
		mHandler.removeMessages(MSG_DISMISS);
		// Any pending dismissal is dropped first, so the banner stays up five seconds after the
		// latest message rather than the first.
		mHandler.sendEmptyMessageDelayed(MSG_DISMISS, SHOW_TIME);
	}
	/**
	 * Same state handling as the drawable overload, but the icon is loaded from a URL.
	 */
	public void show(String iconUrl, CharSequence title, CharSequence content) {
		switch (mCueState) {
			case SHOWING:
				mMessageBody.update(iconUrl, title, content);
				break;
			case SILENCE:
				mMessageBody.update(iconUrl, title, content);
				// 显示
				startShowing();
				break;
			case DISMISSING:
				mMessageBody.update(iconUrl, title, content);
				// 重新开始消失
				startDismissing();
				break;
			case SHOWN:
				mMessageBody.update(iconUrl, title, content);
				// 消息没有显示完 ，会继续显示
				break;
		}
		// 显示5秒后启动消失动画
		mHandler.removeMessages(MSG_DISMISS);
		mHandler.sendEmptyMessageDelayed(MSG_DISMISS, SHOW_TIME);
	}

	private void startShowing() {
		try {
			if (mCueState != MessageCueState.SILENCE) {
				return;
			}
			// From SILENCE this sets the view visible at x 0 and rotated 90 degrees, so the
			// flip-in starts edge-on.
			prepare(mCueState);
			mWindowManager.addView(mRootView, mLayoutParams);
			// 启动动画
			ObjectAnimator anim = ObjectAnimator.ofFloat(mRootView,
					ROTATION_PROPERTY, 90, 0);
			anim.setDuration(SHOWING_ANIM_DURATION);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					// The state becomes SHOWING only when the animator starts, not when
					// startShowing is called.
					mCueState = MessageCueState.SHOWING;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The check keeps an exit that began during the flip-in from being overwritten
					// back to SHOWN.
					if (mCueState == MessageCueState.SHOWING) {
						mCueState = MessageCueState.SHOWN;
					}
				}
			});
			anim.start();
		} catch (Exception e) {
			// A failure such as addView being refused is only logged; the state stays SILENCE
			// because the animator never started.
			Logger.e(TAG, e);
		}
	}

	/**
	 * 准备动画
	 *
	 */
	private void prepare(MessageCueState state) {
		// Only SILENCE and SHOWN reset the view; in SHOWING or DISMISSING it keeps its current
		// rotation and position.
		if (mRootView == null) {
			return;
		}
		switch (state) {
			case SILENCE:
				// 从翻转90度的状态开始显示
				mRootView.setRotationX(90);
				mRootView.setX(0);
				mRootView.setVisibility(View.VISIBLE);
				break;
			case SHOWN:
				// 恢复为正常显示状态
				mRootView.setRotationX(0);
				mRootView.setX(0);
				mRootView.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 开始自动消失
	 */
	private void startDismissing() {
		try {
			// A silent banner is not in the window, so there is nothing to animate out.
			if (mCueState == MessageCueState.SILENCE) {
				return;
			}
			// From SHOWN this restores rotation 0 and x 0 first; in other states prepare leaves
			// the view as it is.
			prepare(mCueState);
			// 带有动画效果
			ObjectAnimator dismiss = ObjectAnimator.ofFloat(mRootView,
					ROTATION_PROPERTY, 0, -90);
			dismiss.setDuration(DISMISS_ANIM_DURATION);
			dismiss.setInterpolator(new DecelerateInterpolator());
			dismiss.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					mCueState = MessageCueState.DISMISSING;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// canRemove is false only in SILENCE, which hide or an earlier exit sets, so a
					// view already taken out of the window is not removed again.
					if (!canRemove()) {
						return;
					}
					// Resetting the count makes the first message after a full dismissal show 1
					// again.
					mMessageBody.reset();
					mWindowManager.removeViewImmediate(mRootView);
					mRootView.setVisibility(View.GONE);
					mCueState = MessageCueState.SILENCE;
				}
			});
			dismiss.start();
		} catch (Exception e) {
			Logger.d(TAG, e.getMessage());
		}
	}

	/**
	 * 手势操作消失
	 *
	 * @param toRight
	 */
	public void cancel(boolean toRight) {
		try {
			// A banner already leaving or gone ignores further flings.
			if (mCueState == MessageCueState.SILENCE || mCueState == MessageCueState.DISMISSING) {
				return;
			}

			// Slides by the view's own width, rightward for a positive fling velocity; at width
			// 1080 it moves from 0 to 1080 or -1080 pixels.
			ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mRootView, "translationX", 0,
					toRight ? mRootView.getWidth() : -mRootView.getWidth());
			translationXAnimator.setDuration(CANCEL_ANIM_DURATION);
			translationXAnimator.setInterpolator(new DecelerateInterpolator());
			translationXAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					mCueState = MessageCueState.DISMISSING;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Same removal guard as in the flip-out listener.
					if (!canRemove()) {
						return;
					}
					mMessageBody.reset();
					mWindowManager.removeViewImmediate(mRootView);
					mRootView.setVisibility(View.GONE);
					// A dismiss message still queued afterwards finds SILENCE and does nothing.
					mCueState = MessageCueState.SILENCE;

				}

			});
			translationXAnimator.start();
		} catch (Exception e) {

			Logger.d(TAG, e.getMessage());
		}

	}

	/**
	 * 是否满足移除的条件 当前状态是否是正在显示或者显示完、正在消失
	 *
	 * @return
	 */
	private boolean canRemove() {
		return mCueState == MessageCueState.SHOWING
				|| mCueState == MessageCueState.SHOWN
				|| mCueState == MessageCueState.DISMISSING;
	}

	/**
	 * Removes the view without animation, and only while it has a parent; the queued dismiss
	 * message stays and later finds SILENCE, as does any exit animation still running.
	 */
	public void hide() {
		if (mCueState != MessageCueState.SILENCE) {
			try {
				if (mRootView.getParent() != null) {
					// 直接移除
					mWindowManager.removeView(mRootView);
					mMessageBody.reset();
					mCueState = MessageCueState.SILENCE;
				}
			} catch (Exception e) {
				Logger.d(TAG, e.getMessage());
			}

		}
	}

	/**
	 * 非静默状态下开始消失动画
	 *
	 */
	public void dismiss() {
		// Also reached from the delayed MSG_DISMISS message five seconds after the latest show.
		if (mCueState == MessageCueState.SILENCE) {
			return;
		}
		startDismissing();
	}

	public void setUserClickListener(OnUserClickListener listener) {
		mUserClickListener = listener;
	}

	/**
	 * Binds the banner's icon, title, content and count views and counts messages since the last
	 * reset.
	 */
	private static class MessageBody {
		private Context mContext;
		private ImageView mAvatar;
		private TextView mTitle;
		private TextView mContent;
		private TextView mCount;
		/**
		 * Raised by each update and cleared when the banner leaves, so it counts messages within
		 * one showing.
		 */
		private int mMessageCount;

		private MessageBody() {
			reset();
		}

		public void update(final String iconUrl, CharSequence title, CharSequence content) {
			++mMessageCount;
			Object existIcon = mAvatar.getTag(R.id.message_cue_icon_tag);
			// The URL's hashCode is kept as a view tag, and the image is loaded only when the tag
			// differs, so repeated messages with one URL do not reload it.
			if (existIcon == null || !existIcon.equals(iconUrl.hashCode())) {
					 mAvatar.setTag(R.id.message_cue_icon_tag, iconUrl.hashCode());
					Transformation transform = new RoundedTransformationBuilder()
							.oval(true)
							.build();
					Picasso.with(mContext).load(iconUrl).transform(transform).placeholder(R.drawable.default_head).into(mAvatar);
				}
			mTitle.setText(title);
			mContent.setText(content);
			// The 7th message shows "7", while the 100th and later show the ellipsis.
			mCount.setText(mMessageCount < 100 ? ""
					+ mMessageCount : STRING_TOO_LONG);
		}


		public void update(Drawable drawable, CharSequence title,
						   CharSequence content) {
			++mMessageCount;
			Object existIcon = mAvatar.getTag(R.id.message_cue_icon_tag);
			// Same tag check as the URL overload, keyed by the drawable's hashCode.
			if (existIcon == null || !existIcon.equals(drawable.hashCode())) {
				mAvatar.setImageDrawable(drawable);
				mAvatar.setTag(R.id.message_cue_icon_tag, drawable.hashCode());
			}
			mTitle.setText(title);
			mContent.setText(content);
			mCount.setText(mMessageCount < 100 ? ""
					+ mMessageCount : STRING_TOO_LONG);
		}

		public static MessageBody newInstance() {
			return new MessageBody();
		}

		/**
		 * Both update overloads read these views, so this must run before either.
		 */
		public void setView(View view) {
			mContext = view.getContext();
			mAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
			mTitle = (TextView) view.findViewById(R.id.tv_title);
			mContent = (TextView) view.findViewById(R.id.tv_content);
			mCount = (TextView) view.findViewById(R.id.tv_count);
		}

		public void reset() {
			mMessageCount = 0;
		}
	}

	/**
	 * Forwards taps on the banner to the listener when one is set.
	 */
	@Override
	public void onClick(View v) {
		if (mUserClickListener != null) {
			mUserClickListener.onUserClick(v);
		}
	}

}
