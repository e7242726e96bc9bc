/*
 * Binds each follow-up pattern in the supplied list to an editable row with a name field, a gap
 * selector, and an optional linked survey and document. getView writes name edits straight back
 * into the same list the adapter reads. It forwards delete, add, gap and link clicks to the
 * registered listener, keyed by row position. focusIndex persists across getView calls, so the
 * name field last tapped regains focus when the list is redrawn. Removing a survey or document
 * replaces it with an empty map and hides its row directly, without refreshing the adapter.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.patient.followuptemplate.FollowUpTemplatePatternViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.PdUtil;

import java.util.HashMap;
import java.util.List;

public class FollowUpTemplatePatternAdapter extends BaseAdapter implements OnClickListener {

    public static final String TAG = "FollowUpTemplatePatternAdapter";
    private List<FollowUpTemplatePatternViewModel> list;

    private Context context;

    private OnFollowUpTemplatePatternListener onFollowUpTemplatePatternListener;

    /**
     * Position of the row whose name field was last tapped, or -1 for none. getView requests focus
     * only for the row whose position matches it.
     */
    private int focusIndex = -1;

    public void setOnFollowUpTemplatePatternListener(OnFollowUpTemplatePatternListener onFollowUpTemplatePatternListener) {
        this.onFollowUpTemplatePatternListener = onFollowUpTemplatePatternListener;
    }

    /**
     * Every callback is fired only when a listener has been set, since each click handler checks
     * for null first. Position arguments index the same list held by the adapter.
     */
    public interface OnFollowUpTemplatePatternListener {
        public void onItemdelete(int position);

        public void onItemAddFllowUp(int position);

        public void onItemGapClicked(int position);

        public void onLinkSurvey(HashMap<Object, Object> survey);

        public void onLinkDocument(HashMap<Object, Object> doc);
    }

    public FollowUpTemplatePatternAdapter(Context context, List<FollowUpTemplatePatternViewModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FollowUpTemplatePatternViewModel pattern = list.get(position);
        // A fresh row is inflated on every call, so the listeners and the text watcher set below
        // always attach to a new view and never accumulate on a reused one.
        convertView = LayoutInflater.from(context).inflate(R.layout.follow_up_template_add_pattern_item, null);
        ImageButton btnDel = (ImageButton) convertView.findViewById(R.id.follow_up_template_add_pattern_item_delete_ibtn);
        convertView.findViewById(R.id.rl_add_survey_document).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFollowUpTemplatePatternListener != null) {
                    onFollowUpTemplatePatternListener.onItemAddFllowUp(position);
                }
            }
        });
        final View rlSurvey = convertView.findViewById(R.id.rl_survey);
        final View rlDocument = convertView.findViewById(R.id.rl_document);
        final TextView tvLinkSurvey = (TextView) convertView.findViewById(R.id.tv_survey_link);
        final View ivDeleteSurvey = convertView.findViewById(R.id.iv_del_survey);
        final TextView tvLinkeducation = (TextView) convertView.findViewById(R.id.tv_education_link);
        final View ivDeleteEducation = convertView.findViewById(R.id.iv_del_education);
        final View line1 = convertView.findViewById(R.id.line1);
        final View line2 = convertView.findViewById(R.id.line2);
        btnDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFollowUpTemplatePatternListener != null) {
                    onFollowUpTemplatePatternListener.onItemdelete(position);
                }
            }
        });

        final TextView tvIndexDot = (TextView) convertView.findViewById(R.id.follow_up_template_add_pattern_item_indexdot_tv);
        final EditText etName = (EditText) convertView.findViewById(R.id.follow_up_template_add_pattern_item_name_et);
        // On finger-up, the row position is recorded so a later redraw can restore focus here.
        // Returning false lets the EditText still process the touch normally.
        etName.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusIndex = position;
                    etName.requestFocus();
                }
                return false;
            }
        });
        // afterTextChanged stores every edit into the model at this position. The setText call
        // further down also fires it, writing the model's own name back, or an empty string if
        // that name was null.
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                list.get(position).setName(s.toString());
            }
        });
        // Focus is cleared first and requested again only for the matching row. For example, after
        // the name in row 2 is tapped, a redraw gives focus to row 2 alone.
        etName.clearFocus();
        if (focusIndex != -1 && focusIndex == position) {
            etName.requestFocus();
        }
        etName.setSelection(etName.length());
        final TextView tvGap = (TextView) convertView.findViewById(R.id.follow_up_template_add_pattern_item_gap_tv);
        final View layoutGap = convertView.findViewById(R.id.follow_up_template_add_pattern_item_gap_view);
        final TextView gapHint = (TextView) convertView.findViewById(R.id.follow_up_template_add_pattern_item_gap_hint_tv);
        layoutGap.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onFollowUpTemplatePatternListener != null) {
                    onFollowUpTemplatePatternListener.onItemGapClicked(position);
                }
            }
        });

        // A survey counts as linked only when its map is non-null and non-empty. The map is read
        // by its title and id keys. Otherwise the survey row and the separator line1 are hidden.
        if (pattern.getSurvey() != null && pattern.getSurvey().size() > 0) {
            tvLinkSurvey.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onFollowUpTemplatePatternListener != null) {
                        onFollowUpTemplatePatternListener.onLinkSurvey(pattern.getSurvey());
                    }
                }
            });
            tvLinkSurvey.setText(pattern.getSurvey().get("title").toString());
            tvLinkSurvey.setTag(pattern.getSurvey().get("id"));
            ivDeleteSurvey.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The delete handler swaps in an empty map rather than null, so the size check
                    // above keeps the row hidden on later redraws. line1 is not touched here.
                    pattern.setSurvey(new HashMap<Object, Object>());
                    rlSurvey.setVisibility(View.GONE);
                }
            });
        } else {
            rlSurvey.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        // The document follows the same rule as the survey, using rlDocument and line2, and reads
        // the title and id keys of its map.
        if (pattern.getDocument() != null && pattern.getDocument().size() > 0) {
            tvLinkeducation.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onFollowUpTemplatePatternListener != null) {
                        onFollowUpTemplatePatternListener.onLinkDocument(pattern.getDocument());
                    }
                }
            });
            tvLinkeducation.setText(pattern.getDocument().get("title").toString());
            tvLinkeducation.setTag(pattern.getDocument().get("id"));
            ivDeleteEducation.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pattern.setDocument(new HashMap<Object, Object>());
                    rlDocument.setVisibility(View.GONE);
                }
            });
        } else {
            rlDocument.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // After the name is filled in, the caret moves to its end. A 4-character name, for
        // example, leaves the selection at index 4.
        etName.setText(pattern.getName());
        etName.setSelection(etName.length());
        // Numbering is 1-based, so position 0 shows "1." and position 3 shows "4.".
        tvIndexDot.setText((position + 1) + ".");

        // The first row shows a fixed label in place of a gap and hides the gap hint without
        // collapsing its space. Later rows format pattern.getGap() through PdUtil.day2LifeString.
        if (position == 0) {
            gapHint.setVisibility(View.INVISIBLE);
            tvGap.setText("首次");
        } else {
            gapHint.setVisibility(View.VISIBLE);
            tvGap.setText(PdUtil.day2LifeString(pattern.getGap()));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
    }
}
