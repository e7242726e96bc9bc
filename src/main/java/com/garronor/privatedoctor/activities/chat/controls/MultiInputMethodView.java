/*
 * A chat input bar that inflates its own layout and switches between four panels, kept in
 * inputMode: keyboard text, hold-to-talk voice, the emoticon grid and the "more" item grid. Taps
 * on the three mode buttons toggle inputMode and then call updateInputLayout, which sets the
 * icons, the panel visibility and the soft keyboard for each mode. Typed text, plus any emoticon
 * images added to it, goes to the ChatInputListener on send. Touches on the voice label drive a
 * VoiceRecorder through press, slide-up-to-cancel and release. The listener is optional, and the
 * calls this class makes into it are skipped while it is null.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.AppUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi input method view, including Text input, Voice input, Expression input and More(share...) selector.
 */
public class MultiInputMethodView extends LinearLayout implements View.OnClickListener, EmoticonChooseView.ExpressionSelectedListener, View.OnTouchListener {

    /**
     * Log tag.
     */
    public final static String logTag = MultiInputMethodView.class.getSimpleName();

    /**
     * Image button switch to show voice/text input.
     */
    private ImageButton voiceButton;

    /**
     * Image button switch to show expression input.
     */
    private ImageButton expressionButton;

    /**
     * Image button switch to show more(share....) input.
     */
    private ImageButton moreButton;

    /**
     * Button to send current message.
     */
    Button sendButton;


    /**
     * Input area for text or voice.
     */
    private View inputArea;

    /**
     * Text message input area.
     */
    EditText inputText;

    /**
     * Voice input area.
     */
    private TextView voiceText;

    /**
     * Expression input area.
     */
    private EmoticonChooseView emoticonView;

    /**
     * More input area.
     */
    private MoreChooseView moreView;

    /**
     * More input items container.
     */
    private List<MoreType> moreItems;

    /**
     * Input event listener to acknowledge of container.
     */
    ChatInputListener inputListener;

    /**
     * Current input mode.
     */
    InputMode inputMode = InputMode.NONE;

    /**
     * Records audio while voiceText is held down. onTouch drives it, and initViews gives it a
     * VoiceRecordListener that wraps this view.
     */
    private VoiceRecorder voiceRecorder;

    /**
     * Input mode switching.
     */
    public enum InputMode {VOICE, TEXT, EMOTICON, MORE, NONE}

