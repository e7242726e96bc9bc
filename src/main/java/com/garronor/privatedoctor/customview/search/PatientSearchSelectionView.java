/*
 * Builds a vertical layout with a keyword box above a list of result rows. Every text change and
 * every setPatientItem call rebuilds the rows from search, which matches the trimmed keyword
 * against each patient's display name. Tapping a row hands its patient to the listener. In
 * single-choice mode the tap also clears the keyword, and the text watcher then empties the
 * results.
 */
package com.garronor.privatedoctor.customview.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.patient.PatientItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者搜索选择: a keyword box over the patients of the list; each patient whose name holds the
 * keyword is shown below it, and a click on one hands it to the {@link OnAvatarClickListener}.
 */
public class PatientSearchSelectionView extends LinearLayout implements TextWatcher {

    private final EditText mKeywordInput;
    private final LinearLayout mResultLayout;
    /**
     * Starts empty, so search works before setPatientItem is called. A list passed in later is
     * kept as given, not copied.
     */
    private List<PatientItem> mPatientItems = new ArrayList<>();
    private OnAvatarClickListener mOnAvatarClickListener;
    private boolean mSingleChoose;

    public PatientSearchSelectionView(Context context) {
        this(context, null);
    }

    public PatientSearchSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mKeywordInput = new EditText(context);
        mKeywordInput.setHint("搜索");
        mKeywordInput.setSingleLine();
        mKeywordInput.addTextChangedListener(this);
        addView(mKeywordInput);
        mResultLayout = new LinearLayout(context);
        mResultLayout.setOrientation(VERTICAL);
        addView(mResultLayout);
    }

    public void setPatientItem(List<PatientItem> patientItems) {
        // A null list becomes an empty one, so search never iterates over null.
        mPatientItems = patientItems != null ? patientItems : new ArrayList<PatientItem>();
        // The current keyword is run again, so the shown rows match the new list at once.
        showMatches(mKeywordInput.getText().toString());
    }

    public void setSingleChoose(boolean singleChoose) {
        mSingleChoose = singleChoose;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        mOnAvatarClickListener = listener;
    }

    /** The patients whose name holds the keyword; none for an empty keyword. */
    public List<PatientItem> search(String keyword) {
        List<PatientItem> matches = new ArrayList<>();
        // An empty or all-space keyword yields no matches, so an empty box shows no rows rather
        // than every patient.
        if (keyword.trim().isEmpty()) {
            return matches;
        }
        for (PatientItem item : mPatientItems) {
            String name = item.getDisplayName();
            // The match is case-sensitive and uses the trimmed keyword: " Li " matches "Lina" but
            // not "lina". A patient with a null name never matches.
            if (name != null && name.contains(keyword.trim())) {
                matches.add(item);
            }
        }
        return matches;
    }

    private void showMatches(String keyword) {
        // Old rows are removed each time, so results never pile up across keystrokes.
        mResultLayout.removeAllViews();
        for (final PatientItem item : search(keyword)) {
            TextView view = new TextView(getContext());
            view.setText(item.getDisplayName());
            // These are raw pixels, not dp, so the row spacing varies with screen density.
            view.setPadding(24, 16, 24, 16);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAvatarClickListener != null) {
                        mOnAvatarClickListener.onAvatarClick(item);
                    }
                    // A single choice ends the search; several may be picked from one search.
                    if (mSingleChoose) {
                        // Clearing the text triggers afterTextChanged with an empty keyword, which
                        // removes every row, including the tapped one, after the listener has
                        // already run.
                        mKeywordInput.setText("");
                    }
                }
            });
            mResultLayout.addView(view);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the finished text is needed, so the other two watcher callbacks stay empty.
        showMatches(s.toString());
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(PatientItem patientItem);
    }
}
