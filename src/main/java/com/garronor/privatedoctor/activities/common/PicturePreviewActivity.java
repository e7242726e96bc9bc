/*
 * Reads a list of images from the launching Intent, either as plain URLs or as parcelable
 * PreviewItem objects, then hands that list, the start index and the header flag to
 * IntensifyPicturePreviewActivity and finishes at once. The rest of the class is a pager previewer
 * driven by a per-page load state in loadStates (0 nothing, 1 thumbnail, 2 original loading, 3
 * original decoded). In it, onClick, cancelOriginal and the PreviewHandler messages change that
 * state and call adapter.notifyDataSetChanged(). That call rebuilds every page through
 * instantiateItem, which picks a Fresco binding for the state, and then redraws the current page's
 * progress UI through refreshPageState. Open original fetches are kept in imageSources so they can
 * be closed on cancel or in onDestroy.
 */
package com.garronor.privatedoctor.activities.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.helpful.preview.MultiTouchViewPager;
import com.garronor.privatedoctor.helpful.preview.PhotoDraweeView;
import com.garronor.privatedoctor.helpful.preview.PhotoTapListener;
import com.garronor.privatedoctor.helpful.preview.PreviewImageItem;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.garronor.privatedoctor.helpful.preview.ViewTapListener;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.garronor.privatedoctor.util.CollectionUtil;
import com.landelin.hippo.view.SheetDialog;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 图片预览页面，实际展示转交给 IntensifyPicturePreviewActivity。
 */
public class PicturePreviewActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnLongClickListener, PreviewSaveCallback, PhotoTapListener, ViewTapListener{

    // 预览图片列表。
    private ArrayList<PreviewItem> previewables = new ArrayList<>();

    // 请求加载原图的Source
    private SparseArray<DataSource<CloseableReference<CloseableImage>>> imageSources
            = new SparseArray<>();

    // 图片列表的加载情况。
    SparseIntArray loadStates = new SparseIntArray();   // 0: 未加载； 1: 已加载（缩略图）；2：原图加载中；3: 原图已加载

    // 初始位置。
    private int selectedIndex;

    // 页码
    private TextView pageCounter;
    /**
     * Built lazily by whichever of onClick (iv_more) or onLongClick runs first, so its item
     * listener is fixed by that first path: SaveToLocalListener or SaveToLocalLongClickListener.
     */
    Dialog moreMenu;
    /**
     * Flipped by onPhotoTap and onViewTap only when showHeaderIndicator is true; otherwise a tap
     * finishes the screen.
     */
    private ViewSwitcher headerSwitcher;
    private TextView originalLabel;
    /**
     * Child 0 holds originalLabel (original size or "已完成"), child 1 holds progressText with the
     * percent; the show* methods switch children only when the wrong one is displayed.
     */
    private ViewSwitcher progressSwitcher;
    private TextView progressText;

    // ViewPager 预览视图
    private MultiTouchViewPager viewPager;

    // 适配器
    private PicturePreviewAdapter adapter;

    // 主线程Handler
    PreviewHandler handler = new PreviewHandler(this);

    // 屏幕尺寸
    private Pair<Integer, Integer> screenSize;

    /**
     * Read from the "mode" extra: 0 means "previewables" holds URL strings, any other value means
     * it holds parcelable PreviewItem objects.
     */
    private int mode = 0;

    private boolean showHeaderIndicator;

    @Override
    protected AbstractPresenter newPresenter() {
        // Delegates to the protected createPresenter so a subclass can supply a different
        // PicturePresenter; loadCurrentImage casts the presenter back to that type.
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before parseIntent, because mode 0 builds each PreviewImageItem from the screen
        // width and height.
        screenSize = CollectionUtil.getScreenSize(this);

        parseIntent();
        // The screen never shows its own pager: the parsed list is forwarded and finish() closes
        // this activity in the same onCreate.
        IntensifyPicturePreviewActivity.startPreview(this, previewables, selectedIndex, showHeaderIndicator);
        finish();
    }

    private void parseIntent(){
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 0);
        selectedIndex = intent.getIntExtra("selection", 0);
        // In mode 0 each URL becomes a PreviewImageItem with a false flag, size 0L and the screen
        // size; in other modes a null parcel list leaves previewables empty.
        if(mode == 0){
            ArrayList<String> urls = intent.getStringArrayListExtra("previewables");
            for(String url : urls){
                previewables.add(new PreviewImageItem(url, false, 0L, screenSize.first, screenSize.second));
            }
        }else{
            ArrayList<PreviewItem> items = intent.getParcelableArrayListExtra("previewables");
            if(items != null){
                previewables.addAll(items);
            }
        }

