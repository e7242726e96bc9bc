/*
 * Shows a grid of picture and video cells that the user can add to, preview, delete and upload.
 * Items live in mItemDatas, and the inner adapter turns each one into a PhotoView cell, with one
 * add cell appended at the end while adding is allowed. The upload methods skip duplicates, cap
 * the count, mark new items WAITING and hand them to PhotoUploadPresenter. The presenter
 * compresses images and starts upload tasks on an io thread, then waits on a latch. Task callbacks
 * change each item's state, progress and url and refresh the grid through post. mPathSet and the
 * presenter's map mirror the list and have to be trimmed or cleared along with it.
 */
package com.garronor.privatedoctor.customview.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.garronor.privatedoctor.util.ConnectivityUtils;
import com.garronor.privatedoctor.util.XRMediaUtils;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.landelin.hippo.utils.FileUtils;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.file.MediaFileUtil;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 可上传图片的GridView
 */
public class PhotoUploadView extends GridView implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    /**
     * Seconds allowed per item. The presenter waits this value times the batch size, so a batch of
     * 3 may run for up to 180 seconds before the upload manager's tasks are cancelled.
     */
    private static final int UPLOAD_TIME_OUT = 60;// 上传超时
    private static final String TAG = "PhotoUploadView";

    /**
     * These bit flags are combined in mDisplayMode and each is tested with a bitwise AND, so both
     * can be on at once.
     */
    public static final int DISPLAY_DELETE = 0x00000001;// 添加删除按钮
    public static final int DISPLAY_UPLOAD = 0x00000002;// 添加上传提示

    /**
     * 图片Url列表
     */
    private List<ItemData> mItemDatas;

    /**
     * 适配器
     */
    private PhotoAdapter mAdapter;

    /**
     * 是否滑动
     */
    private boolean mIsScrolling = false;

    /**
     * 同步模式
     */
    private boolean mSyncMode = false;
    /**
     * wifi模式
     */
    private boolean mWifiMode = false;
    /**
     * 不管状态，上传
     */
    private boolean mWhateverIgnore = false;
    /**
     * 是否允许重复添加
     */
    private boolean mAllowRepetition = true;
    /**
     * 是否可添加
     */
    private boolean mUploadable = true;
    /**
     * 圆角幅度
     */
    private int mRoundRadius = 12;
    /**
     * 最大支持数量
     */
    private int mMaxPhotos = 32;
    /**
     * 显示模式
     */
    private int mDisplayMode = -2;
    /**
     * 上传Presenter
     */
    private PhotoUploadPresenter mPhotoUploadPresenter;
    /**
     * 添加点击监听事件
     */
    private OnAddClickListener mAddClickListener;
    /**
     * 图片上传结果回调
     */
    private OnPhotoUploadResultListener mOnPhotoUploadResultListener;
    /**
     * 图片点击监听事件
     */
    private OnPhotoClickListener mPhotoClickListener;
    /**
     * 图片长按监听事件
     */
    private OnPhotoLongClickListener mPhotoLongClickListener;
    /**
     * 图片已存在
     */
    private OnPhotoExistsListener mPhotoExistsListener;
    /**
     * 空白点击回调
     */
    private OnBlankClickListener mOnBlankClickListener;
    /**
     * 删除点击回调
     */
    private OnDeleteClickListener mOnDeleteClickListener;
    /**
     * Bucket
     */
    private String mBucket = "private";
    /**
     * 路径集合
     */
    private Set<String> mPathSet = new HashSet<String>();
    /**
     * 添加条目
     */
    private View mUploadableView;

    public PhotoUploadView(Context context) {
        this(context, null);
    }

    public PhotoUploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chain ends in initialize, so attributes are read and the adapter is set up
     * once, whichever constructor the inflater uses.
     */
    public PhotoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument GridView constructor exists only from API 21, hence the annotation;
     * defStyleRes is not passed on to initialize.
     */
    @TargetApi(21)
    public PhotoUploadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * 构造
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read by index within the PhotoUploadView styleable: index 0 is the
        // uploadable flag (default true), 1 is the maximum count (default keeps 32), and 2 is an
        // optional layout for the add cell.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoUploadView);
        if (typedArray != null) {
            mUploadable = typedArray.getBoolean(0, true);
            mMaxPhotos = typedArray.getInteger(1, mMaxPhotos);
            int layoutId = typedArray.getResourceId(2, 0);
            if (layoutId != 0) {
                // The add cell is a single view instance built here and returned by the adapter
                // for the add position on every bind.
                mUploadableView = inflate(context, layoutId, null);
            } else {
                mUploadableView = inflate(context, R.layout.item_photo_add, null);
            }
            typedArray.recycle();
        }
        // The list and adapter are created together here; the adapter's getCount and
        // getItemViewType read mItemDatas whenever the grid queries them.
        mItemDatas = new ArrayList<>();
        mAdapter = new PhotoAdapter();
        setSelector(android.R.color.transparent);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        // One presenter per view; its path map and its task callbacks live as long as the view
        // does.
        mPhotoUploadPresenter = new PhotoUploadPresenter();
    }

    /**
     * Set bucket
     *
     * @param bucket
     */
    public void setBucket(String bucket) {
        mBucket = bucket;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured AT_MOST a very large size so the GridView lays out all rows at full
        // height instead of scrolling, which lets it sit inside a scrolling parent. The shift by 2
        // keeps the size within the 30 bits a MeasureSpec holds beside its mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


    /**
     * 设置最大支持数量
     *
     * @param maxPhotos
     */
    public void setMaxPhotos(int maxPhotos) {
        // Lowering the cap below the current count hides the extra items because getCount is
        // clamped to mMaxPhotos. With 5 items and a cap of 3, only the first three cells show,
        // while mItemDatas keeps all five.
        mMaxPhotos = maxPhotos;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取最大支持数量
     *
     * @return
     */
    public int getMaxPhotos() {
        return mMaxPhotos;
    }

    /**
     * 设置是否可添加
     * <p/>默认可添加
     *
     * @param uploadable
     */
    public void setUploadable(boolean uploadable) {
        // Toggling this adds or removes the trailing add cell through getCount and
        // getItemViewType.
        mUploadable = uploadable;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置同步模式
     * <p/>只在网络可用时才会上传
     * <p/>默认false
     *
     * @param syncMode
     */
    public void setSyncMode(boolean syncMode) {
        // Checked only when the presenter receives a batch; items already uploading are not
        // affected.
        mSyncMode = syncMode;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置wifi模式
     * <p/> 只在wifi状态才会上传
     *
     * @param mWifiMode true:开启；false:关闭
     */
    public void setWifiMode(boolean mWifiMode) {
        // Like sync mode, this is checked once per batch in PhotoUploadPresenter.upload. A blocked
        // batch is set to NONE rather than queued.
        this.mWifiMode = mWifiMode;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 忽略任何状态，直接上传
     *
     * @param whateverIgnore
     */
    public void setWhateverIgnore(boolean whateverIgnore) {
        mWhateverIgnore = whateverIgnore;
    }

    /**
     * 设置显示模式
     * <br/>0x00000001 ：删除按钮 {@link #DISPLAY_DELETE}
     * <br/>0x00000002 ：上传提示 {@link #DISPLAY_UPLOAD}
     *
     * @param displayMode 显示状态（可组合）
     */
    public void setDisplayMode(int displayMode) {
        // No refresh is triggered. Each PhotoView reads DISPLAY_DELETE only when it is built, so a
        // change reaches only cells created afterwards.
        mDisplayMode = displayMode;
    }

    /**
     * 获取显示模式
     * <br/>0x00000001 ：删除按钮
     * <br/>0x00000002 ：上传提示
     *
     * @return mDisplayMode
     */
    public int getDisplayMode() {
        // The default -2 has every bit set except bit 0, so DISPLAY_UPLOAD is on and
        // DISPLAY_DELETE is off: -2 & 0x1 is 0.
        return mDisplayMode;
    }

    /**
     * 开启显示模式
     * <br/>0x00000001 ：删除按钮 {@link #DISPLAY_DELETE}
     * <br/>0x00000002 ：上传提示 {@link #DISPLAY_UPLOAD}
     *
     * @param displayMode
     * @see {@link #setDisplayMode(int)}
     */
    public void enableDisplayMode(int displayMode) {
        // OR sets the given bits. Enabling DISPLAY_DELETE on the default -2 gives -1, with all
        // bits on.
        mDisplayMode |= displayMode;
    }

    /**
     * 关闭显示模式
     * <br/>0x00000001 ：删除按钮 {@link #DISPLAY_DELETE}
     * <br/>0x00000002 ：上传提示 {@link #DISPLAY_UPLOAD}
     *
     * @param displayMode
     * @see {@link #setDisplayMode(int)}
     */
    public void disableDisplayMode(int displayMode) {
        // AND with the complement clears only the given bits. Disabling DISPLAY_UPLOAD on -2 gives
        // -4, because ...1110 AND ...1101 is ...1100.
        mDisplayMode &= (~displayMode);
    }

    /**
     * 批量上传图片
     *
     * @param paths
     */
    public void upload(CharSequence... paths) {
        // A null array returns without a refresh; an empty array still reaches
        // notifyDataSetChanged.
        if (paths == null) {
            return;
        }
        List<ItemData> datas = new ArrayList<ItemData>(paths.length);
        for (CharSequence charSequence : paths) {
            // The set holds paths as they were passed in, before fileProtocol adds its prefix. A
            // duplicate is reported and skipped only when repetition is disallowed; otherwise it
            // is added and recorded again.
            if (mPathSet.contains(charSequence) && !mAllowRepetition) {
                if (mPhotoExistsListener != null) {
                    mPhotoExistsListener.onPhotoExists(charSequence.toString());
                }
                continue;
            }
            // The cap counts items already listed plus those queued in this call. With a cap of 9,
            // 7 existing items and 3 paths, two are added and the loop breaks at the third, which
            // is neither added nor reported.
            if (mItemDatas.size() + datas.size() >= mMaxPhotos) {
                break;
            }
            mPathSet.add(charSequence.toString());
            // New items start WAITING with no url. The path gets the file protocol so it works as
            // an image URI, and noFileProtocol strips it again wherever a plain file path is
            // needed.
            datas.add(new ItemData(null, ValueUtils.fileProtocol(charSequence), 0, ItemState.WAITING));
        }
        if (!ValueUtils.isEmpty(datas)) {
            // The batch goes to the presenter before it joins mItemDatas. Any refresh the
            // presenter triggers is posted, so it runs after the list has been extended.
            mPhotoUploadPresenter.upload(datas);
            mItemDatas.addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 批量上传图片
     *
     * @param pictureInfos {@link PictureInfo}
     */
    public void upload(PictureInfo... pictureInfos) {
        if (pictureInfos == null) {
            return;
        }
        List<ItemData> datas = new ArrayList<ItemData>(pictureInfos.length);
        for (PictureInfo pictureInfo : pictureInfos) {
            // Same flow as the CharSequence overload, but each item also records whether it skips
            // compression (original) and whether it is a video, which selects the video task in
            // the presenter.
            String path = pictureInfo.getPicture().getPath();
            if (mPathSet.contains(path) && !mAllowRepetition) {
                if (mPhotoExistsListener != null) {
                    mPhotoExistsListener.onPhotoExists(path);
                }
                continue;
            }
            if (mItemDatas.size() + datas.size() >= mMaxPhotos) {
                break;
            }
            mPathSet.add(path);
            ItemData itemData = new ItemData(null, ValueUtils.fileProtocol(path), 0, ItemState.WAITING);
            itemData.original = pictureInfo.isOrigin();
            itemData.video = pictureInfo.isVideo();
            datas.add(itemData);
        }
        if (!ValueUtils.isEmpty(datas)) {
            mPhotoUploadPresenter.upload(datas);
            mItemDatas.addAll(datas);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 批量上传图片
     *
     * @param pictureInfos
     */
    public void upload(Iterable<PictureInfo> pictureInfos) {
        if (pictureInfos == null) {
            return;
        }
        // Same as the array overload; the list has no initial capacity because an Iterable has no
        // known size.
        List<ItemData> data = new ArrayList<ItemData>();
        for (PictureInfo pictureInfo : pictureInfos) {
            String path = pictureInfo.getPicture().getPath();
            if (mPathSet.contains(path) && !mAllowRepetition) {
                if (mPhotoExistsListener != null) {
                    mPhotoExistsListener.onPhotoExists(path);
                }
                continue;
            }
            if (mItemDatas.size() + data.size() >= mMaxPhotos) {
                break;
            }
            mPathSet.add(path);
            ItemData itemData = new ItemData(null, ValueUtils.fileProtocol(path), 0, ItemState.WAITING);
            itemData.original = pictureInfo.isOrigin();
            itemData.video = pictureInfo.isVideo();
            data.add(itemData);
        }
        if (!ValueUtils.isEmpty(data)) {
            mPhotoUploadPresenter.upload(data);
            mItemDatas.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 重新上传
     */
    public void retryUpload() {
        // Only ERROR items are retried. They are reset to WAITING in place, so positions do not
        // change. No refresh happens here; the cells update when task callbacks call updateState.
        ArrayList<ItemData> datas = new ArrayList<ItemData>();
        for (ItemData itemData : mItemDatas) {
            if (itemData.state == ItemState.ERROR) {
                itemData.state = ItemState.WAITING;
                datas.add(itemData);
            }
        }
        if (!ValueUtils.isEmpty(datas)) {
            mPhotoUploadPresenter.upload(datas);
        }
    }

    /**
     * 重新上传
     *
     * @param position
     */
    public void retryUpload(int position) {
        // The item is reset whatever its state, so one already DONE or uploading is sent again.
        // position must be a valid index into mItemDatas, or get throws.
        ItemData itemData = getItem(position);
        itemData.state = ItemState.WAITING;
        ArrayList<ItemData> datas = new ArrayList<>();
        datas.add(itemData);
        mPhotoUploadPresenter.upload(datas);
    }

    /**
     * 通过位置获取图片信息
     *
     * @param position
     * @return
     */
    public ItemData getItem(int position) {
        // Positions index mItemDatas directly. The add cell has no entry, so its position is out
        // of range here.
        return mItemDatas.get(position);
    }

    /**
     * 批量直接设置图片
     * <p>仅做展示使用，无锁定和状态处理</p>
     *
     * @param strings
     */
    public void setPhotos(String... strings) {
        if (strings == null) {
            return;
        }
        // Replaces the list without touching mPathSet or the presenter map. Each string serves as
        // both url and path with state NONE, so the cells show no progress or state mark.
        mItemDatas.clear();
        for (String s : strings) {
            mItemDatas.add(new ItemData(s, s, 0, ItemState.NONE));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置是否正在滑动
     *
     * @param isScrolling
     * @param strings
     */
    public void setPhotos(boolean isScrolling, String... strings) {
        mIsScrolling = isScrolling;
        setPhotos(strings);
    }

    /**
     * 设置图片
     * <p/>支持原图显示
     *
     * @param isScrolling
     * @param imageInfos
     */
    public void setPhotos(boolean isScrolling, ImageInfo... imageInfos) {
        if (imageInfos == null) {
            return;
        }
        mIsScrolling = isScrolling;
        mItemDatas.clear();
        for (ImageInfo info : imageInfos) {
            // A local path whose file no longer exists is blanked on the caller's ImageInfo, so
            // the cell and the preview fall back to the picture url. An empty path is left as it
            // is.
            if (!ValueUtils.isEmpty(info.getPath()) && !ValueUtils.isFileExists(info.getPath())) {
                info.setPath("");
            }
            ItemData itemData = new ItemData(info.getPicUrl(), info.getPath(), 0, ItemState.NONE);
            // Size and dimensions are kept for the preview screen, which receives them through
            // PreviewItem.
            itemData.hasOriginal = info.getOriginal();
            itemData.size = info.getSize();
            itemData.width = info.getW();
            itemData.height = info.getH();
            mItemDatas.add(itemData);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 是否正在上传中
     *
     * @return
     */
    public boolean isUploading() {
        for (ItemData itemData : mItemDatas) {
            // Both WAITING and UPLOADING count, so a batch reads as in progress from the moment it
            // is queued until each task reports back.
            if (itemData.state == ItemState.WAITING || itemData.state == ItemState.UPLOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否存在错误
     *
     * @return
     */
    public boolean hasError() {
        for (ItemData itemData : mItemDatas) {
            // Scans the whole list, not one batch. The presenter passes this value to the result
            // listener when a batch finishes.
            if (itemData.state == ItemState.ERROR) {
                return true;
            }
        }
        return false;
    }


    /**
     * 取消上传
     */
    public void cancel() {
        if (mPhotoUploadPresenter != null) {
            // Delegates to closeAllTask from the presenter's Presenter base. This also runs when
            // the view is detached.
            mPhotoUploadPresenter.closeAllTask();
        }
    }

    /**
     * 移除图片
     * <p/>默认点击事件已处理
     *
     * @param index
     */
    public void remove(int index) {
        // Only the upper bound is checked, so index must not be negative. The presenter map and
        // mPathSet are cleared for both path and sourcePath. After compression, path names a
        // temporary file, while the map key and the set entry were made from the picked file,
        // which sourcePath keeps.
        if (!ValueUtils.isEmpty(mItemDatas) && mItemDatas.size() > index) {
            ItemData itemData = mItemDatas.get(index);
            if (itemData != null) {
                if (!TextUtils.isEmpty(itemData.path)) {
                    String noFileProtocolStr = ValueUtils.noFileProtocol(itemData.path);
                    mPhotoUploadPresenter.remove(itemData.path);
                    mPathSet.remove(noFileProtocolStr);
                    if (itemData.sourcePath != null) {
                        mPhotoUploadPresenter.remove(itemData.sourcePath);
                        mPathSet.remove(ValueUtils.noFileProtocol(itemData.sourcePath));
                    }
                }
                // The item is dropped even if its upload is still running. Later callbacks still
                // update that ItemData and refresh the grid, but it is no longer shown.
                mItemDatas.remove(index);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add cell is recognised by view type rather than by position, since it exists only
        // while uploadable and below the cap.
        if (mAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
            if (mAddClickListener != null) {
                mAddClickListener.onAddClick();
            }
        } else {
            if (mPhotoClickListener != null) {
                // A listener returning true takes over the click, and the built-in preview is
                // skipped.
                if (mPhotoClickListener.onPhotoClick(position)) {
                    return;
                }
            }
            ArrayList<PreviewItem> photoSets = new ArrayList<PreviewItem>();
            // Each item becomes a preview entry, preferring the local path over the url; one item
            // with neither aborts the whole preview with a toast. Photo positions match mItemDatas
            // indices, so position is passed as the start page.
            for (ItemData itemData : mItemDatas) {
                if (!TextUtils.isEmpty(itemData.path)) {
                    photoSets.add(new PreviewItem(itemData.path, itemData.hasOriginal, itemData.size, itemData.width, itemData.height, itemData.video));
                } else if (!TextUtils.isEmpty(itemData.url)) {
                    photoSets.add(new PreviewItem(itemData.url, itemData.hasOriginal, itemData.size, itemData.width, itemData.height, itemData.video));
                } else {
                    Toast.makeText(getContext(), "图片不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            IntensifyPicturePreviewActivity.startPreview(getContext(), photoSets, position, true);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long clicks on the add cell are never consumed. On a photo they are consumed only when a
        // listener is set; without one the event stays unhandled.
        if (mAdapter.getItemViewType(position) == PhotoAdapter.TYPE_PHOTO) {
            if (mPhotoLongClickListener != null) {
                mPhotoLongClickListener.onPhotoLongClick(position);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // pointToPosition returns -1 when the point hits no cell. Such touches notify the blank
        // listener on ACTION_UP and are not consumed, and the grid's own touch handling is skipped
        // for them.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == -1) {//如点击在GridView格子之外的地方
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mOnBlankClickListener != null) {
                    mOnBlankClickListener.onBlackClick(this);
                }
            }
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置圆角幅度
     *
     * @param radius
     */
    public void setRoundRadius(int radius) {
        // Passed to each cell's display call on its next bind; no refresh is triggered here.
        mRoundRadius = radius;
    }

    /**
     * 设置添加点击监听
     *
     * @param addClickListener
     */
    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        mAddClickListener = addClickListener;
    }

    /**
     * 设置上传结果回调
     *
     * @param onPhotoUploadResultListener
     */
    public void setOnPhotoUploadResultListener(OnPhotoUploadResultListener onPhotoUploadResultListener) {
        mOnPhotoUploadResultListener = onPhotoUploadResultListener;
    }

    /**
     * 设置图片点击监听
     * <p/>返回true表示处理
     * <p/>返回false打开{@link IntensifyPicturePreviewActivity}预览
     *
     * @param photoClickListener
     */
    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        mPhotoClickListener = photoClickListener;
    }

    /**
     * 设置图片长按监听
     *
     * @param photoLongClickListener
     */
    public void setOnPhotoLongClickListener(OnPhotoLongClickListener photoLongClickListener) {
        mPhotoLongClickListener = photoLongClickListener;
    }

    /**
     * 设置图片已存在监听
     *
     * @param photoExistsListener
     */
    public void setOnPhotoExistsListener(OnPhotoExistsListener photoExistsListener) {
        mPhotoExistsListener = photoExistsListener;
    }

    /**
     * 设置空白点击事件
     *
     * @param onBlankClickListener 回调
     */
    public void setOnBlankClickListener(OnBlankClickListener onBlankClickListener) {
        mOnBlankClickListener = onBlankClickListener;
    }

    /**
     * 设置删除回调
     *
     * @param onDeleteClickListener 回调
     */
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    /**
     * 是否允许重复添加
     *
     * @param allowRepetition
     */
    public void setAllowRepetition(boolean allowRepetition) {
        mAllowRepetition = allowRepetition;
    }

    /**
     * 获取是否允许重复添加
     *
     * @return
     */
    public boolean getAllowRepetition() {
        return mAllowRepetition;
    }

    /**
     * 获取已添加的图片数量
     * @return
     */
    public int getPhotoCount(){
        // Counts every listed item, including WAITING and ERROR ones.
        return mItemDatas.size();
    }

    /**
     * 获取剩余可插入的图片数量
     * @return
     */
    public int getSparePhotoCount(){
        // Can go negative when the list is longer than the cap, for example after lowering the cap
        // or after setPhotos with more strings than mMaxPhotos: 5 items with a cap of 3 gives -2.
        return mMaxPhotos - mItemDatas.size();
    }

    /**
     * 获取图片地址列表
     *
     * @return
     */
    public String[] getPhotoUrls() {
        List<String> data = new ArrayList<String>(mItemDatas.size());
        for (ItemData itemData : mItemDatas) {
            // url stays null until an upload succeeds, so entries for waiting or failed items are
            // null.
            data.add(itemData.url);
        }
        return data.toArray(new String[data.size()]);
    }

    /**
     * 动态值返回图片列表
     *
     * @return
     */
    public ArrayList<String> getPhotoUrlsList() {
        ArrayList<String> data = new ArrayList<String>(mItemDatas.size());
        for (ItemData itemData : mItemDatas) {
            // Same values as getPhotoUrls, returned as a mutable ArrayList.
            data.add(itemData.url);
        }
        return data;
    }

    /**
     * 获取返回图片信息
     *
     * @return
     */
    public ImageInfo[] getUploadImageInfos() {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>(mItemDatas.size());
        for (ItemData itemData : mItemDatas) {
            // Copies each item's current fields. The path may be a compressed temporary file
            // rather than the picked one, and width, height and size describe that file.
            list.add(new ImageInfo(itemData.url, itemData.path, itemData.size, itemData.original, itemData.width, itemData.height, itemData.video));
        }
        return (ImageInfo[]) list.toArray(new ImageInfo[list.size()]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Outstanding work is cancelled through the presenter when the view leaves the window.
        cancel();
    }

    /**
     * 清空所有图片列表
     */
    public void removeAll() {
        // The path set and the presenter map are cleared with the list.
        mPathSet.clear();
        mPhotoUploadPresenter.mDatas.clear();
        mItemDatas.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 表单状态
     */
    public enum ItemState {
        /**
         * NONE means shown without upload status (set items, or batches a gate held back). WAITING
         * is queued, UPLOADING carries progress, DONE has a url, and ERROR failed or was cancelled
         * and can be retried.
         */
        NONE, WAITING, UPLOADING, DONE, ERROR
    }

    /**
     * 添加监听
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * 上传结果监听
     */
    public interface OnPhotoUploadResultListener {
        /**
         * @param hasError true:发生错误
         */
        void onPhotoResult(boolean hasError);
    }

    /**
     * 图片点击监听
     */
    public interface OnPhotoClickListener {
        /**
         * 返回true表示处理
         * <p/>返回false打开{@link IntensifyPicturePreviewActivity}预览
         *
         * @param index
         * @return
         */
        boolean onPhotoClick(int index);
    }

    /**
     * 图片长按监听
     */
    public interface OnPhotoLongClickListener {
        /**
         * 执行事件
         *
         * @param index
         */
        void onPhotoLongClick(int index);
    }

    /**
     * 图片已存在监听
     */
    public interface OnPhotoExistsListener {
        /**
         * 执行事件
         *
         * @param path
         */
        void onPhotoExists(String path);
    }


    /**
     * 空白点击事件
     */
    public interface OnBlankClickListener {
        /**
         * 空白点发生事件
         *
         * @param view 控制器
         */
        void onBlackClick(PhotoUploadView view);
    }

    /**
     * 删除点击回调
     */
    public interface OnDeleteClickListener {
        /**
         * Receives the adapter position of the cell whose delete button was pressed. The view does
         * not remove the item itself; removal is left to the listener, for example by calling
         * remove(index).
         */
        void onDeleteClick(int index);
    }

    /**
     * 图片数据
     */
    public static class ItemData {
        /**
         * Remote address. It is null for new items until the upload succeeds, and then holds the
         * task's url with "/original" removed.
         */
        String url;
        /**
         * Local file with the file protocol. Compression replaces it with a temporary file.
         */
        String path;
        /**
         * Upload progress scaled to 0..10000: 250 of 1000 bytes sent gives 2500.
         */
        int progress;
        ItemState state;
        long size;
        boolean hasOriginal;//预览大图使用，是否可以显示原图
        boolean original;//是否原图上传（不压缩）
        int width;
        int height;
        boolean video;//是否是视频
        /**
         * Set only on the first compression, so retries keep pointing at the file the user picked.
         */
        String sourcePath;//压缩前路径

        /**
         * Fields outside the constructor default to zero, false or null.
         */
        public ItemData(String url, String path, int progress, ItemState state) {
            this.url = url;
            this.path = path;
            this.progress = progress;
            this.state = state;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public int getProgress() {
            return progress;
        }

        public ItemState getState() {
            return state;
        }

        public long getSize() {
            return size;
        }

        public boolean isOriginal() {
            return original;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isHasOriginal() {
            return hasOriginal;
        }
    }

    /**
     * Maps positions to cells: indices below mItemDatas.size() are photos. While the view is
     * uploadable and below the cap, one more position is the add cell.
     */
    private class PhotoAdapter extends BaseAdapter {

        public static final int TYPE_PHOTO = 0;
        public static final int TYPE_ADD = 1;

        @Override
        public int getCount() {
            // Example with cap 9 and uploadable: with 4 items the count is 5 and position 4 is the
            // add cell; with 9 items min(10, 9) is 9 and no add cell appears.
            return Math.min(mItemDatas.size() + (mUploadable ? 1 : 0), mMaxPhotos);
        }

        @Override
        public ItemData getItem(int position) {
            // The add cell has no ItemData, so null is returned instead of reading past the list.
            if (getItemViewType(position) == TYPE_ADD) {
                return null;
            }
            return mItemDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // Recycled views always match the type of their position because getViewTypeCount
            // reports two types. A PhotoView is never handed to the add position, or the reverse.
            if (convertView == null) {
                if (viewType == TYPE_PHOTO) {
                    convertView = new PhotoView(getContext());
                } else {
                    // The same add view object is returned each time; only one add position exists
                    // at a time.
                    convertView = mUploadableView;
                }
            }
            if (viewType == TYPE_PHOTO) {
                ItemData data = getItem(position);
                PhotoView photoView = (PhotoView) convertView;
                // A fresh listener is set on every bind so that a recycled cell reports its
                // current position, not the one it was created for.
                photoView.setOnDeleteClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnDeleteClickListener != null) {
                            mOnDeleteClickListener.onDeleteClick(position);
                        }
                    }
                });
                photoView.display(data, mRoundRadius);
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types always exist; when shown, the add cell is the last position.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A position is the add cell only when the view is uploadable, the position is the
            // last counted one, and the list is below the cap. With cap 9 and 4 items, position 4
            // gives 4+1 < 5 as false, so it is TYPE_ADD; with 9 items every position is a photo.
            return (!mUploadable || position + 1 < getCount() || mItemDatas.size() >= mMaxPhotos) ? TYPE_PHOTO : TYPE_ADD;
        }
    }

    /**
     * One photo cell from item_photo_upload: the image, a progress bar, a checkbox used as the
     * success or failure mark, a delete button and a video marker.
     */
    private class PhotoView extends FrameLayout implements View.OnClickListener {

        private SimpleDraweeView mDraweeView;
        private ProgressBar mProgressBar;
        private CheckBox mUploadState;
        private ImageView mDeleteView;
        private OnClickListener mOnDeleteClickListener;
        private View mDeleteContainer;
        private View mSyncView;
        private View mVideoCoverView;//视频封面

        public PhotoView(Context context) {
            this(context, null);
        }

        public PhotoView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PhotoView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initialize(context, attrs, defStyle);
        }

        private void initialize(Context context, AttributeSet attrs, int defStyle) {
            inflate(context, R.layout.item_photo_upload, this);
            mDraweeView = (SimpleDraweeView) findViewById(R.id.sdv_img);
            mProgressBar = (ProgressBar) findViewById(R.id.progress);
            mUploadState = (CheckBox) findViewById(R.id.state);
            mDeleteView = (ImageView) findViewById(R.id.delete);
            mDeleteView.setOnClickListener(this);
            mDeleteContainer = findViewById(R.id.delete_container);
            mSyncView = findViewById(R.id.tv_sync);
            mVideoCoverView = findViewById(R.id.iv_video);
            // Delete visibility is decided once here from mDisplayMode; display does not recheck
            // it.
            updateDisplay();
        }

        public void updateDisplay() {
            mDeleteContainer.setVisibility((mDisplayMode & DISPLAY_DELETE) == 0 ? GONE : VISIBLE);
        }

        public void display(ItemData itemData, int radius) {
            // NONE hides both marks. WAITING shows an indeterminate bar, UPLOADING shows a
            // determinate bar at itemData.progress, and DONE and ERROR show the checkbox checked
            // or unchecked.
            switch (itemData.state) {
                case NONE:
                    mUploadState.setVisibility(INVISIBLE);
                    mProgressBar.setVisibility(INVISIBLE);
                    break;
                case WAITING:
                    mUploadState.setVisibility(INVISIBLE);
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setIndeterminate(true);
                    break;
                case UPLOADING:// 上传中
                    mUploadState.setVisibility(INVISIBLE);
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(itemData.progress);
                    mProgressBar.setIndeterminate(false);
                    break;
                case DONE:// 上传成功
                    mUploadState.setChecked(true);
                    mUploadState.setVisibility(VISIBLE);
                    mProgressBar.setVisibility(INVISIBLE);
                    break;
                case ERROR:// 上传失败
                    mUploadState.setChecked(false);
                    mUploadState.setVisibility(VISIBLE);
                    mProgressBar.setVisibility(INVISIBLE);
                    break;
            }

            String path = itemData.path;
            // Falls back to url when no local path is known, such as an ImageInfo whose path was
            // blanked.
            if (TextUtils.isEmpty(path)) {
                path = itemData.getUrl();
            }
            if (NetworkUtils.isFromLocal(path)) {
                mDraweeView.setImageURI(FileUtils.withProtocol(path));
            } else {
                mDraweeView.setImageURI(FileUtils.withProtocol(path));
            }

            mProgressBar.setProgress(itemData.progress);
            // The video marker is chosen by the path containing ".mp4", not by itemData.video.
            if (!ValueUtils.isEmpty(path) && path.contains(".mp4")) {
                //显示视频封面
                mVideoCoverView.setVisibility(VISIBLE);
            } else {
                mVideoCoverView.setVisibility(GONE);
            }
        }

        public void setOnDeleteClickListener(OnClickListener onDeleteClickListener) {
            mOnDeleteClickListener = onDeleteClickListener;
        }

        @Override
        public void onClick(View v) {
            // Only the delete button is wired to this handler. Its click is forwarded to the
            // listener the adapter sets on each bind.
            if (v.getId() == R.id.delete) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onClick(mDeleteView);
                }
            }
        }
    }

    /**
     * Runs uploads for the view: each batch is processed on an io thread and finishes on the main
     * thread.
     */
    private class PhotoUploadPresenter extends Presenter {

        /**
         * Maps an item's path at hand-over time to the item, inside a synchronized map. Keys are
         * taken before compression replaces path, which is why remove in the view also tries
         * sourcePath.
         */
        private Map<String, ItemData> mDatas = Collections.synchronizedMap(new HashMap<String, ItemData>());
        /**
         * Set when a batch subscribes and cleared when it emits; with overlapping batches, the
         * first to finish clears it.
         */
        private volatile boolean isUploading = false;

        /**
         * 批量上传
         *
         * @param data
         */
        public void upload(final List<ItemData> data) {
            if (ValueUtils.isEmpty(data)) {
                return;
            }
            // The batch runs only when every gate passes: mWhateverIgnore is clear, sync mode is
            // off or a network is available, and wifi mode is off or wifi is connected. Otherwise
            // the else branch sets each item to NONE.
            if (!mWhateverIgnore && (!mSyncMode || ConnectivityUtils.isAvailable(PhotoUploadView.this.getContext())) && (!mWifiMode || ConnectivityUtils.isWifiMode(PhotoUploadView.this.getContext()))) {
                Observable.create(new XROnSubscriber<Object>() {
                    @Override
                    public Object call() throws Throwable {
                        // One count per item. Each success or failure callback counts down once,
                        // so the wait ends when every task has reported or the timeout passes.
                        final CountDownLatch latch = new CountDownLatch(data.size());
                        for (ItemData itemData : data) {
                            // Images not flagged original are compressed within the 1200 by 1200
                            // bounds given, with the last argument passed as is. Videos are
                            // compressed later, in start.
                            if (!itemData.original && !itemData.video) {
                                //非原图且非视频时，压缩后上传
                                InputStream t = ImageUtils.compressImage(ValueUtils.noFileProtocol(itemData.path), 1200, 1200, 500);
                                // If compression yields no stream or writing it fails, path is
                                // left unchanged and the picked file is uploaded.
                                if (t != null) {
                                    try {
                                        String tmp = FileUtils.getFileFromInputStream(MediaFileUtil.getOutputMediaFile(1), t).getPath();
                                        // sourcePath is set only the first time. A retry, which
                                        // compresses the temporary file again, still remembers the
                                        // file the user picked.
                                        if (itemData.sourcePath == null) {
                                            itemData.sourcePath = itemData.path;
                                        }
                                        itemData.path = ValueUtils.fileProtocol(tmp);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // start only queues the task. Its callbacks arrive later and may run
                            // before the bounds below are read.
                            PhotoUploadPresenter.this.start(itemData, latch);
                            try {
                                File file = new File(ValueUtils.noFileProtocol(itemData.path));
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Decoding bounds fills outWidth and outHeight without allocating
                                // pixels. size is the byte length of the file actually uploaded.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                itemData.width = options.outWidth;
                                itemData.height = options.outHeight;
                                itemData.size = file.length();
                            } catch (Exception e) {
                                Logger.w(TAG, e);
                            }
                        }
                        boolean timeOut = false;
                        try {
                            // Blocks the io thread for up to items times UPLOAD_TIME_OUT seconds.
                            // An interrupt leaves timeOut false, so no tasks are cancelled.
                            timeOut = !latch.await(data.size() * UPLOAD_TIME_OUT, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Logger.w(TAG, e);
                        }
                        if (timeOut) {
                            // On timeout, every task the shared upload manager holds is cancelled,
                            // including tasks from other batches or views.
                            for (UploadTask uploadTask : UploadUtil.INSTANCE.getUploadManager().getUploadTasks()) {
                                uploadTask.cancel();
                                Logger.d2Sys(TAG, "CANCEL PHOTO UPLOAD TASK: " + uploadTask.getTaskState());
                            }
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<Object>() {

                    // RxJava calls onStart when subscribe is called, on the caller's thread and
                    // before the io work. The map keys are therefore the paths as they were before
                    // compression.
                    @Override
                    public void onStart() {
                        isUploading = true;
                        for (ItemData itemData : data) {
                            mDatas.put(itemData.path, itemData);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread after the io block returns. The result reports
                        // errors across all items in the view, not only this batch.
                        isUploading = false;
                        if (mOnPhotoUploadResultListener != null) {
                            mOnPhotoUploadResultListener.onPhotoResult(PhotoUploadView.this.hasError());
                        }
                    }
                });
            } else {
                // Held-back items are not queued; they stay at NONE until a later call.
                // retryUpload() picks only ERROR items, so these need retryUpload(position).
                for (ItemData itemData : data) {
                    itemData.state = ItemState.NONE;
                }
                updateState();
            }
        }

        /**
         * 提交请求
         *
         * @param data
         * @param latch
         */
        private void start(final ItemData data, final CountDownLatch latch) {
            if (!data.video) {
                // Photo tasks go to mBucket, and the path is passed without the file protocol.
                PhotoUploadTask photoUploadTask = new PhotoUploadTask(ValueUtils.noFileProtocol(data.path), new IUploadTaskListener() {
                    @Override
                    public void onUploadSucceed(FileInfo fileInfo) {
                        try {
                            // "/original" is cut out of the returned url. A null url throws here
                            // and marks the item ERROR instead.
                            data.url = fileInfo.url.replace("/original", "");
                            data.state = ItemState.DONE;
                            Logger.d2Sys(TAG, "Success:" + data.path);
                        } catch (Exception e) {
                            data.state = ItemState.ERROR;
                            Logger.w2Sys(TAG, e);
                        }
                        // The refresh is posted before the latch is counted down. Success and
                        // failure each count down once per task, which lets the batch wait end.
                        updateState();
                        latch.countDown();
                    }

                    @Override
                    public void onUploadFailed(int errorCode, String errorMsg) {
                        data.state = ItemState.ERROR;
                        updateState();
                        latch.countDown();
                        Logger.w2Sys(TAG, "Failed:" + errorMsg);
                    }

                    @Override
                    public void onUploadProgress(long totalSize, long sendSize) {
                        data.state = ItemState.UPLOADING;
                        // The fraction sent is scaled to 0..10000 in float: 512 of 2048 bytes
                        // gives 2500. With totalSize 0 the result is NaN or infinite, and the int
                        // cast turns it into 0 or Integer.MAX_VALUE.
                        data.progress = (int) (sendSize * 1.0F / totalSize * 10000);
                        updateState();
                    }

                    @Override
                    public void onUploadStateChange(ITask.TaskState tsState) {
                        Logger.d2Sys(TAG, "State:" + tsState.toString());
                        switch (tsState) {
                            // Cancel marks the item ERROR but does not count the latch down.
                            case CANCEL:
                                data.state = ItemState.ERROR;
                                updateState();
                                break;
                        }
                    }
                });
                photoUploadTask.setBucket(mBucket);
                UploadUtil.INSTANCE.upload(photoUploadTask);
            } else {
                //如果路径没有变化，则表示视频压缩失败，走原视频
                String path = ValueUtils.noFileProtocol(data.path);
                // The compressed output is used only when compress reports success and the file
                // exists; otherwise the original video is sent.
                XRMediaUtils.Result result = XRMediaUtils.compress(path);
                if (result != null && result.success) {
                    File videoFile = new File(result.path);
                    if (videoFile.exists()) {
                        path = videoFile.getAbsolutePath();
                    }
                }
                VideoAttr videoAttr = new VideoAttr();
                videoAttr.isCheck = false;
                // The title and the remote path use separate random UUIDs, so each upload gets a
                // new name and the two names differ.
                videoAttr.title = UUID.randomUUID().toString() + ".mp4";
                videoAttr.desc = "video" + videoAttr.title;
                VideoUploadTask videoUploadTask = new VideoUploadTask("video", path, "/" + UUID.randomUUID().toString() + ".mp4", "", videoAttr,
                        new IUploadTaskListener() {
                            @Override
                            public void onUploadSucceed(FileInfo fileInfo) {
                                try {
                                    data.url = fileInfo.url.replace("/original", "");
                                    data.state = ItemState.DONE;
                                    Logger.d2Sys(TAG, "Success:" + data.path);
                                } catch (Exception e) {
                                    data.state = ItemState.ERROR;
                                    Logger.w2Sys(TAG, e);
                                }
                                updateState();
                                latch.countDown();
                            }

                            @Override
                            public void onUploadFailed(int errorCode, String errorMsg) {
                                data.state = ItemState.ERROR;
                                updateState();
                                latch.countDown();
                                Logger.w2Sys(TAG, "Failed:" + errorMsg);
                            }

                            @Override
                            public void onUploadProgress(long totalSize, long sendSize) {
                                data.state = ItemState.UPLOADING;
                                data.progress = (int) (sendSize * 1.0F / totalSize * 10000);
                                updateState();
                            }

                            @Override
                            public void onUploadStateChange(ITask.TaskState tsState) {
                                Logger.d2Sys(TAG, "State:" + tsState.toString());
                                switch (tsState) {
                                    case CANCEL:
                                        data.state = ItemState.ERROR;
                                        updateState();
                                        break;
                                }
                            }
                        });
                // Videos go through the video upload call; their callbacks follow the same state
                // and latch rules as the photo ones.
                UploadUtil.INSTANCE.uploadVideoTask(videoUploadTask);
            }
        }

        /**
         * 更新状态
         */
        public void updateState() {
            // post runs the refresh on the UI thread whatever thread the callback came from, since
            // the adapter must be notified there.
            PhotoUploadView.this.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        public void remove(String path) {
            // Removes only the bookkeeping entry; a task already running for that item is not
            // stopped.
            ItemData itemData = mDatas.get(path);
            if (itemData != null) {
                mDatas.remove(path);
            }
        }
    }

}
