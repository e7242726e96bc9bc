/*
 * Lets the user pick pictures and videos from device storage, browsing them folder by folder, and
 * returns the picks as a list of PictureInfo in the result Intent. Storage permission is requested
 * in onCreate, and only a grant leads to reading the intent extras and handing them to the
 * presenter. The presenter loads the images and calls back onImageFolderLoaded. It also owns the
 * selection, the folder list, the maximum count and the format flags. This activity toggles the
 * items' checked flags, mirrors the counts into the toolbar and control panel, and opens a preview
 * dialog whose callbacks reuse the same selection rules.
 */
package com.garronor.privatedoctor.activities.common.image;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryChooseControlPanel;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryChooseToolbar;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryFolderPopupWindow;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryFolderViewHolder;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryPhotoAdapter;
import com.garronor.privatedoctor.activities.common.image.view.ImageGalleryPhotoViewHolder;
import com.garronor.privatedoctor.activities.worksite.decoration.RectItemDecoration;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.OptionModel;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * This activity support choose pictures/photos from device
 *
 */
public class ImageGalleryChooseActivity extends BaseActivity<ImageGalleryChoosePresenter> implements
        ImageGalleryChooseViewer, ImageGalleryPreviewDialogFragment.Callback, ImageGalleryChooseControlPanel.OnControlPanelClickListener,
        ImageGalleryFolderViewHolder.OnFolderItemClickListener, ImageGalleryPhotoViewHolder.OnPhotoItemClickListener {

    /**
     * Extra keys. Callers build intents with the newIntent overloads and read picks with getResult
     * instead of using these keys directly.
     */
    private static final String RESULT_VALUE = "result_value";          //常量，表示返回结果
    private static final String PARAMS_COUNT = "params_count";          //常量，表示可以选择的图片数量
    private static final String PARAMS_VALUE = "params_value";          //常量，表示已经选择过的图片
    private static final String PARAMS_FORMAT = "params_format";        // format
    public static final String PARAMS_ORIGINAL = "params_original";     // original
    public static final String PARAMS_VIDEO = "params_video";           // video

    /**
     *
     *  图片格式 - 默认
     */
    public static final int FORMAT_TYPE_DEFAULT = 0;

    /**
     *
     * 图片格式 - 原图
     */
    public static final int FORMAT_TYPE_ORIGINAL = 1;

    /**
     *
     * 图片格式 - 压缩图
     */
    public static final int FORMAT_TYPE_COMPRESSED = 2;

    /**
     *  tool bar
     */
    private ImageGalleryChooseToolbar mToolBar;

    /**
     * control panel
     */
    private ImageGalleryChooseControlPanel mImageGalleryChooseControlPanel;

    /**
     * image gallery photo adapter
     */
    private ImageGalleryPhotoAdapter mAdapter;

    /**
     * folder popup window
     */
    private ImageGalleryFolderPopupWindow mFolderPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery_choose);
        // The cast requires the base activity's toolbar to be an ImageGalleryChooseToolbar; any
        // other type throws ClassCastException here.
        mToolBar = (ImageGalleryChooseToolbar)mBaseToolbar;
        mImageGalleryChooseControlPanel = (ImageGalleryChooseControlPanel) findViewById(R.id.cp_image_gallery_choose);
        RecyclerView rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        mAdapter = new ImageGalleryPhotoAdapter(this, this);
        rvPhoto.setAdapter(mAdapter);
        rvPhoto.addItemDecoration(new RectItemDecoration());
        rvPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco's image pipeline is paused whenever the list is dragging or settling and
                // resumed once it is idle, holding off image loads while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        mImageGalleryChooseControlPanel.setOnControlPanelClickListener(this);

        mFolderPopupWindow = new ImageGalleryFolderPopupWindow(this);
        mFolderPopupWindow.addOnItemClickListener(this);

        // Loading waits for the permission result; see onRequestPermissionsResult.
        PermissionChecker.requestStorage(this);
    }

    /**
     * Toolbar menu click
     */
    @Override
    public void onOptionItemClick(View view) {
        // The select item returns the result and finishes the activity, and the base handler still
        // runs afterwards.
        if (view.getId() == R.id.select) {
            onSelectClick();
        }
        super.onOptionItemClick(view);
    }

    /**
     * initialize params
     */
    private void initialParameter() {
        Intent intent = getIntent();
        // These defaults apply when the intent lacks the extras: one picture, default format,
        // original off and no video.
        int maxCount = 1;
        int format = FORMAT_TYPE_DEFAULT;
        boolean original = false;
        boolean video = false;
        ArrayList<PictureInfo> edittedList = new ArrayList<>();

        if (intent != null) {
            maxCount = intent.getIntExtra(PARAMS_COUNT, 1);
            format = intent.getIntExtra(PARAMS_FORMAT, FORMAT_TYPE_DEFAULT);
            original = intent.getBooleanExtra(PARAMS_ORIGINAL, false);
            // getSerializableExtra returns null when PARAMS_VALUE is absent, as with the overloads
            // that omit it. In that case the presenter receives null here.
            edittedList = (ArrayList<PictureInfo>) intent.getSerializableExtra(PARAMS_VALUE);
            video = intent.getBooleanExtra(PARAMS_VIDEO, false);
        }

        // init runs first so the limits and flags are set before loading begins.
        getPresenter().init(format, original, maxCount, video);
        getPresenter().obtainImages(getApplicationContext(), edittedList);

    }

    @Override
    protected ImageGalleryChoosePresenter newPresenter() {
        return new ImageGalleryChoosePresenter(this);
    }

    /**
     * generate intent with params
     * @param maxCount                  the max pictures size
     */
    public static Intent newIntent(Context context, int maxCount, int format) {
        // Leaves PARAMS_VALUE unset, so no picture is passed in as already chosen.
        return new Intent(context, ImageGalleryChooseActivity.class)
                .putExtra(PARAMS_COUNT, maxCount)
                .putExtra(PARAMS_FORMAT, format);
    }

    public static Intent newIntent(Context context, int maxCount) {
        return new Intent(context, ImageGalleryChooseActivity.class)
                .putExtra(PARAMS_COUNT, maxCount)
                .putExtra(PARAMS_FORMAT, FORMAT_TYPE_DEFAULT);
    }

    /**
     * generate intent with params
     * @param edittedList                   the pictures which are displayed as checked
     * @param maxCount                      the max pictures size
     */
    public static Intent newIntent(Context context, ArrayList<PictureInfo> edittedList, int maxCount, int format) {
        return new Intent(context, ImageGalleryChooseActivity.class)
                .putExtra(PARAMS_VALUE, edittedList)
                .putExtra(PARAMS_COUNT, maxCount)
                .putExtra(PARAMS_FORMAT, format);
    }

    /**
     * generate intent with params
     * @param edittedList                   the pictures which are displayed as checked
     * @param maxCount                      the max pictures size
     */
    public static Intent newIntent(Context context, ArrayList<PictureInfo> edittedList, int maxCount, boolean original) {
        // Sets PARAMS_ORIGINAL but not PARAMS_FORMAT, so the format falls back to
        // FORMAT_TYPE_DEFAULT.
        return new Intent(context, ImageGalleryChooseActivity.class)
                .putExtra(PARAMS_VALUE, edittedList)
                .putExtra(PARAMS_COUNT, maxCount)
                .putExtra(PARAMS_ORIGINAL, original);
    }

    /**
     *
     *  是否包含视频
     */
    public static Intent addVideo(Intent intent, boolean video) {
        // Returns the same intent so it can wrap a newIntent call. A null intent is passed through
        // unchanged.
        if (intent != null) {
            intent.putExtra(PARAMS_VIDEO, video);
        }
        return intent;
    }

    /**
     * Obtain data from intent
     */
    public static List<PictureInfo> getResult(Intent data) {
        // A null Intent, such as from a cancelled pick, yields an empty list. An Intent without
        // the extra yields null.
        if (data == null) {
            return new ArrayList<>();
        }

        return (List<PictureInfo>) data.getSerializableExtra(RESULT_VALUE);
    }

    /**
     * trigger when user click folder button, toggle select folder popup window
     */
    @Override
    public void onFolderClick() {
        // Toggles the popup. When opened it is anchored bottom-centre with a y offset equal to the
        // control panel's height, so it sits just above the panel.
        if (mFolderPopupWindow != null) {
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            } else {
                mFolderPopupWindow.showAtLocation(mImageGalleryChooseControlPanel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, mImageGalleryChooseControlPanel.getHeight());
            }
        }
    }

    /**
     * trigger when user click preview button
     */
    @Override
    public void onPreviewClick() {
        // Only checked entries of the presenter's selection are previewed. toBlocking returns at
        // once because Observable.from emits synchronously on the calling thread.
        List<OptionModel<PictureInfo>> selectedList = Observable.from(getPresenter().getSelectedList()).filter(new Func1<OptionModel<PictureInfo>, Boolean>() {
            @Override
            public Boolean call(OptionModel<PictureInfo> info) {
                return info.isChecked();
            }
        }).toList().toBlocking().first();

        // With nothing checked no preview opens; otherwise a copy is previewed starting from its
        // first item.
        if(!ValueUtils.isEmpty(selectedList)) {
            ImageGalleryPreviewDialogFragment.preview(getSupportFragmentManager(), new ArrayList<OptionModel<PictureInfo>>(selectedList), 0, this);
        }

    }

    /**
     * trigger after all photos loaded
     */
    @Override
    public void onImageFolderLoaded() {
        // The default folder fills the grid and the title, and both counters start from any
        // selection the presenter already holds.
        mFolderPopupWindow.fillData(getPresenter().getFolderInfoList());

        FolderInfo defaultPictureFolderInfo = getPresenter().getDefaultPictureFolderInfo();
        mAdapter.setItemList(defaultPictureFolderInfo.getPictureOptionModelList());
        setTitle(defaultPictureFolderInfo.getName());
        mImageGalleryChooseControlPanel.setPreviewCount(getPresenter().getSelectedCount());
        mToolBar.setSelectCount(getPresenter().getSelectedCount(), getPresenter().getMaxCount());
    }

    /**
     * trigger when user select a folder
     */
    @Override
    public void onFolderItemClick(int position) {
        // position indexes the presenter's folder list, the same list handed to the popup in
        // onImageFolderLoaded.
        FolderInfo folderInfo = getPresenter().getFolderInfo(position);
        mAdapter.setItemList(folderInfo.getPictureOptionModelList());
        mImageGalleryChooseControlPanel.setFolderName(folderInfo.getName());
        mFolderPopupWindow.dismiss();

        setTitle(folderInfo.getName());

    }

    /**
     * trigger when user click a photo item
     */
    @Override
    public void onPhotoItemClick(int position) {
        // Previews the whole current folder, checked or not, opening at the tapped picture.
        ImageGalleryPreviewDialogFragment.preview(getSupportFragmentManager(), new ArrayList<OptionModel<PictureInfo>>(mAdapter.getItemList()), position, this);
    }

    /**
     * trigger when user select a photo
     */
    @Override
    public boolean onPhotoCheckClick(int position) {
        // Returns true when the check state changed and false when the change was refused.
        OptionModel<PictureInfo> item = mAdapter.getItem(position);
        // Unchecking is always allowed. Checking first needs free capacity from the presenter,
        // then must pass the video length check.
        if (item.isChecked()) {
            item.setChecked(false);
            getPresenter().unselect(item);
            // Passing a payload rebinds just this row rather than the whole list.
            mAdapter.notifyItemChanged(position, true);

            notifySelectChanged();

        } else {
            if (getPresenter().allowSelect()) {
                // 不允许选择超过60秒的视频

                PictureInfo pictureInfo = item.getData();

                // Capacity is tested before duration, so a long video at the limit shows the
                // max-count message instead. The 60000 limit matches the 60-second message, and
                // exactly 60000 is accepted.
                if (pictureInfo.isVideo() && pictureInfo.getDuration() > 60000) {
                    showToastMessage("不能选择超过60秒的视频");
                    return false;
                }

                item.setChecked(true);
                getPresenter().select(item);
                mAdapter.notifyItemChanged(position, true);

                notifySelectChanged();
            } else {
                // The max-count string resource is formatted with the presenter's maximum.
                showToastMessage(String.format(getString(R.string.activity_image_gallery_choose_max_count), getPresenter().getMaxCount()));
                return false;
            }
        }

        return true;
    }

    /**
     *  点击照片Check
     */
    @Override
    public boolean onPhotoCheckClick(OptionModel<PictureInfo> item) {

        // Same rules as the position variant, for callers that hold the item rather than its
        // position, so the whole grid is refreshed instead of one row.
        if (item.isChecked()) {
            item.setChecked(false);
            getPresenter().unselect(item);
            mAdapter.notifyDataSetChanged();

            notifySelectChanged();
        }
        else {

            if (getPresenter().allowSelect()) {
                // 不允许选择超过60秒的视频

                PictureInfo pictureInfo = item.getData();

                if (pictureInfo.isVideo() && pictureInfo.getDuration() > 60000) {
                    showToastMessage("不能选择超过60秒的视频");
                    return false;
                }

                item.setChecked(true);
                getPresenter().select(item);
                mAdapter.notifyDataSetChanged();

                notifySelectChanged();
            }
            else {
                showToastMessage(String.format(getString(R.string.activity_image_gallery_choose_max_count), getPresenter().getMaxCount()));
                return false;
            }
        }

        return true;
    }


    /**
     * user selected pictures number
     */
    @Override
    public int getSelectCount() {
        return getPresenter().getSelectedCount();
    }

    /**
     * selectable max pictures number
     */
    @Override
    public int getTotalCount() {
        return getPresenter().getMaxCount();
    }

    /**
     * trigger when user click select button
     */
    @Override
    public void onSelectClick() {
        Intent result = new Intent();
        // Unlike onPreviewClick, this maps the presenter's selected list without filtering by
        // checked state. The result keeps that list's order.
        List<PictureInfo> list = Observable.from(getPresenter().getSelectedList()).map(new Func1<OptionModel<PictureInfo>, PictureInfo>() {
            @Override
            public PictureInfo call(OptionModel<PictureInfo> pictureInfoOptionModel) {
                return pictureInfoOptionModel.getData();
            }
        }).toList().toBlocking().first();
        result.putExtra(RESULT_VALUE, (Serializable) list);

        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 单张图片，选择
     */
    @Override
    public void onSelectClick(PictureInfo pictureInfo) {
        // Returns only the given picture, in the list form that getResult reads, regardless of the
        // current selection.
        List<PictureInfo> list = new ArrayList<>(1);
        list.add(pictureInfo);

        Intent result = new Intent();
        result.putExtra(RESULT_VALUE, (Serializable) list);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onOriginalCheckedChanged(boolean checked) {
        getPresenter().onOriginalCheckedChanged(checked);
    }

    @Override
    public boolean getOriginalChecked() {
        return getPresenter().getOriginalChecked();
    }

    /**
     *  是否可编辑
     */
    @Override
    public boolean getEditEnabled() {
        // Editing is offered only with zero or one picture selected; two or more turn it off.
        return getPresenter().getSelectedCount() < 2;      // 超过一张，不允许编辑
    }

    /**
     * 格式
     */
    @Override
    public int format() {
        return getPresenter().getFormat();
    }

    /**
     * update data controled by user action
     */
    private void notifySelectChanged() {
        // Keeps the preview button count and the toolbar's count and maximum in step with the
        // presenter after each toggle.
        mImageGalleryChooseControlPanel.setPreviewCount(getPresenter().getSelectedCount());
        mToolBar.setSelectCount(getPresenter().getSelectedCount(), getPresenter().getMaxCount());
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 129: storage permission request
        if (requestCode != PermissionChecker.REQUEST_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A grant is the only path to initialParameter, so without permission nothing is loaded.
        if (PermissionChecker.isGranted(grantResults)) {
            initialParameter();
            return;
        }

        // On denial the user is told that album access is needed. The listener dismisses the
        // dialog and closes the picker.
        showConfirmDialog(null, "你需要打开相册访问权限.",
                getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

}
