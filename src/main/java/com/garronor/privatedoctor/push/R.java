package com.garronor.privatedoctor.push;

public final class R {

    public static final class plurals {
        public static final int hwpush_delete_tip = 2131820544;
    }

    public static final class style {
        public static final int hwpush_NoActionBar = 2131427839;
        public static final int upsdkDlDialog = 2131427864;
    }

    public static final class string {
        public static final int app_name = 2131296528;
        public static final int cloudpush_app_name = 2131296772;
        public static final int connect_server_fail_prompt_toast = 2131296275;
        public static final int getting_message_fail_prompt_toast = 2131296276;
        public static final int hms_abort = 2131296277;
        public static final int hms_abort_message = 2131296278;
        public static final int hms_bindfaildlg_message = 2131296279;
        public static final int hms_bindfaildlg_title = 2131297160;
        public static final int hms_cancel = 2131296280;
        public static final int hms_check_failure = 2131296281;
        public static final int hms_check_no_update = 2131296282;
        public static final int hms_checking = 2131296283;
        public static final int hms_confirm = 2131296284;
        public static final int hms_download_failure = 2131296285;
        public static final int hms_download_no_space = 2131296286;
        public static final int hms_download_retry = 2131296287;
        public static final int hms_downloading = 2131296288;
        public static final int hms_downloading_loading = 2131296289;
        public static final int hms_downloading_new = 2131296290;
        public static final int hms_gamebox_name = 2131296291;
        public static final int hms_install = 2131296292;
        public static final int hms_install_message = 2131296293;
        public static final int hms_retry = 2131296294;
        public static final int hms_update = 2131296295;
        public static final int hms_update_message = 2131296296;
        public static final int hms_update_message_new = 2131296297;
        public static final int hms_update_title = 2131296298;
        public static final int hwpush_ability_value = 2131297179;
        public static final int hwpush_cancel = 2131297180;
        public static final int hwpush_collect = 2131297181;
        public static final int hwpush_collect_tip = 2131297182;
        public static final int hwpush_collect_tip_known = 2131297183;
        public static final int hwpush_delete = 2131297184;
        public static final int hwpush_deltitle = 2131297185;
        public static final int hwpush_dialog_limit_message = 2131297186;
        public static final int hwpush_dialog_limit_ok = 2131297187;
        public static final int hwpush_dialog_limit_title = 2131297188;
        public static final int hwpush_forward = 2131297189;
        public static final int hwpush_goback = 2131297190;
        public static final int hwpush_loading_title = 2131297191;
        public static final int hwpush_msg_collect = 2131297192;
        public static final int hwpush_msg_favorites = 2131297193;
        public static final int hwpush_no_collection = 2131297194;
        public static final int hwpush_refresh = 2131297195;
        public static final int hwpush_request_provider_permission = 2131297196;
        public static final int hwpush_richmedia = 2131297197;
        public static final int hwpush_selectall = 2131297198;
        public static final int hwpush_unselectall = 2131297199;
        public static final int no_available_network_prompt_toast = 2131296299;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131296300;
        public static final int third_app_dl_install_failed = 2131296301;
        public static final int third_app_dl_sure_cancel_download = 2131296302;
        public static final int upsdk_app_dl_installing = 2131296303;
        public static final int upsdk_app_download_info_new = 2131296304;
        public static final int upsdk_app_size = 2131296305;
        public static final int upsdk_app_version = 2131296306;
        public static final int upsdk_cancel = 2131296307;
        public static final int upsdk_checking_update_prompt = 2131296308;
        public static final int upsdk_choice_update = 2131296309;
        public static final int upsdk_detail = 2131296310;
        public static final int upsdk_install = 2131296311;
        public static final int upsdk_ota_app_name = 2131296312;
        public static final int upsdk_ota_cancel = 2131296313;
        public static final int upsdk_ota_force_cancel_new = 2131296314;
        public static final int upsdk_ota_notify_updatebtn = 2131296315;
        public static final int upsdk_ota_title = 2131296316;
        public static final int upsdk_update_check_no_new_version = 2131296317;
        public static final int upsdk_updating = 2131296318;
    }

    public static final class layout {
        public static final int hms_download_progress = 2130969041;
        public static final int upsdk_app_dl_progress_dialog = 2130969535;
        public static final int upsdk_ota_update_view = 2130969536;
    }

    public static final class id {
        public static final int action = 2131757956;
        public static final int appsize_textview = 2131757966;
        public static final int cancel_imageview = 2131757959;
        public static final int content_layout = 2131757967;
        public static final int content_textview = 2131757968;
        public static final int divider = 2131755217;
        public static final int download_info_progress = 2131756789;
        public static final int hms_message_text = 2131756786;
        public static final int hms_progress_bar = 2131756788;
        public static final int hms_progress_text = 2131756787;
        public static final int name = 2131756503;
        public static final int name_layout = 2131757961;
        public static final int name_textview = 2131757962;
        public static final int size = 2131757970;
        public static final int size_layout = 2131757965;
        public static final int third_app_dl_progress_text = 2131757957;
        public static final int third_app_dl_progressbar = 2131757960;
        public static final int third_app_warn_text = 2131757958;
        public static final int version = 2131757969;
        public static final int version_layout = 2131757963;
        public static final int version_textview = 2131757964;
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2130839372;
        public static final int upsdk_cancel_normal = 2130839373;
        public static final int upsdk_cancel_pressed = 2130839374;
        public static final int upsdk_third_download_bg = 2130839375;
        public static final int upsdk_update_all_button = 2130839376;
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131362145;
        public static final int upsdk_dialog_subtitle_size = 2131362146;
    }

    public static final class color {
        public static final int hwpush_bgcolor = 2131624098;
        public static final int hwpush_black = 2131624099;
        public static final int hwpush_black_color = 2131624100;
        public static final int hwpush_bt_txt_nor = 2131624101;
        public static final int hwpush_select_color = 2131624102;
        public static final int hwpush_text_color_history_url = 2131624103;
        public static final int hwpush_text_color_snapshot_title = 2131624104;
        public static final int hwpush_white = 2131624105;
        public static final int upsdk_black = 2131624244;
        public static final int upsdk_blue_text_007dff = 2131624245;
        public static final int upsdk_category_button_select_pressed = 2131624246;
        public static final int upsdk_category_button_select_stroke = 2131624247;
        public static final int upsdk_white = 2131624248;
    }
}
