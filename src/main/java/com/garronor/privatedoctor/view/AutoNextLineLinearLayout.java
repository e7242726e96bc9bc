/*
 * Lays out label chips (CheckedTextViews) and an optional trailing EditText in wrapping rows with
 * fixed gaps. It lets the user add labels by typing, delete them with a two-step backspace and, if
 * enabled, reorder them by dragging after a long press. onMeasure counts rows to derive its height
 * and reports it, with an overload flag, to the click listener; onLayout places children row by
 * row and makes this view their click handler. mAllLabels maps label text to its view and is
 * updated by createLabel, removeLabel and clear. A drag shows a snapshot of the pressed child in a
 * WindowManager overlay and, on release, moves that child to the index under the finger.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 流式布局
 */
public class AutoNextLineLinearLayout extends LinearLayout implements View.OnClickListener {

  private static final String TAG = "AutoNextLineLinearLayout";
  private LayoutInflater inflater;
  private Context context;
  /**
   * Keyed by label text without the " ×" suffix; createLabel skips text that is already a key, so
   * each text has at most one label.
   */
  private HashMap<String, CheckedTextView> mAllLabels = new HashMap<String, CheckedTextView>();
  /**
   * Both gaps start in dip and are turned into pixels in the three-argument constructor, which the
   * other constructors chain to; setXSpace and setYSpace take pixels directly.
   */
  private int mXSpace = 10; // dip
  private int mYSpace = 15; // dip
  private onLabelClickListener mItemClickListener;
  /**
   * Set in onMeasure to the height of the last child measured, and used as the height of every
   * row.
   */
  private int mItemHeight;
  /**
   * Label marked for deletion by the first backspace on an empty input; the next backspace removes
   * it.
   */
  private CheckedTextView mLastOperateLabel;
  /**
   * Longest allowed label; longer input gets cut down to MAX_LENGTH characters, e.g. 18 for
   * 18.
   */
  private static final int MAX_LENGTH = 18;
  private int containerWidth;
  public static final String STATUS_TO_DELETE = "toDelete";
  public static final String STATUS_END_TAG = " ×";
  /**
   * -1 means unset, in which case getMaxHeight falls back to a three-row height.
   */
  private int mMaxHeight = -1;
  /**
   * True when the last measured height exceeded getMaxHeight; it is only reported to the listener
   * and never limits the height.
   */
  private boolean isOverLoad = false;
  /**
   * Records at key-down whether the input still held text, so the matching key-up only acts on
   * labels when the field was already empty.
   */
  private boolean isReturn = false;
  private boolean dragEnable = false;
  private ImageView mDragView;
  /**
   * Index of the child a drag started from; -1 until the first press on a child.
   */
  private int drugFrom = -1;
  private LabelSortListener mSortListener;
  /**
   * Child under the finger at the last ACTION_DOWN; the drag snapshot is taken from it and it is
   * the view moved on release.
   */
  private View itemView;
  /**
   * Screen position of this layout, recorded when a drag starts and used to keep the overlay
   * inside it.
   */
  private int[] location = new int[2];
  private WindowManager mWindowManager;
  private WindowManager.LayoutParams mLayoutParams;

  /**
   * set this listener when user need to do something from click label.
   *
   * @param itemClickListener
   */
  public void onLabelClickListener(onLabelClickListener itemClickListener) {
    this.mItemClickListener = itemClickListener;
  }

  public void onLabelSortListener(LabelSortListener sortListener) {
    this.mSortListener = sortListener;
  }
  /**
   * get all labels of this LinearLayout
   *
   * @return HashMap<String, CheckedTextView>
   */
  public HashMap<String, CheckedTextView> getAllLabels() {
    return mAllLabels;
  }

  /**
   * @return the last operated label
   */
  public CheckedTextView getLastOperateLabel() {
    return mLastOperateLabel;
  }

  /**
   * @param lastOperateLabel the mLastOperateLabel to set
   */
  public void setLastOperateLabel(CheckedTextView lastOperateLabel) {
    this.mLastOperateLabel = lastOperateLabel;
  }

  public void setDragEnable(boolean dragEnable) {
    this.dragEnable = dragEnable;
  }
  public int getMaxHeight(){
    // The default fits three rows plus four gaps, e.g. rows of 40 px with a 15 px gap give 40*3 +
    // 15*4 = 180.
    return mMaxHeight > 0? mMaxHeight: mItemHeight * 3 + mYSpace * 4;
  }

