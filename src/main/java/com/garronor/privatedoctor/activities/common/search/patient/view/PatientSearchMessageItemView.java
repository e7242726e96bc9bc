/*
 * Renders one chat-record search row from a PatientMessageModel: the patient's round avatar and
 * display name, the message content and the message time. With a non-empty keyword, matches are
 * highlighted in the name and the content; otherwise plain text is set. The model has to hold both
 * a patient and a message, because both are read on every call.
 */
package com.garronor.privatedoctor.activities.common.search.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientMessageModel;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.string.StringUtils;

/**
 * 患者库 -> 聊天记录项view
 *
 */
public class PatientSearchMessageItemView extends LinearLayout {
    private ImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvMessage;
    private TextView mTvTime;
    /**
     * Avatar side length in pixels for Picasso's resize, computed once in init from 100 through
     * Utils.dip2px.
     */
    private int dip100;

    /**
     * One oval transformation instance shared by all rows of this type.
     */
    private static Transformation mTransformation = new RoundedTransformationBuilder()
            .oval(true)
            .build();

    public PatientSearchMessageItemView(Context context) {
        super(context);
        init();
    }

    public PatientSearchMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatientSearchMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.patient_search_message_item, this);
        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        dip100 = Utils.dip2px(getContext(), 100);
    }

    public void fillData(PatientMessageModel patientMessageModel,String keyword) {
        String thumbnail = patientMessageModel.getPatient().getThumbnail();
        // With an empty thumbnail any pending load is cancelled and the default avatar is shown.
        if (thumbnail != null && thumbnail.length() > 0) {
            // The default head shows while loading; the image is fitted inside the dip100 square
            // and then cut to an oval.
            Picasso.with(getContext()).load(thumbnail).placeholder(R.drawable.default_head)
                    .transform(mTransformation).resize(dip100, dip100).centerInside().into(mImgAvatar);
        } else {
            Picasso.with(getContext()).cancelRequest(mImgAvatar);
            mImgAvatar.setImageResource(R.drawable.default_head);
        }
        // Unlike in the patient row, the content is used as stored with no brackets added, and the
        // time below is never highlighted.
        if (keyword != null && keyword.length() != 0){
            mTvName.setText(StringUtils.getHighLightSpannableStringBuilder(patientMessageModel.getPatient().getDisplayName(),keyword));
            mTvMessage.setText(StringUtils.getHighLightSpannableStringBuilder(patientMessageModel.getMessage().getContent(),keyword));
        }else{
            mTvName.setText(patientMessageModel.getPatient().getDisplayName());
            mTvMessage.setText(patientMessageModel.getMessage().getContent());
        }

        // The time is set on every call, formatted by TimeUtils.millisToLifeString from the
        // message's created value.
        mTvTime.setText(TimeUtils.millisToLifeString(patientMessageModel.getMessage().getCreated()));
    }
}
