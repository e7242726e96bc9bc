/*
 * Lets the user create, edit or delete a patient's treatment record, which is a visit date, a note
 * and photos or videos. onViewCreated reads the fragment arguments. With no timeline it prepares a
 * new record; otherwise it shows the delete action and treats the screen as an edit. Records still
 * waiting for sync are loaded through the presenter, which calls back onLoadSyncCasebook; other
 * records fill the views directly through onUpdateBook. save() leads to doSave, which picks
 * newBook, updateBook or updateSyncBook. Each success callback returns the timeline with an
 * operation code and finishes the host activity.
 */
package com.garronor.privatedoctor.activities.patient.book;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncUtils;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.image.ImageGalleryChooseActivity;
import com.garronor.privatedoctor.activities.video.VideoRecordActivity;
import com.garronor.privatedoctor.customview.photo.PhotoUploadView;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.garronor.privatedoctor.view.CustomDatePickerDialog;
import com.garronor.privatedoctor.watcher.TextSizeLimitWatcher;
import com.landelin.doctor.data.Config;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.ui.util.PermissionChecker;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.hippo.view.SheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * @see {@link PatientTimelineEditActivity}
 */
public class TreatmentBookFragment extends BaseFragment<TreatmentBookFragmentPresenter> implements TreatmentBookFragmentViewer, PhotoUploadView.OnAddClickListener, PhotoUploadView.OnPhotoClickListener, PhotoUploadView.OnPhotoLongClickListener {
    public static final String TAG = "BookFragment";
    public static final String EXTRA_NOTE = "EXTRA_NOTE";
    public static final String EXTRA_IMAGES = "EXTRA_IMAGES";
    /**
     * Request codes for startActivityForResult; they must differ so onActivityResult can tell a
     * recorded video from a gallery pick.
     */
    private static final int REQUEST_CAMERA_CAPTURE = 0;
    private static final int REQUEST_CHOOSE_PHOTO = 1;

    private TextView mTreatmentDate;
    private EditText mNote;
    private PhotoUploadView mPhotoUploadView;

    /**
     * Set only by onLoadSyncCasebook, so it stays null unless the record was loaded as a sync
     * book; doSave and the delete action depend on it for waiting-sync records.
     */
    private PatientCaseBook mPatientCasebook;

    /**
     * Visit time in milliseconds. initViews starts it at the current time, onUpdateBook and
     * pickDate overwrite it, and doSave writes it into the saved record.
     */
    private long mVisited;
    private Long mPatientId;
    private Long mDeptId;
    /**
     * Starts true and becomes false only when no timeline argument was given; it makes doSave call
     * newBook and makes checkContent ignore photos.
     */
    private boolean updateMode = true;
    private View mChangeModeView;
    private View mDeleteView;
    private SimpleDateFormat mSimpleDateFormat;
    private SheetDialog mChooseDialog;
    private PatientTimelineViewModel mPatientTimeline;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_treatment_book_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        Bundle extras = getArguments();
        if (extras != null) {
            mPatientTimeline = (PatientTimelineViewModel) extras.getSerializable("EXTRA_TIMELINE");
            // A missing patientId argument leaves -1 here, and that value is copied into a new
            // timeline.
            mPatientId = extras.getLong("patientId", -1);
            mDeptId = extras.getLong("departId");
            // A missing departId reads as 0, so both absent and non-positive ids become null
            // before being passed to the presenter.
            if (mDeptId <= 0)
                mDeptId = null;
        }

        // No timeline argument means a new record: the mode-change action is shown instead of
        // delete, and photos use sync mode and the configured economize setting.
        if (null == mPatientTimeline) {//new
            mDeleteView.setVisibility(View.GONE);
            mChangeModeView.setVisibility(View.VISIBLE);
            updateMode = false;
            mPhotoUploadView.setSyncMode(true);
            Config config = Values.config.get();
            mPhotoUploadView.setWifiMode(config.economizeMode);
            mPhotoUploadView.setWhateverIgnore(true);
            mPatientTimeline = new PatientTimelineViewModel();
            mPatientTimeline.setPatientId(mPatientId);
        } else {
            mChangeModeView.setVisibility(View.GONE);
            mDeleteView.setVisibility(View.VISIBLE);
        }

        //must behind the initial code.
        if (null != extras) {
            // Runs after the timeline exists, so a passed note or image list also fills a
            // brand-new record; for a waiting-sync record the loaded book later replaces what the
            // views show.
            String note = extras.getString(EXTRA_NOTE);
            if (!TextUtils.isEmpty(note)) {
                mPatientTimeline.setTitle(note);
            }
            // Unchecked raw cast; whatever list type was serialized under EXTRA_IMAGES is used as
            // ImageInfo items.
            List<ImageInfo> images = (ArrayList) extras.getSerializable(EXTRA_IMAGES);

            if (!ValueUtils.isEmpty(images)) {
                mPatientTimeline.setImages(images);
            }
        }

