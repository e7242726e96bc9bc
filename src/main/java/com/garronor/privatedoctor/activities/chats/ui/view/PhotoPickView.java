/*
 * Shows a scrolling grid of picture and video thumbnails above an option bar (album, camera, edit,
 * original-size checkbox, send) and tracks which ones the user picks. Callers fill the candidates
 * with update and may preselect with select. The inner adapter draws mPictureInfos and numbers
 * each cell by its position in mSelectedInfos. The holder sends check changes and taps back to the
 * adapter, which edits mSelectedInfos and refreshes the send button and size label. Button clicks
 * copy the selection, stamp each item with the original flag and pass it to a weakly held
 * listener; with no live listener, clicks do nothing.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.view.PhotoItemView;
import com.garronor.privatedoctor.widget.Resetable;
import com.landelin.hippo.utils.ValueUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.kareluo.intensify.gridview.IntensifyGridAdapter;
import me.kareluo.intensify.gridview.IntensifyGridView;

public class PhotoPickView extends FrameLayout implements View.OnClickListener,
                                                          CompoundButton.OnCheckedChangeListener,
                                                          Resetable,
                                                          IntensifyGridView.OnItemClickListener{

    private static final String TAG = "PhotoPickView";

    private TextView mEditTextView;

    private Button mSendButton;

    private CheckBox mCheckBox;

    private IntensifyGridView mRecyclerView;

    private View mOptionLayout;

    /**
     * Whether original-size sending is on; kept in step with the checkbox and written onto each
     * PictureInfo when album, send or edit fires.
     */
    private boolean isOriginal = false;

    /**
     * Candidate list; adapter positions index straight into it.
     */
    private List<PictureInfo> mPictureInfos = new ArrayList<>();

    /**
     * Selection in pick order; an item's index here is the number drawn on its cell. Entries are
     * taken from mPictureInfos, so indexOf, contains and remove find them.
     */
    private List<PictureInfo> mSelectedInfos = new ArrayList<>();

    /**
     * Held weakly, so the caller must keep its own strong reference or callbacks silently stop.
     */
    private WeakReference<OnPhotoOptionSelectListener> mWeakReference;

    private PhotoPickAdapter mAdapter;

    /**
     * Static and overwritten from a dimension on each initialize, so every instance shares it;
     * caps cell width and is the floor for mHeight.
     */
    private static int HEIGHT = 200;

    /**
     * Lower bound for a cell's width before the 16-pixel rounding in getItemType.
     */
    private static int DEFAULT_WIDTH = 100;

    /**
     * Last grid height seen in onMeasure, shared by all instances; while it is still 0,
     * getItemType falls back to DEFAULT_WIDTH.
     */
    private static int mHeight;

    /**
     * Checked only when a cell is ticked; select and setMaxSelect do not trim an existing
     * selection.
     */
    private int mMaxSelect = 9;

    /**
     * 打开相机
     */
    public static final int OPTION_CAMERA = 0;

    /**
     * 打开相册
     */
    public static final int OPTION_ALBUM = 1;

    /**
     * 打开编辑
     */
    public static final int OPTION_EDIT = 2;

    public PhotoPickView(Context context) {
        this(context, null);
    }

    public PhotoPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates and wires the children, so the other methods can assume every child view field is
     * set.
     */
    public PhotoPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Four-argument super constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhotoPickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRecyclerView != null) {
            // getHeight returns the size from the last layout pass, so mHeight lags by one pass;
            // raising it to HEIGHT keeps scaled widths from shrinking on a small grid.
            mHeight = Math.max(HEIGHT, mRecyclerView.getHeight());
        }
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.layout_photo_pick, this);

        // Resolves the pixel sizes for this screen density before any cell width is computed.
        HEIGHT = getResources().getDimensionPixelSize(R.dimen.xr_gap_200);
        DEFAULT_WIDTH = getResources().getDimensionPixelSize(R.dimen.xr_gap_100);

        findViewById(R.id.ib_album).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        mEditTextView = (TextView) findViewById(R.id.tv_edit);
        mEditTextView.setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.cb_original);
        mCheckBox.setOnCheckedChangeListener(this);
        mSendButton = (Button) findViewById(R.id.btn_send);
        mSendButton.setOnClickListener(this);
        mOptionLayout = findViewById(R.id.ll_option);

        mRecyclerView = (IntensifyGridView) findViewById(R.id.igv_photo);
        mAdapter = new PhotoPickAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // 注册滑动事件
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction chosen in onScrolled, applied only at the next scroll-state change rather
            // than on every frame.
            private int visibility = VISIBLE;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Skips the call when the bar already has the wanted visibility.
                if (mOptionLayout.getVisibility() != visibility) {
                    mOptionLayout.setVisibility(visibility);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only horizontal movement matters; dx of 0 leaves the last choice in place.
                if (dx > 0) {
                    visibility = GONE;
                } else if (dx < 0) {
                    visibility = VISIBLE;
                }
            }
        });
    }

    /**
     * 刷新图片
     *
     * @param datas the data to add
     */
    public void update(List<PictureInfo> datas) {
        // A null list empties the grid; the selection is not touched here.
        mPictureInfos.clear();
        if (datas != null) {
            mPictureInfos.addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 选择图片
     *
     * @param selectedPictures the selected pictures to add
     */
    public void select(List<PictureInfo> selectedPictures, boolean origin) {
        // Matches by URL against the current candidates, so call this after update. Pictures
        // without a matching candidate are dropped. Example: candidates A, B, C and input [C, A]
        // give mSelectedInfos [C, A], so C is numbered 0 and A is numbered 1.
        mSelectedInfos.clear();
        if (selectedPictures != null) {
            for (PictureInfo selectedPicture : selectedPictures) {
                String selectedUrl = selectedPicture.getUrl();
                for (PictureInfo pictureInfo : mPictureInfos) {
                    if (ValueUtils.nonNullEquals(selectedUrl, pictureInfo.getUrl())) {
                        mSelectedInfos.add(pictureInfo);
                        break;
                    }
                }
            }
        }
        isOriginal = origin;
        // updateOriginalSize may change the checkbox, which re-enters onCheckedChanged once with
        // the same value; setChecked does not fire again when the state is unchanged.
        updateOriginalSize();
        updateSendButton();
        mAdapter.notifyDataSetChanged();
    }

    private Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        // Every branch below reports to the listener, so nothing happens without one.
        if (mWeakReference == null || mWeakReference.get() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_camera:
                EventLogUtil.getInstance().activityEventLog("Photograph");
                mWeakReference.get().onPhotoOptionClicked(OPTION_CAMERA, null);
                break;

            case R.id.ib_album:
                EventLogUtil.getInstance().activityEventLog("photoalbum");
                onAlbum();
                break;

            case R.id.btn_send:
                onSend();
                break;

            case R.id.tv_edit:
                onEdit();
                break;

            default:
                break;
        }
    }

    /**
     * Only the list is copied; setOrigin changes the shared PictureInfo objects that are still in
     * mSelectedInfos. The selection is kept.
     */
    private void onAlbum() {
        // 重新创建一个list
        List<PictureInfo> result = new ArrayList<>(mSelectedInfos.size());
        result.addAll(mSelectedInfos);
        for (PictureInfo info: result) {
            info.setOrigin(isOriginal);
        }
        mWeakReference.get().onPhotoOptionClicked(OPTION_ALBUM, result);
    }

    private void onSend() {
        // 重新创建一个list
        List<PictureInfo> result = new ArrayList<>(mSelectedInfos.size());
        result.addAll(mSelectedInfos);
        for (PictureInfo info: result) {
            info.setOrigin(isOriginal);
        }
        // The listener gets the copy before mSelectedInfos is cleared, so the clear does not empty
        // what it received.
        mWeakReference.get().onPhotoSelected(result);
        mSelectedInfos.clear();
        mAdapter.notifyDataSetChanged();
        // Unchecking fires onCheckedChanged, which resets isOriginal and the size label.
        mCheckBox.setChecked(false);
        mSendButton.setText(R.string.send);
        mSendButton.setEnabled(false);
        mEditTextView.setEnabled(false);
    }

    /**
     * Reachable only with exactly one selected item, because updateSendButton enables the edit
     * view only then.
     */
    private void onEdit() {
        // 重新创建一个list
        List<PictureInfo> result = new ArrayList<>(mSelectedInfos.size());
        result.addAll(mSelectedInfos);
        for (PictureInfo info: result) {
            info.setOrigin(isOriginal);
        }
        EventLogUtil.getInstance().activityEventLog("PictureEdit");
        mWeakReference.get().onPhotoOptionClicked(OPTION_EDIT, result);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isOriginal = isChecked;
        updateOriginalSize();
    }

    /**
     * With original on and a non-empty selection, the label shows the summed byte size. Example:
     * items of 1,500,000 and 500,000 bytes pass 2,000,000 to Formatter.formatFileSize.
     */
    private void updateOriginalSize() {
        if (isOriginal) {
            if (!mSelectedInfos.isEmpty()) {
                long size = 0;
                for (PictureInfo info : mSelectedInfos) {
                    size += info.getSize();
                }
                mCheckBox.setText(getResources().getString(R.string.activity_image_gallery_preview_control_panel_original, Formatter.formatFileSize(getApplicationContext(), size)));
            } else {
                mCheckBox.setText(R.string.original_photo);
            }
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
            mCheckBox.setText(R.string.original_photo);
        }
    }

    /**
     * The send label includes the selection count; edit is enabled only for a single selected
     * item.
     */
    private void updateSendButton() {
        if (mSelectedInfos.isEmpty()) {
            mSendButton.setEnabled(false);
            mSendButton.setText(R.string.send);
            mEditTextView.setEnabled(false);
        } else {
            mSendButton.setEnabled(true);
            mSendButton.setText(getResources().getString(R.string.photo_send, mSelectedInfos.size()));
            mEditTextView.setEnabled(mSelectedInfos.size() == 1);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // A holder being removed reports -1, which the bounds check rejects.
        final int position = holder.getAdapterPosition();
        if (position >= 0 && position < mPictureInfos.size() && mWeakReference != null && mWeakReference.get() != null) {
            // The listener receives this view's own lists, not copies, so changes it makes show up
            // here.
            mWeakReference.get().onPhotoClicked(position, isOriginal, mSelectedInfos, mPictureInfos);
        }
    }

    /**
     * Clears the selection and restores the controls and scroll position; the candidate list is
     * kept. Unchecking the box also resets isOriginal through onCheckedChanged.
     */
    @Override
    public void reset() {
        mSelectedInfos.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
        mCheckBox.setChecked(false);
        mSendButton.setText(R.string.send);
        mSendButton.setEnabled(false);
        mEditTextView.setEnabled(false);
        mOptionLayout.setVisibility(VISIBLE);
    }

    public void setMaxSelect(int maxSelect) {
        mMaxSelect = maxSelect;
    }

    public void setOnPhotoOptionSelectListener(OnPhotoOptionSelectListener optionSelectListener) {
        // A null listener is wrapped too and is treated like a missing one.
        mWeakReference = new WeakReference<>(optionSelectListener);
    }

    public interface OnPhotoOptionSelectListener {

        /**
         * 图片点击
         *
         * @param index the index
         * @param origin original whether
         * @param selected
         * @param pictureInfos
         */
        void onPhotoClicked(int index, boolean origin, List<PictureInfo> selected, List<PictureInfo> pictureInfos);

        /**
         * 图片选中
         *
         * @param pictureInfos the selected list
         */
        void onPhotoSelected(List<PictureInfo> pictureInfos);

        /**
         * 选项点击（相册，相机，编辑）
         *
         * @param option {@link #OPTION_ALBUM, #OPTION_CAMERA, #OPTION_EDIT}
         * @param selectedInfos selected pictures
         */
        void onPhotoOptionClicked(int option, List<PictureInfo> selectedInfos);
    }

    /**
     * Bridge from holder to adapter; index is the holder's adapter position.
     */
    public interface OnItemCheckedChangeListener {
        void onItemCheckedChange(int index, boolean isChecked);

        void onItemClicked(RecyclerView.ViewHolder holder);
    }

    /**
     * Wraps one PhotoItemView and forwards its check changes and clicks, neither of which holds a
     * reference to the data.
     */
    private static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                    PhotoItemView.OnCheckedChangeListener {
        PhotoItemView photoItem;

        OnItemCheckedChangeListener itemCheckedListener;

        public PhotoViewHolder(PhotoItemView itemView) {
            super(itemView);
            photoItem = itemView;
            photoItem.setOnClickListener(this);
            photoItem.setOnCheckedChangeListener(this);
        }

        /**
         * index is the position in the selection, or -1 when the item is not selected; checked
         * follows from it.
         */
        public void update(PictureInfo pictureInfo, int index, boolean checked) {
            photoItem.update(pictureInfo);
            photoItem.update(index, checked);
        }

        @Override
        public void onCheckedChange(boolean isChecked) {
            if (itemCheckedListener != null) {
                // The position may be -1; the adapter's bounds checks ignore that case.
                itemCheckedListener.onItemCheckedChange(getAdapterPosition(), isChecked);
            }
        }

        public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener checkedChangeListener) {
            itemCheckedListener = checkedChangeListener;
        }

        @Override
        public void onClick(View v) {
            if (itemCheckedListener != null) {
                itemCheckedListener.onItemClicked(this);;
            }
        }
    }

    /**
     * Non-static so it reads and edits the enclosing view's lists and limits directly.
     */
    private class PhotoPickAdapter extends IntensifyGridAdapter<PhotoViewHolder> implements OnItemCheckedChangeListener {

        public PhotoPickAdapter(@NonNull IntensifyGridView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void onItemCheckedChange(int index, boolean isChecked) {
            if (isChecked) {
                if (mSelectedInfos.size() >= mMaxSelect) {
                    Toast.makeText(getContext(), String.format(Locale.CHINA, "最多可选择%d张图片", mMaxSelect), Toast.LENGTH_SHORT).show();
                } else if (index >= 0 && index < mPictureInfos.size()) {
                    PictureInfo pictureInfo = mPictureInfos.get(index);
                    if (pictureInfo.isVideo() && pictureInfo.getDuration() > 60 * 1000) {
                        // 不能选择时长大于60秒的视频
                        Toast.makeText(getContext(), "不能选择超过60秒的视频", Toast.LENGTH_SHORT).show();
                    } else {
                        // Guards against adding the same item twice if the same check event
                        // arrives again.
                        if (!mSelectedInfos.contains(pictureInfo)) {
                            mSelectedInfos.add(pictureInfo);
                        }
                        // A non-null payload lets RecyclerView's default animator rebind the same
                        // holder instead of cross-fading.
                        mAdapter.notifyItemChanged(index, new Object());
                    }
                }
            } else if (index >= 0 && index < mPictureInfos.size()) {
                PictureInfo pictureInfo = mPictureInfos.get(index);
                mSelectedInfos.remove(pictureInfo);
                mAdapter.notifyItemChanged(index, new Object());
            }
            updateSendButton();
            updateOriginalSize();
        }

        @Override
        public void onItemClicked(RecyclerView.ViewHolder holder) {
            PhotoPickView.this.onItemClick(holder);
        }

        @Override
        public PhotoViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
            PhotoItemView photoItemView = new PhotoItemView(getContext());
            photoItemView.setLayoutParams(new FrameLayout.LayoutParams(viewType, FrameLayout.LayoutParams.MATCH_PARENT));
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(photoItemView);
            photoViewHolder.setOnItemCheckedChangeListener(this);
            return photoViewHolder;
        }

        @Override
        public int getCount() {
            return mPictureInfos.size();
        }

        @Override
        protected void onBindCommonViewHolder(PhotoViewHolder holder, int position) {
            PictureInfo pictureInfo = mPictureInfos.get(position);
            // The selection index drives both the number shown and the checked state.
            int index = mSelectedInfos.indexOf(pictureInfo);
            holder.update(pictureInfo, index, index >= 0);
        }

        @Override
        public int getItemType(int position) {
            PictureInfo pictureInfo = mPictureInfos.get(position);
            int itemWidth = DEFAULT_WIDTH;
            if (pictureInfo != null && pictureInfo.isSizeValid()) {
                itemWidth = Math.max(itemWidth,
                        Math.min(HEIGHT, Math.round(mHeight * 1.0f / pictureInfo.getHeight() * pictureInfo.getWidth())));
            }
            itemWidth = (itemWidth >> 4) << 4;
            return itemWidth;
        }
    }

}
