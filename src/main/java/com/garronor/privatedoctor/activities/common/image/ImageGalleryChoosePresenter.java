/*
 * Keeps the state of a gallery picker: the folders of device images, which items are selected, the
 * selection limit, the format value and the "original" flag. The view calls init first, shows a
 * loading dialog and calls obtainImages. That call scans the media, groups it into FolderInfo
 * entries and rebuilds the selected list from the items passed in. Once onImageFolderLoaded fires,
 * the view reads folders by index and reports each check or uncheck through allowSelect, select
 * and unselect. getSelectedList hands back the result with the original flag stamped on every
 * item.
 */
package com.garronor.privatedoctor.activities.common.image;

import android.content.Context;

import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.ui.controls.select.OptionModel;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：文件选择
 */

public class ImageGalleryChoosePresenter extends Presenter<ImageGalleryChooseViewer> {
    private static final String TAG = "ImageGalleryChoosePresenter";

    /**
     * 最多选中图片数目
     */
    private int mMaxSelectCount = 9;
    /**
     * 用户类型
     */
    private int mFormat;
    /**
     * 是否包含原图
     */
    private boolean mIsOriginal = false;
    /**
     * 是否有存在视频
     */
    private boolean mWithVideo = false;

    /**
     * 图片文件夹列表
     */
    private List<FolderInfo> mFolderInfoList = new ArrayList<>();
    /**
     * 被选中的文件
     */
    private List<OptionModel<PictureInfo>> mSelectedList = new ArrayList<>();

    public ImageGalleryChoosePresenter(ImageGalleryChooseViewer viewer) {
        super(viewer);
    }

    /**
     * 初始化
     *
     * @param format   用户类型
     * @param maxCount 最大数目
     */
    public void init(int format, boolean isOriginal, int maxCount, boolean withVideo) {
        // Only stores values; these fields take effect when later calls read them, so init must
        // run before obtainImages and the selection calls.
        this.mFormat = format;
        this.mIsOriginal = isOriginal;
        this.mWithVideo = withVideo;
        this.mMaxSelectCount = maxCount;
    }