    /**
     * Constructor
     *
     * @param context context
     */
    public MultiInputMethodView(Context context) {
        super(context);
        // Every constructor ends in initViews, so all child views, moreView and moreItems exist
        // before any public method can run.
        initViews();
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attr
     */
    public MultiInputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param attrs    attr
     * @param defStyle def style
     */
    public MultiInputMethodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Constructor
     *
     * @param context       context
     * @param attrs         attr
     * @param defStyleAttr  def style attr
     * @param defStyleRes   def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiInputMethodView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument LinearLayout constructor exists only from API 21. @TargetApi only
        // silences the lint check, so callers must guard the version themselves.
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Set input event listener.
     *
     * @param inputListener input event listener
     */
    public void setInputEventListener(ChatInputListener inputListener) {
        this.inputListener = inputListener;
        // The same listener is registered for item clicks in the more grid, so one object receives
        // both text sends and more-item selections.
        this.moreView.setOnInputMoreItemClickListener(inputListener);
    }

    /**
     * Hide voice button on input area.
     */
    public void hideVoiceButton() {
        // Once the button is GONE, onClick can no longer reach VOICE, and GONE also gives its
        // space in the row to the other views.
        voiceButton.setVisibility(View.GONE);
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        // Attaches the layout's children directly to this LinearLayout, so the findViewById calls
        // below search inside this view.
        inflate(getContext(), R.layout.chat_input_method, this);
        voiceButton = (ImageButton) findViewById(R.id.ibtn_method_voice);
        expressionButton = (ImageButton) findViewById(R.id.ibtn_method_expression);
        moreButton = (ImageButton) findViewById(R.id.ibtn_method_more);
        sendButton = (Button) findViewById(R.id.btn_send);

        inputArea = findViewById(R.id.layout_input_area);
        inputText = (EditText) findViewById(R.id.et_input_text);
        voiceText = (TextView) findViewById(R.id.tv_input_voice);
        emoticonView = (EmoticonChooseView) findViewById(R.id.layout_input_emoticon);

        // Expression
        emoticonView.setOnExpressionSelectedListener(this);
        // More Items
        moreView = (MoreChooseView) findViewById(R.id.layout_input_more);
        moreItems = new ArrayList<>();
        // Both grids start hidden to match the initial InputMode.NONE. inputArea, voiceText and
        // inputText keep the visibility set in the layout until updateInputLayout first runs.
        emoticonView.setVisibility(GONE);
        moreView.setVisibility(GONE);

        // Set on click listener
        sendButton.setOnClickListener(this);
        voiceText.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        inputText.setOnTouchListener(new InputTextTouchListener(this));

        inputText.addTextChangedListener(new InputTextWatcher(this));

        inputText.setOnEditorActionListener(new InputEditorActionListener(this));

        voiceRecorder = new VoiceRecorder(getContext());
        voiceRecorder.setRecordListener(new VoiceRecordListener(this));
        // onTouch returns true for every event, so this listener takes the whole press gesture on
        // voiceText.
        voiceText.setOnTouchListener(this);

    }


    /**
     * On input method view item click listener.
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_method_voice:
                // Each mode button toggles. A tap while its own mode is active falls back to TEXT;
                // otherwise it switches to that mode. For example, in EMOTICON an expression tap
                // gives TEXT, which the default branch of updateInputLayout handles by reopening
                // the keyboard.
                if (InputMode.VOICE != inputMode) {
                    inputMode = InputMode.VOICE;
                } else {
                    inputMode = InputMode.TEXT;
                }
                updateInputLayout();
                break;
            case R.id.ibtn_method_expression:
                if (inputMode != InputMode.EMOTICON) {
                    inputMode = InputMode.EMOTICON;
                } else {
                    inputMode = InputMode.TEXT;
                }
                updateInputLayout();
                break;
            case R.id.ibtn_method_more:
                if (inputMode != InputMode.MORE) {
                    inputMode = InputMode.MORE;
                } else {
                    inputMode = InputMode.TEXT;
                }
                updateInputLayout();
                break;
            case R.id.btn_send:
                sendMessage();
                break;
        }
    }


    final void sendMessage() {
        // The whole text is sent even when it is empty. The field is cleared only when a listener
        // took the text, so it stays in place while no listener is set.
        if (inputListener != null) {
            inputListener.sendText(inputText.getText().toString(), 0, null);
            inputText.setText("");
        }
    }

    /**
     * Reset input mode.
     */
    public void resetInputMode() {
        // Skips the relayout when the mode is already NONE, which avoids a repeated hideSoftInput
        // call.
        if (inputMode != InputMode.NONE) {
            inputMode = InputMode.NONE;
            updateInputLayout();
        }
    }

    /**
     * Show text input.
     */
    public void showTextInput() {
        inputMode = InputMode.TEXT;
        updateInputLayout();
    }

    public void showMoreInput() {
        // Unlike the more button, this always shows MORE and never toggles back to TEXT.
        inputMode = InputMode.MORE;
        updateInputLayout();
    }

    /**
     * Makes a view invisible and posts a delayed task for it.
     */
    public static class DelayedHider {
        public static void hideDelayed(final Context context, final View toHide) {
            // INVISIBLE hides the view at once but keeps its space in the layout.
            // DelayedViewRunnable is then queued 200 ms later on the Looper of the calling thread,
            // so the caller must run on a thread that has one, such as the UI thread.
            toHide.setVisibility(View.INVISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new DelayedViewRunnable(context, toHide), 200);

        }
    }

    /**
     * Update related input layout items, according to input mode.
     */
    public void updateInputLayout() {
        // Update icon layout.

        switch (inputMode) {
            // TEXT has no case of its own and falls to default, which is the only branch that
            // shows the soft keyboard.
            case VOICE:
                // Hide keyboard
                AppUtils.hideSoftInput(getContext(), inputText);

                // Update icons
                voiceButton.setImageResource(R.drawable.selector_ico_keyboard);
                // voiceButton becomes a keyboard icon as the way back to text, while the other two
                // buttons show their own mode icons.
                expressionButton.setImageResource(R.drawable.selector_ico_emoticon);
                moreButton.setImageResource(R.drawable.selector_ico_more);

                // Voice input area
                inputArea.setVisibility(GONE);
                // Both inputArea and inputText are GONE, which leaves voiceText as the only input
                // on screen.
                inputText.setVisibility(GONE);
                voiceText.setVisibility(VISIBLE);
                emoticonView.setVisibility(GONE);
                moreView.setVisibility(GONE);
                break;

            case EMOTICON:
                // Hide keyboard
                AppUtils.hideSoftInput(getContext(), inputText);

                // Update icons
                voiceButton.setImageResource(R.drawable.selector_ico_voice);
                expressionButton.setImageResource(R.drawable.selector_ico_keyboard);
                moreButton.setImageResource(R.drawable.selector_ico_more);

                // Hide input areas other than expression
                voiceText.setVisibility(GONE);
                moreView.setVisibility(GONE);

                inputText.setVisibility(VISIBLE);
                emoticonView.setVisibility(VISIBLE);
                // inputArea goes INVISIBLE now rather than GONE, so its space is kept while the
                // keyboard closes, and a follow-up task is queued for 200 ms later.
                DelayedHider.hideDelayed(getContext(), inputArea);
                if (inputListener != null) {
                    inputListener.scrollToBottomDelayed(); // scroll to bottom.
                }
                break;

            case MORE:
                // Hide keyboard
                AppUtils.hideSoftInput(getContext(), inputText);

                // Update icons
                voiceButton.setImageResource(R.drawable.selector_ico_voice);
                expressionButton.setImageResource(R.drawable.selector_ico_emoticon);
                moreButton.setImageResource(R.drawable.selector_ico_keyboard);

                // Hide input areas other than more
                voiceText.setVisibility(GONE);
                emoticonView.setVisibility(GONE);

                // inputText stays visible in MORE, as it does in EMOTICON, so typed text remains
                // on screen while the grid is open.
                inputText.setVisibility(VISIBLE);
                moreView.setVisibility(VISIBLE);

                DelayedHider.hideDelayed(getContext(), inputArea);

                if (inputListener != null) {
                    inputListener.scrollToBottomDelayed(); // scroll to bottom.
                }
                break;

            case NONE:
                // Hide soft keyboard
                AppUtils.hideSoftInput(getContext(), inputText);

                // Update icons
                expressionButton.setImageResource(R.drawable.selector_ico_emoticon);
                moreButton.setImageResource(R.drawable.selector_ico_more);

                // Hide all input areas.
                inputArea.setVisibility(GONE);
                emoticonView.setVisibility(GONE);
                moreView.setVisibility(GONE);

                break;

            default:
                // Update icons
                voiceButton.setImageResource(R.drawable.selector_ico_voice);
                expressionButton.setImageResource(R.drawable.selector_ico_emoticon);
                moreButton.setImageResource(R.drawable.selector_ico_more);

                // Hide all input areas.
                inputArea.setVisibility(GONE);
                voiceText.setVisibility(GONE);
                emoticonView.setVisibility(GONE);
                moreView.setVisibility(GONE);

                // Shows keyboard
                inputText.setVisibility(VISIBLE);
                AppUtils.showSoftInput(getContext(), inputText);
                inputText.setSelection(inputText.getText().length());
                if (inputListener != null) {
                    inputListener.scrollToBottomDelayed(); // scroll to bottom.
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back only closes the emoticon or more panel, switching to NONE, and returns true to
        // consume the key. In every other mode the key is passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ((InputMode.EMOTICON == inputMode) || (InputMode.MORE == inputMode))) {
            inputMode = InputMode.NONE;
            updateInputLayout();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    final void setImgBtnMoreVisibility(int visibility) {
        // Without more items the button is hidden whatever visibility is asked for. For example,
        // VISIBLE with an empty list still gives GONE.
        if (!hasMoreItems()) {
            moreButton.setVisibility(GONE);
        } else {
            moreButton.setVisibility(visibility);
        }
    }

    private boolean hasMoreItems() {
        return moreItems != null && moreItems.size() > 0;
    }

    public void setInputMoreItemList(List<MoreType> list) {
        // Copies into the view's own list rather than keeping the caller's, so null or empty input
        // leaves moreItems empty. moreView is handed the converted list in every case, including
        // the empty one.
        this.moreItems.clear();
        if (list != null && list.size() > 0) {
            this.moreItems.addAll(list);
        }
        moreView.setInputMoreItem(MoreType.toInputMoreItems(moreItems));
    }

    public void setMessageContent(CharSequence content) {
        inputText.setText(content);
    }

    public String getMessageContent() {
        // The string concatenation turns the Editable into a plain String without its spans.
        return "" + inputText.getText();
    }

    @Override
    public void onExpressionSelected(Pair<String, String> pair) {
        // The picker signals delete with this reserved key. It becomes a synthetic KEYCODE_DEL
        // press, so the EditText removes text before the cursor as a real delete key would.
        if ("delete_key_expression".equals(pair.first)) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {
            // pair.second names a drawable resource in this package. getIdentifier returns 0 when
            // no such resource exists, and the selection is then ignored.
            int expressionRes = getResources().getIdentifier(pair.second, "drawable", getContext().getPackageName());
            if (expressionRes != 0) {
                Drawable expressionImage = getContext().getResources().getDrawable(expressionRes);
                if (expressionImage != null) {
                    // The image is sized to a 20dp square, for example 60 px on a screen with
                    // density 3.0.
                    int width = ABTextUtil.dip2px(getContext(), 20);
                    expressionImage.setBounds(0, 0, width, width);
                    ImageSpan imageSpan = new ImageSpan(expressionImage);
                    // The stored text is pair.first with the image span covering all of it, so
                    // getText returns the code while the field draws the picture.
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
                    SpannableString spannableString = new SpannableString(pair.first);
                    spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int selectionStart = inputText.getSelectionStart();
                    Editable editableText = inputText.getEditableText();
                    // When the cursor is at position 0, or there is no selection (-1), the
                    // emoticon is appended at the end instead of inserted at the cursor.
                    if (selectionStart > 0) {
                        editableText.insert(selectionStart, spannableString);
                    } else {
                        editableText.append(spannableString);
                    }
                }
            }
        }
    }

    public String getInputContent() {
        return inputText.getText().toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to voiceText, so a negative Y means the finger has slid above
        // its top edge, which is the cancel region.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                Logger.d(logTag, "ACTION_DOWN startRecord");
                // Any playback is stopped before recording starts. If this block throws, the error
                // is logged and the label is not changed, but UP and CANCEL still call into the
                // recorder.
                try {
                    if (ChatManager.uniqueInstance.isPlaying()) {
                        ChatManager.uniqueInstance.stopPlaying();
                    }
                    voiceRecorder.startRecord();
                    voiceText.setBackgroundResource(R.drawable.press_clickbg);
                    voiceText.setText(getResources().getString(R.string.release_end));
                } catch (Exception e) {
                    Logger.w(logTag, e);
                }
                break;
            case MotionEvent.ACTION_UP: // 松开
                voiceText.setBackgroundResource(R.drawable.press_bg);
                voiceText.setText(getResources().getString(R.string.press_speak));
                // Releasing above the label cancels the recording; releasing on or below it sends.
                if (event.getY() < 0) {
                    Logger.d(logTag, "ACTION_UP showCancelRecord");
                    voiceRecorder.cancelRecord();
                } else {
                    Logger.d(logTag, "ACTION_UP sendVoiceMessage");
                    voiceRecorder.sendVoiceMessage();
                }
                break;
            case MotionEvent.ACTION_MOVE: // 将要取消
                // A move only changes the label and the recorder hint. Nothing is sent or
                // cancelled until UP or CANCEL arrives.
                if (event.getY() < 0) {
                    voiceText.setText(getResources().getString(R.string.release_cancel));
                    Logger.d(logTag, "ACTION_MOVE showCancelRecord");
                    voiceRecorder.showCancelRecord();
                } else {
                    Logger.d(logTag, "ACTION_MOVE sendVoiceMessage");
                    voiceText.setText(getResources().getString(R.string.release_end));
                    voiceRecorder.showRecording();
                }
                break;
            case MotionEvent.ACTION_CANCEL: // 取消
                // CANCEL arrives when the gesture is taken away, for example by a parent that
                // intercepts it. The recording is dropped and the label is reset as on release.
                Logger.d(logTag, "ACTION_CANCEL cancelRecord");
                voiceRecorder.cancelRecord();
                voiceText.setBackgroundResource(R.drawable.press_bg);
                voiceText.setText(getResources().getString(R.string.press_speak));
                break;
            default:
                break;
        }
        // Returning true for every action, including the ignored ones, keeps MOVE and UP events
        // coming to this listener after DOWN.
        return true;
    }
}
