/*
 * Renders a patient's first-visit record card: a title with the visit date, a styled text block of
 * name and value pairs, and photo properties as PatientPropertyPictureView rows in mContentLayout.
 * update stores the list, hides the picture rows, and rebuilds the text. The rebuild shows picture
 * rows again as it meets photo properties, and update then picks between the empty state and the
 * content state. When mStatusButton is checked, the text is cut to EXP_COUNT entries. Each check
 * change rebuilds the text from the stored list through onCheckedChanged. Taps on the option,
 * empty and content areas reach OnPrimaryClickListener with an isAll flag, and the date formatters
 * are static and created on first use.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PatientPropertyView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public interface OnPrimaryClickListener {
        /**
         * 只是编辑的时候，isAll才为true,否则都是false
         */
        void onPrimaryClick(boolean isAll);
    }

    private static final String TAG = "PatientPropertyView";
    /**
     * The number of text entries kept while collapsed; it is also the count above which the option
     * row is shown.
     */
    private static final int EXP_COUNT = 4;

    private View mPropertyView;
    private View mEmptyView;
    private View mOptionView;
    private TextView mTitleView;
    private ToggleButton mStatusButton;
    private TextView mPropertiesTextView;
    private LinearLayout mContentLayout;

    /**
     * Only reflected in the title's right-hand drawable through setSyncStatus.
     */
    private boolean mSyncStatus = false;
    /**
     * Kept so onCheckedChanged can rebuild the text without a new update call.
     */
    private List<PatientProperties> mProperties;
    private OnPrimaryClickListener mOnClickListener;

    public PatientPropertyView(Context context) {
        this(context, null);
    }

    public PatientPropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_patient_primary, this);
        mOptionView = findViewById(R.id.layout_option);
        // The option, empty and content areas all dispatch through onClick by id.
        mOptionView.setOnClickListener(this);
        mEmptyView = findViewById(R.id.layout_empty);
        mEmptyView.setOnClickListener(this);
        mPropertyView = findViewById(R.id.layout_content);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mPropertyView.setOnClickListener(this);
        mStatusButton = (ToggleButton) findViewById(R.id.tb_status);
        mStatusButton.setOnCheckedChangeListener(this);
        mPropertiesTextView = (TextView) findViewById(R.id.tv_properties);
        mContentLayout = (LinearLayout) findViewById(R.id.ll_container);
    }

    public void updateVisitDate(Long createTime) {
        // A null or negative time shows the plain title with no date.
        if (createTime == null || createTime < 0) {
            mTitleView.setText(R.string.first_record);
            return;
        }
        // The formatter is created on first use and shared by all instances through the static
        // field.
        if (DATE_FORMAT == null) {
            DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        }
        mTitleView.setText(getResources().getString(R.string.first_record_format, DATE_FORMAT.format(new Date(createTime))));
    }


    public void update(List<PatientProperties> properties) {
        mProperties = properties;
        // An empty or null list shows the add-first-record label with no arrow, the empty
        // placeholder and the option row, and returns before the picture rows are touched.
        if (ValueUtils.isEmpty(properties)) {
            mStatusButton.setActivated(false);
            mStatusButton.setText(R.string.add_first_record);
            mStatusButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setVisible(mPropertyView, GONE);
            setVisible(mEmptyView, VISIBLE);
            setVisible(mOptionView, VISIBLE);
            return;
        }
        // All picture rows are hidden first, and buildPropertiesText shows again only those it
        // fills, so extra rows from a longer earlier list stay hidden.
        hideAllPictureView();
        CharSequence sequence = buildPropertiesText(properties);
        mPropertiesTextView.setText(sequence);
        boolean isAllHidden = true;
        // With no text entries, the content is still shown if any picture row is visible; child 0
        // is skipped, matching obtainPhotoView, which starts picture rows at index 1.
        if (mPropertiesTextView.length() <= 0) {
            setVisible(mPropertiesTextView, GONE);
            final int propertyCount = mContentLayout.getChildCount();
            for (int i = 1; i < propertyCount; i++) {
                if (mContentLayout.getChildAt(i).getVisibility() == VISIBLE) {
                    isAllHidden = false;
                    break;
                }
            }
            if (isAllHidden) {
                mStatusButton.setActivated(false);
                mStatusButton.setText(R.string.add_first_record);
                mStatusButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                setVisible(mPropertyView, GONE);
                setVisible(mEmptyView, VISIBLE);
                setVisible(mOptionView, VISIBLE);
                return;
            }
        }
        // In the content state the button is activated, so option taps toggle it. Unchecking
        // expands the text; if the button was checked, this fires onCheckedChanged, which rebuilds
        // the text that was just built collapsed.
        mStatusButton.setActivated(true);
        mStatusButton.setChecked(false);
        mStatusButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.s_arrow_up_down, 0);
        setVisible(mPropertiesTextView, VISIBLE);
        setVisible(mEmptyView, GONE);
        setVisible(mPropertyView, VISIBLE);
    }

    private static SimpleDateFormat DATE_FORMAT;
    private static SimpleDateFormat DATE_FORMAT2;

    /**
     * Walks the properties, skips null types, formats dates and ICD lists, and sends photos to
     * picture rows. It appends "name：value" lines until collapsed mode reaches EXP_COUNT. With six
     * valid text entries and the button checked, four lines are built, count reaches 6 and the
     * option row is shown.
     */
    private CharSequence buildPropertiesText(List<PatientProperties> properties) {
        CharSequence value;
        int count = 0;
        int length;
        // Picture rows start at child index 1, and the index goes up by one for each photo
        // property.
        int pictureIndex = 1;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (PatientProperties properties1 : properties) {
            Integer type = properties1.getType();
            if (type == null) {
                continue;
            }
            switch (type) {
                // 日期
                case PatientProperties.TYPE_DATE:
                    try {
                        // A date value is expected as epoch milliseconds and is shown as
                        // yyyy-MM-dd; if parsing fails, the error is logged and the raw string is
                        // shown instead.
                        long time = Long.parseLong(properties1.getValue());
                        if (DATE_FORMAT2 == null) {
                            DATE_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        }
                        value = DATE_FORMAT2.format(new Date(time));
                    } catch (Exception e) {
                        Logger.w2Sys(TAG, e);
                        value = properties1.getValue();
                    }
                    break;
                // ICD
                case PatientProperties.TYPE_ICD10:
                    // value points at the builder, so text appended below becomes the value. Codes
                    // A1 and none with names X and Y give "[A1]X" and "Y" on two lines; an empty
                    // list leaves value empty, and the entry is skipped.
                    StringBuilder icdBuilder = new StringBuilder();
                    value = icdBuilder;
                    try {
                        List<ICD> icds = properties1.getICDs();
                        if (!ValueUtils.isEmpty(icds)) {
                            for (ICD icd : icds) {
                                if (icdBuilder.length() > 0) {
                                    icdBuilder.append("\n");
                                }
                                String icdCode = icd.getCode();
                                if (!TextUtils.isEmpty(icdCode)) {
                                    icdBuilder.append(String.format("[%s]", icdCode));
                                }
                                icdBuilder.append(icd.getName());
                            }
                        }
                    } catch (Exception e) {
                        Logger.w2Sys(TAG, e);
                        value = properties1.getValue();
                    }
                    break;
                // 图片
                case PatientProperties.TYPE_PHOTO:
                    // Photo properties bypass the text path and are not counted. obtainPhotoView
                    // returns null when the index is more than one past the last child or names a
                    // child that is not a picture row.
                    PatientPropertyPictureView pictureView = obtainPhotoView(pictureIndex++);
                    if (pictureView != null) {
                        pictureView.update(properties1);
                    }
                    continue;
                default:
                    value = properties1.getValue();
            }
            // An entry with an empty name or an empty formatted value is neither shown nor
            // counted.
            if (TextUtils.isEmpty(properties1.getName()) || TextUtils.isEmpty(value)) {
                continue;
            }
            // 全部显示或者只显示4条
            if (!mStatusButton.isChecked() || count < EXP_COUNT) {
                // Entries are separated by newlines. The name and its colon take the title style
                // and the value takes the content style, each spanning exactly the text just
                // appended.
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                length = builder.length();
                builder.append(properties1.getName()).append("：")
                        .setSpan(new TextAppearanceSpan(getContext(), R.style.PropertyTitleStyle),
                                length, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                length = builder.length();
                builder.append(value).setSpan(
                        new TextAppearanceSpan(getContext(), R.style.PropertyContentStyle),
                        length, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            count++;
        }
        // Because this runs in every build, a rebuild triggered by toggling also refreshes the
        // option row.
        setVisible(mOptionView, count > EXP_COUNT ? VISIBLE : GONE);
        return builder;
    }

    /**
     * Hides every child from index 1 on; child 0 is left as it is.
     */
    private void hideAllPictureView() {
        final int count = mContentLayout.getChildCount();
        for (int i = 1; i < count; i++) {
            View view = mContentLayout.getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            view.setVisibility(GONE);
        }
    }

    /**
     * An existing picture row at the index is reused and made visible, and a new row is appended
     * only when the index equals the child count, so rows grow one at a time. With two children,
     * index 1 reuses, index 2 appends and index 4 gets null.
     */
    private PatientPropertyPictureView obtainPhotoView(int index) {
        // Index 0 is never a picture row.
        if (index <= 0) {
            return null;
        }
        if (index < mContentLayout.getChildCount()) {
            View view = mContentLayout.getChildAt(index);
            if (view instanceof PatientPropertyPictureView) {
                if (view.getVisibility() != VISIBLE) {
                    view.setVisibility(VISIBLE);
                }
                return (PatientPropertyPictureView) view;
            }
            return null;
        }
        if (index == mContentLayout.getChildCount()) {
            PatientPropertyPictureView view = new PatientPropertyPictureView(getContext());
            mContentLayout.addView(view);
            return view;
        }
        return null;
    }

    public void setSyncStatus(boolean synced) {
        mSyncStatus = synced;
        // The sync icon goes on the title's right side, and 0 clears it.
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, synced ? R.drawable.ic_sync : 0, 0);
    }

    public boolean isSyncStatus() {
        return mSyncStatus;
    }

    public void setOnPrimaryClickListener(OnPrimaryClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Visibility is set only when it actually changes.
     */
    private void setVisible(View view, int visible) {
        if (view.getVisibility() != visible) {
            view.setVisibility(visible);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_option:
                // In the content state the option row collapses or expands the list through the
                // toggle; in the empty state it reports isAll true, like the empty placeholder.
                if (mStatusButton.isActivated()) {
                    mStatusButton.toggle();
                } else {
                    onPrimaryClick(true);
                }
                break;
            case R.id.layout_empty:
                onPrimaryClick(true);
                break;
            // A tap on the content reports isAll false.
            case R.id.layout_content:
                onPrimaryClick(false);
                break;
        }
    }

    private void onPrimaryClick(boolean isAll) {
        if (mOnClickListener != null) {
            mOnClickListener.onPrimaryClick(isAll);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The rebuild also runs obtainPhotoView again, so picture rows are updated once more from
        // the stored list; an empty list leaves the text alone.
        if (!ValueUtils.isEmpty(mProperties)) {
            mPropertiesTextView.setText(buildPropertiesText(mProperties));
        }
    }

}
