/*
 * Chat input bar that combines a text box and send button, a hold-to-talk button driving a
 * VoiceRecordWindow, a ViewSwitcher between two child views, and a row of up to six quick-input
 * buttons. Child views are looked up in initialize, which runs after each addView, so the other
 * methods rely on the layout's children having been added. Each user action goes to the single
 * OnInputEventListener: send taps through onText, a typed '@' through onAt, quick-button check
 * changes, finished recordings and permission requests. Text set in code detaches this view's own
 * watcher, so it never fires onAt, while the inner watcher keeps the send button's state current.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.ui.widget.VoiceRecordWindow;
import com.garronor.privatedoctor.activities.chats.ui.widget.VolumeViewer;
import com.garronor.privatedoctor.service.voice.VoiceService;
import com.garronor.privatedoctor.view.CheckedImageButton;
import com.garronor.privatedoctor.view.CheckedImageGroup;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

/**
 * 输入框控件，包括更多，快速输入。
 */
public class InputMoreView extends FrameLayout
                            implements TextWatcher, View.OnClickListener, View.OnTouchListener,
                                        VolumeViewer.OnRecordEventListener, CheckedImageGroup.OnCheckedChangeListener {

    private static final String TAG = "InputMoreView";


    /**
     * 输入框
     * */
    private EditText mInputBoxView;

    /**
     * 语音按钮
     * */
    private TextView mVoiceView;

    /**
     * 语音弹框
     * */
    private VoiceRecordWindow mVoiceRecordWindow;

    /**
     * 发送按钮
     * */
    private Button mSendButton;

    /**
     * 快速输入选择按钮容器
     * */
    private CheckedImageGroup mCheckedImageGroup;

    /**
     * 输入选择框切换
     * */
    private ViewSwitcher mInputSwitcher;

    /**
     * Receives all input events. Every call site checks it for null, so events are dropped while
     * it is unset.
     */
    private OnInputEventListener mOnInputEventListener;

    /**
     * Six slots that match the quick-input buttons by index; they stay null until update receives
     * a non-empty array.
     */
    private InputMoreItem[] mInputMoreItems = new InputMoreItem[6];

    public InputMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        // No child lookup happens here; initialize runs from addView once children are attached.
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InputMoreView(Context context) {
        this(context, null, 0);
    }

    public InputMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context) {
        // Runs again on every addView, so each run repeats these lookups and registrations over
        // the children present at that point.
        mInputBoxView = (EditText) findViewById(R.id.et_input);
        mInputBoxView.addTextChangedListener(this);
        OnInputTextChangeAdapter inputTextChangeListener = new OnInputTextChangeAdapter();
        // This second watcher only toggles the send button, and it stays attached while this
        // view's own watcher is detached.
        mInputBoxView.addTextChangedListener(inputTextChangeListener);
        mSendButton = (Button) findViewById(R.id.btn_send);
        mSendButton.setOnClickListener(this);
        mVoiceView = (TextView) findViewById(R.id.tv_press_speak);
        mVoiceView.setOnTouchListener(this);
        mInputSwitcher = (ViewSwitcher) findViewById(R.id.vs_input);
        mCheckedImageGroup = (CheckedImageGroup) findViewById(R.id.cig_group);
        mCheckedImageGroup.setOnCheckedChangeListener(this);

        mVoiceRecordWindow = new VoiceRecordWindow(context);
        // The record window reports back through onRecordFinish and onRequestPermissions.
        mVoiceRecordWindow.setOnRecordEventListener(this);
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        initialize(getContext());
    }



    /**
     * 切换ViewSwitcher显示的子视图
     *
     * @param show 为true时显示第二个子视图, 为false时显示第一个子视图
     * */
    public void show(boolean show) {
        // Child 1 counts as showing, and showNext runs only when the wanted state differs. For
        // example, show(true) with child 0 displayed gives true ^ false, so it advances to child
        // 1, while show(true) on child 1 does nothing.
        boolean currentShowInputBox = mInputSwitcher.getDisplayedChild() == 1;
        if (show ^ currentShowInputBox) {
            mInputSwitcher.showNext();
        }
    }


    /**
     * 选中指定输入
     * */
    public void check(InputMoreItem item) {
        // Matches by reference, so item must be the same object stored by update after convert.
        // The first matching slot index is checked, and no match leaves the group unchanged.
        for (int i = 0; i < mInputMoreItems.length; i++) {
            if (mInputMoreItems[i] == item) {
                mCheckedImageGroup.check(i);
                break;
            }
        }
    }

    /**
     * 更新更多中显示按钮及其顺序
     * */
    public void update(InputMoreItem[] inputMoreItems) {
        // With null or empty input the group is hidden; a later non-empty update shows it again.
        if (inputMoreItems == null || inputMoreItems.length == 0) {
            mCheckedImageGroup.setVisibility(GONE);
        } else {
            mCheckedImageGroup.setVisibility(VISIBLE);
            // Always fills all six slots: input items are converted in order and the rest become
            // MINI_INVISIBLE. Two items leave slots 2 to 5 hidden, and items past the sixth are
            // ignored.
            for (int i = 0; i < mInputMoreItems.length; i++) {
                if (i < inputMoreItems.length) {
                    mInputMoreItems[i] = convert(inputMoreItems[i]);
                } else {
                    mInputMoreItems[i] = InputMoreItems.MINI_INVISIBLE;
                }
            }
            updateQuicklyIcons();
        }
    }


    /**
     * 转换
     * */
    private InputMoreItem convert(InputMoreItem inputMoreItem) {
        // More and voice items are replaced by their MINI_ constants, whose icons the buttons
        // show; all other types pass through unchanged.
        switch (inputMoreItem.getTyp()) {
            case InputMoreItems.TYPE_MORE:
                return InputMoreItems.MINI_MORE;

            case InputMoreItems.TYPE_VOICE:
                return InputMoreItems.MINI_VOICE;

            default:
                return inputMoreItem;
        }
    }


    /**
     * 更新FastInputIcon
     * */
    private void updateQuicklyIcons() {
        // Bounded by both the button count and the six slots, so extra buttons or extra slots are
        // left untouched.
        int childCount = Math.min(mCheckedImageGroup.getChildCount(), mInputMoreItems.length);
        for (int i = 0; i < childCount; i++) {
            CheckedImageButton button = (CheckedImageButton) mCheckedImageGroup.getChildAt(i);
            switch (mInputMoreItems[i].getTyp()) {
                case InputMoreItems.TYPE_MORE:
                    button.setImageResource(mInputMoreItems[i].getIcon());
                    button.setCheckedImageResource(mInputMoreItems[i].getCheckedIcon());
                    button.setVisibility(VISIBLE);
                    break;

                case InputMoreItems.TYPE_VOICE:
                    button.setImageResource(mInputMoreItems[i].getIcon());
                    button.setCheckedImageResource(mInputMoreItems[i].getCheckedIcon());
                    button.setVisibility(VISIBLE);
                    break;

                case InputMoreItems.TYPE_INVISIBLE:
                    // INVISIBLE keeps the button's space, so the visible buttons stay in their
                    // positions.
                    button.setVisibility(INVISIBLE);
                    break;

                default:
                    // Without a picture URL the button shows the item's own icon, if it has one.
                    if (!ValueUtils.isEmpty(mInputMoreItems[i].getPicUrl())) {
                        // Only the normal image is set on this path; the checked image is left as
                        // it was.
                        Picasso.with(getContext()).load(mInputMoreItems[i].getPicUrl()).into(button);
                    } else if (mInputMoreItems[i].getIcon() != 0) {
                        button.setImageResource(mInputMoreItems[i].getIcon());
                    }
                    button.setVisibility(VISIBLE);
                    break;
            }
        }
    }


    /**
     * 关联面板与输入框的切换
     *
     * @param view 面板View
     * */
    public void attach(View view) {
        // On a switch, the callback moves focus off the input box when going to the panel and back
        // onto it when going to the keyboard.
        KPSwitchConflictUtil.attach(view, null, mInputBoxView, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                if (switchToPanel) {
                    mInputBoxView.clearFocus();
                } else {
                    mInputBoxView.requestFocus();
                }
            }
        });
    }

    /**
     * 设置快速输入监听
     * */
    public void setOnQuicklyInputClickListener(OnInputEventListener listener) {
        this.mOnInputEventListener = listener;
    }


    /**
     * 获取输入框
     * */
    public EditText getInputView() {
        // Null until initialize has run.
        return mInputBoxView;
    }

    /**
     * 获取输入纯文本
     * */
    public CharSequence getInputText() {
        // Returns a String copy of the current text, or null before the input box is found.
        if (mInputBoxView != null) {
            return mInputBoxView.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * 设置输入纯文本
     * */
    public void setText(CharSequence text) {
        if (mInputBoxView != null && text != null) {
            // This view's watcher is detached so the new text cannot trigger onAt; the send-button
            // watcher stays attached and still updates.
            mInputBoxView.removeTextChangedListener(this);
            mInputBoxView.setText(text);
            // Moves the cursor to the end of the new text.
            mInputBoxView.setSelection(text.length());
            mInputBoxView.addTextChangedListener(this);
        }
    }

    /**
     * 增加输入内容
     * */
    public void appendText(CharSequence text) {
        if (mInputBoxView != null && text != null) {
            mInputBoxView.removeTextChangedListener(this);
            mInputBoxView.append(text);
            mInputBoxView.addTextChangedListener(this);
        }
    }

    /**
     * 增加输入内容
     * */
    public void appendText(CharSequence text, int start, int end) {
        if (mInputBoxView != null && text != null) {
            mInputBoxView.removeTextChangedListener(this);
            // start and end index into text, and only that range is appended.
            mInputBoxView.append(text, start, end);
            mInputBoxView.addTextChangedListener(this);
        }
    }

    /**
     * 增加输入内容
     * */
    public void insertText(CharSequence text) {
        if (mInputBoxView != null && text != null) {
            mInputBoxView.removeTextChangedListener(this);
            Editable editable = mInputBoxView.getEditableText();
            int start = mInputBoxView.getSelectionStart();
            // getSelectionStart is -1 when the box has no selection, and then the text goes at the
            // end. With a selected range, the text is inserted at its start without replacing the
            // range.
            if (start >=0) {
                editable.insert(start, new SpannableString(text));
            } else {
                editable.append(new SpannableString(text));
            }
            mInputBoxView.addTextChangedListener(this);
        }
    }

    /**
     * 状态重置
     * */
    public void reset() {
        // setText detaches this view's watcher, so clearing the text does not reach the listener.
        setText("");
        show(false);
        clearCheckState();
    }


    /**
     * 清除快捷输入选择状态
     * */
    public void clearCheckState() {
        mCheckedImageGroup.clearCheck();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send :
                // Notify text input
                if (mOnInputEventListener != null) {
                    // The listener gets the untrimmed text. The box is then cleared even when no
                    // listener is set, and the send watcher disables the button.
                    mOnInputEventListener.onText(mInputBoxView.getText().toString());
                }
                mInputBoxView.setText("");
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // count == 1 means one character was inserted. Typing '@' at offset 5 calls onAt(5), but
        // pasting "@abc" (count 4) is not reported.
        if (count == 1 && isAtSymbol(charSequence.charAt(start))) {
            if (mOnInputEventListener != null) {
                mOnInputEventListener.onAt(start);
            }
        }
    }

    /**
     * 判断是否为At字符 '@'
     *
     * @param c Character
     * */
    private static boolean isAtSymbol(char c) {
        return c == '@';
    }

    @Override
    public void onCheckedChange(@IdRes int checkedId, boolean isOn, boolean byUser) {
        // Buttons cib_1 to cib_5 map to slots 1 to 5, and any other id falls to slot 0. The
        // listener hears of both checks and unchecks, with the item in that slot, which is null
        // before update.
        int index = 0;
        switch (checkedId) {
            case R.id.cib_1 :
                index = 1;
                break;

            case R.id.cib_2 :
                index = 2;
                break;

            case R.id.cib_3 :
                index = 3;
                break;

            case R.id.cib_4 :
                index = 4;
                break;

            case R.id.cib_5 :
                index = 5;
                break;
        }
        if (mOnInputEventListener != null) {
            mOnInputEventListener.onQuicklyInputCheckedChange(mInputMoreItems[index], index, isOn, byUser);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // If starting the recording throws, the failure is only logged and the label
                    // keeps its press text.
                    VoiceService.stop(getContext());
                    mVoiceRecordWindow.startRecord();
                    mVoiceView.setText(R.string.release_end);
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
                break;

            case MotionEvent.ACTION_UP:
                mVoiceView.setText(R.string.press_speak);
                // A negative y means the finger was lifted above the button's top edge, which
                // cancels the recording instead of finishing it.
                if (event.getY() < 0) {
                    Logger.d(TAG, "ACTION_UP showCancelRecord");
                    mVoiceRecordWindow.cancelRecord();
                } else {
                    Logger.d(TAG, "ACTION_UP uploadVoice");
                    mVoiceRecordWindow.finishRecord();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 根据移动滑动距离显示点示框
                if (event.getY() < 0) {
                    // Sliding above the top edge switches both label and window to cancel mode;
                    // sliding back restores recording mode.
                    mVoiceView.setText(R.string.release_cancel);
                    Logger.d(TAG, "ACTION_MOVE showCancelRecord");
                    mVoiceRecordWindow.showCancelRecord();
                } else {
                    Logger.d(TAG, "ACTION_MOVE uploadVoice");
                    mVoiceView.setText(R.string.release_end);
                    mVoiceRecordWindow.showRecording();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always discards the recording.
                mVoiceRecordWindow.cancelRecord();
                mVoiceView.setText(R.string.press_speak);
                break;
        }
        // Not consuming the event leaves the button's own touch handling running as well.
        return false;
    }

    @Override
    public void onRecordFinish(int duration, String filePath) {
        if (mOnInputEventListener != null) {
            // The argument order flips here: the listener gets the path first, then the duration.
            mOnInputEventListener.onVoice(filePath, duration);
        }
    }

    @Override
    public void onRequestPermissions() {
        if (mOnInputEventListener != null) {
            mOnInputEventListener.onRequestVoicePermissions();
        }
    }


    private class OnInputTextChangeAdapter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence stringBuffer, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence stringBuffer, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is trimmed, so whitespace-only text keeps the button disabled.
            mSendButton.setEnabled(!editable.toString().trim().isEmpty());
        }
    }

    /**
     * 输入事件监听
     */
    public interface OnInputEventListener {

        /**
         * 快速输入选框状态变化
         *
         * @param item 选项
         * @param index item在选项组中的位置
         * @param isChecked 是否选中
         * @param byUser 是否由用户触发
         * */
        void onQuicklyInputCheckedChange(InputMoreItem item, int index, boolean isChecked, boolean byUser);


        /**
         * Text input ,when user click send button
         *
         * @param inputString user input
         * */
        void onText(String inputString);

        /**
         * Voice input
         * */
        void onVoice(String path, int duration);


        /**
         * 输入了@字符
         * */
        void onAt(int index);

        /**
         * Request Voice permissions
         * */
        void onRequestVoicePermissions();

    }
}
