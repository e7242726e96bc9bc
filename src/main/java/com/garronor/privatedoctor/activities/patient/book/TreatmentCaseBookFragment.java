/*
 * Lets a doctor create or edit one patient's case record as a list of typed fields, shown in a
 * RecyclerView with a header row, a visit-time row and an add-more row. The fragment decides at
 * start whether it is editing or creating. It loads a stored record, or builds a new one from a
 * cached and then a freshly fetched template, and feeds the fields to the nested adapter. Taps on
 * rows open editor screens or a date picker, and the results are written back into the cached
 * property. Saving goes through the presenter, and presenter callbacks finish the activity,
 * sometimes with a result intent.
 */
package com.garronor.privatedoctor.activities.patient.book;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.CasebookTemplate;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.Property;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncUtils;
import com.garronor.privatedoctor.activities.chats.ui.relative.profile.PatientProfileAddActivity;
import com.garronor.privatedoctor.activities.chats.ui.view.PropertyItemView;
import com.garronor.privatedoctor.activities.chats.ui.view.PropertyPictureItemView;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.patient.profile.form.DiagnoseListActivity;
import com.garronor.privatedoctor.activities.patient.profile.record.view.CasebookHeaderView;
import com.garronor.privatedoctor.activities.patient.profile.record.view.CasebookMoreView;
import com.garronor.privatedoctor.activities.worksite.adapter.ViewHolderListener;
import com.garronor.privatedoctor.core.support.SpaceItemDecoration;
import com.garronor.privatedoctor.form.PictureFormActivity;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.ConnectivityUtils;
import com.garronor.privatedoctor.view.CustomDatePickerDialog;
import com.landelin.doctor.data.Config;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import rx.functions.Action1;

public class TreatmentCaseBookFragment extends BaseFragment<TreatmentCaseBookPresenter> implements TreatmentCaseBookViewer, ViewHolderListener {

    /**
     * Makes onResume load data only once; after that, reloads happen only through onHiddenChanged
     * when the fragment is shown again.
     */
    private boolean firstLoad = true;

    public static final String TAG = "CaseBookFragment";

    /**
     * Request codes for startActivityForResult; onActivityResult matches the returned code against
     * them to decide how to apply the result to mCacheProperty.
     */
    private static final int REQ_ADD          = 1;

    private static final int REQ_TEXT         = 2;

    private static final int REQ_ICD10        = 3;

    private static final int REQ_PHOTO        = 5;

    private PatientTimelineViewModel mTimeline;

    private TreatmentCaseBookAdapter mAdapter;

    /**
     * The property whose row was last tapped, kept across the round trip to an editor activity or
     * date dialog; result handlers write into it and most of them reset it to null afterwards.
     */
    private Property mCacheProperty;

    /**
     * Names of fields the user removed by long press; doSave passes them with the record so the
     * stored copy can drop them too.
     */
    private List<String>              mDeletePropertyName;

    private long                     mPatientId;

    /**
     * Null when no positive department id was passed; presenter calls receive this boxed value as
     * is.
     */
    private Long                     mDeptId;

    private RecyclerView mRvCaseBook;

    /**
     * True when an existing timeline entry was passed in, meaning an edit rather than a new
     * record.
     */
    private boolean updateMode;

    private boolean                  isDept;

    /**
     * Record built from a template or loaded by patient and ref id; doSave uses it only when
     * mPatientCasebook is null.
     */
    private Casebook                 mCasebook;

    /**
     * Record loaded by book id; when present it takes priority over mCasebook in both saving and
     * deleting.
     */
    private PatientCaseBook          mPatientCasebook;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_treatment_case_book_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRvCaseBook = (RecyclerView) view.findViewById(R.id.rv_case_book);

        mAdapter = new TreatmentCaseBookAdapter(this);

        // Must run before initData, because initData pushes the update mode into this adapter.
        mRvCaseBook.addItemDecoration(new SpaceItemDecoration(1, 1));