  public void setMaxHeight(int max) {
    // Zero or a negative value resets to the three-row default.
    if(max > 0)
      this.mMaxHeight = max;
    else
      this.mMaxHeight = -1;
  }
  /**
   * constructor of the UI class, set the save the X & Y space between every label.<br>
   *
   * @param context
   * @param attributeSet
   * @param defStyle
   */
  public AutoNextLineLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    this.context = context;
    inflater = LayoutInflater.from(context);
    mXSpace = Utils.dip2px(getContext(), mXSpace);
    mYSpace = Utils.dip2px(getContext(), mYSpace);
    // Used to add, move and remove the drag overlay window.
    mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  public AutoNextLineLinearLayout(Context context) {
    this(context, null);
  }

  public AutoNextLineLinearLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public void setXSpace(int xs) {
    this.mXSpace = xs;
  }

  public void setYSpace(int ys) {
    this.mYSpace = ys;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    containerWidth = MeasureSpec.getSize(widthMeasureSpec);
    int count = getChildCount();
    mItemHeight = 0;
    int width = 0;
    int lineCount = 1;
    // Counts rows by walking the children as onLayout does. Each child adds its width plus one
    // gap, and when that sum plus one more gap reaches the container width a new row starts with
    // this child. E.g. container 300, gap 10, children 120 wide: 130, then 260, then 390 ≥ 300, so
    // the width restarts at 130 and lineCount becomes 2.
    for (int i = 0; i < count; i++) {
      View childView = getChildAt(i);
      int mWidth = ViewUtils.getViewMeasuredWidth(childView);
      // Overwritten for each child, so every row is taken to be as tall as the last child.
      mItemHeight = ViewUtils.getViewMeasuredHeight(childView);
      width += mWidth + mXSpace;
      if (width + mXSpace >= containerWidth) {
        width = mWidth + mXSpace;
        lineCount++;
      }
    }
    // Rows plus a gap above each row and one below the last, e.g. 2 rows of 40 with a 15 gap give
    // 80 + 45 = 125. The value is a plain pixel height, not a MeasureSpec, and goes straight to
    // setMeasuredDimension.
    heightMeasureSpec = mItemHeight * lineCount + mYSpace * (lineCount + 1);

    int maxHeight = getMaxHeight();
    setMeasuredDimension(containerWidth, heightMeasureSpec);
    isOverLoad = heightMeasureSpec > maxHeight;
    // Fired on every measure pass, whether or not the height changed.
    if(mItemClickListener != null){
      mItemClickListener.onHeightChanged(heightMeasureSpec, isOverLoad);
    }
  }

