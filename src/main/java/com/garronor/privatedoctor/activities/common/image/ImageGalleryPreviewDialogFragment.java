/*
 * Shows a full-screen, swipeable preview of the pictures handed to preview(), starting at a given
 * index. A toolbar shows position and selection count, and a bottom control panel holds select,
 * edit and "original" controls. The selection rules stay with the host through the Callback: this
 * fragment asks it whether a toggle is allowed and for the counts, then redraws from the model's
 * checked state. preview() stores the list and index in the arguments, onCreate reads them back,
 * and onViewCreated wires the pager and runs onPageSelected once so the controls match the first
 * page. Edits open an external image editor, and the saved file is passed back through the
 * callback.
 */
package com.garronor.privatedoctor.activities.common.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryChooseToolbar;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryPreviewControlPanel;
import com.garronor.privatedoctor.activities.video.VideoActivity;
import com.garronor.privatedoctor.customview.photoview.HackyViewPager;
import com.garronor.privatedoctor.customview.toolbar.BaseToolbar;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.helpful.preview.OnPhotoTapListener;
import com.garronor.privatedoctor.helpful.preview.OnViewTapListener;
import com.garronor.privatedoctor.helpful.preview.PhotoDraweeView;
import com.landelin.hippo.ui.controls.select.OptionModel;
import com.landelin.imaging.IMGEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件预览器
 */
