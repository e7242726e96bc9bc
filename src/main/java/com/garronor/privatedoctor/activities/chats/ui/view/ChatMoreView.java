/*
 * Hosts the chat input's photo, emoticon and "more" panels inside a two-slot ViewSwitcher. Each
 * panel is created on first use and cached in mViews. show moves the chosen panel into the hidden
 * slot and flips to it. updateMoreItems and updatePhotoInfos keep copies of the latest data, so
 * panels built later still receive it. The view registers itself as the listener on each panel and
 * forwards panel events to one OnChatOptionSelectedListener. Two static helpers insert or delete
 * emoticons in an EditText.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.widget.Resetable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理聊天界面中显示更多/照片 etc的View
 */
public class ChatMoreView extends ViewSwitcher implements EmoticonChooseView.OnEmoticonChosenListener,
        MorePageView.OnMoreItemClickListener, PhotoPickView.OnPhotoOptionSelectListener {
    /**
     * Panel keys used by mViews, show and obtainView; the ViewType annotation limits callers to
     * these three values.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_EMOTION = 1;
    public static final int TYPE_MORE = 2;
    private OnChatOptionSelectedListener mOnOptionSelectedListener;//这个接口的OnClick都转给了监听器
    /**
     * Each ChatMoreView instance keeps its own cached panels keyed by TYPE_PHOTO, TYPE_EMOTION
     * and TYPE_MORE.
     */
    private final SparseArray<View> mViews = new SparseArray<View>(3);
    /**
     * Copies of the latest data. The init methods push them into a panel each time it is obtained,
     * so data set before the panel exists is not lost.
     */
    private List<InputMoreItem> mMoreItems = new ArrayList<InputMoreItem>();
    private List<PictureInfo> mPictureInfos = new ArrayList<PictureInfo>();

    public ChatMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ChatMoreView(Context context) {
        this(context, null);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // ViewSwitcher.setFactory calls makeView twice, so the switcher holds two empty
        // FrameLayouts that act as slots; show swaps panels into them.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(getDefaultLayoutParams());
                return frameLayout;
            }
        });
    }

    public void show(@ViewType int type) {
        // obtainView creates the panel on first use and, on every call, re-binds this listener,
        // refreshes its data and resets it. An unknown type yields null, and show then does
        // nothing.
        View view = mViews.get(type);
        view = obtainView(view, type);
        if (view != null) {
            // getNextView is the slot not currently displayed; the panel is placed there and
            // showNext flips to it.
            ViewGroup viewGroup = (ViewGroup) getNextView();
            ViewParent parent = view.getParent();
            // A View can have only one parent. A panel still attached to the displayed slot must
            // be detached before it is added to the other slot, for example when the photo panel
            // is shown again while it is visible.
            if (parent != null) {
                // The panel already sits in the hidden slot, so only the flip is needed.
                if (parent == viewGroup) {
                    showNext();
                    return;
                } else {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            // Clearing the hidden slot drops whichever panel it last held; that panel stays cached
            // in mViews.
            viewGroup.removeAllViews();
            viewGroup.addView(view);
            showNext();
        }
    }

    /**
     * 选中照片；forceRefresh为true时只重置照片选择面板
     */
    public void selectPhotos(List<PictureInfo> selected, boolean append, boolean forceRefresh) {
        View view = mViews.get(TYPE_PHOTO);
        // Going through obtainView creates the photo panel if needed and resets it before select
        // is applied.
        view = obtainView(view, TYPE_PHOTO);
        if (view != null) {
            PhotoPickView pickView = (PhotoPickView) view;
            // When forceRefresh is true, selected and append are ignored.
            if (forceRefresh) {
                pickView.reset();
            } else {
                pickView.select(selected, append);
            }
        }
    }

    public void clearAllState() {
        // mViews holds only panels created so far. Each one that implements Resetable is reset,
        // and the others are skipped.
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.valueAt(i);
            if (view != null && view instanceof Resetable) {
                ((Resetable) view).reset();
            }
        }
    }

    private Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    public View obtainView(View view, @ViewType int type) {
        switch (type) {
            case TYPE_PHOTO:
                return initPhotoPickView(view);
            case TYPE_EMOTION:
                return initEmoticonChooseView(view);
            case TYPE_MORE:
                return initMorePickView(view);
            default:
                break;
        }
        return null;
    }

    /**
     * 初始化照片选择按钮
     */
    private PhotoPickView initPhotoPickView(View view) {
        // The first call creates and caches the panel. A non-null view is only cast, so it must be
        // a PhotoPickView.
        if (view == null) {
            // The application context is used so the cached panel does not hold on to an
            // Activity.
            view = new PhotoPickView(getApplicationContext());
            view.setLayoutParams(getDefaultLayoutParams());
            mViews.put(TYPE_PHOTO, view);
        }
        PhotoPickView pickView = (PhotoPickView) view;
        // Binding runs on every obtain: listener, then the current photo list, then reset. A shown
        // panel therefore starts with no selection.
        pickView.setOnPhotoOptionSelectListener(this);
        pickView.update(mPictureInfos);
        pickView.reset();
        return pickView;
    }

    /**
     * 初始化表情选择按钮
     */
    private EmoticonChooseView initEmoticonChooseView(View view) {
        if (view == null) {
            view = new EmoticonChooseView(getApplicationContext());
            view.setLayoutParams(getDefaultLayoutParams());
            mViews.put(TYPE_EMOTION, view);
        }
        EmoticonChooseView chooseView = (EmoticonChooseView) view;
        // Unlike the other panels, this one takes no data; it is only bound and reset.
        chooseView.setOnExpressionSelectedListener(this);
        chooseView.reset();
        return chooseView;
    }

    /**
     * 初始化"更多"按钮面板
     */
    private MorePickView initMorePickView(View view) {
        if (view == null) {
            view = new MorePickView(getApplicationContext());
            view.setLayoutParams(getDefaultLayoutParams());
            mViews.put(TYPE_MORE, view);
        }
        MorePickView pickView = (MorePickView) view;
        pickView.setOnMoreItemClickListener(this);
        // mMoreItems is never null, because updateMoreItems copies into the existing list and
        // skips a null argument.
        pickView.update(mMoreItems);
        pickView.reset();
        return pickView;
    }

    /**
     * 更新"更多"按钮面板的内容
     */
    public void updateMoreItems(List<InputMoreItem> items) {
        // The copy is cleared first, so a null argument leaves an empty list. An already created
        // panel receives items exactly as passed.
        mMoreItems.clear();
        if (items != null) {
            mMoreItems.addAll(items);
        }
        View view = mViews.get(TYPE_MORE);
        if (view != null) {
            MorePickView pickView = (MorePickView) view;
            pickView.update(items);
        }
    }

    /**
     * 更新照片信息，为了显示最近拍摄的照片
     *
     * @param infoList 最近拍摄的照片信息
     */
    public void updatePhotoInfos(List<PictureInfo> infoList) {
        // Callers pass a non-null list, because addAll dereferences it. A panel not yet created
        // picks the list up later from mPictureInfos.
        mPictureInfos.clear();
        mPictureInfos.addAll(infoList);
        View view = mViews.get(TYPE_PHOTO);
        if (view != null) {
            PhotoPickView pickView = (PhotoPickView) view;
            pickView.update(infoList);
        }
    }

    @Override
    public void onEmoticonChosen(Pair<String, String> expressionResInfo) {
        // Without a listener the chosen emoticon is dropped.
        if (mOnOptionSelectedListener != null) {
            // first carries the emoticon text and second a drawable resource name. The name is
            // resolved in this app's package, and getIdentifier returns 0 when no drawable has
            // that name. The delete key is recognised by its first value and reported with resId
            // 0.
            if (!"delete_key_expression".equals(expressionResInfo.first)) {
                int resId = getResources().getIdentifier(expressionResInfo.second, "drawable",
                        getContext().getPackageName());
                mOnOptionSelectedListener.onEmotionSelected(expressionResInfo.first, resId);
            } else {
                //点击了删除按钮，只有delete，没有resId
                mOnOptionSelectedListener.onEmotionSelected(expressionResInfo.first, 0);
            }
        }
    }

    public void setOnChatOptionSelectedListener(OnChatOptionSelectedListener listener) {
        this.mOnOptionSelectedListener = listener;
    }

    /**
     * 在光标处插入一个表情，如果光标位置小于0，那么在EditText的尾部追加一个表情
     */
    public static void insertOneEmotion(EditText editText, @DrawableRes int resId, @NonNull String content) {
        if (editText != null) {
            Resources resources = editText.getContext().getResources();
            Drawable drawable = resources.getDrawable(resId);
            if (drawable != null) {
                // The drawable is sized to a square whose side is the xr_emotion dimension in
                // pixels.
                int size = resources.getDimensionPixelSize(R.dimen.xr_emotion);
                drawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(drawable);
                SpannableString spannableString = new SpannableString(
                        content);
                // The span covers the whole content text, so the text is drawn as the image while
                // the Editable still holds the plain text. EXCLUSIVE_EXCLUSIVE keeps characters
                // typed at either edge out of the span.
                spannableString.setSpan(imageSpan, 0, spannableString
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // getSelectionStart is -1 when there is no cursor, and the emoticon is then
                // appended. Example: "ab" with the cursor at 1 becomes "a", emoticon, "b".
                int index = editText.getSelectionStart();
                Editable editable = editText.getEditableText();
                if (index >= 0) {
                    editable.insert(index, spannableString);
                } else {
                    editable.append(spannableString);
                }
            }
        }
    }

    public static void deleteOneEmotion(EditText editText) {
        if (editText != null) {
            // Sends a synthetic delete key press, so the EditText handles it with its own key
            // handling as a single delete.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
        }
    }

    @Override
    public void onMoreItemClick(InputMoreItem item) {
        // Panel clicks are forwarded only when a listener is set and are otherwise dropped; the
        // photo callbacks below follow the same rule.
        if (mOnOptionSelectedListener != null) {
            mOnOptionSelectedListener.onMoreItemClicked(item);
        }
    }

    @Override
    public void onPhotoSelected(List<PictureInfo> list) {
        if (mOnOptionSelectedListener != null) {
            mOnOptionSelectedListener.onPhotoSelected(list);
        }
    }

    @Override
    public void onPhotoOptionClicked(int optionType, List<PictureInfo> selectedList) {
        if (mOnOptionSelectedListener != null) {
            mOnOptionSelectedListener.onPhotoOptionsClicked(optionType, selectedList);
        }
    }

    @Override
    public void onPhotoClicked(int currentPosition, boolean beSelect, List<PictureInfo> currentSelected, List<PictureInfo> totalInfoList) {
        if (mOnOptionSelectedListener != null) {
            mOnOptionSelectedListener.onPhotoClicked(currentPosition, beSelect, currentSelected, totalInfoList);
        }
    }

    /**
     * LayoutParams is the FrameLayout type that ViewSwitcher inherits; both the slots and the
     * panels fill their parent.
     */
    private LayoutParams getDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Receives every panel event. onEmotionSelected gets resId 0 for the delete key or for a name
     * that does not resolve.
     */
    public interface OnChatOptionSelectedListener {
        public void onEmotionSelected(String emotionText, @DrawableRes int emotionResId);

        public void onMoreItemClicked(InputMoreItem item);

        public void onPhotoSelected(List<PictureInfo> selectedList);

        public void onPhotoOptionsClicked(int optionType, List<PictureInfo> selectedList);

        public void onPhotoClicked(int currentPosition, boolean beSelect, List<PictureInfo> currentSelected, List<PictureInfo> totalInfoList);
    }

    /**
     * With SOURCE retention, the annotation only lets lint check the arguments of show and
     * obtainView and has no runtime effect.
     */
    @IntDef({TYPE_EMOTION, TYPE_MORE, TYPE_PHOTO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public void setMaxPhotoCount(int count) {
        // This applies only to a photo panel that already exists. The count is not stored, so a
        // panel created afterwards does not receive it.
        View view = mViews.get(TYPE_PHOTO);
        if (view != null) {
            PhotoPickView pickView = (PhotoPickView) view;
            pickView.setMaxSelect(count);
        }
    }
}