    /**
     * 获取图片
     */
    public void obtainImages(final Context context, List<PictureInfo> obtainedList) {
        // Runs the media scan off the main thread and posts the result back to the main thread.
        // On failure the error is logged and the loading dialog is dismissed; the folder list is
        // not replaced.
        subscribe(Observable.just(obtainedList)
                .observeOn(Schedulers.newThread())
                .map(new Func1<List<PictureInfo>, List<FolderInfo>>() {
                    @Override
                    public List<FolderInfo> call(List<PictureInfo> obtainedList) {
                        // The scan returns pictures keyed by folder. mWithVideo is passed through
                        // so the scan can include videos.
                        HashMap<String, List<PictureInfo>> pictureMaps = ImageUtils.obtainImages(context, mWithVideo);
                        List<FolderInfo> folderInfoList = new ArrayList<>();
                        Set<Map.Entry<String, List<PictureInfo>>> entrySet = pictureMaps.entrySet();

                        // Holds the URI strings of the items passed in, so each scanned item can
                        // be marked checked with a map lookup instead of a scan of the whole list.
                        HashMap<String, Boolean> selectedMap = new HashMap<>();
                        // The selection is rebuilt from obtainedList on every load. Its models are
                        // new objects, separate from the ones placed in the folders, and they
                        // match only by URI.
                        mSelectedList.clear();
                        if (null != obtainedList && !obtainedList.isEmpty()) {
                            for (PictureInfo info : obtainedList) {
                                selectedMap.put(info.getUri().toString(), true);
                                OptionModel<PictureInfo> model = new OptionModel<>(info);
                                model.setChecked(true);
                                mSelectedList.add(model);
                            }
                        }

                        FolderInfo folderInfo;

                        // Folder order follows HashMap iteration, so index 0 is whichever key the
                        // map yields first, not a chosen folder.
                        for (Map.Entry<String, List<PictureInfo>> entry : entrySet) {
                            folderInfo = new FolderInfo(entry.getKey());
                            List<PictureInfo> pictureInfoList = entry.getValue();
                            // A folder whose list is null is still added, just with no items.
                            if (null != pictureInfoList) {
                                for (PictureInfo pictureInfo : pictureInfoList) {
                                    OptionModel<PictureInfo> model = new OptionModel<>(pictureInfo);
                                    model.setChecked(selectedMap.containsKey(pictureInfo.getUri().toString()));
                                    folderInfo.addOptionModel(model);
                                }
                            }
                            folderInfoList.add(folderInfo);
                        }
                        return folderInfoList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FolderInfo>>() {
                               @Override
                               public void call(List<FolderInfo> folderInfos) {
                                   getViewer().cancelLoadingDialog();
                                   // The whole folder list is replaced only on success, on the
                                   // main thread, before the view is told to read it.
                                   mFolderInfoList = folderInfos;
                                   getViewer().onImageFolderLoaded();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e2Sys(TAG, throwable);
                                getViewer().cancelLoadingDialog();
                            }
                        }));
    }

    /**
     * 获取照片文件夹分类
     * @return      文件夹列表
     */
    public List<FolderInfo> getFolderInfoList() {
        return mFolderInfoList;
    }

    /**
     * 获取默认的文件夹
     * @return      文件夹
     */
    public FolderInfo getDefaultPictureFolderInfo() {
        // Requires at least one folder; on an empty list get(0) throws IndexOutOfBoundsException,
        // so call it only after onImageFolderLoaded has delivered folders.
        return mFolderInfoList.get(0);
    }

    /**
     * 获取文件夹
     * @param index 序号
     * @return      文件夹
     */
    public FolderInfo getFolderInfo(int index) {
        return mFolderInfoList.get(index);
    }

    /**
     * 获取选中数目
     *
     * @return 选中数目
     */
    public int getSelectedCount() {
        return mSelectedList.size();
    }

    /**
     * 是否允许选择
     *
     * @return true/false；
     */
    public boolean allowSelect() {
        // Example: with a limit of 9, eight selected items give true and nine give false.
        return mSelectedList.size() < mMaxSelectCount;
    }

    /**
     * 添加至选中列表
     *
     * @param selected 选中文件
     */
    public void select(OptionModel<PictureInfo> selected) {
        // Performs no limit or duplicate check, so callers check allowSelect first; adding the
        // same model twice counts it twice.
        mSelectedList.add(selected);
    }

    /**
     * 从选中列表移除
     *
     * @param unselected 取消选中文件
     */
    public void unselect(OptionModel<PictureInfo> unselected) {
        // Does nothing on an empty selection or on a model without data.
        if (!ValueUtils.isEmpty(mSelectedList)) {
            PictureInfo info = unselected.getData();
            if (null != info) {
                String uri = info.getUrl();
                for (int i = 0; i < mSelectedList.size(); i++) {
                    // Matches by getUrl, not by model identity, so a different model wrapping the
                    // same file also removes the entry. Only the first match is removed.
                    if (ValueUtils.nonNullEquals(mSelectedList.get(i).getData().getUrl(), uri)) {
                        mSelectedList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取最多可选中个数
     *
     * @return 最多可选择个数
     */
    public int getMaxCount() {
        return mMaxSelectCount;
    }

    /**
     * 获取选中文件列表
     *
     * @return 选中的文件列表
     */
    public List<OptionModel<PictureInfo>> getSelectedList() {
        // Writes the current original flag into every selected PictureInfo before returning it, so
        // a toggle made after an item was selected still applies. The live list is returned, not a
        // copy.
        for(OptionModel<PictureInfo> model : mSelectedList){
            model.getData().setOrigin(mIsOriginal);
        }
        return mSelectedList;
    }

    /**
     * 获取用户类型
     * @return  用户类型
     */
    public int getFormat() {
        return mFormat;
    }

    /**
     * 原始图片选择改变
     * @param isChecked 是否选中
     */
    public void onOriginalCheckedChanged(boolean isChecked) {
        this.mIsOriginal = isChecked;
    }

    /**
     * 返回原图选中状态
     * @return 是否选中
     */
    public boolean getOriginalChecked() {
        return this.mIsOriginal;
    }
}