public class ImageGalleryPreviewDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener,
        ImageGalleryPreviewControlPanel.OnPreviewControlPanelEventListener, BaseToolbar.OnOptionItemClickListener {

    private static final String TAG = "ImageGalleryPreviewDialogFragment";

    private static final String EXTRA_PICTURES = "EXTRA_PICTURES";
    private static final String EXTRA_INDEX = "EXTRA_INDEX";

    /**
     * 图片编辑请求码
     */
    private static final int REQ_IMG_EDIT = 123;

    /**
     * 当前序号
     */
    private int mIndex = 0;

    private ImageGalleryChooseToolbar mToolBar;
    private ImageGalleryPreviewControlPanel mControlPanel;
    private HackyViewPager mVpPhoto;
    private PhotoPreviewVpAdapter mAdapter;
    private Callback mCallback;
    /**
     * Pages in the order the caller passed them; the adapter reads this list directly.
     */
    private List<OptionModel<PictureInfo>> mOptionModelList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    /**
     * Implemented by the host: it owns the selection, decides whether a toggle is allowed, and
     * receives edited images and dismissal.
     */
    public interface Callback {
        /**
         * 回退
         */
        void onDismiss();

        /**
         * 选中状态点击
         *
         * @param selected 选择状态
         * @return 是否能选中
         */
        boolean onPhotoCheckClick(OptionModel<PictureInfo> selected);

        /**
         * 选择点击
         */
        void onSelectClick();

        /**
         * 选择点击
         */
        void onSelectClick(PictureInfo info);

        /**
         * 获取选中数
         */
        int getSelectCount();

        /**
         * 图片总个数
         *
         * @return 图片总个数
         */
        int getTotalCount();

        /**
         * 用户类型
         *
         * @return 用户类型
         */
        int format();

        /**
         * 原始图片选择改变
         *
         * @param isChecked 是否选中
         */
        void onOriginalCheckedChanged(boolean isChecked);

        /**
         * 返回原图选中状态
         *
         * @return 是否选中
         */
        boolean getOriginalChecked();

        /**
         * 是否可编辑
         *
         * @return 是否可编辑
         */
        boolean getEditEnabled();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        OptionModel<PictureInfo> data = mAdapter.getItem(position);
        // The title shows a 1-based position against the page count; for example, page 0 of 5
        // formats as 1 and 5.
        mToolBar.setTitle(getString(R.string.dialog_image_gallery_preview_title,
                position + 1, mAdapter.getCount()));
        mToolBar.setSelectCount(mCallback.getSelectCount(), mCallback.getTotalCount());
        mControlPanel.setSelectStatus(data.isChecked());
        mControlPanel.setPictureSize(data.getData().getPicture().length());
        // Editing is allowed only when no picture other than this one is selected. If this page is
        // checked, the count must be under 2, so it is the only one; if unchecked, the count must
        // be 0. Example: one selected item elsewhere while viewing an unchecked page disables
        // edit.
        mControlPanel.setEditEnabled((data.isChecked() && mCallback.getSelectCount() < 2) || (!data.isChecked() && mCallback.getSelectCount() < 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 图片展示适配器
     */
    private class PhotoPreviewVpAdapter extends PagerAdapter implements OnPhotoTapListener, OnViewTapListener {

        @Override
        public int getCount() {
            return mOptionModelList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = getInflater().inflate(R.layout.photo_preview_viewpager_item, container, false);
            final OptionModel<PictureInfo> data = getItem(position);
            final PhotoDraweeView photoView = (PhotoDraweeView) itemView.findViewById(R.id.photo_view);
            // Double taps step through these zoom levels, up to six times the fitted size.
            photoView.setMaximumScale(6.0f);
            photoView.setMediumScale(3.0f);

            GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
            hierarchy.setProgressBarImage(new ProgressBarDrawable());
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            photoView.setHierarchy(hierarchy);

            photoView.setOnPhotoTapListener(this);
            photoView.setOnViewTapListener(this);

            final PictureInfo info = data.getData();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(info.getUri())
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(2048, 2048)).build();
            ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo != null) {
                        // Gives the zoomable view the decoded image's real size; until this runs
                        // the zoom math has no dimensions to work from.
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(photoView.getController())
                    .setControllerListener(listener)
                    .build();
            photoView.setController(controller);

            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // 视频播放
            View ivVideo = itemView.findViewById(R.id.iv_video);
            // The play icon appears only for videos; tapping it opens the video player with the
            // item's URI.
            ivVideo.setVisibility(info.isVideo() ? View.VISIBLE : View.GONE);
            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(VideoActivity.newIntent(getContext(), info.getUri()));
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == object;
        }

        public OptionModel<PictureInfo> getItem(int position) {
            return mOptionModelList.get(position);
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // A tap on the picture or around it toggles the toolbar and control panel together,
            // keyed on whether the toolbar is currently shown.
            setStatusBarVisibility(!mToolBar.isShown());
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            setStatusBarVisibility(!mToolBar.isShown());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PicturePreviewDialogStyle);
        // After a recreation setCallback is not called again, so the host activity is taken.
        if (null == mCallback && getActivity() instanceof Callback) {
            mCallback = (Callback) getActivity();
        }
        Bundle args = getArguments();
        mIndex = args.getInt(EXTRA_INDEX, 0);
        ArrayList<OptionModel<PictureInfo>> pictures =
                (ArrayList<OptionModel<PictureInfo>>) args.getSerializable(EXTRA_PICTURES);
        // Without a picture list there is nothing to page through, so the dialog closes itself.
        if (null != pictures) {
            mOptionModelList.addAll(pictures);
        } else {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() returns the style chosen by setStyle in onCreate, so the frameless preview
        // theme applies to this dialog.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), getTheme());
        Window window = dialog.getWindow();
        if (null != window) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(getContext().getResources().getColor(R.color.black_alpha));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 透明状态栏
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolBar = (ImageGalleryChooseToolbar) view.findViewById(R.id.title_toolbar);
        initToolbar();

        mControlPanel = (ImageGalleryPreviewControlPanel) view.findViewById(R.id.cp_image_gallery_preview);
        mControlPanel.setOnControlPanelClickListener(this);

        mVpPhoto = (HackyViewPager) view.findViewById(R.id.vp_photo);
        mVpPhoto.addOnPageChangeListener(this);
        mAdapter = new PhotoPreviewVpAdapter();
        mVpPhoto.setAdapter(mAdapter);
        // Jumps to the requested page without animation; onPageSelected is called explicitly below
        // because the listener may not fire for the initial page.
        mVpPhoto.setCurrentItem(getIndex(), false);
        // mCallback is set by preview(), or by onCreate from the host activity after a recreation.
        mControlPanel.setPictureOriginalEnable(mCallback.format());
        mControlPanel.setOriginalCheckedInit(mCallback.getOriginalChecked());
        onPageSelected(getIndex());
        setStatusBarVisibility(true);
    }

    private void initToolbar() {
        mToolBar.setOnOptionItemClickListener(this);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The status bar height is taken from the top of the visible display frame. Example: a top
        // of 72 px adds 72 px of top padding and grows the toolbar height by the same 72 px, so
        // its content sits below the translucent status bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mToolBar.getLayoutParams()); // 先拿出参数
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top; // 得到状态栏高度
        mToolBar.setPadding(0, statusBarHeight, 0, 0); // 设置offset
        lp.height += rectangle.top; // 修改原来的高度
        mToolBar.setLayoutParams(lp); // 如果不应用 LayoutParams, 高度不会改变
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so the pager adapter inflates pages with the same inflater.
        mLayoutInflater = inflater;
        return inflater.inflate(R.layout.dialog_image_gallery_preview, container, false);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Falls back to an inflater built from the context if onCreateView has not stored one yet.
     */
    private LayoutInflater getInflater() {
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }
        return mLayoutInflater;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            // Applies the full-screen size again when the dialog starts, on top of the sizing done
            // in onCreateDialog.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void setStatusBarVisibility(boolean visibility) {
        // Showing sets the bars visible before the slide-in animation. Hiding starts the slide-out
        // and sets GONE right after.
        if (visibility) {
            mToolBar.setVisibility(View.VISIBLE);
            mControlPanel.setVisibility(View.VISIBLE);

            mToolBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_in));
            mControlPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
        } else {
            mToolBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_out));
            mControlPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out));
            mToolBar.setVisibility(View.GONE);
            mControlPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOptionItemClick(View v) {
        switch (v.getId()) {
            // The toolbar's select item only notifies the host; selection changes for the current
            // page go through onSelectClick of the control panel.
            case R.id.select:
                mCallback.onSelectClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 图片预览
     *
     * @param fm           Fragment管理器
     * @param pictureList  用于预览的图片列表
     * @param defaultIndex 默认项
     */
    public static void preview(FragmentManager fm, ArrayList<OptionModel<PictureInfo>> pictureList,
                               int defaultIndex,
                               Callback callback) {
        ImageGalleryPreviewDialogFragment df = new ImageGalleryPreviewDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_INDEX, defaultIndex);
        // The list travels in the arguments, so it can be restored after recreation. The callback
        // is set only on this instance, not in the arguments.
        args.putSerializable(EXTRA_PICTURES, pictureList);
        df.setArguments(args);
        df.setCallback(callback);
        df.show(fm, ImageGalleryPreviewDialogFragment.class.getName());
    }

    @Override
    public void onSelectClick() {
        // Guards against a current position beyond the list, for example when the list is empty.
        if (mAdapter.getCount() > mVpPhoto.getCurrentItem()) {
            OptionModel<PictureInfo> data = mAdapter.getItem(mVpPhoto.getCurrentItem());
            // The host decides whether the toggle is allowed and changes the checked state. Only
            // when it returns true does the panel redraw from that state and the toolbar refresh
            // its counts.
            if (mCallback.onPhotoCheckClick(data)) {
                mControlPanel.setSelectStatus(data.isChecked());
                mToolBar.setSelectCount(mCallback.getSelectCount(), mCallback.getTotalCount());
            }
        }
    }

    @Override
    public void onEditClick() {
        EventLogUtil.getInstance().activityEventLog("PictureEdit");
        OptionModel<PictureInfo> target = mAdapter.getItem(mVpPhoto.getCurrentItem());
        if (null != target) {
            // An unchecked picture is selected before editing. If the host refuses, the editor
            // still opens.
            if (!target.isChecked()) {
                onSelectClick();
            }
            PictureInfo info = target.getData();
            Intent intent = new Intent(getContext(), IMGEditActivity.class)
                    .putExtra("EXTRA_IMAGE_PATH", info.getUrl());
            startActivityForResult(intent, REQ_IMG_EDIT);
        }
    }

    @Override
    public void onOriginalCheckedChanged(boolean isChecked) {
        mCallback.onOriginalCheckedChanged(isChecked);
        // Turning on "original" also selects the current picture if the panel shows it unselected;
        // turning it off never unselects.
        if (isChecked && !mControlPanel.getSelectStatus()) {
            onSelectClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_IMG_EDIT:
                //保存图片
                if (resultCode == Activity.RESULT_OK) {//保存后的图片文件
                    File result = IMGEditActivity.getResult(data);
                    // Only a saved file that exists is wrapped in a new PictureInfo and handed to
                    // the host as a fresh selection; a cancelled edit leaves everything unchanged.
                    if (null != result && result.exists() && null != mCallback) {
                        mCallback.onSelectClick(new PictureInfo(result));
                    }
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mCallback) {
            // Tells the host the preview has closed, so it can redraw its own list from the
            // selection state that may have changed here.
            mCallback.onDismiss();
        }
    }
}
