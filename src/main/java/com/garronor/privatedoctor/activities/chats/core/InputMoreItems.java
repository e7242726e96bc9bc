/*
 * Defines the int type ids for chat input actions and shared preset InputMoreItem instances built
 * from them. MINI_ items pass only drawables (plus zeros); MORE_ items pass a string resource
 * before a drawable. Handlers tell items apart by type, so items that share a type act alike. For
 * example, MINI_IMAGE and MORE_TYPE_GALLERY both use TYPE_GALLERY, and MINI_DOCUMENT and
 * MORE_DOCUMENT both use TYPE_DOCUMENT.
 */
package com.garronor.privatedoctor.activities.chats.core;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.R;

public class InputMoreItems {

    /**
     * Ids 0 to 16 are consecutive; TYPE_MORE (-1) and TYPE_WEB (100) sit outside that range. No
     * preset in this class uses TYPE_WEB.
     */
    public static final int TYPE_INVISIBLE = 0;
    public static final int TYPE_GALLERY = 1;
    public static final int TYPE_CAMERA = 2;
    public static final int TYPE_QUICK_REPLY = 3;
    public static final int TYPE_CLINIC_PLAN = 4;
    public static final int TYPE_DOCUMENT = 5;
    public static final int TYPE_FOLLOW_UP = 6;
    public static final int TYPE_SURVEY = 7;
    public static final int TYPE_SCHEDULE = 8;
    public static final int TYPE_PATIENT_INTRODUCE = 9;
    public static final int TYPE_FILE = 10;
    public static final int TYPE_BOOKING = 11;
    public static final int TYPE_CONSULTATION = 12;
    public static final int TYPE_RED_PACKET = 13;
    public static final int TYPE_QLK = 14;
    public static final int TYPE_VOICE = 15;
    public static final int TYPE_EMOTION = 16;
    public static final int TYPE_MORE = -1;
    public static final int TYPE_WEB = 100;

    /**
     * Android never issues 0 as a resource id, so the zero slots here and in MINI_VOICE carry no
     * resource.
     */
    public static final InputMoreItem MINI_INVISIBLE = new InputMoreItem(TYPE_INVISIBLE, 0, 0);
    /**
     * Takes two drawables, the voice icon and the keyboard icon, after the zero slot; every other
     * MINI_ preset passes a single drawable.
     */
    public static final InputMoreItem MINI_VOICE = new InputMoreItem(TYPE_VOICE, 0, R.drawable.ic_chat_voice, R.drawable.ic_chat_keyboard);
    public static final InputMoreItem MINI_IMAGE = new InputMoreItem(TYPE_GALLERY, R.drawable.ic_chat_photo);
    public static final InputMoreItem MINI_DOCUMENT = new InputMoreItem(TYPE_DOCUMENT, R.drawable.ic_chat_document);
    public static final InputMoreItem MINI_EMOTION = new InputMoreItem(TYPE_EMOTION, R.drawable.ic_chat_emotion);
    public static final InputMoreItem MINI_MORE = new InputMoreItem(TYPE_MORE, R.drawable.ic_chat_more);

    /**
     * Each MORE_ preset pairs a text resource with an icon; several use selector drawables where
     * others use plain icons.
     */
    public static final InputMoreItem MORE_TYPE_GALLERY = new InputMoreItem(TYPE_GALLERY, R.string.text_photo, R.drawable.selector_ico_gallery);
    public static final InputMoreItem MORE_TYPE_CAMERA = new InputMoreItem(TYPE_CAMERA, R.string.text_camera, R.drawable.selector_camera_capture_btn);
    public static final InputMoreItem MORE_TYPE_QUICK_REPLY = new InputMoreItem(TYPE_QUICK_REPLY, R.string.text_fastreply, R.drawable.ic_chat_reply);
    public static final InputMoreItem MORE_TYPE_CLINIC_PLAN = new InputMoreItem(TYPE_CLINIC_PLAN, R.string.text_clinic_plan, R.drawable.ic_chat_clinic);
    public static final InputMoreItem MORE_TYPE_SCHEDULE_EVENT = new InputMoreItem(TYPE_SCHEDULE, R.string.text_schedule_event_notify, R.drawable.ic_chat_evet);
    public static final InputMoreItem MORE_TYPE_OVER_BOOKING = new InputMoreItem(TYPE_BOOKING, R.string.text_overbooking, R.drawable.selector_ico_over_booking);
    public static final InputMoreItem MORE_TYPE_FOLLOW_UP = new InputMoreItem(TYPE_FOLLOW_UP, R.string.text_follow_up, R.drawable.ic_chat_follow_up);
    public static final InputMoreItem MORE_TYPE_PATIENT_REFERRAL = new InputMoreItem(TYPE_PATIENT_INTRODUCE, R.string.text_patient_introduce, R.drawable.ic_chat_transfer_patient);
    public static final InputMoreItem MORE_TYPE_FILE = new InputMoreItem(TYPE_FILE, R.string.text_file, R.drawable.selector_ico_file);
    public static final InputMoreItem MORE_TYPE_SHARE_PATIENT_CASE = new InputMoreItem(TYPE_CONSULTATION, R.string.text_share_patient_case, R.drawable.ic_chat_case_discussion);

    /**
     * These four presets follow the same string-then-drawable order. MORE_DOCUMENT reuses
     * TYPE_DOCUMENT, so it is handled like MINI_DOCUMENT.
     */
    public static final InputMoreItem MORE_SURVEY_TABLE = new InputMoreItem(TYPE_SURVEY, R.string.survey_table, R.drawable.ic_chat_survey);
    public static final InputMoreItem MORE_DOCUMENT = new InputMoreItem(TYPE_DOCUMENT, R.string.text_patient_education_resource, R.drawable.selector_ico_patient_education_resource);
    public static final InputMoreItem MORE_TYPE_RED_PACKET = new InputMoreItem(TYPE_RED_PACKET, R.string.red_packet, R.drawable.ic_chat_rp);
    public static final InputMoreItem MORE_TYPE_QLK = new InputMoreItem(TYPE_QLK, R.string.qlk, R.drawable.ic_chat_medicine_recommend);

}
