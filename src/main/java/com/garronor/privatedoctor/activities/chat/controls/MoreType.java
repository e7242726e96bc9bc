/*
 * Lists the entries of the chat's more panel and the workstation tools, each with a string and a
 * drawable resource. toInputMoreItems turns a list of types into InputMoreItems whose type field
 * is the constant's ordinal. of reads that field back as an index into values(), so the mapping
 * holds only while the declaration order stays the same. Several MORE_ and TOOL_ entries share the
 * same text and icon and differ only by constant.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入区“更多”面板的功能项（MORE_*）和工作站效率工具（TOOL_*），各带名称和图标
 */
public enum MoreType {
    MORE_TYPE_GALLERY(R.string.text_photo, R.drawable.selector_ico_gallery),
    MORE_TYPE_CAMERA(R.string.text_camera, R.drawable.selector_camera_capture_btn),
    MORE_TYPE_QUICK_REPLY(R.string.text_fastreply, R.drawable.ic_chat_reply),
    MORE_TYPE_CLINIC_PLAN(R.string.text_clinic_plan, R.drawable.ic_chat_clinic),
    MORE_TYPE_SCHEDULE_EVENT(R.string.text_schedule_event_notify, R.drawable.ic_chat_evet),
    MORE_TYPE_OVER_BOOKING(R.string.text_overbooking, R.drawable.selector_ico_over_booking),
    MORE_TYPE_FOLLOW_UP(R.string.text_follow_up, R.drawable.ic_chat_follow_up),
    MORE_TYPE_PATIENT_EDUCATION_RESOURCE(R.string.text_patient_education_resource, R.drawable.selector_ico_patient_education_resource),
    MORE_TYPE_FILE(R.string.text_file, R.drawable.selector_ico_file),
    MORE_TYPE_PATIENT_REFERRAL(R.string.text_patient_introduce, R.drawable.ic_chat_transfer_patient),
    MORE_TYPE_SHARE_PATIENT_CASE(R.string.text_share_patient_case, R.drawable.ic_chat_case_discussion),
    MORE_TYPE_PHONE_CALL(R.string.text_phone_call, R.drawable.icon_phone_call),
    MORE_TYPE_RED_PACKET(R.string.red_packet, R.drawable.ic_chat_rp),
    MORE_SURVEY_TABLE(R.string.survey_table, R.drawable.ic_chat_survey),
    TOOL_MULTI_PATIENT_CHAT(R.string.patient_multi_chat_title, R.drawable.ic_patient_header_multi_send),
    TOOL_PATIENT_EDUCATION_RESOURCE(R.string.text_patient_education_resource, R.drawable.selector_ico_patient_education_resource),
    TOOL_FOLLOW_UP_TEMPLATE(R.string.text_follow_up_template, R.drawable.ic_chat_follow_up),
    TOOL_SURVEY_TABLE_REPO(R.string.survey_table, R.drawable.ic_chat_survey),
    TOOL_UTD(R.string.text_utd, R.drawable.ic_chat_document),
    TOOL_AGENDA(R.string.patient_schedule, R.drawable.ic_chat_evet),
    TOOL_BOOKING(R.string.text_overbooking, R.drawable.selector_ico_over_booking);

    @StringRes
    private final int text;
    @DrawableRes
    private final int icon;

    MoreType(@StringRes int text, @DrawableRes int icon) {
        this.text = text;
        this.icon = icon;
    }

    public int getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * The items of the more panel, typed by ordinal so that {@link #of} gives the type back.
     */
    public static List<InputMoreItem> toInputMoreItems(List<MoreType> types) {
        List<InputMoreItem> items = new ArrayList<InputMoreItem>();
        for (MoreType type : types) {
            // For example, MORE_TYPE_CAMERA has ordinal 1, so its item is typed 1 and of returns
            // values()[1], the camera again.
            items.add(new InputMoreItem(type.ordinal(), type.text, type.icon));
        }
        return items;
    }

    public static MoreType of(InputMoreItem item) {
        // Any type outside 0 to 20, the ordinals of the 21 constants, throws
        // ArrayIndexOutOfBoundsException. An item built with some other numbering maps to
        // whichever constant has that ordinal.
        return values()[item.getTyp()];
    }
}
