/*
 * Shows a list of images in a swipeable full-screen pager and lets the user fetch each image's
 * full-size original on demand. Launch helpers pack the items, the start position and display
 * flags into an Intent. onCreate unpacks them into PreviewItem objects, and the pager adapter
 * binds each item to one of three reused fragment slots. Each item carries an original-state code
 * that updateItemState turns into the look of the bottom switcher: hidden, a view-original button,
 * or a percentage. Download callbacks and the Fresco cache probe only post messages to
 * IntensifyHandler, which calls back into the same state methods; mDownloadIds links a download
 * URL back to its page.
 */
package com.garronor.privatedoctor.activities.common.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.doctor.provider.Constants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.photopreview.PreviewIndicatorView;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.helpful.preview.MultiTouchViewPager;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.garronor.privatedoctor.helpful.preview.Previewable;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Besides the pager callbacks, the activity takes tap, state-update and delete messages through
 * handleMessage as a Handler.Callback, and indicator events through PreviewIndicatorCallback.
 */
public class IntensifyPicturePreviewActivity extends BaseActivity<IntensifyPicturePreviewPresenter> implements Handler.Callback,
        ViewPager.OnPageChangeListener, IntensifyPicturePreviewViewer, PreviewIndicatorView.PreviewIndicatorCallback {

    /**
     * Used both as the log tag and as the name handed to the Downloader.
     */
    private static final String TAG = "IPicturePreviewActivity";

    /**
     * 需要预览的Previewable列表
     */
    private static final String PARAMS_PREVIEWABLES = "PREVIEWABLES";

    /**
     * 默认显示哪个Previewable，由索引决定
     */
    private static final String PARAMS_POSITION     = "POSITION";

    /**
     * 是否显示索引
     */
    private static final String PARAMS_SHOW_INDICATOR = "SHOW_INDICATOR";

    /**
     * 是否显示删除图片按钮
     */
    private static final String PARAMS_SHOW_DELETE_BUTTON = "SHOW_DELETE_BUTTON";

    /**
     * 图片点击
     */
    public static final int MSG_PICTURE_TAP = 0x001;

    /**
     * 更新规定URL的状态
     */
    public static final int MSG_UPDATE_STATE   = 0x002;

    /**
     * 删除图片
     */
    public static final int MSG_PICTURE_DELETE  = 0x09;

    /**
     * 图片下载完成
     */
    private static final int MSG_DOWNLOAD_DONE  = 0X001;

    /**
     * 图片下载的进度
     */
    private static final int MSG_DOWNLOAD_PROGRESS  = 0X002;

    /**
     * 图片下载取消
     */
    private static final int MSG_DOWNLOAD_CANCEL = 0X003;

    /**
     * 原图状态更新
     */
    private static final int MSG_STATE_UPDATE  = 0X005;

    /**
     * 隐藏下载完成状态
     */
    private static final int MSG_DOWNLOAD_DONE_DISAPPEAR   = 0X004;

    /**
     * 最多缓存的大图视图Fragment
     */
    private static final int MAX_INTENSIFY_FRAGMENT = 3;

    /**
     * 需要显示的预览Item对戏那个
     */
    private List<PreviewItem>                   mPreviewables   = new ArrayList<>();

    /**
     * 图片显示Fragment
     */
    private IntensifyPicturePreviewFragment[]    mPages          = new IntensifyPicturePreviewFragment[MAX_INTENSIFY_FRAGMENT];

    /**
     * 图片显示适配器专用Handler
     */
    private IntensifyHandler                     mHandler;

    /**
     * 图片适配器
     */
    private IntensifyImageAdapter                mAdapter;

    /**
     * 默认取出哪张图片，由索引决定
     */
    private int                                 mPosition       = 0;

    /**
     * 图片下载器
     */
    private Downloader                          mDownloader;

    /**
     * 屏幕大小
     */
    private Pair<Integer, Integer>              mScreenSize;

    /**
     * 下载切换器
     */
    private ViewSwitcher                        mOriginalSwitcher;

    /**
     * 点击原图
     */
    private TextView                            mOriginalText;

    /**
     * 原图下载进度
     */
    private TextView                            mOriginalProgress;

    /**
     * 图片下载监听器
     */
    private DownloadAdapter                     mDownloadAdapter = new DownloadAdapter();

    /**
     * 图片下载索引
     */
    private HashMap<String, Integer>             mDownloadIds = new HashMap<>();

    /**
     * 图片预览顶部如果显示索引，就需要额外显示一些UI
     */
    private boolean                             mShowIndicator  = false;

    /**
     * 预览图片的时候，显示可能能够删除的Indicator
     */
    private PreviewIndicatorView mIndicatorView;

    /**
     * ViewPager
     */
    private MultiTouchViewPager mViewPager;

    /**
     * 是否显示删除图片按钮
     */
    private boolean mShowDeleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intensify_picture_preview);

        // The downloader, handler and screen size are set up before initViews because attaching
        // the adapter leads into instantiateItem and updateItemState, which read all three.
        mDownloader = new Downloader(this, Constants.getAppID(), TAG);
        mHandler = new IntensifyHandler(this);
        // At most four original downloads run at once, and HTTP range requests are enabled on the
        // downloader.
        mDownloader.setMaxConcurrent(4);
        mDownloader.enableHTTPRange(true);
        mScreenSize = ValueUtils.deviceSize(this);

        initParams();
        initViews();
    }

    @Override
    protected void onDestroy() {
        List<String> urls;
        // Keys are copied under the map lock and cancelled from the copy, so the loop never walks
        // the live map while download callbacks may be reading it.
        synchronized (mDownloadIds) {
            urls = new ArrayList<>(mDownloadIds.keySet());
        }
        for (String url : urls) {
            mDownloader.cancel(url, mDownloadAdapter);
        }
        // Drops pending messages, including the delayed hide posted by showDoneState, so none of
        // them run against a finished activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called from the download listener callbacks; a null result means the URL was never
     * registered by download, and the callbacks then do nothing.
     */
    private Integer getDownloadPosition(String fileId) {
        synchronized (mDownloadIds) {
            return mDownloadIds.get(fileId);
        }
    }

    @Override
    protected IntensifyPicturePreviewPresenter newPresenter() {
        return new IntensifyPicturePreviewPresenter(this);
    }

    /**
     * 获取显示需要的Intent
     * @param context  显示上下文
     * @param previewables 需要显示的列表
     * @param position   默认取哪个Previewable显示
     * @return 预览用的Intent
     */
    public static Intent newIntent(Context context, ArrayList<? extends Previewable> previewables, int position) {
        Intent intent = new Intent(context, IntensifyPicturePreviewActivity.class);
        intent.putParcelableArrayListExtra(PARAMS_PREVIEWABLES, previewables);
        // The position is passed through ValueUtils.inside with 0 and size - 1 as its bounds; for
        // an empty list the upper bound is -1.
        intent.putExtra(PARAMS_POSITION, ValueUtils.inside(position, 0, previewables.size() - 1));
        return intent;
    }

    /**
     * 把图片列表转成 PreviewItem 列表来显示
     *
     * @param context  显示上下文
     * @param pictures 需要显示的图片列表
     * @param position 指定显示的下表列表
     */
    public static void startPreview(@NonNull Context context, @NonNull String[] pictures, int position) {
        // Delegates with showIndicator false, so a tap on the picture closes the preview instead
        // of shifting the indicator.
        startPreview(context, pictures, position, false);
    }

    /**
     * 获取显示需要的Intent
     *
     * @param context          显示上下文
     * @param isRemoid         是否可删除
     * @param pictures         图片列表
     * @param position         默认显示哪个
     */
    public static Intent newIntent(@NonNull Context context, boolean isRemoid, @NonNull String[] pictures, int position) {
        Pair<Integer, Integer> screenSize = ValueUtils.deviceSize(context);
        List<Previewable> previewables = new ArrayList<>();
        PreviewItem previewItem;
        for (String url : pictures) {
            // Each URL is wrapped as a PreviewItem built with false, 0 and the screen width and
            // height.
            previewItem = new PreviewItem(url, false, 0, screenSize.first, screenSize.second);
            previewables.add(previewItem);
        }
        // The cast holds because previewables is created as an ArrayList just above.
        Intent intent = newIntent(context, (ArrayList<? extends Previewable>) previewables, position);
        intent.putExtra(PARAMS_SHOW_INDICATOR, false);
        // This variant returns the Intent instead of starting it; the indicator is off, and the
        // delete flag decides whether MSG_PICTURE_DELETE sets RESULT_OK before closing.
        intent.putExtra(PARAMS_SHOW_DELETE_BUTTON, isRemoid);
        return intent;
    }

    /**
     * 把图片列表转成 PreviewItem 列表来显示
     *
     * @param context  显示上下文
     * @param pictures 需要显示的图片列表
     * @param position 指定显示的下表列表
     */
    public static void startPreview(@NonNull Context context, @NonNull String[] pictures, int position, boolean showIndicator) {
        // Same conversion as the Intent-returning variant, but an empty array is not filtered out
        // here, unlike the list-based startPreview overloads.
        Pair<Integer, Integer> screenSize = ValueUtils.deviceSize(context);
        List<Previewable> previewables = new ArrayList<>();
        PreviewItem previewItem;
        for (String url : pictures) {
            previewItem = new PreviewItem(url, false, 0, screenSize.first, screenSize.second);
            previewables.add(previewItem);
        }
        Intent intent = newIntent(context, (ArrayList<? extends Previewable>) previewables, position);
        intent.putExtra(PARAMS_SHOW_INDICATOR, showIndicator);
        context.startActivity(intent);
    }

    /**
     * 显示所有的图片列表
     * @param context  显示上下文
     * @param previewables 显示列表
     * @param position 默认显示的位置
     */
    public static void startPreview(Context context, ArrayList<? extends Previewable> previewables, int position) {
        // A list that ValueUtils.isEmpty reports as empty starts nothing.
        if(ValueUtils.isEmpty(previewables)){
            return;
        }
        context.startActivity(newIntent(context, previewables, position));
    }


    /**
     * 显示所有的图片列表
     * @param context  显示上下文
     * @param previewables 显示列表
     * @param position 默认显示的位置
     * @param showIndicator 是否显示下标位置
     */
    public static void startPreview(Context context, ArrayList<? extends Previewable> previewables, int position, boolean showIndicator) {
        if(ValueUtils.isEmpty(previewables)){
            return;
        }
        Intent intent = newIntent(context, previewables, position);
        intent.putExtra(PARAMS_SHOW_INDICATOR, showIndicator);
        context.startActivity(intent);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();
        // Without an Intent the fields keep their defaults: no items, position 0, indicator and
        // delete button off.
        if(intent == null){
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<Previewable> previewables = intent.getParcelableArrayListExtra(PARAMS_PREVIEWABLES);
        if(previewables != null){
           mPreviewables.addAll(createPreiviewItems(previewables));
        }
        mPosition = intent.getIntExtra(PARAMS_POSITION, 0);

        mShowIndicator = intent.getBooleanExtra(PARAMS_SHOW_INDICATOR, false);

        mShowDeleteButton = intent.getBooleanExtra(PARAMS_SHOW_DELETE_BUTTON, false);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mAdapter = new IntensifyImageAdapter(getSupportFragmentManager());
        mOriginalSwitcher = (ViewSwitcher) findViewById(R.id.original_switcher);
        mOriginalText = (TextView) findViewById(R.id.original_text);
        mOriginalProgress = (TextView) findViewById(R.id.original_progress);

        mIndicatorView = (PreviewIndicatorView) findViewById(R.id.preview_indicator);
        mIndicatorView.setCallback(this);
        // The indicator gets the item count and start position so it agrees with the pager before
        // any page change.
        mIndicatorView.setMaxIndicator(mPreviewables.size());
        mIndicatorView.setCurrentIndicator(mPosition);
        //是否显示索引
        mIndicatorView.setVisibility(mShowIndicator ? View.VISIBLE : View.GONE);


        mViewPager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(mPosition);

        // These two ids are the ones onClick dispatches on: the view-original text starts a
        // download and the cancel view stops it, both for the current page.
        addOnClickListener(R.id.original_text, R.id.original_cancel);
    }

    /**
     * 将外面的转成 PreviewItem,比较麻烦
     * @param previewables 外界传进来的Previewable列表
     * @return PreviewItem列表
     */
    private List<PreviewItem> createPreiviewItems(List<Previewable> previewables) {
        // Returns a fresh empty list rather than null, so the caller can always addAll the result.
        if(ValueUtils.isEmpty(previewables)){
            return new ArrayList<>();
        }

        List<PreviewItem> items = new ArrayList<>();
        for (Previewable previewable : previewables) {
            PreviewItem previewItem = new PreviewItem(previewable);
            items.add(previewItem);
        }
        return items;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //单击返回图片列表
            case MSG_PICTURE_TAP:
                // With the indicator shown, a tap calls shift on it instead of closing; without
                // it, a tap leaves the preview.
                if (mShowIndicator) {
                    if (mIndicatorView != null) {
                        mIndicatorView.shift();
                    }
                } else {
                    finish();
                }
                break;

            //更新下载的状态
            case MSG_UPDATE_STATE:
                // The URL is compared only with the current page's source URL; on a match the
                // state is reset to -1 so updateItemState recomputes it from the local file, the
                // download cache and the bitmap cache.
                String url = (String) msg.obj;
                if (!TextUtils.isEmpty(url)) {
                    Logger.d(TAG, "UpdateUrl:" + url);
                    PreviewItem previewable = mPreviewables.get(mViewPager.getCurrentItem());
                    if (previewable != null && url.equals(previewable.getSourceUrl())) {
                        previewable.setOriginalState(-1);
                        updateItemState(mViewPager.getCurrentItem());
                    }
                }

                break;

            //删除图片按钮
            case MSG_PICTURE_DELETE:
                // RESULT_OK is set only when the launching Intent enabled the delete button; the
                // activity finishes either way.
                if (mShowDeleteButton) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;

            default:
                break;
        }
        // Returns false for every message.
        return false;
    }

    @Override
    public void onMoreClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //取消下载
            case R.id.original_cancel:
                cancelDownload(mViewPager.getCurrentItem());
                break;

            //开始下载
            case R.id.original_text:
                download(mViewPager.getCurrentItem());
                break;

            default:
                break;
        }
    }

    /**
     * 停止图片下载
     * @param position 图片位置
     */
    private void cancelDownload(int position) {
        // Cancels by the same string getOriginalUrl produced when the download started, since the
        // downloader and mDownloadIds both key on it; if the downloader reports the cancel,
        // onDownloadCanceled moves the item back to state 1.
        String originalUrl = getOriginalUrl(position);
        mDownloader.cancel(originalUrl, mDownloadAdapter);
    }

    /**
     * 下载图片
     * @param position 图片位置
     */
    private void download(int position) {
        //异常判断
        if (mPreviewables.size() <= position) {
            return;
        }

        PreviewItem previewable = mPreviewables.get(position);
        String originalUrl = getOriginalUrl(position);
        // The URL-to-position entry and state 2 are recorded only when the downloader accepts the
        // request; the entry is what lets later progress and result callbacks find the page, and a
        // refused request leaves item and switcher as they were.
        boolean download = mDownloader.download(originalUrl, mDownloadAdapter);
        if (download) {
            synchronized (mDownloadIds) {
                mDownloadIds.put(originalUrl, position);
            }
            previewable.setOriginalState(2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The state is refreshed first so the shared switcher reflects the newly selected page.
        updateItemState(position);
        mIndicatorView.setCurrentIndicator(position);
    }

    /**
     * 更新显示页面的状态
     *
     * @param position 需要更新是视图
     */
    private void updateItemState(int position) {

        // Original-state codes: -1 not yet known, 0 no original offered, 1 original available but
        // not fetched, 2 downloading, 3 original present as a local file.
        int currPosition = mViewPager.getCurrentItem();
        PreviewItem previewable = mPreviewables.get(position);
        switch (previewable.getOriginalState()) {
            case -1:
                // For -1 the state is computed and, if a real code came back, this method runs
                // once more to show it; it recurses only once because updateOriginalState leaves a
                // non-null item at 0, 1 or 3.
                int state = updateOriginalState(position);
                if (state != -1) {
                    updateItemState(position);
                }
                break;

            case 0:
                // Only the current page may hide the switcher, since the adapter also refreshes
                // off-screen neighbours through this method.
                if (currPosition == position) {
                    mOriginalSwitcher.setVisibility(View.INVISIBLE);
                }
                break;

            case 1:
                // showWaitState and showLoadState do their own current-page check.
                showWaitState(position, previewable.getOriginalSize());
                break;

            case 2:
                // Returning to a downloading page shows 0% until the next progress message brings
                // the real value.
                showLoadState(position, 0);
                break;

            case 3:
                if (currPosition == position) {
                    mOriginalSwitcher.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 更新图片的状态
     * 1.如果本地已有原图文件就直接使用
     * 2.如果存在缓存直接当图片显示
     * 3.根据内存缓存中的图片尺寸判断是否有原图
     *
     * @param position 需要更新状态的视图
     * @return 当前得到的状态
     */
    private int updateOriginalState(final int position) {
        // Checks run from cheapest to slowest: a local original file, then the downloader's cache,
        // then the item's own flag, and last an asynchronous look into Fresco's memory bitmap
        // cache.
        final PreviewItem item = mPreviewables.get(position);
        if (item == null) {
            return -1;
        }

        /** 加载本地原图 **/
        File originalFile = item.getOriginalFile();
        if (originalFile != null && originalFile.exists()) {
            item.setOriginalState(3);
            return 3;
        }

        if (mDownloader.hasCache(getOriginalUrl(position))) {
            originalFile = mDownloader.getCacheFile(getOriginalUrl(position));
            if (originalFile != null && originalFile.exists()) {
                // A cached download is attached to the item so later calls stop at the first
                // check.
                item.setOriginalFile(originalFile);
                item.setOriginalState(3);
                return 3;
            }
        }

        if (item.hasOriginal()) {
            item.setOriginalState(1);
            return 1;
        }

        // State 0 is set before the probe, so the caller hides the switcher until the subscriber
        // decides.
        item.setOriginalState(0);
        ImageRequest imageRequest = getImageRequest(item.getSourceUrl(), 2);
        // fetchImageFromBitmapCache looks only in the in-memory bitmap cache, so nothing is
        // fetched from the network here; a miss gives a null bitmap and the item stays at 0.
        DataSource<CloseableReference<CloseableImage>> imageResult = Fresco.getImagePipeline().fetchImageFromBitmapCache(imageRequest, this);
        imageResult.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null && (bitmap.getWidth() >= mScreenSize.first || bitmap.getHeight() >= mScreenSize.second)
                                && (ValueUtils.isEmpty(item.getOriginalUrl()) || !item.getOriginalUrl().startsWith("file://"))) {
                            item.setOriginal(true);
                            item.setOriginalState(1);
                        } else {
                            item.setOriginalState(0);
                        }
                        // The subscriber runs on FRESCO_EXECUTOR, so the result is posted to
                        // mHandler and updateItemState runs from the handler instead of this
                        // thread.
                        mHandler.obtainMessage(MSG_STATE_UPDATE, position, 0).sendToTarget();
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                    }
                },
                XRGlobalInstance.FRESCO_EXECUTOR);
        // Returns 0 even though the subscriber may change the state later.
        return 0;
    }

    /**
     * 显示状态
     *
     * @param position 需要显示的位置
     * @param progress 进度
     */
    private void showLoadState(int position, int progress) {
        // Progress for an off-screen page is dropped.
        if (mViewPager.getCurrentItem() != position) {
            return;
        }

        PreviewItem previewable = mPreviewables.get(position);
        // A progress message that arrives after a cancel or failure is ignored because the state
        // is no longer 2.
        if (previewable.getOriginalState() != 2) {
            return;
        }

        // A progress of 45 shows "45%".
        mOriginalProgress.setText(String.format("%d%%", progress));
        // Child 1 of the switcher is the progress view and child 0 the view-original text; the
        // child is only switched when it differs.
        if (mOriginalSwitcher.getDisplayedChild() != 1) {
            mOriginalSwitcher.setDisplayedChild(1);
        }
        mOriginalSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下载等待状态
     * 在高清图未出来之前显示清晰图和模糊图的状态显示
     *
     * @param position 图片位置
     * @param size 原图大小
     */
    private void showWaitState(int position, long size) {
        if (mViewPager.getCurrentItem() != position) {
            return;
        }

        // A size of zero or less shows the plain label; otherwise the label adds the size
        // formatted by Formatter.formatFileSize for this context.
        if (size <= 0) {
            mOriginalText.setText("查看原图");
        } else {
            mOriginalText.setText(String.format("查看原图(%s)", Formatter.formatFileSize(this, size)));
        }
        if (mOriginalSwitcher.getDisplayedChild() != 0) {
            mOriginalSwitcher.setDisplayedChild(0);
        }
        mOriginalSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下载完成状态
     *
     * @param position 图片位置
     */
    private void showDoneState(int position) {
        if (mViewPager.getCurrentItem() != position) {
            return;
        }

        mOriginalText.setText("已完成");
        if (mOriginalSwitcher.getDisplayedChild() != 0) {
            mOriginalSwitcher.setDisplayedChild(0);
        }
        // The fragment slot is handed the item again so it can pick up the original file set by
        // onDownloadSucceed; slot position % 3 is the same one instantiateItem wrote.
        mPages[position % mPages.length].setPreviewable(mPreviewables.get(position));
        Message done = mHandler.obtainMessage(MSG_DOWNLOAD_DONE_DISAPPEAR, position, 0);
        // The done label stays for one second, then MSG_DOWNLOAD_DONE_DISAPPEAR hides the switcher
        // if that page is still current.
        mHandler.sendMessageDelayed(done, 1000);
    }

    /**
     * 隐藏下载完成状态
     *
     * @param position 图片位置
     */
    private void hideDoneState(int position) {
        if (mViewPager.getCurrentItem() != position) {
            return;
        }
        mOriginalSwitcher.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取图片原始大小的地址
     *
     * @param position  需要获取Previewable的位置
     * @return 返回图片原图地址
     */
    private String getOriginalUrl(int position) {
        PreviewItem previewable = mPreviewables.get(position);

        // A stored original URL wins; otherwise one is derived from the source URL by
        // createOriginalUri and saved on the item, so later calls and the mDownloadIds keys all
        // see the same string.
        if (!TextUtils.isEmpty(previewable.getOriginalUrl())) {
            return previewable.getOriginalUrl();
        }

        String sourceUrl = previewable.getSourceUrl();
        if (sourceUrl != null) {
            sourceUrl = TencentRequestTransformer.createOriginalUri(sourceUrl).toString();
            previewable.setOriginalUrl(sourceUrl);
            return sourceUrl;
        }
        // With no source URL an empty string is returned.
        return "";
    }

    /**
     * Fresco的请求
     * @param sourceUrl 图片地址
     * @param type 可能是原图，模糊图
     * @return Fresco图片请求
     */
    private ImageRequest getImageRequest(String sourceUrl, int type) {
        // The URI is built from the source URL, the type code and the screen width and height,
        // with progressive rendering switched on.
        return ImageRequestBuilder.newBuilderWithSource(
                TencentRequestTransformer.createUri(sourceUrl, type, mScreenSize.first, mScreenSize.second))
                .setProgressiveRenderingEnabled(true)
                .build();
    }

    /**
     * 图片预览状态更新
     */
    private static class IntensifyHandler extends Handler {

        /**
         * A weak reference lets queued or delayed messages outlive the activity without holding
         * it; messages arriving after it is collected are dropped.
         */
        private WeakReference<IntensifyPicturePreviewActivity> mActivity;

        public IntensifyHandler(IntensifyPicturePreviewActivity actitiy) {
            mActivity = new WeakReference<>(actitiy);
        }

        @Override
        public void handleMessage(Message msg) {
            IntensifyPicturePreviewActivity outter = mActivity.get();
            if (outter == null) {
                return;
            }
            switch (msg.what) {
                // Cancellation and failure both arrive here; the listener has already set the new
                // state, so a refresh is all that is needed. arg1 carries the page position in
                // every message.
                case MSG_DOWNLOAD_CANCEL:
                    outter.updateItemState(msg.arg1);
                    break;

                case MSG_DOWNLOAD_DONE:
                    outter.showDoneState(msg.arg1);
                    break;

                case MSG_DOWNLOAD_PROGRESS:
                    // arg2 carries the percentage computed in onDownloadProgress.
                    outter.showLoadState(msg.arg1, msg.arg2);
                    break;

                case MSG_DOWNLOAD_DONE_DISAPPEAR:
                    outter.hideDoneState(msg.arg1);
                    break;

                case MSG_STATE_UPDATE:
                    outter.updateItemState(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 图片适配器
     */
    private class IntensifyImageAdapter extends FragmentPagerAdapter {

        public IntensifyImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created empty; all data is attached in instantiateItem, which runs for
            // both new and re-attached fragments.
            return new IntensifyPicturePreviewFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns a fragment the FragmentManager already holds or a new one from
            // getItem.
            Object fragment = super.instantiateItem(container, position);
            // Slot is position % 3, so position 4 goes to slot 1 and any three consecutive
            // positions occupy different slots.
            mPages[position % mPages.length] = (IntensifyPicturePreviewFragment) fragment;
            mPages[position % mPages.length].isShowDeleteButton(mShowDeleteButton);
            mPages[position % mPages.length].setPreviewable(mPreviewables.get(position));
            // Refreshing here also starts the original check for items still at -1.
            updateItemState(position);
            return mPages[position % mPages.length];
        }

        @Override
        public int getCount() {
            return mPreviewables.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    /**
     * 图片下载监听器
     */
    private class DownloadAdapter implements Downloader.DownloadListener {

        @Override
        public void onDownloadCanceled(String fileId) {
            // Positions come from mDownloadIds; URLs that download did not register are ignored.
            Integer position = getDownloadPosition(fileId);
            if (position != null) {
                PreviewItem previewable = mPreviewables.get(position);
                // A cancelled download goes back to state 1, so the view-original button is shown
                // again after the refresh.
                previewable.setOriginalState(1);
                mHandler.obtainMessage(MSG_DOWNLOAD_CANCEL, position, 0).sendToTarget();
            }
        }

        @Override
        public void onDownloadFailed(String fileId, DownloadResult errorCode) {
            Integer position = getDownloadPosition(fileId);
            if (position != null) {
                PreviewItem previewable = mPreviewables.get(position);
                // A failed download drops to state 0 and the page state is refreshed, so the
                // progress view is hidden.
                previewable.setOriginalState(0);
                mHandler.obtainMessage(MSG_DOWNLOAD_CANCEL, position, 0).sendToTarget();
            }
        }

        @Override
        public void onDownloadSucceed(String fileId, DownloadResult errorCode) {

            Integer position = getDownloadPosition(fileId);
            if (position != null) {
                PreviewItem previewable = mPreviewables.get(position);
                // The downloaded file is used only if the result has a non-empty path that exists
                // on disk; otherwise nothing is posted and the item keeps state 2.
                String path = errorCode.getPath();
                if (!TextUtils.isEmpty(path)) {
                    File downloadFile = new File(path);
                    if (downloadFile.exists()) {
                        previewable.setOriginalFile(downloadFile);
                        previewable.setOriginalState(3);
                        mHandler.obtainMessage(MSG_DOWNLOAD_DONE, position, 0).sendToTarget();
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(String fileId, long size, float progress) {
            Integer position = getDownloadPosition(fileId);
            if (position != null) {
                // progress is scaled by 100 and truncated, so 0.457 is sent as 45 in arg2.
                mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS, position.intValue(), (int) (100 * progress)).sendToTarget();
            }
        }
    }
}