        // A book still waiting for sync is loaded through the presenter.
        if (mPatientTimeline.isWaitSync()) {
            // Gets the same photo settings as a new record, because a book waiting for sync has
            // not reached the server yet.
            mPhotoUploadView.setSyncMode(true);
            Config config = Values.config.get();
            mPhotoUploadView.setWifiMode(config.economizeMode);
            mPhotoUploadView.setWhateverIgnore(true);

            // The views are filled later, when the presenter delivers the book to
            // onLoadSyncCasebook.
            getPresenter().loadSyncBook(mPatientTimeline.getBookId());
        } else {
            onUpdateBook(mPatientTimeline.getVisited(), mPatientTimeline.getTitle(), mPatientTimeline.getImages());
        }
    }

    private void initViews(View view) {
        mTreatmentDate = (TextView) view.findViewById(R.id.date);
        mPhotoUploadView = (PhotoUploadView) view.findViewById(R.id.treatment_photos);

        mChangeModeView = view.findViewById(R.id.tv_mode_replace);
        mDeleteView = view.findViewById(R.id.tv_delete_book);

        mNote = (EditText) view.findViewById(R.id.note);
        // The note field gets a watcher constructed with a limit of 500.
        mNote.addTextChangedListener(new TextSizeLimitWatcher(getActivity(), mNote, 500));

        mPhotoUploadView.setOnAddClickListener(this);
        mPhotoUploadView.setOnPhotoLongClickListener(this);
        mPhotoUploadView.setOnPhotoClickListener(this);

        // Dates shown from mVisited are zero-padded, for example month index 2, day 5 shows as
        // "-03-05". pickDate writes its own text without padding, so the same day would show as
        // "-3-5".
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        mVisited = ApplicationManager.getAccurateCurrentTime();
        mTreatmentDate.setText(mSimpleDateFormat.format(new Date(mVisited)));

        // Clicks on these three views are handled in onClick below.
        addOnClickListener(R.id.date, R.id.tv_delete_book, R.id.tv_mode_replace);
    }

    @Override
    protected TreatmentBookFragmentPresenter newPresenter() {
        return new TreatmentBookFragmentPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leaving the screen clears the note and photos when checkContent reports content. In
        // update mode only the note counts toward that test, but the photos are removed as well.
        if (hidden) {
            //when hidden and the book has content, clear it
            if (checkContent()) {
                mNote.setText("");
                mPhotoUploadView.removeAll();
            }
        }
    }

    /**
     * A null visited keeps the current mVisited, and a null note leaves the field as it is; the
     * cursor is then moved to the end of the note.
     */
    public void onUpdateBook(Long visited, String note, List<ImageInfo> photos) {
        if (null != visited) {
            mVisited = visited;
        }
        mTreatmentDate.setText(mSimpleDateFormat.format(new Date(mVisited)));

        if (null != note) {
            mNote.setText(ExpressionUtil.getExpressionString(getContext(), StringUtils.fromHtml(note)));
        }
        mNote.setSelection(mNote.length());

        if (!ValueUtils.isEmpty(photos)) {

            // When a record already holds more photos than the view's maximum, the maximum is
            // raised to the count and adding is disabled. For example, a maximum of 9 with 12
            // stored photos becomes 12, with no further uploads.
            if (photos.size() > mPhotoUploadView.getMaxPhotos()) {
                mPhotoUploadView.setMaxPhotos(photos.size());
                mPhotoUploadView.setUploadable(false);
            }
            mPhotoUploadView.setPhotos(false, photos.toArray(new ImageInfo[photos.size()]));
        }
    }

    @Override
    public void onAddClick() {
        // The choice sheet is built on the first tap and then reused, so the listener always
        // refers to the same mChooseDialog.
        if (null == mChooseDialog) {
            String[] array = getResources().getStringArray(R.array.choose_media);
            mChooseDialog = SheetDialog.createVerticalMenu(getActivity(), 0, getResources().getString(R.string.text_choose), getResources().getString(R.string.cancel), array, new SheetDialog.OnVertMenuItemClickListener() {
                @Override
                public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mChooseDialog.dismiss();
                    switch (position){
                        // Position 0 only requests permissions; recording starts in
                        // onRequestPermissionsResult once they are granted. Position 1 opens the
                        // gallery with 8 and the params_video flag.
                        case 0://video
                            PermissionChecker.requestVideoRecord(getActivity());
                            break;
                        case 1://photo
                            Intent intent = ImageGalleryChooseActivity.newIntent(getActivity(), 8);
                            startActivityForResult(intent.putExtra("params_video", true), REQUEST_CHOOSE_PHOTO);
                            break;
                    }
                }
            });
        }
        mChooseDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the video-record request is handled here. Other codes go to the superclass.
            case PermissionChecker.REQUEST_VIDEO_RECORD: {
                if (PermissionChecker.isGranted(grantResults)) {
                    // Permission Granted
                    Intent intent = new Intent(getContext(), VideoRecordActivity.class);
                    startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
                } else {
                    // Permission Denied
                    Toast.makeText(getContext(), "需要赋予相机和麦克风访问权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA_CAPTURE: {
                VideoRecordActivity.Result result = VideoRecordActivity.getResult(data);
                if (result != null) {
                    Uri uri = result.getUri();
                    if (uri != null) {
                        // The file protocol prefix is stripped from the URI string to get a path.
                        // A file that does not exist is logged and dropped without telling the
                        // user.
                        File src = new File(ValueUtils.noFileProtocol(uri.toString()));
                        if (!src.exists()) {
                            Logger.d(TAG, "File not found!");
                            return;
                        }
                        PictureInfo pictureInfo = new PictureInfo(src);
                        pictureInfo.setVideo(result.isVideo());
                        mPhotoUploadView.upload(pictureInfo);
                    }
                }
                break;
            }
            case REQUEST_CHOOSE_PHOTO: {
                mPhotoUploadView.upload(ImageGalleryChooseActivity.getResult(data));
                break;
            }
        }

    }

    @Override
    public void onPhotoLongClick(final int position) {
        // The position is captured when the long click happens and is removed only after the user
        // confirms.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.activity_form_picture_delete_msg).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPhotoUploadView.remove(position);
            }
        }).create().show();
    }

    @Override
    public boolean onPhotoClick(int position) {
        // Returns false without doing anything for a tapped photo.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date: {
                pickDate();
                break;
            }
            case R.id.tv_mode_replace: {
                // Asks for confirmation only when checkContent says switching could discard
                // entered content.
                if (checkContent()) {
                    showConfirmDialog(null, getString(R.string.book_change_tip), getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeMode();
                        }
                    });
                } else {
                    changeMode();
                }
                break;
            }
            case R.id.tv_delete_book: {
                showConfirmDialog(null, getString(R.string.text_sync_case_book_delete_tip), getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A waiting-sync record is deleted through the book loaded by
                        // onLoadSyncCasebook. Any other record is deleted through the timeline and
                        // the department id.
                        if (mPatientTimeline.isWaitSync()) {
                            getPresenter().deleteSyncBook(mPatientCasebook);
                        } else {
                            getPresenter().deleteBook(mPatientTimeline, mDeptId);
                        }
                    }
                });
                break;
            }
        }
    }

    private void changeMode() {
        // Assumes the host is PatientTimelineEditActivity, which a different host would break with
        // a ClassCastException; a detached fragment does nothing.
        PatientTimelineEditActivity activity = (PatientTimelineEditActivity) getActivity();
        if (null != activity)
            activity.changeMode(1);
    }

    private void pickDate() {
        // The picker opens on the date in mVisited. Calendar months are zero-based, so the dialog
        // receives and returns month indexes.
        final Calendar visitedCalendar = Calendar.getInstance();
        visitedCalendar.setTimeInMillis(mVisited);

        CustomDatePickerDialog dialog = new CustomDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // One is added because months are zero-based, so month index 0 shows as 1.
                String time = year + "-" + (month + 1) + "-" + dayOfMonth;
                mTreatmentDate.setText(time);

                GregorianCalendar gc = new GregorianCalendar();
                gc.setTimeInMillis(ApplicationManager.getAccurateCurrentTime());
                // The chosen day takes the current accurate clock's hour, minute and second, not
                // the time of day of the old mVisited.
                visitedCalendar.set(year, month, dayOfMonth, gc.get(Calendar.HOUR_OF_DAY), gc.get(Calendar.MINUTE), gc.get(Calendar.SECOND));
                mVisited = visitedCalendar.getTimeInMillis();
            }
        }, visitedCalendar.get(Calendar.YEAR), visitedCalendar.get(Calendar.MONTH), visitedCalendar.get(Calendar.DATE));
        dialog.show();
    }

    public void save() {
        // Saving is refused while any upload is running, so the image list read next is complete.
        if (mPhotoUploadView.isUploading()) {
            showToastMessage("正在上传...");
            return;
        }

        final String note = mNote.getText().toString();
        final ImageInfo[] infos = mPhotoUploadView.getUploadImageInfos();

        // A record needs at least a note or one image.
        if(TextUtils.isEmpty(note) && ValueUtils.isEmpty(infos)){
            showToastMessage("请填写诊疗记录");
            return;
        }

        final List<ImageInfo> images = Arrays.asList(infos);
        boolean hasVideo = false;
        if(!ValueUtils.isEmpty(images)){
            // hasVideo is overwritten on each pass, so the loop stops at the first video;
            // otherwise it ends false.
            for (ImageInfo imageInfo : images) {
                hasVideo = imageInfo.isVideo();
                if(hasVideo){
                    break;
                }
            }
        }

        // Only a record with video and economize mode off shows the warning. Cancel still saves,
        // while the positive button opens the settings route and does not save.
        if(hasVideo){
            Config config = Values.config.get();
            if(!config.economizeMode){
                new AlertDialog.Builder(getContext()).setMessage("缓存视频的过程中，有可能消耗3G/4G流量。是否要开启省流量模式？").setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doSave(images, note);
                            }
                        }
                ).setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Route.to(getContext(), "xr://setting");
                    }
                }).show();
            }
            else{
                doSave(images, note);
            }
        }
        else{
            doSave(images, note);
        }
    }

    private void doSave(List<ImageInfo> images, String note){
        // Pictures are copied before the record is filled in and handed to the presenter.
        CaseBookSyncUtils.copyBookPictures(getActivity(), images);
        mPatientTimeline.setVisited(mVisited);
        mPatientTimeline.setTitle(note);
        mPatientTimeline.setImages(images);

        // Sync part.
        if (updateMode) {
            // A waiting-sync record updates its loaded case book, including the department. When
            // that book was never loaded, this falls back to a normal updateBook call.
            if (mPatientTimeline.isWaitSync() && null != mPatientCasebook) {
                mPatientCasebook.setVisited(mVisited);
                mPatientCasebook.setNote(note);
                mPatientCasebook.setImages(images);
                mPatientCasebook.setDepartmentId(mDeptId);
                getPresenter().updateSyncBook(mPatientCasebook);
            } else {
                getPresenter().updateBook(mPatientTimeline, mDeptId);
            }
        } else {
            getPresenter().newBook(mPatientTimeline, mDeptId);
        }
        // Runs right after the presenter is called, whatever the outcome of the save.
        Preferences.BOOK_MODE.set(0);
    }

    @Override
    public void onNewSuccess(PatientTimelineViewModel patientTimelineViewModel) {
        // When the presenter returns no model, the local timeline is sent back unchanged.
        if (null != patientTimelineViewModel) {
            mPatientTimeline = patientTimelineViewModel;
        }
        setTimelineResult(0);
    }

    @Override
    public void onDeleteSuccess(PatientTimelineViewModel patientTimelineViewModel) {
        // Only a returned model is marked deleted here. With null, the current timeline goes back
        // without the deleted flag.
        if (null != patientTimelineViewModel) {
            mPatientTimeline = patientTimelineViewModel;
            mPatientTimeline.setDeleted(true);
        }
        setTimelineResult(2);
    }

    @Override
    public void onUpdateSuccess(PatientTimelineViewModel patientTimelineViewModel) {
        // Same replacement rule as onNewSuccess, reported as operation 1.
        if (null != patientTimelineViewModel) {
            mPatientTimeline = patientTimelineViewModel;
        }
        setTimelineResult(1);
    }

    @Override
    public void onLoadSyncCasebook(PatientCaseBook patientCaseBook) {
        // Keeps the book for later update or delete calls, then fills the views from it.
        mPatientCasebook = patientCaseBook;
        onUpdateBook(patientCaseBook.getVisited(), patientCaseBook.getNote(), patientCaseBook.getImages());
    }

    @Override
    public void onSaveSyncSuccess(PatientCaseBook patientCaseBook) {
        showToastMessage("信息已暂存，将自动上传云端");
        // A sync save is reported as operation 1, the same code as a server update.
        setTimelineResult(1);
    }

    @Override
    public void onDeleteSyncSuccess(PatientCaseBook patientCaseBook) {
        showToastMessage("删除成功");
        // No model comes back for a sync delete, so the current timeline is flagged deleted before
        // it is returned.
        mPatientTimeline.setDeleted(true);
        setTimelineResult(2);
    }

    /**
     * Operation codes are 0 for new, 1 for update and 2 for delete. The timeline is returned under
     * EXTRA_TIMELINE, and the host activity is finished, which needs the fragment to be attached.
     */
    private void setTimelineResult(int operation) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TIMELINE_OPERATION", operation);
        intent.putExtra("EXTRA_TIMELINE", mPatientTimeline);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public boolean checkContent() {
        boolean noText = ValueUtils.isEmpty(mNote.getText());
        // In update mode photos never count, so only the note matters. In new mode either a note
        // or an uploaded image makes this return true.
        boolean noPhoto = ValueUtils.isEmpty(mPhotoUploadView.getUploadImageInfos()) || updateMode;
        return !noText || !noPhoto;
    }
}