  @Override
  protected void onLayout(boolean arg0, int left, int top, int right, int bottom) {
    // Places children left to right with mXSpace before each and mYSpace above each row; xPos is
    // the right edge of the last child placed and yPos the bottom of the previous row.
    int width = right - left;
    int childCount = getChildCount();
    int xPos = 0;
    int yPos = 0;
    int childWidth = 0;
    int childHeight = 0;
    for (int index = 0; index < childCount; index++) {
      final View child = getChildAt(index);
      childWidth = ViewUtils.getViewMeasuredWidth(child);
      childHeight = ViewUtils.getViewMeasuredHeight(child);
      int lc = xPos + mXSpace;
      int tc = yPos + mYSpace;
      int rc = lc + childWidth;
      int bc = tc + childHeight;
      xPos = rc;

      // If the child's right edge plus a gap passes the width, the child moves to the start of the
      // next row. E.g. width 300, gap 10, xPos 260, child 120: it would span 270..390, and 400 >
      // 300, so it is placed at 10..130 one row lower.
      if (xPos + mXSpace > width) {// 一行放不下
        lc = 0 + mXSpace;
        tc += childHeight + mYSpace;
        rc = lc + childWidth;
        bc = tc + childHeight;
        xPos = lc + childWidth;
        yPos += mYSpace + childHeight;
      }
      child.layout(lc, tc, rc, bc);
      // Done on every layout pass; setting this layout as click listener replaces any other click
      // listener set on the child and makes it clickable, which isTouchPointInView requires.
      child.setVisibility(View.VISIBLE);
      child.setOnClickListener(this);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int x;
    int y;
    final int action  = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        if (!dragEnable) {
          break;
        }
        // Raw screen coordinates position the overlay, while getX/getY, relative to this layout,
        // match the children's bounds when finding the pressed child.
        x = (int) ev.getRawX();
        y = (int) ev.getRawY();
        itemView = getViewAtViewGroup((int) ev.getX(), (int) ev.getY());
        if (null != itemView) {
          drugFrom = indexOfChild(itemView);
          if (drugFrom <= getChildCount() && drugFrom >= 0) {
            // The listener is attached at each press, so a drag starts only if the platform
            // reports a long press. The child's drawing cache is then copied into a bitmap for the
            // overlay, and returning true consumes the long click.
            itemView.setOnLongClickListener(new OnLongClickListener() {
              @Override
              public boolean onLongClick(View view) {
                itemView.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
                startDrug(bm, x, y);
                return true;
              }
            });
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // Moves are only tracked once an overlay exists, i.e. after a long press started a drag.
        if (!dragEnable || mDragView == null) {
          break;
        }
        dragView((int) ev.getRawX(), (int) ev.getRawY());
        break;
      case MotionEvent.ACTION_UP:
        if (!dragEnable || mDragView == null) {
          break;
        }
        int drugTo = -1;
        View dropTarget = getViewAtViewGroup((int) ev.getX(), (int) ev.getY());
        if (null != dropTarget) {
          drugTo = indexOfChild(dropTarget);
        }

        // The child is moved only when released over a different child that is not the input box.
        // The target index is applied after the removal, so dropping child 1 onto child 3 puts it
        // just after that child.
        if (drugTo >= 0 && drugFrom != drugTo && !(dropTarget instanceof EditText)) {
          removeViewAt(drugFrom);
          addView(itemView, drugTo);
          if (mSortListener != null) {
            mSortListener.onLabelSort();
          }
        }
        stopDragging();
        break;
      case MotionEvent.ACTION_CANCEL:
        stopDragging();
        break;
    }
    // Whether to take the gesture is left to the base class, so the tracking above does not itself
    // stop children from getting taps and long presses.
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Removes the overlay and releases the snapshot's drawing cache; without an active drag it does
   * nothing.
   */
  private void stopDragging() {
    if (mDragView != null) {
      mWindowManager.removeView(mDragView);
      mDragView = null;
      itemView.destroyDrawingCache();
    }
  }

  /**
   * Shows the snapshot in a separate window that is neither touchable nor focusable, so touch
   * events keep reaching this layout while the image follows the finger.
   */
  private void startDrug(Bitmap bm, int x, int y) {
    getLocationOnScreen(location);
    ImageView imageView = new ImageView(getContext());
    imageView.setImageBitmap(bm);

    // The new ImageView has not been laid out yet, so its width and height are 0 and the overlay's
    // top-left starts at the press point.
    final int xOffset = x - imageView.getWidth() / 2;
    final int yOffset = y - imageView.getHeight() / 2;

    mLayoutParams = new WindowManager.LayoutParams();
    mLayoutParams.gravity = Gravity.TOP | Gravity.START;
    mLayoutParams.x = xOffset;
    mLayoutParams.y = yOffset;
    mLayoutParams.width = mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    mLayoutParams.format = PixelFormat.TRANSLUCENT;
    mLayoutParams.windowAnimations = 0;

    mWindowManager.addView(imageView, mLayoutParams);
    mDragView = imageView;

  }
  /**
   * Centres the overlay on the finger, then clamps it to this layout's screen area: x between the
   * layout's left and right edges, y between its top and its bottom minus the image height.
   */
  private void dragView(int x, int y) {
    int xOffset;
    int yOffset;

      if (mDragView != null) {
        xOffset = x - mDragView.getWidth() / 2;
        yOffset = y - mDragView.getHeight() / 2;
        if(xOffset < location[0])
          xOffset = location[0];
        if(xOffset > location[0] + getMeasuredWidth())
          xOffset = location[0] + getMeasuredWidth();
        if(yOffset < location[1])
          yOffset = location[1];
        if(yOffset > location[1] + getMeasuredHeight() - mDragView.getHeight())
          yOffset = location[1] + getMeasuredHeight() - mDragView.getHeight();
        mLayoutParams.y = yOffset;
        mLayoutParams.x = xOffset;
        mWindowManager.updateViewLayout(mDragView, mLayoutParams);
      }
  }
  @Override
  public void onClick(View v) {
    // The input box only takes focus; every other child is cast to CheckedTextView, so all other
    // children must be labels. The label name passed on includes the " ×" suffix if the label is
    // marked for deletion.
    if (v instanceof EditText) {
      v.requestFocus();
      return;
    }
    CheckedTextView cbv = (CheckedTextView) v;
    if (null != mItemClickListener) {
      mItemClickListener.onLabelClick(cbv, cbv.isChecked(), cbv.getText() + "");
    }
  }

  /**
   * add the action listener of the editText.
   */
  private void addEditorListener(final EditText editText) {
    // On the Done action, text that passes checkLabelText goes to onCreateLabel and the field is
    // cleared. Empty or over-long text is consumed without creating a label, and over-long text is
    // cut down by checkLabelText.
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
              String text = checkLabelText(editText.getText(), editText);
              if(text == null)
                return true;

              if (null != mItemClickListener) {
                mItemClickListener.onCreateLabel(editText.getText().toString());
              }
              editText.setText("");
              return true;
            }
        return false;
      }
    });
  }

  /**
   * add the delete on the keyboard DEL action listener<br>
   *
   * @param editText
   */
  private void addOnKeyListener(final EditText editText) {
    // Backspace on an empty input works in two steps: the first press marks the child just before
    // the input for deletion, and the next one removes that label.
    editText.setOnKeyListener(new OnKeyListener() {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        switch (action) {
          case KeyEvent.ACTION_DOWN:
            if (KeyEvent.KEYCODE_DEL == keyCode) {
              // Checked at key-down, before the field deletes its own character, so erasing the
              // last character does not also mark a label.
              isReturn = !TextUtils.isEmpty(editText.getText().toString());
            }
            break;
          case KeyEvent.ACTION_UP:
            if(!isReturn && KeyEvent.KEYCODE_DEL == keyCode){
              CheckedTextView lastOperateLabel = getLastOperateLabel();
              if (lastOperateLabel == null || lastOperateLabel.getTag() == null
                      || !lastOperateLabel.getTag().equals(STATUS_TO_DELETE)) {
                // Needs at least one label before the input; the cast assumes the second-to-last
                // child is a label.
                if (getChildCount() >= 2) {
                  CheckedTextView deletePreView = (CheckedTextView) getChildAt(getChildCount()
                          - 2);
                  readyDeleteUI(deletePreView);
                  setLastOperateLabel(deletePreView);
                }
              } else {
                removeLabel(lastOperateLabel);
                setLastOperateLabel(null);
              }
            }
            break;
        }
        // Returns false so the EditText still handles the key itself.
        return false;
      }
    });
  }
  /**
   * Returns the text when it has 1 to MAX_LENGTH characters, otherwise null. Over-long text is
   * reported through onInputOverline and cut down, e.g. 20 characters become the first 18 with the
   * cursor at the end. That setText runs the text watcher again, which then sees 18 characters and
   * accepts them.
   */
  @Nullable
  private String checkLabelText(Editable editable, EditText editText){
    String text = editable.toString();

    if(TextUtils.isEmpty(text)){
      return null;
    }
    if(text.length() > MAX_LENGTH){
      String warnInfo = String.format(getResources().getString(R.string.input_more), MAX_LENGTH + "");
      if(mItemClickListener != null)
        mItemClickListener.onInputOverline(warnInfo);
      editText.setText(text.substring(0, MAX_LENGTH));
      editText.setSelection(editText.length());
      return null;
    }
    return text;
  }
  /**
   * add action listener when user's input is done or input ','
   *
   * @param editText
   */
  private void addOnWatchListener(final EditText editText) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String text = checkLabelText(s, editText);
        if (text == null) {
          return;
        }
        // An ASCII comma, a full-width comma or a newline ends a label: all of them are stripped
        // and what is left becomes one label, e.g. "flu," gives "flu". The field is cleared even
        // when nothing is left, and that clear re-enters this watcher with empty text, which
        // returns early.
        if(text.contains(",") || text.contains("，") || text.contains("\n"))
        {
          //remove "," and create one label
          text = text.replace(",", "");
          text = text.replace("，", "");
          text = text.replace("\n", "");
          if (!TextUtils.isEmpty(text) && null != mItemClickListener) {
            mItemClickListener.onCreateLabel(text);
          }
          editText.setText("");
        }
      }
    });
  }

  /**
   * create own label<br>
   *
   * @param labels
   */
  public void createLabels(List<String> labels) {

    // Each label starts checked; texts that already have a label are skipped.
    for (String label : labels) {
      createLabel(label, true);
    }
  }

  /**
   * create one label view
   *
   * @param label
   * @param select
   */
  public CheckedTextView createLabel(String label, boolean select) {
    // Appends after the current last child, which is after the input box if one was added.
    return createLabel(label, select, getChildCount());
  }
  /**
   * create label from outside, usually from when the UI class has many labels and this
   * LinearLayout is not enough for all the labels, user can decide to display the labels
   * individually by user's design<br>
   */
  public CheckedTextView createLabel(String label, boolean select, int index) {
    // Returns null when a label with this text already exists. The layout R.layout.group_lable
    // must inflate to a CheckedTextView.
    CheckedTextView t = null;
    if (!mAllLabels.containsKey(label)) {
      CheckedTextView cbv = (CheckedTextView) inflater.inflate(R.layout.group_lable, null);
      cbv.setText(label);
      cbv.setChecked(select);
      addView(cbv, index);
      mAllLabels.put(label, cbv);
      t = cbv;
    }
    return t;
  }

  /**
   * remove label from this linearLayout by view
   */
  public void removeLabel(CheckedTextView toDelete) {
    if (toDelete != null) {
      // The " ×" suffix added by readyDeleteUI is stripped to get back the map key.
      String label = toDelete.getText().toString().replace(STATUS_END_TAG, "");
      if (mAllLabels.containsKey(label)) {
        mAllLabels.remove(label);
      }
      // The view is removed and onDeletedLabel fires even if the text was not a key in the map.
      removeView(toDelete);
      if (mItemClickListener != null) {
        mItemClickListener.onDeletedLabel(label);
      }
    }
  }

  /**
   * get the sorted labels
   * @return List<String>
   */
  public List<String> getSortedLabelNames(){
    // The order follows the children on screen; non-label children such as the input box are
    // skipped.
    List<String> returnVal = new ArrayList<String>();
    for(int i = 0; i < getChildCount(); i++){
      View child = getChildAt(i);
      if(child instanceof CheckedTextView){
        returnVal.add(((CheckedTextView) child).getText().toString().replace(STATUS_END_TAG, ""));
      }
    }
    return returnVal;
  }

  /**
   * get all the choosed labels
   *
   * @return List<String> labels
   */
  public List<String> getCheckedLabelNames() {
    // The order is HashMap iteration order, not screen order; getSortedLabelNames gives the screen
    // order.
    List<String> returnVal = new ArrayList<String>();
    for (Iterator<Map.Entry<String, CheckedTextView>> it = mAllLabels.entrySet().iterator(); it
            .hasNext();) {
      Map.Entry<String, CheckedTextView> item = it.next();
      if (item.getValue().isChecked()) {
        returnVal.add(item.getKey());
      }
    }

    return returnVal;
  }

  /**
   * get all the choosed labels
   *
   * @return List<View> labels
   */
  public List<View> getCheckedLabels() {
    List<View> returnVal = new ArrayList<View>();
    for (Iterator<Map.Entry<String, CheckedTextView>> it = mAllLabels.entrySet().iterator(); it
            .hasNext();) {
      Map.Entry<String, CheckedTextView> item = it.next();
      if (item.getValue().isChecked()) {
        returnVal.add(item.getValue());
      }
    }

    return returnVal;
  }

  /**
   * Only changes the label's look and tag; it does not set the last operated label.
   */
  public void waitDelete(CheckedTextView lastOperateLabel) {
    readyDeleteUI(lastOperateLabel);
  }

  public String getLastInputText() {
    // Expects at least one child. The class must be exactly EditText, so a subclass as last child
    // returns null.
    View v = getChildAt(getChildCount() - 1);
    if (v.getClass() == EditText.class) {
      EditText lastInputText = (EditText) v;
      return lastInputText.getText().toString();
    }
    return null;
  }

  /**
   * clear all the labels
   */
  public void clear() {
    // Also removes the input box, so createEditText has to be called again to get one back.
    mAllLabels.clear();
    removeAllViews();
  }

  /**
   * create one editText in last position of this LinearLayout and set the values from the attrs
   * from the class definition usually from xml
   *
   * @param hint display the hintText on the editText
   */
  public void createEditText(String hint) {
    // The input box is appended after all current children; labels created later with
    // createLabel(label, select) land after it.
    EditText et = new EditText(context);
    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    et.setLayoutParams(params);
    int pl = (int) getResources().getDimension(R.dimen.group_label_padding_left);
    int pt = (int) getResources().getDimension(R.dimen.group_label_padding_top);
    et.setPadding(pl, pt, pl, pt);
    et.setSingleLine();
    // setTextSize reads its argument as sp, so the pixel dimension is converted back with px2dip
    // first.
    et.setTextSize(Utils.px2dip(context, getResources().getDimension(R.dimen.group_label_text_size)));
    et.setEllipsize(TextUtils.TruncateAt.END);
    et.setVisibility(View.VISIBLE);
    et.setHint(hint);
    et.setImeOptions(EditorInfo.IME_ACTION_DONE);
    et.setTextColor(getResources().getColor(android.R.color.black));
    et.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape_label_normal));


    // These three listeners give the comma/newline, backspace and Done behaviour.
    addOnWatchListener(et);
    addOnKeyListener(et);
    addEditorListener(et);
    addView(et);
  }

  /**
   * set the UI style when the label is clicked
   */
  private void readyDeleteUI(CheckedTextView cbv) {
    // Marks a label for deletion: filled rounded background, white text, the " ×" suffix and the
    // STATUS_TO_DELETE tag that the backspace handler checks for.
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setColor(getResources().getColor(R.color.group_label_selected_bg));
    gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.group_label_radius));
    ViewUtils.setBackgroundDrawable(cbv, gradientDrawable);
    cbv.setTextColor(getResources().getColor(android.R.color.white));
    cbv.setText(cbv.getText() + STATUS_END_TAG); // with space in head
    cbv.setTag(STATUS_TO_DELETE);
  }

  public View getViewAtViewGroup(int x, int y) {
    return findViewByXY(this, x, y);
  }

  /**
   * Depth-first search that returns the first leaf whose touchables contain the point; a ViewGroup
   * is only searched through its children. Each view is tested against its own getLeft/getTop,
   * which are relative to its parent.
   */
  private View findViewByXY(View view, int x, int y) {
    View targetView = null;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      final int childCount = group.getChildCount();
      for (int i = 0; i < childCount; ++i) {
        View child = group.getChildAt(i);
        targetView = findViewByXY(child, x, y);
        if (targetView != null) {
          return targetView;
        }
      }
    } else {
      targetView = getTouchTarget(view, x, y);
    }
    return targetView;
  }
  private View getTouchTarget(View view, int x, int y) {
    List<View> touchables = view.getTouchables();
    return getTouchView(touchables, x, y);
  }
  private View getTouchView(List<View> touchables, int x, int y) {
    for (View view : touchables) {
      if (isTouchPointInView(view, x, y)) {
        return view;
      }
    }
    return null;
  }
  private boolean isTouchPointInView(View view, int x, int y) {
    int left = view.getLeft();
    int top = view.getTop();
    int right = view.getRight();
    int bottom = view.getBottom();
    // Edges are inclusive, so a point on a border shared by two children matches the earlier one;
    // views that are not clickable never match.
    return view.isClickable() && y >= top && y <= bottom && x >= left && x <= right;
  }

  /**
   * the interface for the onClick listener of the label clicking<br>
   */
  public interface onLabelClickListener {

    /**
     * do something when one label is click the interface's method will be update each label<br>
     *
     * @param cbv
     * @param isSelected true: this label is checked, else not.
     * @param labelName
     */
    public void onLabelClick(CheckedTextView cbv, boolean isSelected, String labelName);

    /**
     * do something when user input text to create a label
     */
    public void onCreateLabel(String label);

    /**
     * interface to implement the deleting action
     *
     * @param label
     */
    public void onDeletedLabel(String label);

    /**
     * inform the user the label's length is large then the maximum length
     * @param info
     */
    public void onInputOverline(String info);

    /**
     * Called from every onMeasure with the computed height and whether it exceeds getMaxHeight.
     */
    public void onHeightChanged(int height, boolean isMax);
  }

  /**
   * Notified after a drag has moved a label to a new index.
   */
  public interface LabelSortListener{
    void onLabelSort();
  }

}
