/*
 * Renders one node of a timeline of follow-up or medical-record template steps and writes user
 * edits back into the bound TemplatePatternViewModel. A caller binds data through one of the
 * update overloads, which store position, mode bits and start time and then call the private
 * update() that sets every child view's visibility and text from the pattern. Clicks, the notify
 * text watcher, the checkbox and the gap-time picker all change that same pattern object. Removal,
 * attaching a document or survey, gap validation and date computation are handed to the two
 * listener interfaces, keyed by position. An attached document is looked up in the local database
 * first, with a server lookup as fallback.
 */
package com.garronor.privatedoctor.customview.template;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.TemplatePattern;
import com.garronor.doctor.provider.dal.pojo.response.DocumentDataVO;
import com.garronor.doctor.provider.model.template.TemplatePatternViewModel;
import com.garronor.doctor.provider.util.TemplateUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.sub.SurveyDetailActivity;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.sql.SQLException;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 随访, 病历模板, 旧随访小项
 *
 */

public class TemplateItemView extends FrameLayout
        implements View.OnClickListener,View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,
        BaseViewer, TemplateTimePicker.OnTemplateTimePickListener{

    private static final String TAG = "TemplateItemView";

    /**
     * Modes are bit sets: value 1 marks a non-template (follow-up) item and value 2 marks an old
     * item, so MODEL_OLD_FOLLOW_UP (3) carries both bits and counts as old and not a template.
     */
    public static final int MODEL_TEMPLATE = 0;

    public static final int MODEL_FOLLOW_UP = MODEL_TEMPLATE + 1;

    public static final int MODEL_OLD = MODEL_TEMPLATE + 2;

    /**
     * These two are aliases: MODEL_OLD_TEMPLATE equals MODEL_OLD (2), and MODEL_CATE equals
     * MODEL_FOLLOW_UP (1), which is the mask used to derive mIsTemplate.
     */
    public static final int MODEL_OLD_TEMPLATE = MODEL_OLD;

    public static final int MODEL_CATE = MODEL_FOLLOW_UP;

    public static final int MODEL_OLD_FOLLOW_UP = MODEL_OLD_TEMPLATE + 1;

    /**
     * Action codes passed to onTemplateItemCallback together with the item position.
     */
    public static final int TYPE_REMOVE = 1;

    public static final int TYPE_DOCUMENT = TYPE_REMOVE + 1;

    public static final int TYPE_SURVEY = TYPE_DOCUMENT + 1;

    /**
     * In old mode the name label shows FIRST_TIME on position 0 and LAST_TIME on every later
     * position, instead of the pattern name.
     */
    public static final String FIRST_TIME = "首次";

    public static final String LAST_TIME = "距上次";

    private TextView mGapTimeText;

    private TextView mGapNameText;

    private TextView mDateText;

    private EditText mNotifyText;

    private View mLongLine;

    private TextView mPatientMaterialText;

    private TextView mQueryTableText;

    private View mFirstDot;

    private View mNotifyContainer;

    private View mPatientMaterialContainer;

    private View mQueryTableContainer;

    private View mLifeLineView;

    private View mRemoveView;

    private CheckBox mCheckedView;

    private View mRemoveNotifyView;
    /**
     * Created on the first gap-time click and reused for later picks.
     */
    private TemplateTimePicker mTemplateTimePicker;
    private int mModel = MODEL_TEMPLATE;
    private boolean mIsFirst = false;
    private int mPosition = 0;
    /**
     * These initializers see the default mode 0, so a view built with the plain constructors is a
     * non-old template item until an overload that takes a model runs.
     */
    private boolean mIsOld = (mModel & MODEL_OLD) != 0;
    private boolean mIsTemplate = (mModel & MODEL_CATE) == 0;
    /**
     * A value of zero or less means no start time, and the date text is then empty.
     */
    private long mStartMillis = -1;
    private TemplatePatternViewModel mTemplatePattern;
    private OnTemplateItemCallbackListener mOnTemplateItemCallbackListener;
    private OnTemplateItemAlertDateChangeListener mOnTemplateItemDateChangeListener;
    /**
     * Only the five-argument update overload changes this flag; the other overloads keep the
     * previous value.
     */
    private boolean mIsLast;

    public TemplateItemView(Context context) {
        this(context, null);
    }

    public TemplateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Sets the mode after the layout is inflated but does not render; a pattern still has to be
     * bound through an update overload.
     */
    public TemplateItemView(Context context, int model) {
        this(context, null, 0);
        mModel = model;
        mIsOld = (mModel & MODEL_OLD) != 0;
        mIsTemplate = (mModel & MODEL_CATE) == 0;
    }

    /**
     * Paint.setFlags replaces all existing paint flags, so anti-aliasing is set again next to the
     * underline on both link-style texts.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_template, this);
        mGapTimeText = (TextView) findViewById(R.id.tv_gap_time);
        mGapNameText = (TextView) findViewById(R.id.tv_template_gap_name);
        mDateText = (TextView) findViewById(R.id.tv_date);
        mNotifyText = (EditText) findViewById(R.id.et_notify);
        mPatientMaterialText = (TextView) findViewById(R.id.tv_patient_material);
        mQueryTableText = (TextView) findViewById(R.id.tv_query_table);
        mQueryTableText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPatientMaterialText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mNotifyContainer = findViewById(R.id.ll_notify);
        mPatientMaterialContainer = findViewById(R.id.ll_patient_material);
        mQueryTableContainer = findViewById(R.id.ll_query_table);
        mNotifyText.addTextChangedListener(new ReviewNotifyChangeListener());
        mNotifyText.setOnFocusChangeListener(this);
        mLifeLineView = findViewById(R.id.tv_life_line);
        mRemoveView = findViewById(R.id.iv_template_remove);
        mCheckedView = (CheckBox) findViewById(R.id.cb_follow_up);
        mRemoveNotifyView = findViewById(R.id.iv_delete_notify);
        mFirstDot = findViewById(R.id.iv_first_dot);
        mLongLine = findViewById(R.id.v_long_line);
        mCheckedView.setOnCheckedChangeListener(this);
        mGapTimeText.setOnClickListener(this);
        mRemoveView.setOnClickListener(this);
        mRemoveNotifyView.setOnClickListener(this);
        findViewById(R.id.fl_template_add).setOnClickListener(this);
        findViewById(R.id.tv_patient_material).setOnClickListener(this);
        findViewById(R.id.iv_delete_patient_material).setOnClickListener(this);
        findViewById(R.id.iv_delete_query_table).setOnClickListener(this);
        findViewById(R.id.tv_query_table).setOnClickListener(this);
    }

    /**
     * Rebinds only the pattern and keeps the earlier position, mode, start time and last flag.
     */
    public void update(TemplatePatternViewModel pattern) {
        mTemplatePattern = pattern;
        update();
    }

    /**
     * Position 0 is treated as the first node of the timeline.
     */
    public void update(TemplatePatternViewModel pattern, int position, int model) {
        mPosition = position;
        mIsFirst = mPosition == 0;
        mTemplatePattern = pattern;
        mModel = model;
        mIsOld = (mModel & MODEL_OLD) != 0;
        mIsTemplate = (mModel & MODEL_CATE) == 0;
        update();
    }

    public void update(TemplatePatternViewModel pattern, int position, int model, long startMillis) {
        mPosition = position;
        mIsFirst = mPosition == 0;
        mTemplatePattern = pattern;
        mModel = model;
        mIsOld = (mModel & MODEL_OLD) != 0;
        mIsTemplate = (mModel & MODEL_CATE) == 0;
        mStartMillis = startMillis;
        update();
    }

    public void update(TemplatePatternViewModel pattern, int position, int model, long startMillis, boolean isLast) {
        mPosition = position;
        mIsFirst = mPosition == 0;
        mIsLast = isLast;
        mTemplatePattern = pattern;
        mModel = model;
        mIsOld = (mModel & MODEL_OLD) != 0;
        mIsTemplate = (mModel & MODEL_CATE) == 0;
        mStartMillis = startMillis;
        update();
    }

    /**
     * Does nothing until a pattern is bound. Every branch sets visibility both ways, so a recycled
     * view does not keep state from an earlier pattern.
     */
    private void update() {
        if (mTemplatePattern == null) {
            return;
        }
        if (mIsFirst) {
            mLifeLineView.setVisibility(View.INVISIBLE);
            mRemoveView.setVisibility(View.GONE);
            mFirstDot.setVisibility(View.VISIBLE);
            // In old mode the first node has no gap to show, only the first-time label.
            if (mIsOld) {
                mGapTimeText.setVisibility(View.GONE);
                mGapNameText.setText(FIRST_TIME);
            }
        } else {
            mLifeLineView.setVisibility(View.VISIBLE);
            // Only template mode shows the remove button, and the first node never has one.
            mRemoveView.setVisibility(mIsTemplate ? View.VISIBLE : View.GONE);
            mFirstDot.setVisibility(View.GONE);
            if (mIsOld) {
                mGapTimeText.setVisibility(View.VISIBLE);
                mGapNameText.setText(LAST_TIME);
            }
        }
        mCheckedView.setVisibility(mIsTemplate ? View.GONE : View.VISIBLE);
        // setChecked fires onCheckedChanged when the state changes, which writes the same value
        // back into the pattern.
        mCheckedView.setChecked(mTemplatePattern.IsSelected());
        // For example, the last node in follow-up mode hides the connecting line, while template
        // mode always keeps it.
        mLongLine.setVisibility(mIsLast && !mIsTemplate ? View.INVISIBLE : View.VISIBLE);
        mDateText.setVisibility(mIsTemplate ? View.GONE : View.VISIBLE);
        mRemoveNotifyView.setVisibility(mIsOld ? GONE : View.VISIBLE);
        // 设置时间
        mDateText.setText(getTemplatePatternDateStr());
        // The gap is shown as the number followed by the unit label, for example gap 3 gives "3"
        // followed by the label for its unit.
        mGapTimeText.setText(String.format(Locale.ROOT, "%d%s",
                mTemplatePattern.getGrap(), TemplatePattern.TimeUnit.getLabel(mTemplatePattern.getUnit())));
        if (!mIsOld) {
            mGapNameText.setText(mTemplatePattern.getName());
        }

        // setText fires ReviewNotifyChangeListener, which writes the text back as content, and in
        // old mode also as name. The cursor is moved to the end and focus dropped so the rebind
        // does not leave the field active.
        if (mTemplatePattern.getContent() != null) {
            String reviewNotify = mTemplatePattern.getContent();
            mNotifyText.setText(reviewNotify);
            mNotifyText.setSelection(reviewNotify.length());
            mNotifyText.clearFocus();
            mNotifyContainer.setVisibility(View.VISIBLE);
        } else if (mIsOld && !TextUtils.isEmpty(mTemplatePattern.getName())) {
            String reviewNotify = mTemplatePattern.getName();
            mNotifyText.setText(reviewNotify);
            mNotifyText.setSelection(reviewNotify.length());
            mNotifyText.clearFocus();
            mNotifyContainer.setVisibility(View.VISIBLE);
        } else {
            mNotifyContainer.setVisibility(View.GONE);
        }

        if (mTemplatePattern.hasDocument()) {
            mPatientMaterialText.setText(mTemplatePattern.getDocumentTitle());
            mPatientMaterialContainer.setVisibility(View.VISIBLE);
        } else {
            mPatientMaterialContainer.setVisibility(View.GONE);
        }

        if (mTemplatePattern.hasSurvey()) {
            mQueryTableText.setText(mTemplatePattern.getSurveyTitle());
            mQueryTableContainer.setVisibility(View.VISIBLE);
        } else {
            mQueryTableContainer.setVisibility(View.GONE);
        }

        //同步旧随访信息
        mTemplatePattern.setTemplateCName(mGapNameText.getText().toString());

        if(mNotifyContainer.getVisibility() == View.VISIBLE) {
            mTemplatePattern.setTemplateContent(mNotifyText.getText().toString());
        }

    }

    @NonNull
    private String getTemplatePatternDateStr() {
        if (mStartMillis <= 0) {
            return "";
        }
        long currentRealDate = mStartMillis;
        if (mOnTemplateItemDateChangeListener != null) {
            currentRealDate = mOnTemplateItemDateChangeListener.onDateChanged(mPosition, mStartMillis);
        }
        mTemplatePattern.setAlertDate(currentRealDate);
        return TimeUtils.getFormatDate(currentRealDate, "yyyy.MM.dd");
    }

    @Override
    public void onClick(View v) {
        // Each delete action clears its part of the pattern and re-renders, which hides the
        // matching container.
        switch (v.getId()) {
            case R.id.iv_template_remove:
                callback(TYPE_REMOVE);
                break;

            case R.id.tv_gap_time:
                pickGapTime();
                break;

            case R.id.fl_template_add:
                showActionsDialog();
                break;

            case R.id.iv_delete_notify:
                mTemplatePattern.clearReviewNotify();
                update();
                break;

            case R.id.tv_patient_material:
                toDocument();
                break;

            case R.id.iv_delete_patient_material:
                mTemplatePattern.clearDocument();
                update();
                break;

            case R.id.tv_query_table:
                toSurvey();
                break;

            case R.id.iv_delete_query_table:
                mTemplatePattern.clearSurvey();
                update();
                break;

        }
    }

    /**
     * Opens the attached document; with no reference the click is ignored.
     */
    private void toDocument() {
        final TemplatePattern.Reference document = mTemplatePattern.getDocument();
        if (document == null) return;

        // The lookup runs on the IO scheduler. A SQLException returns null, the same as a missing
        // row, so both cases go on to the server lookup on the main thread.
        Observable.just(document.getId())
                .observeOn(Schedulers.io())
                .map(new Func1<Long, DocumentVO>() {
                    @Override
                    public DocumentVO call(Long id) {
                        DocumentDao documentDao;
                        try {
                            documentDao = DatabaseHelper.getXDao(DaoAlias.DOCUMENT);
                            return documentDao.queryById(id);
                        } catch (SQLException e) {
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DocumentVO>() {
                    @Override
                    public void call(DocumentVO documentVO) {
                        if (documentVO != null) {
                            Route.to(getContext(),documentVO.getLink());
                        } else {
                            //调后台找
                            queryDocument(document.getId());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys("TemplateItemView", throwable);
                    }
                });
    }

    /**
     * Asks the server for the document. If the reply fails or lacks the document, it opens a web
     * page built from the id instead.
     */
    private void queryDocument(final long documentId) {
        DocumentService documentService = XRWrapper.createService(DocumentService.class);
        documentService.queryDocument(documentId).enqueue(new RequestCallback<BaseViewer, XRCommonResponse<DocumentDataVO>>(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(XRCommonResponse<DocumentDataVO> response) {
                // The response, its data and the nested document must all be non-null before the
                // link is used.
                if (response.isSuccess() && response.getData() != null && response.getData().getDocument() != null) {
                    Route.to(getContext(), response.getData().getDocument().getLink());
                } else {
                    // For example, id 42 gives "/page/document/42/detail".
                    String targetUrl = "/page/document/{documentId}/detail".replace("{documentId}", String.valueOf(documentId));
                    WebCommonActivity.newBuilder(getContext())
                            .setUrl(targetUrl)
                            .start();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures are left to the RequestCallback base handling with this view as
                // its BaseViewer.
                super.onFailure(t);
            }
        });
    }

    /**
     * Opens the attached survey in SurveyDetailActivity; without a reference it shows a long toast
     * instead.
     */
    private void toSurvey() {
        TemplatePattern.Reference survey = mTemplatePattern.getSurvey();
        if (survey == null) {
            Logger.d(TAG, "Survey is null.");
            Toast.makeText(getContext(), "无法查看此问诊表", Toast.LENGTH_LONG).show();
            return;
        }
        // The placeholder includes the "#", so id 7 gives "/page/survey/7/view".
        String targetUrl = "/page/survey/#{surveyId}/view".replace("#{surveyId}", String.valueOf(survey.getId()));
        getContext().startActivity(SurveyDetailActivity.newBuilder(getContext(), survey.getId()).setUrl(targetUrl).build());
    }

    /**
     * The picker opens preset to the current gap and unit, and its result comes back through
     * onTemplateTimePick.
     */
    private void pickGapTime() {
        if (mTemplateTimePicker == null) {
            mTemplateTimePicker = new TemplateTimePicker(getContext());
            mTemplateTimePicker.setOnTemplateTimePickListener(this);
        }
        // The gap is stored as a long but narrowed to int for the picker.
        mTemplateTimePicker.setSelection((int) mTemplatePattern.getGrap(), mTemplatePattern.getUnit());
        mTemplateTimePicker.show();
    }

    /**
     * Notify-type items are shown directly on the pattern; material and questionnaire items are
     * handed to the listener, which attaches them. update runs in every case to refresh the
     * containers.
     */
    private void addItem(TemplateUtil.PatternItem item) {
        switch (item) {
            case REVIEW_NOTIFY:
            case PHARMACY_USE:
            case PHARMACY_CHANGE:
            case OPERATION:
                mTemplatePattern.showReviewNotify(item, mIsOld);
                break;

            case PATIENT_MATERIAL:
                callback(TYPE_DOCUMENT);
                break;

            case QUERY_TABLE:
                callback(TYPE_SURVEY);
                break;
        }
        update();
    }

    /**
     * The dialog index is turned into a PatternItem with get(which), so list() and get() must use
     * the same order. Cancel only dismisses.
     */
    private void showActionsDialog() {
        new AlertDialog.Builder(getContext())
                .setItems(TemplateUtil.PatternItem.list(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TemplateItemView.this.addItem(TemplateUtil.PatternItem.get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) return;
        mTemplatePattern.setFocus(hasFocus);
    }

    /**
     * Without a registered listener, remove, document and survey actions do nothing.
     */
    private void callback(int type) {
        if (mOnTemplateItemCallbackListener != null) {
            mOnTemplateItemCallbackListener.onTemplateItemCallback(mPosition, type);
        }
    }

    @Override
    public void onTemplateTimePick(long gap, int unit) {
        if (!mIsOld && mOnTemplateItemCallbackListener != null) {
            if (mOnTemplateItemCallbackListener.onTemplateItemGapSelected(mPosition, gap, unit)) {
                mTemplatePattern.setGrap(gap);
                mTemplatePattern.setUnit(unit);
                mGapTimeText.setText(String.format(Locale.ROOT, "%d%s",
                        mTemplatePattern.getGrap(), TemplatePattern.TimeUnit.getLabel(mTemplatePattern.getUnit())));
                mDateText.setText(getTemplatePatternDateStr());
                // Tells the date listener that this item's gap changed, passing the shared start
                // time so later dates can be recomputed.
                if (mOnTemplateItemDateChangeListener != null) {
                    mOnTemplateItemDateChangeListener.onNotifyAlertDate(mStartMillis);
                }
            } else {
                showToastMessage("已有相同的时间哦");
            }
            return;
        }

        // Old items take the picked gap without any listener check.
        if (mIsOld) {
            mTemplatePattern.setGrap(gap);
            mTemplatePattern.setUnit(unit);
            mGapTimeText.setText(String.format(Locale.ROOT, "%d%s",
                    mTemplatePattern.getGrap(), TemplatePattern.TimeUnit.getLabel(mTemplatePattern.getUnit())));
            mDateText.setText(getTemplatePatternDateStr());
            if (mOnTemplateItemDateChangeListener != null) {
                mOnTemplateItemDateChangeListener.onNotifyAlertDate(mStartMillis);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mTemplatePattern.setIsSelected(isChecked);
    }

    /**
     * Loading dialogs are not shown by this view; it implements BaseViewer only so network
     * callbacks have a viewer.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void cancelLoadingDialog() {

    }

    @Override
    public void showToastMessage(String msg) {
        // Blank messages are dropped rather than shown as an empty toast.
        if (ValueUtils.isBlank(msg)) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastMessage(int resId) {
        showToastMessage(getString(resId));
    }

    @Override
    public String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public void setOnTemplateItemCallbackListener(OnTemplateItemCallbackListener listener) {
        mOnTemplateItemCallbackListener = listener;
    }

    public void setOnTemplateItemDateChangeListener(OnTemplateItemAlertDateChangeListener listener) {
        mOnTemplateItemDateChangeListener = listener;
    }

    /**
     * onTemplateItemGapSelected returns whether the new gap is accepted; onTemplateItemCallback
     * receives one of the TYPE_ codes.
     */
    public interface OnTemplateItemCallbackListener {
        public boolean onTemplateItemGapSelected(int position, long gap, int unit);
        public void onTemplateItemCallback(int position, int type);
    }

    /**
     * Keeps the pattern in step with each edit of the notify field, including text set in code
     * during update.
     */
    private class ReviewNotifyChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Content always follows the field, while template content is updated only while the
            // notify container is visible.
            mTemplatePattern.setContent(s.toString());

            if(mNotifyContainer.getVisibility() == View.VISIBLE) {
                mTemplatePattern.setTemplateContent(mNotifyText.getText().toString());
            }

            // In old mode the notify text is also the item's name.
            if (mIsOld) {
                mTemplatePattern.setName(s.toString());
            }
        }
    }

    /**
     * onDateChanged maps the start time to the alert date for a position; onNotifyAlertDate is
     * called after a gap change.
     */
    public interface OnTemplateItemAlertDateChangeListener {
        void onNotifyAlertDate(long pre);

        long onDateChanged(int position, long startMillis);
    }
}
