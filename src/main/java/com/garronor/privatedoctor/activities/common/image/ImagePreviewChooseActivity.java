/*
 * Shows a gallery preview of a list of pictures, lets the user tick pictures up to a maximum
 * count, and returns the ticked ones with an original-image flag as the activity result. onCreate
 * reads the extras that newIntent writes. It then asks the inner presenter to merge the
 * preselected list into the photo list off the main thread. The merged models come back on the
 * main thread and open the preview dialog fragment, which calls back into this activity for every
 * check, count and finish event. The presenter's selection list is the state that both the check
 * callbacks and the result intents read.
 */
package com.garronor.privatedoctor.activities.common.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.OptionModel;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 这个界面用于对图片进行查看以及选择
 */
public class ImagePreviewChooseActivity extends BaseActivity<ImagePreviewChooseActivity.ImagePreviewPresenter>
        implements ImageGalleryPreviewDialogFragment.Callback{

    /**
     * Log tag used when the presenter's merge step fails.
     */
    private static final String TAG = "ImagePreviewChooseActivity";

    /**
     * 默认，既可以发原图也可以发压缩图
     */
    public static final int FORMAT_TYPE_DEFAULT = 0;
    /**
     * 只可以发原图
     */
    public static final int FORMAT_TYPE_ORIGINAL = 1;
    /**
     * 只可以发压缩图
     */
    public static final int FORMAT_TYPE_COMPRESSED = 2;

    /**
     * 此属性代表了第一次进入时显示的图片下标(从0开始)
     */
    private int mIndex = 0;

    /**
     * 是否选择了原图
     */
    private boolean isOriginal = false;

    /**
     * 图片的格式类型
     */
    private int mFormat = FORMAT_TYPE_DEFAULT;

    /**
     * 表示能够选择的最大数量
     */
    private int mMaxCount = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // mIndex and mMaxCount are read before assemble is started: the merge ends in preview(),
        // which uses mIndex, and the check callbacks compare against mMaxCount.
        this.mIndex = intent.getIntExtra("index", 0);
        // Without a maxCount extra, as with the shorter newIntent overload, the limit falls back
        // to 9.
        this.mMaxCount = intent.getIntExtra("maxCount", 9);

        // An incoming original flag both pre-ticks the original option and switches format() to
        // FORMAT_TYPE_ORIGINAL; otherwise format() stays FORMAT_TYPE_DEFAULT.
        if (intent.getBooleanExtra("original", false)) {
            isOriginal = true;
            mFormat = FORMAT_TYPE_ORIGINAL;
        }//end if

        // Both extras are passed on with an unchecked cast; the merge skips any list that
        // ValueUtils.isEmpty reports as empty.
        getPresenter()
                .assemble((List<PictureInfo>)intent.getSerializableExtra("select"),
                        (List<PictureInfo>) intent.getSerializableExtra("photos"));
    }

    /**
     * 预览功能
     *
     * @param infos 要预览的全部图片
     */
    public void preview (List<OptionModel<PictureInfo>> infos){

        // The models are copied into a new ArrayList, mIndex picks the page shown first, and this
        // activity is passed as the dialog's callback.
        ImageGalleryPreviewDialogFragment.preview(getSupportFragmentManager(),
                new ArrayList<OptionModel<PictureInfo>>(infos),
                mIndex, this);
    }

    @Override
    protected ImagePreviewPresenter newPresenter() {
        // The activity itself is the presenter's Viewer, and the presenter, being an inner class,
        // calls preview() on this activity when its merge finishes.
        return new ImagePreviewPresenter(this);
    }

    /**
     * Toggles one picture and keeps the model's checked flag and the presenter's selection list in
     * step. Unticking always succeeds. A new tick is refused when the count has reached the
     * maximum: with maxCount 9 and 9 already chosen, a tenth tick shows the limit toast, leaves
     * the model unchecked and returns false.
     */
    @Override
    public boolean onPhotoCheckClick(OptionModel<PictureInfo> model) {
        if (model.isChecked()) {
            model.setChecked(false);
            getPresenter().unselect(model);

            notifySelectChanged();
        } else {
            if (getSelectCount() >= getTotalCount()) {
                showToastMessage(String.format(getString(R.string.activity_image_gallery_choose_max_count),
                        getTotalCount()));
                return false;
            }

            model.setChecked(true);
            getPresenter().select(model);

            notifySelectChanged();
        }//end if

        return true;
    }

    /**
     * 当选择内容发现改变时应该调用此方法
     */
    private void notifySelectChanged() {
    }

    @Override
    public boolean getEditEnabled() {
        // Editing is never offered from this screen.
        return false;
    }

    @Override
    public int getSelectCount() {
        return getPresenter().getSelectCount();
    }

    @Override
    public int getTotalCount() {
        // The dialog's total is the selection limit from the intent, not the number of photos
        // shown.
        return mMaxCount;
    }

    /**
     * Confirms the choice by returning RESULT_OK with the full selection and the original flag,
     * the same extras that the static getSelectInfos and isOriginal read back.
     */
    @Override
    public void onSelectClick() {

        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("select", (Serializable) getPresenter().getSelectInfos())
                .putExtra("original", isOriginal));

        finish();
    }

    /**
     * Sends back only the given picture as a one-element list, ignoring whatever else is ticked.
     */
    @Override
    public void onSelectClick(PictureInfo info) {
        ArrayList<PictureInfo> infos = new ArrayList<PictureInfo>(1);
        infos.add(info);
        setResult(Activity.RESULT_OK, new Intent().putExtra("select", infos).putExtra("original", isOriginal));
        finish();
    }

    @Override
    public void onOriginalCheckedChanged(boolean isChecked) {
        // Only the flag changes; mFormat keeps the value set in onCreate.
        isOriginal = isChecked;
    }

    @Override
    public boolean getOriginalChecked() {
        return isOriginal;
    }

    @Override
    public int format() {
        return mFormat;
    }

    @Override
    public void onDismiss() {

        // Closing the dialog still reports the current selection and original flag, but with
        // RESULT_CANCELED, so a caller can tell dismissal from confirmation and still sync its own
        // selection.
        setResult(Activity.RESULT_CANCELED,
                new Intent()
                        .putExtra("select", (Serializable) getPresenter().getSelectInfos())
                        .putExtra("original", isOriginal));

        finish();
    }

    public static boolean isOriginal(Intent intent) {
        // False for a null intent or a missing extra.
        return null != intent && intent.getBooleanExtra("original", false);
    }

    /**
     * A null intent yields a new empty list; otherwise the extra is returned as is, which is null
     * when the intent carries no select extra.
     */
    public static List<PictureInfo> getSelectInfos(Intent intent) {
        if (null != intent) {
            return (List<PictureInfo>)intent.getSerializableExtra("select");
        }

        return new ArrayList<PictureInfo>();
    }

    /**
     * 获取不限定最大选择数的Intent
     */
    public static Intent newIntent(Context context, int index, boolean original, List<PictureInfo> select, List<PictureInfo> photos) {
        // The keys written here must match those read in onCreate.
        return new Intent(context, ImagePreviewChooseActivity.class)
                .putExtra("index", index)
                .putExtra("original", original)
                .putExtra("select", (Serializable)select)
                .putExtra("photos", (Serializable) photos);
    }

    /**
     * 获取带最大选择数的Intent
     */
    public static Intent newIntent(Context context, int index, boolean original, int maxCount,
                                   List<PictureInfo> select, List<PictureInfo> photos ) {

        return new Intent(context, ImagePreviewChooseActivity.class)
                .putExtra("index", index)
                .putExtra("maxCount", maxCount)
                .putExtra("original", original)
                .putExtra("select", (Serializable)select)
                .putExtra("photos", (Serializable) photos);
    }


    /**
     * 主持器
     */
    public class ImagePreviewPresenter extends Presenter<Viewer> {

        /**
         * The models currently ticked, in the order they were ticked or matched during the merge;
         * getSelectInfos maps them back to PictureInfo in that order.
         */
        private List<OptionModel<PictureInfo>> mSelectModels;

        public ImagePreviewPresenter(Viewer viewer) {
            super(viewer);

            mSelectModels = new ArrayList<OptionModel<PictureInfo>>();
        }

        /**
         * 得到已选数量
         * @return
         */
        public int getSelectCount() {
            return mSelectModels.size();
        }

        /**
         * Builds a new list on each call, so callers may keep or change it without touching the
         * selection.
         */
        public List<PictureInfo> getSelectInfos() {
            List<PictureInfo> infos = new ArrayList<PictureInfo>();
            if (!ValueUtils.isEmpty(mSelectModels)) {
                for(OptionModel<PictureInfo> model : mSelectModels) {
                    infos.add(model.getData());
                }//end for
            }//end if

            return infos;
        }

        /**
         * 将被选对象信息与所要查看的内容信息融合成一个列表
         * @param select 被选对象
         * @param photos 所要查看的内容信息
         */
        public void assemble(final List<PictureInfo> select, final List<PictureInfo> photos) {

            // Zips two single-item observables only to run the merge on an io thread. The result
            // is delivered on the main thread to preview(), and any exception is logged instead of
            // shown.
            subscribe(Observable.zip(Observable.just(select), Observable.just(photos), new Func2<List<PictureInfo>, List<PictureInfo>, List<OptionModel<PictureInfo>>>() {
                @Override
                public List<OptionModel<PictureInfo>> call(List<PictureInfo> select, List<PictureInfo> photos) {

                    List<OptionModel<PictureInfo>> models = new ArrayList<OptionModel<PictureInfo>>();
                    // Every photo gets its own model. Selections are matched only when there are
                    // photos, so a selection without photos is dropped and the preview is empty.
                    if (!ValueUtils.isEmpty(photos)) {
                        for(PictureInfo info : photos) {
                            models.add(new OptionModel<PictureInfo>(info));
                        }//end for

                        if (!ValueUtils.isEmpty(select)) {
                            for(PictureInfo info : select) {
                                String url = info.getUrl();
                                // Each selected picture ticks the first model with a matching URL
                                // and stops there. For example, photos [a, b, c] with select [b]
                                // give models a, b (checked), c and a selection list of just b; a
                                // selected URL that is not among the photos is ignored.
                                for(OptionModel<PictureInfo> model : models) {
                                    if (ValueUtils.nonNullEquals(model.getData().getUrl(), url)) {
                                        mSelectModels.add(model);
                                        model.setChecked(true);
                                        break;
                                    }//end if
                                }//end for
                            }//end for
                        }//end if
                    }//end if

                    return models;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<OptionModel<PictureInfo>>>() {
                @Override
                public void call(List<OptionModel<PictureInfo>> optionModels) {
                    preview(optionModels);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.w2Sys(TAG, throwable);
                }
            }));
        }

        /**
         * 选择
         * @param model 被选择的对象
         */
        public void select(OptionModel<PictureInfo> model) {
            // There is no duplicate check; the activity calls this only for a model that was
            // unchecked.
            mSelectModels.add(model);
        }

        /**
         * 取消选择
         * @param model
         */
        public void unselect(OptionModel<PictureInfo> model) {
            // Removes the first element that the list finds equal to the model.
            mSelectModels.remove(model);
        }
    }
}