        mRvCaseBook.setAdapter(mAdapter);

        // Seeds the list with a visit-time row set to now, so getVisited has a value before any
        // record or template arrives.
        mAdapter.setVisited(ApplicationManager.getAccurateCurrentTime());

        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTimeline = (PatientTimelineViewModel) arguments.getSerializable("EXTRA_TIMELINE");

            mPatientId = arguments.getLong("patientId", -1);

            // getLong returns 0 when the key is absent, which the check below turns into null with
            // isDept false.
            mDeptId = arguments.getLong("departId");
            if (mDeptId > 0) {
                isDept = true;
            } else {
                mDeptId = null;
                isDept = false;
            }

            // Edit mode depends only on whether a timeline extra was supplied; loadData and doSave
            // both branch on this flag.
            updateMode = mTimeline == null ? false : true;

            mAdapter.setUpdateMode(updateMode);
        }

        mDeletePropertyName = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            loadData();
            firstLoad = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    /**
     * In edit mode, a positive book id selects the locally synced record; otherwise the record is
     * fetched by patient and timeline ref id. In create mode, a template cached in preferences
     * fills the form at once, and the presenter then fetches a fresh template that replaces it
     * through onTemplateLoad.
     */
    public void loadData() {
        if (updateMode) {
            if (mTimeline.getBookId() > 0) {
                getPresenter().loadSyncCasebook(mTimeline.getBookId());
            } else {
                getPresenter().loadCasebook(mPatientId, mTimeline.getRefId(), mDeptId);
            }
        } else {

            // Applies a cached template; a null template leaves the form unchanged. setVisited
            // must follow setProperties, because setProperties clears the list including the
            // visit-time row.
            Action1<CasebookTemplate> callback = new Action1<CasebookTemplate>() {

                @Override
                public void call(CasebookTemplate template) {
                    if (template != null) {
                        newCasebook(template);
                        mAdapter.setProperties(mCasebook.getProperties());
                        mAdapter.setVisited(mCasebook.getVisited());
                    }
                }
            };

            // Department and personal templates are cached under separate preference keys, chosen
            // by isDept.
            if (isDept) {
                Preferences.DEPT_CASEBOOK_TEMPLATE.get(callback);
            } else {
                Preferences.CASEBOOK_TEMPLATE.get(callback);
            }
            getPresenter().loadTemplate(mDeptId);
        }

    }

    /**
     * Refuses to save a form with no content, then looks for any video among the image fields. If
     * one is found and economy mode is off, a dialog offers two choices: the cancel button still
     * saves, while the positive button only routes to settings and does not save.
     */
    public void save() {

        if (!checkContent()) {
            showToastMessage("请填写诊疗记录");
            return;
        }

        // A copy of the fields that leaves out the visit-time row; every later branch saves this
        // same list.
        final List<Property> properties = mAdapter.getProperties();

        boolean hasVedio = false;
        for (Property p : properties) {
            List<ImageInfo> imgs = p.getImages();
            if (!ValueUtils.isEmpty(imgs)) {
                for (ImageInfo imageInfo : imgs) {
                    // OR-accumulates, so once one video is found the flag stays true, and the two
                    // breaks end both loops early.
                    hasVedio |= imageInfo.isVideo();
                    if (hasVedio) {
                        break;
                    }
                }
            }
            if (hasVedio) {
                break;
            }
        }

        if (hasVedio) {
            Config config = Values.config.get();
            if (!config.economizeMode) {
                new AlertDialog.Builder(getContext())
                        .setMessage("缓存视频的过程中，有可能消耗3G/4G流量。是否要开启省流量模式？")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doSave(properties);
                            }
                        })
                        .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Route.to(getContext(), "xr://setting");
                            }
                        }).show();
            } else {
                doSave(properties);
            }
        } else {
            doSave(properties);
        }

    }

    /**
     * Pictures are copied first, then the fields, the visit time and the deleted names are set on
     * whichever record object exists. A synced record is updated through the sync path. Otherwise
     * updateMode chooses between updating and creating. If neither record exists, nothing is sent,
     * but the mode preference below is still written.
     */
    private void doSave(List<Property> properties) {

        // copy picture
        for (Property p : properties) {
            if (!ValueUtils.isEmpty(p.getImages())) {
                CaseBookSyncUtils.copyBookPictures(getActivity(), p.getImages());
            }
        }

        if (mPatientCasebook != null) {
            mPatientCasebook.setProperties(properties);
            // getVisited parses the visit-time row's string value, which is either the template or
            // record time or a value set by the date picker.
            mPatientCasebook.setVisited(mAdapter.getVisited());
            mPatientCasebook.setDeletePropertyNames(mDeletePropertyName);
            getPresenter().updateSyncCasebook(mPatientCasebook);
        } else if (mCasebook != null) {
            mCasebook.setProperties(properties);
            mCasebook.setVisited(mAdapter.getVisited());
            mCasebook.setDeletePropertyNames(mDeletePropertyName);
            if (updateMode) {// edit mode
                getPresenter().updateCasebook(mPatientId, mCasebook, mDeptId);
            } else {
                getPresenter().newCasebook(mPatientId, mCasebook, mDeptId);
            }
        }
        // track patient data mode
        Preferences.BOOK_MODE.set(Integer.valueOf(1));
    }

    /**
     * Returns true as soon as one field has content. Image and diagnosis fields (types 3 and 4)
     * count when they have images or ICD10 codes, and all other types count when their value is
     * non-empty. The visit-time row is not checked, because getProperties leaves it out.
     */
    private boolean checkContent() {

        // type 3: images, type 4: ICD10 diagnoses
        for (Property p : mAdapter.getProperties()) {
            if (p.getType() == 3 || p.getType() == 4) {
                if (!ValueUtils.isEmpty(p.getImages()) || !ValueUtils.isEmpty(p.getIcd10s())) {
                    return true;
                }
            } else {
                if (!ValueUtils.isEmpty(p.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected TreatmentCaseBookPresenter newPresenter() {
        return new TreatmentCaseBookPresenter(this);
    }

    /**
     * A non-null fresh template is cached under the key matching isDept and replaces mCasebook. A
     * null result keeps any record already built from the cached template, and the method returns
     * without touching the adapter only when no record exists at all.
     */
    @Override
    public void onTemplateLoad(CasebookTemplate casebookTemplate) {

        if (casebookTemplate != null) {
            if (isDept) {
                Preferences.DEPT_CASEBOOK_TEMPLATE.set(casebookTemplate);
            } else {
                Preferences.CASEBOOK_TEMPLATE.set(casebookTemplate);
            }
            newCasebook(casebookTemplate);
        }

        if (mCasebook == null) {
            return;
        }
        mAdapter.setProperties(mCasebook.getProperties());
        mAdapter.setVisited(mCasebook.getVisited());
    }

    /**
     * Always creates a new Casebook with no id, dated now; the template's property list is passed
     * straight in, not copied here.
     */
    private void newCasebook(CasebookTemplate casebookTemplate) {
        mCasebook = new Casebook();
        mCasebook.setProperties(casebookTemplate.getProperties());
        mCasebook.setTemplateId(casebookTemplate.getId());
        mCasebook.setPatientId(mPatientId);
        mCasebook.setVisited(ApplicationManager.getAccurateCurrentTime());
    }

    @Override
    public void onCasebookLoaded(Casebook casebook) {
        mCasebook = casebook;
        // Same order as elsewhere: the fields first, then the visit-time row inserted at index 0.
        mAdapter.setProperties(casebook.getProperties());
        mAdapter.setVisited(casebook.getVisited());
    }

    @Override
    public void onUpdateSuccess(PatientTimelineViewModel timelineViewModel) {
        // operation 1: update
        setTimelineResult(
                1,
                timelineViewModel
        );
    }

    @Override
    public void onNewSuccess() {
        getActivity().finish();
    }

    @Override
    public void onDeleteSuccess() {
        // Marks the caller's timeline entry as deleted before sending it back as the result, so
        // the caller can drop it.
        mTimeline.setDeleted(true);
        // operation 2: delete
        setTimelineResult(
                2,
                mTimeline
        );
    }

    @Override
    public void onLoadSyncCasebook(PatientCaseBook patientCaseBook) {
        mPatientCasebook = patientCaseBook;
        mAdapter.setProperties(mPatientCasebook.getProperties());
        mAdapter.setVisited(mPatientCasebook.getVisited());
    }

    @Override
    public void onSaveSyncSuccess() {
        showToastMessage("信息已暂存，将自动上传云端");
        getActivity().finish();
    }

    @Override
    public void onDeleteSyncSuccess() {
        showToastMessage("删除成功");
        getActivity().finish();
    }

    /**
     * Returns the operation code (1 update, 2 delete) and the timeline entry to the calling
     * activity, then closes it.
     */
    private void setTimelineResult(int operation, PatientTimelineViewModel viewModel) {
        Intent intent = new Intent();
        intent.putExtra(
                "EXTRA_TIMELINE_OPERATION",
                operation
        );
        intent.putExtra(
                "EXTRA_TIMELINE",
                viewModel
        );
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Row type chooses the editor: type 4 opens the diagnosis list, type 3 opens the picture form,
     * type 2 opens a date picker, and any other type opens a text area. The tapped property is
     * cached first, so the async result can find it.
     */
    @Override
    public void onViewHolderClick(final RecyclerView.ViewHolder holder) {
        final Property p = mAdapter.getProperty(holder.getAdapterPosition());
        // getProperty returns null for the add-more row position, so that row never opens an
        // editor from here.
        if (p == null) { return; }
        mCacheProperty = p;
        switch (holder.getItemViewType()) {
            case 4: // ICD10 diagnoses
                startActivityForResult(
                        DiagnoseListActivity.newIntent(
                                getContext(),
                                mPatientId,
                                mDeptId,
                                p
                        ),
                        REQ_ICD10
                );
                break;
            case 3: // images
                startActivityForResult(
                        PictureFormActivity.newIntent(
                                getContext(),
                                p,
                                mDeptId,
                                updateMode && mTimeline.getBookId() <= 0
                        ),
                        REQ_PHOTO
                );
                break;
            case 2: { // date
                // now holds the current time from ApplicationManager; it seeds the picker's date
                // and supplies the time of day for the chosen date.
                final Calendar now = Calendar.getInstance();
                now.setTimeInMillis(ApplicationManager.getAccurateCurrentTime());

                CustomDatePickerDialog dialog = new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Keeps today's hour, minute and second on the picked day; for
                                // example, picking a day at 14:05:30 today stores that day at
                                // 14:05:30, as a millisecond string.
                                GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth,
                                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                                        now.get(Calendar.SECOND));
                                updateValue(
                                        mCacheProperty, String.valueOf(calendar.getTimeInMillis())
                                );
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dialog.getDatePicker().setCalendarViewShown(false);
                dialog.show();
                break;
            }
            default:
                startActivityForResult(
                        TextFormActivity.newIntent(
                                getContext(),
                                mCacheProperty.getName(),
                                mCacheProperty.getValue(),
                                null,
                                TextFormActivity.Mode.TEXT_AREA,
                                isDept
                        ),
                        REQ_TEXT
                );
                break;
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which refreshes the changed row wherever it is.
     */
    private void updateValue(Property p, String value) {
        p.setValue(value);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles button clicks inside the header and add-more rows only; clicks from any other row
     * type are ignored here.
     */
    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder holder, View view) {

        if (holder.getItemViewType() == TreatmentCaseBookAdapter.CASEBOOK_ADD ||
                holder.getItemViewType() == TreatmentCaseBookAdapter.CASEBOOK_HEAD) {

            switch (view.getId()) {
                case R.id.ll_casebook_add_more:
                    startActivityForResult(
                            PatientProfileAddActivity.newIntent(getContext(), mDeptId),
                            REQ_ADD
                    );
                    break;
                case R.id.tv_save_to_template:
                    showConfirmDialog(null, getString(R.string.text_save_template_tips), getString(R.string.save), getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The template id comes from whichever record is loaded,
                                    // checked in the same order as doSave but with mCasebook
                                    // first; with neither record present, nothing is saved.
                                    if (mCasebook != null) {
                                        getPresenter().saveToTemplate(
                                                mCasebook.getTemplateId(),
                                                mAdapter.getProperties(),
                                                mDeptId
                                        );
                                    } else if (mPatientCasebook != null) {
                                        getPresenter().saveToTemplate(
                                                mPatientCasebook.getTemplateId(),
                                                mAdapter.getProperties(),
                                                mDeptId
                                        );
                                    }
                                }
                            }
                    );
                    break;
                case R.id.tv_delete_casebook:
                    showConfirmDialog(
                            null,
                            getString(R.string.text_sync_case_book_delete_tip),
                            getString(R.string.sure),
                            getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A synced record is deleted through the sync path with no
                                    // network check; a server record needs a connection and a
                                    // known mCasebook.
                                    if (mPatientCasebook != null) {
                                        getPresenter().deleteSyncCasebook(mPatientCasebook);
                                    } else {
                                        if (mCasebook == null) {
                                            return;
                                        }
                                        if (!ConnectivityUtils.isAvailable(getActivity())) {
                                            showToastMessage("网络异常,请联网后再试");
                                            return;
                                        }
                                        getPresenter().deleteCasebook(mPatientId, mCasebook.getId(), mDeptId);
                                    }
                                }
                            }
                    );
                    break;
                case R.id.tv_casebook_mode_replace:
                    showConfirmDialog(
                            null,
                            getString(R.string.book_change_tip),
                            getString(R.string.sure),
                            getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Assumes the host is a PatientTimelineEditActivity; the cast
                                    // throws if hosted elsewhere, and mode 0 is passed to its
                                    // changeMode.
                                    PatientTimelineEditActivity activity = (PatientTimelineEditActivity) getActivity();

                                    if (activity != null) {
                                        activity.changeMode(
                                                0
                                        );
                                    }
                                }
                            }
                    );
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A null image list leaves the field and mCacheProperty untouched.
                    List<ImageInfo> images = PictureFormActivity.getImagesResult(data);
                    if (images != null) {
                        mCacheProperty.setImages(images);
                        // The value is cleared because image fields carry their content in images,
                        // not in value; updateValue also triggers the list refresh.
                        updateValue(mCacheProperty, "");
                        mCacheProperty = null;
                    }
                }
                break;
            case REQ_ADD:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Property p = PatientProfileAddActivity.getResult(data);
                    if (p != null) {
                        // isExist also matches the visit-time row's name, so a field named like it
                        // is rejected too.
                        if (mAdapter.isExist(p.getName())) {
                            showToastMessage("不能添加重复字段");
                            return;
                        }
                        // New fields go to the end of the list, just above the add-more row.
                        mAdapter.appendProperty(p);
                    }
                }
                break;
            case REQ_TEXT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (mCacheProperty != null) {
                        updateValue(mCacheProperty, TextFormActivity.getResult(data));
                        mCacheProperty = null;
                    }
                }
                break;
            case REQ_ICD10:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Only the ICD10 list of the returned property is taken; the rest of it is
                    // discarded.
                    Property p = DiagnoseListActivity.getResult(data);
                    if (p != null) {
                        mCacheProperty.setIcd10s(p.getIcd10s());
                        updateValue(mCacheProperty, "");
                        mCacheProperty = null;
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onViewHolderLongClick(RecyclerView.ViewHolder holder, View view) {
        // The position is captured when the dialog opens and used unchanged when the delete is
        // confirmed.
        final int position = holder.getAdapterPosition();
        // Position 1 is the visit-time row, which sits at index 0 of the adapter list and is never
        // removable.
        if (position == 1) { return; } // 就诊时间不能删除
        showItemDialog(
                new String[]{"删除"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Property p = mAdapter.getProperty(position);
                        // Locked fields are refused; any other removed field's name is recorded so
                        // doSave can report it.
                        if (!p.isLocked()) {
                            mDeletePropertyName.add(p.getName());
                            mAdapter.remove(position);
                        } else {
                            showToastMessage("默认字段不能删除");
                        }
                    }
                }
        );
    }

    /**
     * Its list holds the synthetic visit-time property at index 0, followed by the record's
     * fields. Adapter position p maps to list index p - 1, with position 0 as the header and the
     * last position as the add-more row. For example, a visit time plus three fields gives four
     * entries and six items: header at 0, visit time at 1, fields at 2 to 4, add-more at 5.
     */
    public static class TreatmentCaseBookAdapter extends RecyclerView.Adapter<TreatmentCaseBookAdapter.CasebookViewHoler> {

        private ViewHolderListener holderListener;

        public TreatmentCaseBookAdapter(ViewHolderListener listener) {
            holderListener = listener;
        }

        /**
         * View type ids for the two fixed rows, chosen apart from the small property type numbers
         * that getItemViewType returns for field rows.
         */
        public final static int CASEBOOK_ADD  = 100;

        public final static int CASEBOOK_HEAD = 200;

        private List<Property> properties = new ArrayList<>();

        private boolean        isUpdateMode;

        /**
         * One holder class covers four row kinds; each constructor sets only the view field for
         * its kind, so a fill method may only be called on a holder of the matching kind. Click,
         * long-click, more-option and change-mode events are all forwarded to the listener given
         * to the adapter.
         */
        public class CasebookViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, CasebookMoreView.MoreOptionClickListener, CasebookHeaderView.ChangeModeClickListener {

            private PropertyItemView        propertyItemView;

            private PropertyPictureItemView pictureItemView;

            private CasebookMoreView        moreView;

            private CasebookHeaderView      headerView;

            public CasebookViewHoler(PropertyItemView itemView) {
                super(itemView);
                propertyItemView = itemView;
                propertyItemView.setOnLongClickListener(this);
                propertyItemView.setOnClickListener(this);
            }

            public CasebookViewHoler(PropertyPictureItemView itemView) {
                super(itemView);
                pictureItemView = itemView;
                pictureItemView.setOnClickListener(this);
                pictureItemView.setOnLongClickListener(this);
            }

            public CasebookViewHoler(CasebookMoreView itemView) {
                super(itemView);
                this.moreView = itemView;
                // isUpdateMode is read from the enclosing adapter when the holder is built, so the
                // delete option and header text reflect the mode at creation time.
                this.moreView.setDeleteVisibility(isUpdateMode);
                this.moreView.setListener(this);
            }

            public CasebookViewHoler(CasebookHeaderView itemView) {
                super(itemView);
                headerView = itemView;
                headerView.setTextVisibility(isUpdateMode);
                headerView.setListener(this);
            }

            public void fillPropertyData(Property property) {
                propertyItemView.fillPropertyData(property);
            }

            public void fillPhotoData(Property property) {
                pictureItemView.fillPropertyData(property);
            }

            @Override
            public void onClick(View v) {
                if (holderListener != null) { holderListener.onViewHolderClick(this); }
            }

            @Override
            public void onMoreOptionClick(View v) {
                if (holderListener != null) { holderListener.onViewHolderClick(this, v); }
            }

            @Override
            public void onChangeModeClick(View v) {
                if (holderListener != null) { holderListener.onViewHolderClick(this, v); }
            }

            @Override
            public boolean onLongClick(View v) {
                if (holderListener != null) { holderListener.onViewHolderLongClick(this, v); }
                // Returning true consumes the long press, so a click is not also delivered for it.
                return true;
            }
        }

        @Override
        public CasebookViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case CASEBOOK_HEAD:
                    // Type 3 gets the picture view; every other property type, including dates and
                    // diagnoses, uses the generic property view.
                    return new CasebookViewHoler(new CasebookHeaderView(parent.getContext()));
                case CASEBOOK_ADD:
                    return new CasebookViewHoler(new CasebookMoreView(parent.getContext()));
                case 3: // images
                    return new CasebookViewHoler(new PropertyPictureItemView(parent.getContext()));
                default:
                    return new CasebookViewHoler(new PropertyItemView(parent.getContext()));
            }
        }

        @Override
        public void onBindViewHolder(CasebookViewHoler holder, int position) {
            switch (getItemViewType(position)) {
                // Header and add-more rows have no per-item data to bind.
                case CASEBOOK_ADD:
                    break;
                case CASEBOOK_HEAD:
                    break;
                case 3: // images
                    holder.fillPhotoData(properties.get(position - 1));
                    break;
                default:
                    // The minus one skips the header row; see the mapping above.
                    holder.fillPropertyData(properties.get(position - 1));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Two extra items for the header and add-more rows.
            return this.properties.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return CASEBOOK_HEAD;
            }
            if (position == getItemCount() - 1) {
                return CASEBOOK_ADD;
            }
            // Field rows use their property type as the view type, so the same numbers drive both
            // onCreateViewHolder and the fragment's click switch.
            return properties.get(position - 1).getType();
        }

        public long getVisited() {
            // Assumes index 0 holds the visit-time row with a numeric string value; a non-numeric
            // value throws NumberFormatException.
            return Long.parseLong(properties.get(0).getValue());
        }

        /**
         * Inserts a new row rather than replacing one, so callers pair it with a preceding
         * setProperties that clears the list.
         */
        public void setVisited(long visited) {
            Property p = new Property();
            p.setType(2); // date
            p.setName("就诊时间");
            p.setValue(visited + "");
            properties.add(0, p);
            notifyDataSetChanged();
        }

        public Property getProperty(int position) {
            // Positions past the last field (the add-more row) return null.
            if (position <= properties.size()) {
                return properties.get(position - 1);
            }
            return null;
        }

        public List<Property> getProperties() {
            List<Property> out = new ArrayList<>();
            // Returns a new list without the visit-time row; the Property objects themselves are
            // shared with the adapter.
            out.addAll(properties.subList(1, properties.size()));
            return out;
        }

        /**
         * A null list is treated as empty; the adapter keeps its own list and copies the elements
         * in, clearing the visit-time row as well.
         */
        public void setProperties(List<Property> properties) {
            if (properties == null) {
                properties = new ArrayList<>();
            }
            this.properties.clear();
            this.properties.addAll(properties);
            notifyDataSetChanged();
        }

        public boolean isExist(String name) {
            for (Property p : properties) {
                if (p.getName().equals(name)) { return true; }
            }
            return false;
        }

        public void appendProperty(Property p) {
            properties.add(p);
            notifyDataSetChanged();
        }

        public void setUpdateMode(boolean mode) {
            this.isUpdateMode = mode;
            notifyDataSetChanged();
        }

        public void remove(int position) {
            // Uses the same position-to-index mapping as getProperty and ignores positions past
            // the last field.
            if (position <= properties.size()) {
                properties.remove(position - 1);
                notifyDataSetChanged();
            }
        }
    }

}
