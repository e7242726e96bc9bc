/*
 * Shows a grid of photos and, when uploading is on, uploads each one and shows its progress. Every
 * photo is wrapped in a PhotoItem held in mPhotos, which PhotoAdapter binds cell by cell. When
 * uploadable, PhotoPresenter builds a task per item on an io thread, fetching a signature for
 * mBucket, and hands it to the UploadManager. The task's callbacks write state, progress and url
 * into the item, then post the task id to the main thread, where the presenter maps task id to
 * item id to adapter position and refreshes that cell. initialize must run before addPhotos or
 * upload, because it creates mPhotos, the adapter and the presenter.
 */
package com.garronor.privatedoctor.customview.photo;

import FileCloud.stPhotoUploadRsp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.helpful.preview.Previewable;
import com.garronor.privatedoctor.main.common.LightPresenter;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.tencent.upload.UploadManager;
import ralraro.util.WupTool;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 照片展示组件。
 * <p/>这个组件继承于{@link IntensifyGridView}，提供查看和管理图片的方法。
 */

public class IntensifyPhotoView extends IntensifyGridView implements
        IntensifyGridView.OnItemClickListener,
        IntensifyGridView.OnItemLongClickListener {

    private static final String TAG = "IntensifyPhotoView";

    /**
     * Turns on the per-callback progress log in IntensifyPhotoUploadTask.onUploadProgress.
     */
    private static final boolean DEBUG = true;

    /**
     * Sentinel returned by the task-id-to-item-id lookup when a task has no entry; item ids come
     * from UNIQUE_ID, which starts at 0 and counts up, so -1 marks a miss.
     */
    private static final int INVALID_ID = -1;

    /**
     * 状态，用来辅助{@link PhotoItem}的bitmap显示。
     */
    public enum State {
        /**
         * 无任何状态
         */
        NONE,

        /**
         * 待上传状态
         */
        WAITING,

        /**
         * 上传状态
         */
        UPLOADING,

        /**
         * 暂停状态
         */
        PAUSE,

        /**
         * 取消状态
         */
        CANCEL,

        /**
         * 上传失败状态
         */
        ERROR,

        /**
         * 已上传完成的状态
         */
        DONE,
    }

    /**
     * The read-only form callers pass in and get back. Converting one to a PhotoItem copies only
     * its uri and isOriginal, so the other values are not carried into the grid.
     */
    public static interface Photo {

        /**
         * 预览用图片uri地址。
         */
        Uri getUri();

        /**
         * 图片大小。
         */
        long getSize();

        /**
         * 是否要上传原图。
         */
        boolean isOriginal();

        int getWidth();

        int getHeight();

        /**
         * 上传成功后的图片地址，本地文件无此数据。
         */
        String getUrl();

        /**
         * 获取状态
         *
         * @see State
         */
        State getState();
    }

    /**
     * The mutable record behind one grid cell. The upload task writes state, progress and url into
     * it, and the cell view reads them on the next bind. It is Parcelable so the whole list can be
     * passed to the preview activity on click. The state field is not part of the parcel, so an
     * item read back from a parcel has a null state.
     */
    public static class PhotoItem implements Parcelable, Photo, Previewable {

        Uri uri;

        State state;

        String url;

        /**
         * Links this item to its upload task in PhotoPresenter.mItemIds; it stays fixed when the
         * item changes position in mPhotos.
         */
        int itemId;

        /**
         * Upload percent, 0 to 100 in normal use, written by onUploadProgress and drawn by the
         * cell's progress bar.
         */
        int progress;

        boolean original;

        int width;

        int height;

        long size;

        /**
         * Each new item takes the next value of the shared counter, so the first item built gets
         * id 0 and the second gets id 1, across every instance of this view.
         */
        public PhotoItem(Uri uri, State state, String url, int progress, boolean original) {
            this.uri = uri;
            this.state = state;
            this.url = url;
            this.progress = progress;
            this.original = original;
            this.itemId = UNIQUE_ID++;
        }

        /**
         * Url starts as null and progress as 0; width, height and size keep their default 0
         * because the source photo's values are not copied.
         */
        public PhotoItem(Photo photo, State state) {
            this(photo.getUri(), state, null, 0, photo.isOriginal());
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other shifts every later read. The itemId is restored, not drawn fresh, so
         * the copy keeps the original's id.
         */
        protected PhotoItem(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            url = in.readString();
            itemId = in.readInt();
            progress = in.readInt();
            original = in.readByte() != 0;
            width = in.readInt();
            height = in.readInt();
            size = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(url);
            dest.writeInt(itemId);
            dest.writeInt(progress);
            dest.writeByte((byte) (original ? 1 : 0));
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeLong(size);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public State getState() {
            return state;
        }

        /**
         * Both addPhotos and upload build their items through this, differing only in the starting
         * state.
         */
        static PhotoItem fromPhoto(Photo photo, State state) {
            return new PhotoItem(photo, state);
        }

        @Override
        public String toString() {
            return "PhotoItem{" +
                    "uri=" + uri +
                    ", state=" + state +
                    ", url='" + url + '\'' +
                    ", itemId=" + itemId +
                    ", progress=" + progress +
                    ", original=" + original +
                    ", width=" + width +
                    ", height=" + height +
                    ", size=" + size +
                    '}';
        }

        public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
            @Override
            public PhotoItem createFromParcel(Parcel in) {
                return new PhotoItem(in);
            }

            @Override
            public PhotoItem[] newArray(int size) {
                return new PhotoItem[size];
            }
        };

        @Override
        public boolean isVideo() {
            return false;
        }

        @Override
        public boolean hasOriginal() {
            return false;
        }

        @Override
        public boolean isOriginal() {
            return false;
        }

        @Override
        public long getOriginalSize() {
            return 0;
        }

        /**
         * The preview shows the uri string as given, scheme included, for both local and remote
         * images.
         */
        @Override
        public String getSourceUrl() {

            return uri.toString();
        }
    }

    /**
     * Holds the three kinds of holders and reads mPhotos directly for its count and bindings.
     */
    private PhotoAdapter mAdapter;

    private List<PhotoItem> mPhotos;

    /**
     * The cell the adapter puts in its extra holder. It defaults to an add icon unless the
     * photo_extra_view attribute names a layout.
     */
    private View mExtraView;

    /**
     * Exists only once uploading has been turned on, so code that may run when uploading is off
     * checks mUploadable before touching it.
     */
    private PhotoPresenter mPresenter;

    private boolean mUploadable;

    private int mRetryCount;

    private boolean mLongClickable = true;

    /**
     * Static so item ids stay unique across every instance of this view in the process.
     */
    private static int UNIQUE_ID = 0;

    private static final String FILE_SCHEME = "file://";

    /**
     * Chooses which signature the upload step fetches: "private", "public" or any other value for
     * the general one.
     */
    private String mBucket = "public";

    /**
     * Reads the style attributes, builds the extra view, creates the list and adapter, optionally
     * creates the presenter, and installs this view as its own click and long-click handler.
     */
    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IntensifyPhotoView);

        // Get the extra view.
        if (typedArray.hasValue(R.styleable.IntensifyPhotoView_photo_extra_view)) {
            // Inflated with no parent, so layout params on the referenced layout's root are not
            // applied here.
            mExtraView = View.inflate(context, typedArray.getResourceId(R.styleable.IntensifyPhotoView_photo_extra_view, 0), null);
        } else {
            ImageView photoView = new ImageView(getContext());
            photoView.setImageResource(android.R.drawable.ic_input_add);
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            mExtraView = photoView;
        }

        // Get uploadable state.
        mUploadable = typedArray.getBoolean(R.styleable.IntensifyPhotoView_photo_uploadable, false);
        // Get retry count.
        mRetryCount = typedArray.getInt(R.styleable.IntensifyPhotoView_photo_retry, 0);

        // The attributes must all be read before this call, because the TypedArray cannot be used
        // after it is recycled.
        typedArray.recycle();

        mPhotos = new ArrayList<>();
        // Created after mPhotos, because the adapter's count and bind calls read that list.
        mAdapter = new PhotoAdapter(this);

        // The null check keeps an existing presenter and its task maps if initialize runs again or
        // setUploadable already built one.
        if (mUploadable && mPresenter == null) {
            mPresenter = new PhotoPresenter(context);
        }

        mOnItemClickListener = this;
        mOnItemLongClickListener = this;
    }

    /**
     * 添加照片。
     * <p/>注意本方法添加的照片是直接显示，不会被当做上传任务加入到等待队列。如果想以上传功能的角度添加照片
     * 则要用到{@link #upload(Photo...)}。一般这个方法只有在编辑场景下加载已有的图片时才需要使用，组件初始化
     * 后调用。
     *
     * @param photos 要添加的图片。
     * @see #upload(Photo...)
     */
    public void addPhotos(Iterable<Photo> photos) {
        if (photos == null) {
            return;
        }
        List<PhotoItem> items = new ArrayList<>();
        for (Photo photo : photos) {
            items.add(PhotoItem.fromPhoto(photo, State.NONE));
        }
        mPhotos.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    public void addPhotos(Photo... photos) {
        addPhotos(Arrays.asList(photos));
    }

    /**
     * 上传照片。
     * <p/>注意本方法添加的照片是直接显示，并且被自动加入到上传等待队列中。如果要简单的添加照片
     * 请用{@link #addPhotos(Photo...)}。一般常用的添加图片场景使用这个方法。组件初始化
     * 后调用。
     *
     * @param photos 要上传的图片。
     * @see #addPhotos(Photo...)
     */
    public void upload(Iterable<Photo> photos) {
        if (photos == null) {
            return;
        }
        if (!mUploadable) {
            addPhotos(photos);
            return;
        }
        List<PhotoItem> items = new ArrayList<>();
        for (Photo photo : photos) {
            items.add(PhotoItem.fromPhoto(photo, State.WAITING));
        }
        mPhotos.addAll(items);
        mPresenter.upload(items);
        mAdapter.notifyDataSetChanged();
    }

    public void upload(Photo... photos) {
        if (photos == null) {
            return;
        }
        upload(Arrays.asList(photos));
    }

    /**
     * Turning uploading on creates the presenter on first use; turning it off keeps the existing
     * presenter and its tasks.
     */
    public void setUploadable(boolean uploadable) {
        mUploadable = uploadable;
        if (mUploadable && mPresenter == null) {
            mPresenter = new PhotoPresenter(getContext());
        }
    }

    public boolean isUploadable() {
        return mUploadable;
    }

    /**
     * 暂停上传。
     */
    public void pause(int position) {
        // With uploading off the presenter is skipped and the cell is only redrawn. With uploading
        // on, the cell is redrawn only if the manager accepted the pause. The new state itself
        // arrives later through onUploadStateChange.
        if (!mUploadable || mPresenter.pause(mPhotos.get(position).itemId))
            mAdapter.notifyItemChanged(position);
    }

    /**
     * 暂停之后继续上传。
     */
    public void resume(int position) {
        if (!mUploadable || mPresenter.resume(mPhotos.get(position).itemId))
            mAdapter.notifyItemChanged(position);
    }

    /**
     * 移除上传。
     */
    public void remove(int position) {
        // The task is cancelled before the item leaves the list. The presenter also drops its
        // cached positions, because removing position 1 of three moves the item at 2 to 1.
        if (mUploadable) {
            mPresenter.remove(mPhotos.get(position).itemId);
        }
        mPhotos.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    /**
     * 清除所有添加的等待上传的图片。
     */
    public void clear() {
        // With uploading on, the list is emptied only when the upload manager reports it cleared
        // its queue; otherwise the grid is left unchanged.
        if (!mUploadable || mPresenter.clear()) {
            mPhotos.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public Photo[] getPhotos() {
        // A new array each call, but it holds the same PhotoItem objects, which upload callbacks
        // keep changing.
        return Arrays.copyOf(mPhotos.toArray(new Photo[mPhotos.size()]), mPhotos.size());
    }

    public List<Photo> getPhotoList() {
        // A new list each call, but it holds the same PhotoItem objects, so their state and url
        // are live.
        return new ArrayList<Photo>(mPhotos);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter exists only if uploading was turned on at some point, so it is
        // null-checked here.
        if (mPresenter != null)
            mPresenter.cancelAll();
        super.onDetachedFromWindow();
    }

    /**
     * Inner class that reads mPhotos, mAdapter and mBucket from the view. mItemIds maps task id to
     * item id and is filled when each task is submitted. mPositionCaches maps task id to adapter
     * position and is filled lazily by update.
     */
    private class PhotoPresenter extends LightPresenter {

        private static final int INVALID_POSITION = -1;

        private UploadManager mUploadManager;

        private SparseIntArray mItemIds = new SparseIntArray();
        private SparseIntArray mPositionCaches = new SparseIntArray();

        public PhotoPresenter(Context context) {
            super(context);
            mUploadManager = UploadUtil.INSTANCE.obtainUploadManager(null);
        }

        public void upload(Iterable<PhotoItem> items) {
            if (items == null)
                return;

            for (PhotoItem item : items) {
                upload(item);
            }
        }

        /**
         * The map step runs on an io thread and may block while it queries a signature; only the
         * submit step and the error step run on the main thread. The subscription is passed to the
         * presenter's subscribe.
         */
        private void upload(final PhotoItem item) {
            Subscription subscription = Observable.just(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Func1<PhotoItem, PhotoUploadTask>() {
                        @Override
                        public PhotoUploadTask call(PhotoItem photoItem) {
                            String auth = null;
                            IntensifyPhotoUploadTask task = new IntensifyPhotoUploadTask(photoItem);
                            // Each branch first tries the cached signature and, only if it is
                            // empty, queries it and reads it again; the value read then is what
                            // the task is sent with.
                            if ("private".equals(mBucket)) {
                                auth = UploadUtil.INSTANCE.getPrivateSignature();
                                if (TextUtils.isEmpty(auth)) {
                                    UploadUtil.INSTANCE.queryPrivateSignature();
                                    auth = UploadUtil.INSTANCE.getPrivateSignature();
                                }
                            } else if ("public".equals(mBucket)) {
                                auth = UploadUtil.INSTANCE.getPublicSignature();
                                if (TextUtils.isEmpty(auth)) {
                                    UploadUtil.INSTANCE.queryPublicSignature();
                                    auth = UploadUtil.INSTANCE.getPublicSignature();
                                }
                            } else {
                                auth = UploadUtil.INSTANCE.getSignature();
                                if (TextUtils.isEmpty(auth)) {
                                    UploadUtil.INSTANCE.querySignature();
                                    auth = UploadUtil.INSTANCE.getSignature();
                                }
                            }
                            task.setBucket(mBucket);
                            task.setAuth(auth);
                            return task;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PhotoUploadTask>() {
                        @Override
                        public void call(PhotoUploadTask task) {
                            // This records which item the task belongs to, keyed by task id.
                            // pause, resume, remove and update all find the task through this map,
                            // so it must be filled before the task is handed to the upload
                            // manager. It is filled on the main thread, where the map is read.
                            mItemIds.put(task.getTaskId(), item.itemId);
                            mUploadManager.upload(task);
                        }
                    }, new Action1<Throwable>() {
                        // The item's position is not known here, so it is set to ERROR and the
                        // whole grid is redrawn.
                        @Override
                        public void call(Throwable throwable) {
                            Logger.w2Sys(TAG, throwable);
                            item.state = State.ERROR;
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            subscribe(subscription);
        }

        /**
         * Uses the cached position when there is one. Otherwise it scans mPhotos for the task's
         * item, caches the index and redraws that one cell; if the task or item is unknown it
         * redraws everything. For example, task 7 for item 3 at index 2 scans once, and later
         * progress calls for task 7 go straight to position 2. Positions stay valid because adding
         * only appends, and remove clears the cache.
         */
        public void update(int taskId) {
            int position = mPositionCaches.get(taskId, INVALID_POSITION);
            if (position != INVALID_POSITION) {
                mAdapter.notifyItemChanged(position);
                return;
            }

            int itemId = mItemIds.get(taskId, INVALID_ID);
            if (itemId != INVALID_ID) {
                position = 0;
                for (Iterator<PhotoItem> iterator = mPhotos.iterator();
                     iterator.hasNext(); ) {
                    PhotoItem item = iterator.next();
                    if (itemId == item.itemId) {
                        mPositionCaches.put(taskId, position);
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    position++;
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        public boolean pause(int itemId) {
            // Reverse lookup by value, a linear search. It gives -1 for items added through
            // addPhotos and for items whose task has not yet been submitted on the main thread;
            // the method then returns false.
            int index = mItemIds.indexOfValue(itemId);
            return index != -1 && mUploadManager.pause(mItemIds.keyAt(index));
        }

        public boolean resume(int itemId) {
            int index = mItemIds.indexOfValue(itemId);
            return index != -1 && mUploadManager.resume(mItemIds.keyAt(index));
        }

        public boolean remove(int itemId) {
            int index = mItemIds.indexOfValue(itemId);
            // The cache is dropped before the result is known, because the caller removes the item
            // and shifts later positions either way. The task's mItemIds entry is kept.
            mPositionCaches.clear();
            return index != -1 && mUploadManager.cancel(mItemIds.keyAt(index));
        }

        public boolean clear() {
            // Both maps are emptied only when the manager cleared its queue, so they stay
            // consistent with the tasks it still holds.
            if (mUploadManager.clear()) {
                mPositionCaches.clear();
                mItemIds.clear();
                return true;
            }
            return false;
        }
    }

    /**
     * Forwards binding to its PhotoView. A holder built with the plain View constructor has no
     * PhotoView, so update may only be called on holders from the PhotoView constructor; the
     * adapter calls it only in onBindCommonViewHolder.
     */
    private static class PhotoViewHolder extends IntensifyGridViewHolder implements Updatable<PhotoItem> {

        private PhotoView mPhotoView;

        public PhotoViewHolder(PhotoView photoView) {
            super(photoView);
            mPhotoView = photoView;
        }

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void update(PhotoItem data) {
            mPhotoView.update(data);
        }
    }

    /**
     * One photo cell. The upload overlay is inflated from its ViewStub only when uploadable;
     * otherwise its fields stay null, and update touches them only under the same flag.
     */
    private static class PhotoView extends IntensifyView<PhotoItem> {

        private CircularProgressBar mProgressBar;
        private TextView mProgressText;
        private ImageView mPhotoView;
        private View mUploadView;
        private boolean mUploadable;

        public PhotoView(Context context, boolean uploadable) {
            super(context);
            inflate(context, R.layout.layout_photo_item, this);
            mUploadable = uploadable;
            initViews();
        }

        private void initViews() {
            mPhotoView = (ImageView) findViewById(R.id.iv_photo);
            if (mUploadable) {
                mUploadView = ((ViewStub) findViewById(R.id.vs_upload)).inflate();
                mProgressBar = (CircularProgressBar) mUploadView.findViewById(R.id.cpb_progress);
                mProgressText = (TextView) mUploadView.findViewById(R.id.tv_progress);
            }
        }

        @Override
        public void update(PhotoItem item) {
            // Corners are rounded using the photo_radius dimension with no margin. Picasso applies
            // custom transformations after centerCrop and fit, so the corners are cut on the
            // cropped bitmap.
            Picasso.with(getContext())
                    .load(item.getUri())
                    .transform(new RoundedTransformation(getDimensionPixelSize(getContext(), R.dimen.photo_radius), 0))
                    .centerCrop()
                    .fit()
                    .into(mPhotoView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Log.d(TAG, "Error");
                        }
                    });
            if (mUploadable) {
                // Each state sets the overlay, so a reused holder shows nothing from the item it
                // showed before. NONE hides the overlay.
                switch (item.state) {
                    case NONE:
                        mUploadView.setVisibility(GONE);
                        break;
                    case PAUSE:
                        mProgressText.setText("暂停");
                        mProgressBar.setProgress(item.progress);
                        mUploadView.setVisibility(VISIBLE);
                        break;
                    case ERROR:
                        mProgressText.setText("失败");
                        mProgressBar.setProgress(item.progress);
                        mUploadView.setVisibility(VISIBLE);
                        break;
                    case WAITING:
                        mProgressText.setText("等待");
                        mProgressBar.setProgress(0);
                        mUploadView.setVisibility(VISIBLE);
                        break;
                    case UPLOADING:
                        mProgressText.setText(String.valueOf(item.progress));
                        mProgressBar.setProgress(item.progress);
                        mUploadView.setVisibility(VISIBLE);
                        break;
                    case CANCEL:
                        mProgressText.setText("取消");
                        mProgressBar.setProgress(item.progress);
                        mUploadView.setVisibility(VISIBLE);
                        break;
                    case DONE:
                        mProgressText.setText("完成");
                        mProgressBar.setProgress(100);
                        mUploadView.setVisibility(VISIBLE);
                        break;
                }
            }

        }
    }

    /**
     * Its content comes only from its layout; update changes nothing.
     */
    private static class PhotoEllipsizeView extends IntensifyView<Photo> {

        private TextView mEllipsizeText;

        public PhotoEllipsizeView(Context context) {
            super(context);
            inflate(context, R.layout.layout_ellipsize_item, this);
        }

        @Override
        public void update(Photo data) {
        }
    }

    /**
     * The count is mPhotos.size. Common holders are always built with the upload overlay, and
     * every extra holder wraps the same mExtraView instance.
     */
    private class PhotoAdapter extends IntensifyGridAdapter<PhotoViewHolder> {

        public PhotoAdapter(IntensifyGridView gridView) {
            super(gridView);
        }

        @Override
        public void onBindCommonViewHolder(PhotoViewHolder commonViewHolder, int position) {
            super.onBindCommonViewHolder(commonViewHolder, position);
            commonViewHolder.update(mPhotos.get(position));
        }

        @Override
        public void onBindExtraViewHolder(PhotoViewHolder extraViewHolder, int position) {
            super.onBindExtraViewHolder(extraViewHolder, position);
        }

        @Override
        public void onBindEllipsizeViewHolder(PhotoViewHolder ellipsizeViewHolder, int position) {
            super.onBindEllipsizeViewHolder(ellipsizeViewHolder, position);
        }

        @Override
        public PhotoViewHolder onCreateCommonViewHolder(ViewGroup viewGroup, int i) {
            return new PhotoViewHolder(new PhotoView(getContext(), true));
        }

        @Override
        public PhotoViewHolder onCreateExtraViewHolder(ViewGroup viewGroup, int i) {
            return new PhotoViewHolder(mExtraView);
        }

        @Override
        public PhotoViewHolder onCreateEllipsizeViewHolder(ViewGroup viewGroup, int i) {
            return new PhotoViewHolder(new PhotoEllipsizeView(getContext()));
        }

        @Override
        public int getCount() {
            return mPhotos.size();
        }
    }

    @Override
    public void onItemClick(IntensifyGridViewHolder holder) {
        // Passes the live list, a list of PhotoItems that are both Parcelable and Previewable,
        // together with the clicked cell's current layout position.
        IntensifyPicturePreviewActivity.startPreview(getContext(), (ArrayList) mPhotos, holder.getLayoutPosition(), true);
    }

    @Override
    public boolean onItemLongClick(IntensifyGridViewHolder holder) {
        // The position is captured when the dialog opens, and confirming removes whatever is at
        // that index. True is returned so the long press is consumed.
        final int position = holder.getLayoutPosition();
        new AlertDialog.Builder(getContext())
                .setTitle("删除")
                .setMessage("是否要删除这张图片？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove(position);
                    }
                }).show();

        return true;
    }

    /**
     * Redraws the source through a clamped BitmapShader into a new ARGB_8888 bitmap of the same
     * size, as a rounded rectangle inset by the margin; pixels outside it stay transparent. For
     * example, radius 8 and margin 0 on a 100x100 bitmap fill RectF(0,0,100,100) with 8-pixel
     * corners.
     */
    public static class RoundedTransformation implements Transformation {

        private final int mRadius;
        private final int mMargin;

        public RoundedTransformation(int radius, int margin) {
            mRadius = radius;
            mMargin = margin;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // With no radius and no margin there is nothing to cut, so the source is returned as
            // is and is not recycled.
            if (mRadius == 0 && mMargin == 0) {
                return source;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin, source.getHeight() - mMargin), mRadius, mRadius, paint);

            if (source != output) {
                // Picasso requires a transformation that returns a new bitmap to recycle its
                // input.
                source.recycle();
            }

            return output;
        }

        @Override
        public String key() {
            // Picasso uses this in its cache key, so each radius and margin pair caches
            // separately.
            return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
        }
    }

    /**
     * Upload task bound to one PhotoItem. Each callback writes into that item and then calls
     * requestUpdate, which moves the redraw onto the main thread. A connect timer cancels the task
     * if it stays connecting for TIMEOUT seconds without reaching SENDING or a state that stops
     * the timer.
     */
    private class IntensifyPhotoUploadTask extends PhotoUploadTask {

        private static final int TIMEOUT = 30; // 30s

        private PhotoItem mPhotoItem;

        private Subscription mTimeCountDown;

        public IntensifyPhotoUploadTask(PhotoItem item) {
            super(noScheme(item.uri));
            mPhotoItem = item;
        }

        @Override
        protected void onUploadProgress(long totalSize, long sendSize) {
            // For example, 512 of 2048 bytes gives 25. Because the division is in float, a
            // totalSize of 0 yields NaN, which rounds to 0, when nothing was sent, and Infinity,
            // which rounds to Integer.MAX_VALUE, otherwise.
            mPhotoItem.progress = Math.round(sendSize * 100f / totalSize);
            if (DEBUG) {
                Log.d("UploadTask", String.format("progress:%d/%d", sendSize, totalSize));
            }
            requestUpdate();
        }

        @Override
        protected void onUploadSucceed(Object o) {
            FileInfo fileInfo = parseResult(o);
            if (fileInfo != null) {
                try {
                    // Every "/original" in the returned url is removed. A decoded result with no
                    // url leaves fileInfo.url null, so replace throws and the item is marked
                    // ERROR.
                    mPhotoItem.url = fileInfo.url.replace("/original", "");
                    mPhotoItem.state = State.DONE;
                } catch (Exception e) {
                    mPhotoItem.state = State.ERROR;
                    Logger.w2Sys("UploadTask", e);
                }
            } else {
                mPhotoItem.state = State.ERROR;
                Logger.w2Sys("UploadTask", "onUploadSuccess FileInfo is null:" + o);
            }
            requestUpdate();
        }

        @Override
        protected void onUploadError(int errorCode, String errMsg) {
            mPhotoItem.state = State.ERROR;
            Logger.w2Sys("UploadTask", String.format(Locale.ROOT, "Code=%d, Message=%s", errorCode, errMsg));
            requestUpdate();
        }

        @Override
        protected void onUploadStateChange(ITask.TaskState state) {
            switch (state) {
                // CONNECTING starts the connect timeout and SENDING stops it; both are shown as
                // UPLOADING. A second CONNECTING replaces the earlier timer.
                case CONNECTING:
                    // Connecting starts the timeout, then counts as uploading.
                    startTimeCountDown();
                    mPhotoItem.state = State.UPLOADING;
                    break;
                case SENDING:
                    stopTimeCountDown();
                    mPhotoItem.state = State.UPLOADING;
                    break;
                // WAITING does not touch the timer, so one started by an earlier CONNECTING keeps
                // running.
                case WAITING:
                    mPhotoItem.state = State.WAITING;
                    break;
                case PAUSE:
                    stopTimeCountDown();
                    mPhotoItem.state = State.PAUSE;
                    break;
                case SUCCEED:
                    stopTimeCountDown();
                    mPhotoItem.state = State.DONE;
                    break;
                case FAILED:
                    stopTimeCountDown();
                    mPhotoItem.state = State.ERROR;
                    break;
                case CANCEL:
                    stopTimeCountDown();
                    mPhotoItem.state = State.CANCEL;
                    break;
            }
            // Runs for every state, including ones the switch does not handle, so the cell is
            // always redrawn.
            requestUpdate();
        }

        /**
         * Upload callbacks may arrive off the main thread, so only the task id is posted.
         * PhotoPresenter.update, which reads the maps and calls the adapter, then runs on the main
         * thread.
         */
        private void requestUpdate() {
            Observable.just(getTaskId()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer id) {
                            mPresenter.update(id);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.w2Sys("UploadTask", throwable);
                        }
                    });
        }

        private void startTimeCountDown() {
            // Stopping first keeps only one timer alive per task.
            stopTimeCountDown();
            mTimeCountDown =
                    Observable.timer(TIMEOUT, TimeUnit.SECONDS, Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // The timer fires on a new thread but is observed on the main
                                    // thread, so cancel runs on the main thread.
                                    cancel();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.w2Sys("UploadTask", throwable);
                                }
                            });
        }

        private void stopTimeCountDown() {
            if (mTimeCountDown != null && !mTimeCountDown.isUnsubscribed()) {
                mTimeCountDown.unsubscribe();
            }
        }

        private FileInfo parseResult(Object obj) {
            // Any result that is not a byte array yields null, which onUploadSucceed treats as
            // ERROR.
            if (obj == null || !(obj instanceof byte[])) {
                return null;
            }

            stPhotoUploadRsp result = (stPhotoUploadRsp) WupTool.decode(stPhotoUploadRsp.class, (byte[]) obj);
            FileInfo fileInfo = new FileInfo();
            if (null != result) {
                fileInfo.url = result.url;
                fileInfo.fileId = result.fileid;
                // Also stores the url in the inherited mUrl field. A null decode result still
                // returns an empty FileInfo, not null.
                mUrl = fileInfo.url;
            }
            return fileInfo;
        }

        public void retry() {

        }

        @Override
        public boolean pause() {
            return super.pause();
        }

        @Override
        public boolean resume() {
            return super.resume();
        }

        @Override
        public void onCancel(int errorCode) {
            super.onCancel(errorCode);
        }
    }

    /**
     * Copies into a new list; each PictureInfo is taken as a Photo. A null argument throws in the
     * for-each loop.
     */
    public static Iterable<Photo> from(Iterable<PictureInfo> photos) {
        List<Photo> photoList = new ArrayList<>();
        for (Photo pictureInfo : photos) {
            photoList.add(pictureInfo);
        }
        return photoList;
    }

    public static String noScheme(Uri uri) {
        String origin = uri.toString();
        if (origin.startsWith(FILE_SCHEME)) {
            return origin.substring(FILE_SCHEME.length());
        }
        return origin;
    }

    public static int getDimensionPixelSize(Context context, int id) {
        // Android converts the dimension to whole pixels, rounding and giving at least 1 for a
        // non-zero size.
        return context.getResources().getDimensionPixelSize(id);
    }

    public IntensifyPhotoView(Context context) {
        super(context);
    }

    public IntensifyPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IntensifyPhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