        // Both startWithUrlsAndMenu and startWithPreviewables write this key; when it is false,
        // taps close the screen.
        showHeaderIndicator = intent.getBooleanExtra("show_header_indicator", false);
    }

    /**
     * 构建Presenter实例。
     */
    protected PicturePresenter createPresenter(){
        // Passes this activity twice, once as the context and once as the PreviewSaveCallback that
        // receives onSaveResult.
        return new PicturePresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_actionbar_back:
                finish();
                break;
            case R.id.viewpager:
                finish();
                break;
            case R.id.original_text:
                // State 2 plus a data-set change rebuilds every page; because getItemPosition
                // returns POSITION_NONE, the current page is re-instantiated through bindOriginal,
                // which starts the original fetch.
                loadStates.put(viewPager.getCurrentItem(), 2);
                adapter.notifyDataSetChanged();
                break;
            case R.id.original_cancel:
                cancelOriginal();
                break;
            case R.id.iv_more:
                if(moreMenu == null){
                    // Cached in moreMenu, so later clicks reuse the same dialog instead of
                    // building a new one.
                    moreMenu = SheetDialog.createVerticalMenu(this, -1, "操作", "取消", new String[]{"保存到本地"}, new SaveToLocalListener(this));
                }
                moreMenu.show();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 取消加载原图。
     */
    private void cancelOriginal() {
        // Closing the source lets a later bindOriginal start a fresh fetch, since it refetches
        // only when the stored source is missing or closed; resetting to 1 rebuilds the page as a
        // thumbnail.
        int i = viewPager.getCurrentItem();
        if(imageSources.get(i) != null){
            imageSources.get(i).close();
        }
        loadStates.put(i, 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 将当前页的图片请求（原图或缩略图）交给Presenter。
     */
    final void loadCurrentImage(){
        // SparseIntArray.get returns 0 for pages never touched, so an unvisited page asks for the
        // thumbnail with shape 2; request stays null only for a state outside 0 to 3.
        int i = viewPager.getCurrentItem();
        PreviewItem item = previewables.get(i);
        ImageRequest request = null;
        switch(loadStates.get(i)){
            case 0:
            case 1:
                request = createThumbnailRequest(item.getUrl(), 2);
                break;
            case 2:
            case 3:
                request = createOriginalRequest(item.getUrl());
                break;
        }

        if(request != null){
            ((PicturePresenter) getPresenter()).saveImage(request);
        }
    }

    /**
     * 以图片URL列表启动。
     * @param selection 初始位置
     * @param urls 原图列表。
     */
    public static void startWithUrls(@NonNull Context context, int selection, @NonNull ArrayList<String> urls) {
        // Same launch as startWithUrlsAndMenu with the header flag off, so a tap on the image
        // closes the viewer.
        startWithUrlsAndMenu(context, selection, urls, false);
    }

    /**
     * 以图片URL列表启动
     */
    public static void startWithUrlsAndMenu(@NonNull Context context, int selection, @NonNull ArrayList<String> urls, boolean showMoreMenu) {
        // The extra keys "selection", "mode", "previewables" and "show_header_indicator" must
        // match the ones parseIntent reads.
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("selection", selection);
        intent.putExtra("mode", 0);
        intent.putStringArrayListExtra("previewables", urls);
        intent.putExtra("show_header_indicator", showMoreMenu);
        context.startActivity(intent);
    }

    /**
     * 以预览项列表启动。
     */
    public static void startWithPreviewables(Context activity, @NonNull ArrayList<? extends PreviewItem> previewables, int selection, boolean showSaveMenu) {
        // Mode 1 tells parseIntent to read "previewables" as a parcelable list instead of strings.
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("selection", selection);
        intent.putParcelableArrayListExtra("previewables", previewables);
        intent.putExtra("show_header_indicator", showSaveMenu);
        activity.startActivity(intent);    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Photo taps and view taps share one rule: toggle the header when the indicator is
        // enabled, otherwise leave the screen.
        if(showHeaderIndicator){
            headerSwitcher.showNext();
        }else{
            finish();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if(showHeaderIndicator){
            headerSwitcher.showNext();
        }else{
            finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * 当页面切换时，刷新页码与原图状态
     */
    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so the first of five pages shows "1 / 5".
        pageCounter.setText(String.format("%d / %d", position + 1, adapter.getCount()));
        refreshPageState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSaveResult(File file) {
        // A null file is the failure signal; on success scanFile asks the media scanner to index
        // the saved file so gallery apps can list it.
        showToastMessage(file!=null?"保存成功":"保存失败");
        if(file != null)
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * 长按弹出保存菜单
     */
    @Override
    public boolean onLongClick(View v) {
        if(moreMenu == null){
            moreMenu = SheetDialog.createVerticalMenu(this, -1, "操作", "取消", new String[]{"保存到本地"}, new SaveToLocalLongClickListener(this));
        }
        moreMenu.show();
        // Returning true consumes the long press so no click is delivered after the menu opens.
        return true;
    }

    /**
     * 适配器
     */
    class PicturePreviewAdapter extends PagerAdapter{

        private Context context;

        /**
         * Explicit outer reference used for all activity state, so the adapter reads and writes
         * the same loadStates, previewables and viewPager.
         */
        PicturePreviewActivity owner = PicturePreviewActivity.this;

        @Override
        public int getCount() {
            return owner.previewables.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Re-syncs the progress UI after the pages are rebuilt; the range check skips it when
            // the list is empty, because getCurrentItem() is still 0 then.
            int i = owner.viewPager.getCurrentItem();
            if(i >= 0 && i < getCount()){
                owner.refreshPageState(i);  // 重置当前页面的加载状态UI。
            }
        }

        // 每次刷新都重建所有页面。
        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces the pager to destroy and re-instantiate all
            // pages on each change, so a new loadStates value always picks a new bind method.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoDraweeView imageView = new PhotoDraweeView(context);
            //设置最大缩放比例
            imageView.setMaximumScale(6.0f);
            //设置中缩放比例
            imageView.setMediumScale(3.0F);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setProgressBarImage(new ProgressBarDrawable());
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            try {
                // A page with no stored state defaults to 0, which goes to bindPreview and may
                // jump straight to state 3 on a memory-cache hit.
                switch (loadStates.get(position, 0)){
                    case 0:
                        bindPreview(imageView, position);
                        break;
                    case 1:
                        bindThumbnail(imageView, position);
                        break;
                    case 2:
                        bindOriginal(imageView, position);
                        break;
                    case 3:
                        bindDecodedOriginal(imageView, position);
                        break;
                }
                // Listeners are set inside the try, so if a bind throws, the exception is logged
                // and the page is still added, but without tap, click or long-press handling.
                imageView.setOnPhotoTapListener(owner);
                imageView.setOnClickListener(owner);
                imageView.setOnLongClickListener(owner);
                imageView.setOnViewTapListener(owner);
            }catch (Exception e){
                Logger.w("PicturePreviewActivity", e);
            }
            // The page fills the pager in both directions and is returned as its own key object.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置容器
            return imageView;
        }

        /**
         * 检测逻辑：
         *
         * 1. 内存缓存中是否有对应的已解码原图图片；如果有，显示。
         * 2. 否则异步检查磁盘缓存是否有对应的原图。
         * 3. 不需要原图时，加载并显示缩略图。
         */
        private void bindPreview(PhotoDraweeView imageView, int i){
            // Only items flagged original check Fresco's caches: a decoded bitmap in memory moves
            // the page to state 3 at once, otherwise the disk-cache check finishes asynchronously
            // on XRApplication.executor in DiskCacheCheckListener, which gets the page index.
            PreviewItem item = owner.previewables.get(i);
            if(item.isOriginal()){
                ImageRequest request = createOriginalRequest(item.getUrl());
                if(Fresco.getImagePipeline().isInBitmapMemoryCache(request)){
                    owner.loadStates.put(i, 3);
                    bindDecodedOriginal(imageView, i);
                }else{
                    Fresco.getImagePipeline().isInDiskCache(request).subscribe(new DiskCacheCheckListener(this, i), XRApplication.executor);
                }
            }else{
                // Items not flagged original always load a thumbnail through
                // ThumbnailControllerListener; their state stays whatever it was.
                ImageRequest request = createThumbnailRequest(item.getUrl(), 2);
                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setOldController(imageView.getController())
                        .setControllerListener(new ThumbnailControllerListener(this, imageView))
                        .build();
                imageView.setController(controller);
            }

        }

        /**
         * 加载并展示缩略图。
         */
        private void bindThumbnail(PhotoDraweeView imageView, int i){
            PreviewItem item = owner.previewables.get(i);
            ImageRequest request = createThumbnailRequest(item.getUrl(), 2);
            // Unlike bindPreview, this thumbnail binding attaches OriginalProgressListener;
            // setOldController lets Fresco reuse the view's previous controller.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(imageView.getController())
                    .setControllerListener(new OriginalProgressListener(this, imageView))
                    .build();
            imageView.setController(controller);
        }

        /**
         * 请求原图
         */
        private void bindOriginal(PhotoDraweeView imageView, int i){
            // The thumbnail is bound first so the page is not blank while the original downloads.
            bindThumbnail(imageView, i);// 原图请求未完成时，展示缩略图是好的选择。
            DataSource<CloseableReference<CloseableImage>> tempSource = imageSources.get(i);
            // At most one live fetch per page: a new one starts only when none is stored or the
            // previous one was closed, for example by cancelOriginal.
            if(tempSource == null ||  tempSource.isClosed()){
                PreviewItem item = owner.previewables.get(i);
                ImageRequest request = createOriginalRequest(item.getUrl());
                DataSource<CloseableReference<CloseableImage>> imageSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
                imageSource.subscribe(new DecodedImageSubscriber(this, i), XRApplication.executor);
                // Stored so cancelOriginal and onDestroy can close it; DecodedImageSubscriber is
                // given the page index to report against.
                imageSources.put(i, imageSource);
            }
        }

        /**
         * 绑定已解码的原图，刷新UI，展示。
         */
        private void bindDecodedOriginal(PhotoDraweeView imageView, int i){
            PreviewItem item = owner.previewables.get(i);
            // Requests the same URI and resize options as the fetch in bindOriginal, so the
            // decoded image can come from Fresco's cache instead of a new download.
            ImageRequest request = createOriginalRequest(item.getUrl());
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(imageView.getController())
                    .setControllerListener(new OriginalControllerListener(this, imageView))
                    .build();
            imageView.setController(controller);
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object object) {
            // Only removes the view; the page's fetch in imageSources stays open until
            // cancelOriginal or onDestroy closes it.
            container.removeView((View) object);                    //从container对象移除View
        }
    }

    /**
     * 创建原图请求，按照屏幕大小缩放。
     */
    private ImageRequest createOriginalRequest(String url){
        // The original URI is resized to at most the screen size, which limits decoded bitmap
        // memory; progressive rendering lets partial JPEG scans show early.
        return ImageRequestBuilder.newBuilderWithSource(
                TencentRequestTransformer.createOriginalUri(url))
                .setResizeOptions(new ResizeOptions(
                        screenSize.first,
                        screenSize.second))
                .setProgressiveRenderingEnabled(true)
                .build();
    }

    /**
     * 创建对应缩略图请求
     */
    private ImageRequest createThumbnailRequest(String url, int shape){
        // The shape and screen size are handed to createUri; unlike the original request, no
        // ResizeOptions are set, so decode size follows what that URI returns.
        return ImageRequestBuilder.newBuilderWithSource(
                TencentRequestTransformer.createUri(url, shape, screenSize.first, screenSize.second))
                .setProgressiveRenderingEnabled(true)
                .build();
    }

    /**
     * 刷新当前页面状态的UI，如是否显示加载中、是否显示原图大小。
     *
     * <p>如果当前页面正在加载原图，显示加载的百分比；
     * 如果只有缩略图，显示原图大小；未加载或原图已加载则隐藏。</p>
     */
    private void refreshPageState(int i){
        PreviewItem item = previewables.get(i);
        // States 0 and 3 hide the bar, 1 offers the original with its size, and 2 resets the shown
        // percent to 0 until the next progress message arrives.
        switch(loadStates.get(i, 0)){
            case 0:
            case 3:
                progressSwitcher.setVisibility(View.INVISIBLE);
                break;
            case 1:
                showOriginalSize(i, item.getOriginalSize());
                break;
            case 2:
                showDownloadProgress(i, 0);
                break;
        }
    }

    /**
     * 显示查看原图及其大小。
     */
    private void showOriginalSize(int i, long size){
        // Updates are dropped for pages other than the visible one, so messages for a page the
        // user swiped away from do not overwrite the current label.
        if(viewPager.getCurrentItem() == i){
            this.originalLabel.setText(String.format("查看原图(%s)", Formatter.formatFileSize(this, size)));
            if(progressSwitcher.getDisplayedChild() != 0){
                progressSwitcher.setDisplayedChild(0);
            }
            progressSwitcher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示当前请求进度
     * @param progress 百分比
     */
    private void showDownloadProgress(int i, int progress){
        // Requiring state 2 ignores late progress for a page already cancelled back to 1 or
        // finished as 3.
        if(viewPager.getCurrentItem() == i && loadStates.get(i, 0) == 2){
            this.progressText.setText(String.format("%d%%", progress));
            if(progressSwitcher.getDisplayedChild() != 1){
                progressSwitcher.setDisplayedChild(1);
            }
            progressSwitcher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示下载完毕的状态。
     */
    private void showDownloadComplete(int i){
        if(viewPager.getCurrentItem() == i){
            this.originalLabel.setText("已完成");
            if(progressSwitcher.getDisplayedChild() != 0){
                progressSwitcher.setDisplayedChild(0);
            }
            // The page index rides in arg1, so hideProgress can skip hiding if the user has moved
            // to another page within the 1000 ms.
            Message message = handler.obtainMessage(PreviewHandler.MESSAGE_HIDE_PROGRESS, i, 0);
            handler.sendMessageDelayed(message, 1000);
        }
    }

    private void hideProgress(int i){
        if(viewPager.getCurrentItem() == i){
            progressSwitcher.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes every fetch still open, including those of pages that were cancelled or scrolled
        // away, so no decode keeps running after the activity is gone.
        for(int i = 0; i < imageSources.size(); i++){
            DataSource<CloseableReference<CloseableImage>> imageSource = imageSources.valueAt(i);
            if(imageSource != null && !(imageSource.isClosed())){
                imageSource.close();
            }
        }
    }

    /**
     * 主线程回调Handler
     */
    static final class PreviewHandler extends Handler{

        /**
         * 为图片视图设置加载好的Controller。
         */
        static final int MESSAGE_RESOURCE_LOAD = 1;

        /**
         * 图片列表刷新DataSetChanged。
         */
        static final int MESSAGE_INDEX_REFRESH = 2;

        /**
         * 原图下载进度刷新。
         */
        static final int MESSAGE_DOWNLOAD_PROGRESS = 3;

        /**
         * 显示下载完毕并刷新列表状态。
         */
        static final int MESSAGE_PAGE_STATE_REFRESH = 4;

        /**
         * 隐藏下载进度
         */
        static final int MESSAGE_HIDE_PROGRESS = 5;

        /**
         * Held weakly so delayed messages, such as the hide after 1000 ms, do not keep a destroyed
         * activity alive; messages that arrive after it is collected are dropped.
         */
        WeakReference<PicturePreviewActivity> activityRef;

        public PreviewHandler(PicturePreviewActivity activity) {
            this.activityRef = new WeakReference<PicturePreviewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PicturePreviewActivity owner = activityRef.get();
            if(owner != null){
                switch (msg.what){
                    case MESSAGE_RESOURCE_LOAD:
                        // The message must carry a Pair of the target view and its ready
                        // controller; any other object is ignored.
                        if(msg.obj != null && msg.obj instanceof Pair){
                            Pair<PhotoDraweeView, DraweeController> pair = (Pair) msg.obj;
                            pair.first.setController(pair.second);
                        }
                        break;
                    case MESSAGE_INDEX_REFRESH:
                        owner.adapter.notifyDataSetChanged();
                        break;
                    case MESSAGE_DOWNLOAD_PROGRESS:
                        // Progress is capped at 99 so 100% is never shown; the finished state
                        // comes only from MESSAGE_PAGE_STATE_REFRESH.
                        owner.showDownloadProgress(msg.arg1, msg.arg2>99?99:msg.arg2);
                        break;
                    case MESSAGE_PAGE_STATE_REFRESH:
                        // The "已完成" label is set before the rebuild, and notifyDataSetChanged then
                        // re-instantiates pages under their current loadStates values.
                        owner.showDownloadComplete(msg.arg1);
                        owner.adapter.notifyDataSetChanged();
                        break;
                    case MESSAGE_HIDE_PROGRESS:
                        // Last case, so the missing break has no effect.
                        owner.hideProgress(msg.arg1);
                }
            }
        }
    }
}
