package cc.sp.sdk;

/** Automatically generated resource IDs. */
public final class R {

    /** Attribute constants */
    public static final class attr {

        public static final int border_color = 0x7f03003f;

        public static final int border_width = 0x7f030040;

        public static final int circleColor = 0x7f030053;

        public static final int circleProgressColor = 0x7f030054;

        public static final int circleWidth = 0x7f030055;

        public static final int coordinatorLayoutStyle = 0x7f030074;

        public static final int font = 0x7f03009d;

        public static final int fontProviderAuthority = 0x7f03009f;

        public static final int fontProviderCerts = 0x7f0300a0;

        public static final int fontProviderFetchStrategy = 0x7f0300a1;

        public static final int fontProviderFetchTimeout = 0x7f0300a2;

        public static final int fontProviderPackage = 0x7f0300a3;

        public static final int fontProviderQuery = 0x7f0300a4;

        public static final int fontStyle = 0x7f0300a5;

        public static final int fontWeight = 0x7f0300a6;

        public static final int keylines = 0x7f0300c0;

        public static final int layout_anchor = 0x7f0300c3;

        public static final int layout_anchorGravity = 0x7f0300c4;

        public static final int layout_behavior = 0x7f0300c5;

        public static final int layout_dodgeInsetEdges = 0x7f0300f1;

        public static final int layout_insetEdge = 0x7f0300fa;

        public static final int layout_keyline = 0x7f0300fb;

        public static final int max = 0x7f03010c;

        public static final int statusBarBackground = 0x7f030149;

        public static final int style = 0x7f03014b;

        public static final int textColor = 0x7f030170;

        public static final int textIsDisplayable = 0x7f030174;

        public static final int textSize = 0x7f030175;
    }

    /** Animation resource constants */
    public static final class anim {

        public static final int sp_activity_anim_enter = 0x7f010010;

        public static final int sp_activity_anim_exit = 0x7f010011;

        public static final int sp_anim_popup_enter = 0x7f010012;

        public static final int sp_anim_popup_exit = 0x7f010013;

        public static final int sp_anim_translate_in = 0x7f010014;

        public static final int sp_anim_translate_out = 0x7f010015;

        public static final int sp_dialog_enter = 0x7f010016;

        public static final int sp_dialog_exit = 0x7f010017;

        public static final int sp_slide_left_in = 0x7f010018;

        public static final int sp_slide_left_out = 0x7f010019;

        public static final int sp_slide_right_in = 0x7f01001a;

        public static final int sp_slide_right_out = 0x7f01001b;

        public static final int sp_widget_half_left = 0x7f01001c;

        public static final int sp_widget_half_right = 0x7f01001d;

        public static final int sp_widget_re_half_left = 0x7f01001e;

        public static final int sp_widget_re_half_right = 0x7f01001f;
    }

    /** Boolean resource constants */
    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    /** Color resource constants */
    public static final class color {

        public static final int black = 0x7f05001e;

        public static final int btn_text_color = 0x7f050025;

        public static final int colorAccent = 0x7f050028;

        public static final int colorPrimary = 0x7f050029;

        public static final int colorPrimaryDark = 0x7f05002a;

        public static final int cs_findpwd_color_checked = 0x7f05002b;

        public static final int cs_findpwd_color_unchecked = 0x7f05002c;

        public static final int cs_findpwd_rbtn_textcolor_checked = 0x7f05002d;

        public static final int cs_findpwd_rbtn_textcolor_unchecked = 0x7f05002e;

        public static final int cs_person_bg = 0x7f05002f;

        public static final int cs_person_bg1 = 0x7f050030;

        public static final int float_text_Color = 0x7f050041;

        public static final int holo_ill_bright = 0x7f050046;

        public static final int im_title_color = 0x7f050047;

        public static final int notification_action_color_filter = 0x7f050054;

        public static final int notification_icon_bg_color = 0x7f050055;

        public static final int notification_material_background_media_default_color = 0x7f050056;

        public static final int primary_text_default_material_dark = 0x7f05005c;

        public static final int qr_color_d25e52 = 0x7f050060;

        public static final int qr_color_fac000 = 0x7f050061;

        public static final int ripple_material_light = 0x7f050063;

        public static final int secondary_text_default_material_dark = 0x7f050064;

        public static final int secondary_text_default_material_light = 0x7f050065;

        public static final int sp_black = 0x7f050068;

        public static final int sp_btn_text_color = 0x7f050069;

        public static final int sp_color_d25e52 = 0x7f05006a;

        public static final int sp_color_fac000 = 0x7f05006b;

        public static final int sp_findpwd_color_checked = 0x7f05006c;

        public static final int sp_findpwd_color_unchecked = 0x7f05006d;

        public static final int sp_findpwd_rbtn_textcolor_checked = 0x7f05006e;

        public static final int sp_findpwd_rbtn_textcolor_unchecked = 0x7f05006f;

        public static final int sp_holo_ill_bright = 0x7f050070;

        public static final int sp_person_bg = 0x7f050071;

        public static final int sp_person_bg1 = 0x7f050072;

        public static final int sp_tran = 0x7f050073;

        public static final int sp_tran_white = 0x7f050074;

        public static final int tran = 0x7f05007d;

        public static final int tran_white = 0x7f05007e;
    }

    /** Drawable resource constants */
    public static final class drawable {

        public static final int bg_login_style = 0x7f07005c;

        public static final int cs_textview_selector = 0x7f07005d;

        public static final int dialog_bg_white = 0x7f070064;

        public static final int gray_shadow_shape = 0x7f070065;

        public static final int green_button_selector = 0x7f070066;

        public static final int notification_action_background = 0x7f070068;

        public static final int notification_bg = 0x7f070069;

        public static final int notification_bg_low = 0x7f07006a;

        public static final int notification_bg_low_normal = 0x7f07006b;

        public static final int notification_bg_low_pressed = 0x7f07006c;

        public static final int notification_bg_normal = 0x7f07006d;

        public static final int notification_bg_normal_pressed = 0x7f07006e;

        public static final int notification_icon_background = 0x7f07006f;

        public static final int notification_template_icon_bg = 0x7f070070;

        public static final int notification_template_icon_low_bg = 0x7f070071;

        public static final int notification_tile_bg = 0x7f070072;

        public static final int notify_panel_notification_icon_bg = 0x7f070073;

        public static final int pg = 0x7f070074;

        public static final int shape_login_btn_orange = 0x7f070076;

        public static final int shape_login_btn_orange_press = 0x7f070077;

        public static final int shape_register_btn = 0x7f070078;

        public static final int shape_register_btn_press = 0x7f070079;

        public static final int sp_backbtn_bg_selector = 0x7f07007a;

        public static final int sp_dialog_bg_white = 0x7f07007b;

        public static final int sp_email_icon = 0x7f07007c;

        public static final int sp_findpwd_color = 0x7f07007d;

        public static final int sp_findpwd_et = 0x7f07007e;

        public static final int sp_findpwd_icon = 0x7f07007f;

        public static final int sp_findpwd_rbtn_textcolor_selector = 0x7f070080;

        public static final int sp_float_new_bg = 0x7f070081;

        public static final int sp_get_code = 0x7f070082;

        public static final int sp_multiaccount_listselector = 0x7f070083;

        public static final int sp_personal_noselect = 0x7f070084;

        public static final int sp_personal_select = 0x7f070085;

        public static final int sp_pg = 0x7f070086;

        public static final int sp_post = 0x7f070087;

        public static final int sp_question_icon = 0x7f070088;

        public static final int sp_red_button_selector = 0x7f070089;

        public static final int sp_text_bg_personal_account = 0x7f07008a;

        public static final int sp_text_bg_personal_community = 0x7f07008b;

        public static final int sp_text_bg_personal_customer = 0x7f07008c;

        public static final int sp_text_bg_personal_ll = 0x7f07008d;

        public static final int sp_text_bg_personal_package = 0x7f07008e;

        public static final int sp_text_checkbox_personal = 0x7f07008f;

        public static final int sp_text_success_dialog = 0x7f070090;

        public static final int sp_text_vouchers_personal_package = 0x7f070091;

        public static final int sp_textview_selector = 0x7f070092;

        public static final int sp_while_bg = 0x7f070093;

        public static final int sp_white_button_selector = 0x7f070094;

        public static final int sp_white_shape_background_btn = 0x7f070095;

        public static final int sp_white_shape_background_btn_press = 0x7f070096;

        public static final int sp_xml_shape_background_submit_btn = 0x7f070097;

        public static final int sp_xml_shape_background_submit_btn_press = 0x7f070098;

        public static final int spc_backbtn_bg_selector = 0x7f070099;

        public static final int text_checkbox_password = 0x7f07009c;

        public static final int white_button_selector = 0x7f07009f;

        public static final int white_shape_background_btn = 0x7f0700a0;

        public static final int white_shape_background_btn_press = 0x7f0700a1;

        public static final int yello_button_selector = 0x7f0700a2;
    }

    /** Dimension resource constants */
    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f06004b;

        public static final int compat_button_inset_vertical_material = 0x7f06004c;

        public static final int compat_button_padding_horizontal_material = 0x7f06004d;

        public static final int compat_button_padding_vertical_material = 0x7f06004e;

        public static final int compat_control_corner_material = 0x7f06004f;

        public static final int notification_action_icon_size = 0x7f060085;

        public static final int notification_action_text_size = 0x7f060086;

        public static final int notification_big_circle_margin = 0x7f060087;

        public static final int notification_content_margin_start = 0x7f060088;

        public static final int notification_large_icon_height = 0x7f060089;

        public static final int notification_large_icon_width = 0x7f06008a;

        public static final int notification_main_column_padding_top = 0x7f06008b;

        public static final int notification_media_narrow_margin = 0x7f06008c;

        public static final int notification_right_icon_size = 0x7f06008d;

        public static final int notification_right_side_padding_top = 0x7f06008e;

        public static final int notification_small_icon_background_padding = 0x7f06008f;

        public static final int notification_small_icon_size_as_large = 0x7f060090;

        public static final int notification_subtext_size = 0x7f060091;

        public static final int notification_top_pad = 0x7f060092;

        public static final int notification_top_pad_large_text = 0x7f060093;
    }

    /** ID resource constants */
    public static final class id {

        public static final int FILL = 0x7f080002;

        public static final int STROKE = 0x7f080006;

        public static final int action0 = 0x7f080008;

        public static final int action_container = 0x7f080010;

        public static final int action_divider = 0x7f080012;

        public static final int action_image = 0x7f080013;

        public static final int action_text = 0x7f080019;

        public static final int actions = 0x7f08001a;

        public static final int async = 0x7f080020;

        public static final int back = 0x7f080022;

        public static final int back_main = 0x7f080023;

        public static final int blocking = 0x7f080026;

        public static final int bottom = 0x7f080027;

        public static final int btn_login_login = 0x7f080028;

        public static final int btn_mobilefindpwd_submit = 0x7f080029;

        public static final int btn_mobilefindpwd_validatecode = 0x7f08002a;

        public static final int btn_modifypwd_modify = 0x7f08002b;

        public static final int btn_questionfindpwd_submit = 0x7f08002c;

        public static final int btn_register_register = 0x7f08002d;

        public static final int cancel = 0x7f08002f;

        public static final int cancel_action = 0x7f080030;

        public static final int cb_login = 0x7f080031;

        public static final int check_box = 0x7f080036;

        public static final int chronometer = 0x7f080038;

        public static final int clean_text = 0x7f08003a;

        public static final int close = 0x7f08003d;

        public static final int cn_logo_name = 0x7f08003e;

        public static final int cs_account_security = 0x7f080043;

        public static final int cs_exit = 0x7f080044;

        public static final int cs_findpwd_accountfindpwd = 0x7f080045;

        public static final int cs_findpwd_mobilefindpwd = 0x7f080046;

        public static final int cs_findpwd_questionfindpwd = 0x7f080047;

        public static final int cs_findpwd_rgroup = 0x7f080048;

        public static final int cs_forget_password = 0x7f080049;

        public static final int cs_lv_miltiaccount = 0x7f08004a;

        public static final int cs_server = 0x7f08004b;

        public static final int cs_service = 0x7f08004c;

        public static final int cs_textview = 0x7f08004d;

        public static final int cs_vpager = 0x7f08004e;

        public static final int dialog_view = 0x7f080058;

        public static final int en_logo_name = 0x7f08005d;

        public static final int end = 0x7f08005e;

        public static final int end_padder = 0x7f08005f;

        public static final int et_login_password = 0x7f080062;

        public static final int et_login_username = 0x7f080063;

        public static final int et_mobilefindpwd_newpwd = 0x7f080064;

        public static final int et_mobilefindpwd_username = 0x7f080065;

        public static final int et_mobilefindpwd_validatacode = 0x7f080066;

        public static final int et_modifypwd_newpassword = 0x7f080067;

        public static final int et_modifypwd_repeatpassword = 0x7f080068;

        public static final int et_questionfindpwd_answer = 0x7f080069;

        public static final int et_questionfindpwd_newpassword = 0x7f08006a;

        public static final int et_questionfindpwd_username = 0x7f08006b;

        public static final int et_register_password = 0x7f08006c;

        public static final int et_register_username = 0x7f08006d;

        public static final int forever = 0x7f080076;

        public static final int game_server_title = 0x7f080077;

        public static final int game_server_webview = 0x7f080078;

        public static final int head_portrait = 0x7f08007c;

        public static final int icon = 0x7f08007f;

        public static final int icon_group = 0x7f080080;

        public static final int im_forget_name = 0x7f080082;

        public static final int im_forget_password = 0x7f080083;

        public static final int img_findpwd_back = 0x7f080085;

        public static final int img_login_more = 0x7f080086;

        public static final int img_login_qqlogin = 0x7f080087;

        public static final int img_logo = 0x7f080088;

        public static final int img_modifypwd_back = 0x7f080089;

        public static final int img_multiaccount_appicon = 0x7f08008a;

        public static final int img_multiaccount_delete = 0x7f08008b;

        public static final int img_questionfindpwd_questionoptions = 0x7f08008c;

        public static final int img_return = 0x7f08008d;

        public static final int img_rules = 0x7f08008e;

        public static final int info = 0x7f08008f;

        public static final int italic = 0x7f080091;

        public static final int iv_app = 0x7f080093;

        public static final int iv_new_point = 0x7f080095;

        public static final int iv_user_icon = 0x7f080096;

        public static final int left = 0x7f080098;

        public static final int line1 = 0x7f080099;

        public static final int line3 = 0x7f08009a;

        public static final int ll_float_account = 0x7f08009e;

        public static final int ll_float_app = 0x7f08009f;

        public static final int ll_float_main_btn = 0x7f0800a0;

        public static final int ll_float_package = 0x7f0800a1;

        public static final int ll_float_setting = 0x7f0800a2;

        public static final int ll_float_share = 0x7f0800a3;

        public static final int ll_menu = 0x7f0800a4;

        public static final int ll_ott = 0x7f0800a5;

        public static final int lly1_personal = 0x7f0800a7;

        public static final int lly2_personal = 0x7f0800a8;

        public static final int lly_personal_account = 0x7f0800a9;

        public static final int lly_personal_community = 0x7f0800aa;

        public static final int lly_personal_package = 0x7f0800ab;

        public static final int lly_personal_server = 0x7f0800ac;

        public static final int lly_question = 0x7f0800ad;

        public static final int lly_question1 = 0x7f0800ae;

        public static final int lly_question2 = 0x7f0800af;

        public static final int lly_question3 = 0x7f0800b0;

        public static final int lly_question4 = 0x7f0800b1;

        public static final int lly_question5 = 0x7f0800b2;

        public static final int lly_question6 = 0x7f0800b3;

        public static final int lly_question7 = 0x7f0800b4;

        public static final int lly_question8 = 0x7f0800b5;

        public static final int lly_question9 = 0x7f0800b6;

        public static final int lly_vouchers = 0x7f0800b7;

        public static final int login_rlayout_password = 0x7f0800b8;

        public static final int login_rlayout_username = 0x7f0800b9;

        public static final int lv_accountfind_account = 0x7f0800ba;

        public static final int ly_forget_username = 0x7f0800bb;

        public static final int media_actions = 0x7f0800bd;

        public static final int modifypwd = 0x7f0800c1;

        public static final int myProgressBar = 0x7f0800c3;

        public static final int none = 0x7f0800c6;

        public static final int normal = 0x7f0800c7;

        public static final int notification_background = 0x7f0800c8;

        public static final int notification_main_column = 0x7f0800c9;

        public static final int notification_main_column_container = 0x7f0800ca;

        public static final int other = 0x7f0800cb;

        public static final int pay_record = 0x7f0800d1;

        public static final int persionalll_main = 0x7f0800d3;

        public static final int personal_ll = 0x7f0800d4;

        public static final int personal_ll2 = 0x7f0800d5;

        public static final int personal_ll3 = 0x7f0800d6;

        public static final int personal_title = 0x7f0800d7;

        public static final int quick_register = 0x7f0800dc;

        public static final int register_root = 0x7f0800df;

        public static final int relativeLayout = 0x7f0800e0;

        public static final int relativeLayout1 = 0x7f0800e1;

        public static final int relativeLayout2 = 0x7f0800e2;

        public static final int relativeLayout3 = 0x7f0800e3;

        public static final int relativeLayout4 = 0x7f0800e4;

        public static final int relativeLayout5 = 0x7f0800e5;

        public static final int right = 0x7f0800e6;

        public static final int right_icon = 0x7f0800e7;

        public static final int right_side = 0x7f0800e8;

        public static final int rl_bind_phone = 0x7f0800e9;

        public static final int rly_question = 0x7f0800ea;

        public static final int start = 0x7f08010f;

        public static final int status_bar_latest_event_content = 0x7f080111;

        public static final int sure = 0x7f080114;

        public static final int tag_transition_group = 0x7f080116;

        public static final int text = 0x7f080117;

        public static final int text2 = 0x7f080118;

        public static final int textView1 = 0x7f08011b;

        public static final int textView2 = 0x7f08011c;

        public static final int textView3 = 0x7f08011d;

        public static final int text_security = 0x7f08011f;

        public static final int time = 0x7f080122;

        public static final int tip_text = 0x7f080123;

        public static final int title = 0x7f080124;

        public static final int title_text = 0x7f080127;

        public static final int title_text_find_acc = 0x7f080128;

        public static final int title_text_find_pw = 0x7f080129;

        public static final int top = 0x7f08012a;

        public static final int tv_integral = 0x7f080132;

        public static final int tv_message = 0x7f080133;

        public static final int tv_personal = 0x7f080134;

        public static final int tv_phone_security = 0x7f080135;

        public static final int tv_question = 0x7f080137;

        public static final int tv_question1 = 0x7f080138;

        public static final int tv_question2 = 0x7f080139;

        public static final int tv_question3 = 0x7f08013a;

        public static final int tv_question4 = 0x7f08013b;

        public static final int tv_question5 = 0x7f08013c;

        public static final int tv_question6 = 0x7f08013d;

        public static final int tv_question7 = 0x7f08013e;

        public static final int tv_question8 = 0x7f08013f;

        public static final int tv_question9 = 0x7f080140;

        public static final int tv_sp_bind_phone = 0x7f080141;

        public static final int tv_username = 0x7f080143;

        public static final int txt_accountfind_logintime = 0x7f080144;

        public static final int txt_accountfind_username = 0x7f080145;

        public static final int txt_community_close = 0x7f080146;

        public static final int txt_floatmenu_title = 0x7f080147;

        public static final int txt_group = 0x7f080148;

        public static final int txt_login_forget_password = 0x7f080149;

        public static final int txt_login_phone = 0x7f08014a;

        public static final int txt_modifypwd_username = 0x7f08014b;

        public static final int txt_multiaccount_gamename = 0x7f08014c;

        public static final int txt_multiaccount_username = 0x7f08014d;

        public static final int txt_questionfindpwd_question = 0x7f08014e;

        public static final int txt_register = 0x7f08014f;

        public static final int txt_register_back_login = 0x7f080150;

        public static final int txt_user_agreement = 0x7f080151;

        public static final int v_line = 0x7f080155;

        public static final int v_line1 = 0x7f080156;

        public static final int v_line2 = 0x7f080157;

        public static final int v_line3 = 0x7f080158;

        public static final int v_line4 = 0x7f080159;

        public static final int v_line5 = 0x7f08015a;

        public static final int v_line6 = 0x7f08015b;

        public static final int v_line7 = 0x7f08015c;

        public static final int v_line8 = 0x7f08015d;

        public static final int v_line9 = 0x7f08015e;
    }

    /** Integer constants */
    public static final class integer {

        public static final int cancel_button_image_alpha = 0x7f090004;

        public static final int status_bar_notification_info_maxnum = 0x7f090009;
    }

    /** Layout resource constants */
    public static final class layout {

        public static final int cs_webview_common = 0x7f0a001c;

        public static final int notification_action = 0x7f0a002c;

        public static final int notification_action_tombstone = 0x7f0a002d;

        public static final int notification_media_action = 0x7f0a002e;

        public static final int notification_media_cancel_action = 0x7f0a002f;

        public static final int notification_template_big_media = 0x7f0a0030;

        public static final int notification_template_big_media_custom = 0x7f0a0031;

        public static final int notification_template_big_media_narrow = 0x7f0a0032;

        public static final int notification_template_big_media_narrow_custom = 0x7f0a0033;

        public static final int notification_template_custom_big = 0x7f0a0034;

        public static final int notification_template_icon_group = 0x7f0a0035;

        public static final int notification_template_lines_media = 0x7f0a0036;

        public static final int notification_template_media = 0x7f0a0037;

        public static final int notification_template_media_custom = 0x7f0a0038;

        public static final int notification_template_part_chronometer = 0x7f0a0039;

        public static final int notification_template_part_time = 0x7f0a003a;

        public static final int select_confirm_dialog = 0x7f0a003b;

        public static final int sp_activity_findpwd = 0x7f0a003f;

        public static final int sp_activity_personal = 0x7f0a0040;

        public static final int sp_adapter_accountfind = 0x7f0a0041;

        public static final int sp_adapter_miltiaccount = 0x7f0a0042;

        public static final int sp_dialog_login = 0x7f0a0043;

        public static final int sp_dialog_modifypwd = 0x7f0a0044;

        public static final int sp_findpwd_question = 0x7f0a0045;

        public static final int sp_float_popup_window_left = 0x7f0a0046;

        public static final int sp_float_popup_window_right = 0x7f0a0047;

        public static final int sp_float_window = 0x7f0a0048;

        public static final int sp_fm_accountfind = 0x7f0a0049;

        public static final int sp_fm_mobilefind = 0x7f0a004a;

        public static final int sp_fm_questionfind = 0x7f0a004b;

        public static final int sp_forgetpassword = 0x7f0a004c;

        public static final int sp_popup_miltiaccount = 0x7f0a004d;

        public static final int sp_register = 0x7f0a004e;

        public static final int sp_select_confirm_dialog = 0x7f0a004f;

        public static final int sp_webview_common = 0x7f0a0050;
    }

    /** Mipmap resource constants */
    public static final class mipmap {

        public static final int cs_forget_username = 0x7f0b0000;

        public static final int cs_forgetpassword = 0x7f0b0001;

        public static final int cs_login = 0x7f0b0002;

        public static final int cs_login_close = 0x7f0b0003;

        public static final int cs_login_moredown = 0x7f0b0004;

        public static final int cs_password = 0x7f0b0005;

        public static final int cs_pay_close = 0x7f0b0006;

        public static final int cs_white_back = 0x7f0b0007;

        public static final int sp_bind_phone = 0x7f0b000a;

        public static final int sp_down = 0x7f0b000b;

        public static final int sp_emailfind_checked = 0x7f0b000c;

        public static final int sp_emailfind_unchecked = 0x7f0b000d;

        public static final int sp_float_new_point = 0x7f0b000e;

        public static final int sp_fm_down = 0x7f0b000f;

        public static final int sp_game_joy = 0x7f0b0010;

        public static final int sp_gift = 0x7f0b0011;

        public static final int sp_hide_password = 0x7f0b0012;

        public static final int sp_icon_back = 0x7f0b0013;

        public static final int sp_icon_right = 0x7f0b0014;

        public static final int sp_little_flower = 0x7f0b0015;

        public static final int sp_login_close = 0x7f0b0016;

        public static final int sp_login_moreup = 0x7f0b0017;

        public static final int sp_message = 0x7f0b001a;

        public static final int sp_mobilefind_checked = 0x7f0b001b;

        public static final int sp_mobilefind_unchecked = 0x7f0b001c;

        public static final int sp_password = 0x7f0b001d;

        public static final int sp_personal_recharge = 0x7f0b001e;

        public static final int sp_protect = 0x7f0b001f;

        public static final int sp_question_checked = 0x7f0b0020;

        public static final int sp_question_unchecked = 0x7f0b0021;

        public static final int sp_recharge = 0x7f0b0022;

        public static final int sp_service = 0x7f0b0023;

        public static final int sp_show_password = 0x7f0b0024;

        public static final int sp_splash_img = 0x7f0b0025;

        public static final int sp_splash_img_landscape = 0x7f0b0026;

        public static final int sp_white_back = 0x7f0b0027;

        public static final int user = 0x7f0b002a;
    }

    /** String resource constants */
    public static final class string {

        public static final int acc = 0x7f0c001d;

        public static final int acclogin = 0x7f0c001e;

        public static final int acount_getback = 0x7f0c001f;

        public static final int action_cancel = 0x7f0c0020;

        public static final int action_count = 0x7f0c0021;

        public static final int action_pay = 0x7f0c0022;

        public static final int action_share = 0x7f0c0023;

        public static final int action_sourch_null = 0x7f0c0024;

        public static final int action_stream = 0x7f0c0025;

        public static final int app_send = 0x7f0c0027;

        public static final int app_tip = 0x7f0c0028;

        public static final int bind_mobile = 0x7f0c002a;

        public static final int broadcast = 0x7f0c002c;

        public static final int btn_assign = 0x7f0c002d;

        public static final int btn_bulletin = 0x7f0c002e;

        public static final int btn_submit = 0x7f0c002f;

        public static final int btn_validatecode = 0x7f0c0030;

        public static final int bulletin = 0x7f0c0031;

        public static final int buy = 0x7f0c0032;

        public static final int cancel_pay = 0x7f0c0033;

        public static final int click_bt_submit = 0x7f0c0035;

        public static final int contact_customer_service = 0x7f0c0036;

        public static final int cs_email = 0x7f0c0037;

        public static final int cs_modify_email = 0x7f0c0038;

        public static final int cs_modify_mobile = 0x7f0c0039;

        public static final int cs_server = 0x7f0c003a;

        public static final int cs_service = 0x7f0c003b;

        public static final int edt_email = 0x7f0c003c;

        public static final int edt_newpassword = 0x7f0c003d;

        public static final int edt_phone = 0x7f0c003e;

        public static final int edt_repeated_password = 0x7f0c003f;

        public static final int edt_validate = 0x7f0c0040;

        public static final int et_input_money = 0x7f0c0041;

        public static final int et_input_order_des = 0x7f0c0042;

        public static final int eula = 0x7f0c0043;

        public static final int eula_qr = 0x7f0c0044;

        public static final int eula_user = 0x7f0c0045;

        public static final int faster_login = 0x7f0c0046;

        public static final int faster_login_normal = 0x7f0c0047;

        public static final int floatmenu_acc = 0x7f0c0048;

        public static final int floatmenu_community = 0x7f0c0049;

        public static final int floatmenu_package = 0x7f0c004a;

        public static final int floatmenu_server = 0x7f0c004b;

        public static final int forget = 0x7f0c004c;

        public static final int forget_password = 0x7f0c004d;

        public static final int forget_username = 0x7f0c004e;

        public static final int get_access_token_fail = 0x7f0c0050;

        public static final int get_access_token_succ = 0x7f0c0051;

        public static final int get_prepayid_fail = 0x7f0c0052;

        public static final int get_prepayid_succ = 0x7f0c0053;

        public static final int getting_access_token = 0x7f0c0054;

        public static final int getting_all_access = 0x7f0c0055;

        public static final int getting_prepayid = 0x7f0c0056;

        public static final int greater_one = 0x7f0c0057;

        public static final int hours_ago = 0x7f0c0058;

        public static final int just_now = 0x7f0c0059;

        public static final int loading = 0x7f0c005a;

        public static final int login = 0x7f0c005b;

        public static final int login_phone = 0x7f0c005c;

        public static final int minutes_ago = 0x7f0c005d;

        public static final int mobilelogin = 0x7f0c005e;

        public static final int modify_ok = 0x7f0c005f;

        public static final int new_token = 0x7f0c0060;

        public static final int newscode = 0x7f0c0061;

        public static final int no_network = 0x7f0c0062;

        public static final int no_token_id = 0x7f0c0063;

        public static final int order_id = 0x7f0c0064;

        public static final int order_query = 0x7f0c0065;

        public static final int order_success = 0x7f0c0066;

        public static final int password = 0x7f0c0067;

        public static final int pay = 0x7f0c006d;

        public static final int pay_result_callback_msg = 0x7f0c006e;

        public static final int paying = 0x7f0c006f;

        public static final int phonenumber = 0x7f0c0070;

        public static final int please_contact_customer_service = 0x7f0c0071;

        public static final int please_install_wechat = 0x7f0c0072;

        public static final int please_install_wechat_sp = 0x7f0c0073;

        public static final int qr1024_games = 0x7f0c0074;

        public static final int qr_game = 0x7f0c0075;

        public static final int register = 0x7f0c0076;

        public static final int scan_text = 0x7f0c0077;

        public static final int select_pay_type = 0x7f0c0079;

        public static final int sign = 0x7f0c007a;

        public static final int sp_btn_assign = 0x7f0c007b;

        public static final int sp_float_app_text = 0x7f0c007c;

        public static final int sp_float_fb_text = 0x7f0c007d;

        public static final int sp_float_share_text = 0x7f0c007e;

        public static final int sp_float_usercenter_text = 0x7f0c007f;

        public static final int sp_float_yinc_text = 0x7f0c0080;

        public static final int sp_pay = 0x7f0c0081;

        public static final int sp_title_vouchers = 0x7f0c0082;

        public static final int sp_txt_appeal = 0x7f0c0083;

        public static final int status_bar_notification_info_overflow = 0x7f0c0084;

        public static final int submit_pay = 0x7f0c0085;

        public static final int super_pocket_games = 0x7f0c0086;

        public static final int title_broadcast = 0x7f0c0087;

        public static final int title_bulletin = 0x7f0c0088;

        public static final int title_package = 0x7f0c0089;

        public static final int title_pay_question = 0x7f0c008a;

        public static final int title_pay_record = 0x7f0c008b;

        public static final int title_vouchers = 0x7f0c008c;

        public static final int txt_acc = 0x7f0c008d;

        public static final int txt_account = 0x7f0c008e;

        public static final int txt_account_security = 0x7f0c008f;

        public static final int txt_accountfind = 0x7f0c0090;

        public static final int txt_accountfind_qr = 0x7f0c0091;

        public static final int txt_accounts = 0x7f0c0092;

        public static final int txt_agreement = 0x7f0c0093;

        public static final int txt_answers = 0x7f0c0094;

        public static final int txt_appeal = 0x7f0c0095;

        public static final int txt_community = 0x7f0c0096;

        public static final int txt_details = 0x7f0c0097;

        public static final int txt_details_back = 0x7f0c0098;

        public static final int txt_email = 0x7f0c0099;

        public static final int txt_emailfind = 0x7f0c009a;

        public static final int txt_exit = 0x7f0c009b;

        public static final int txt_forget_email = 0x7f0c009c;

        public static final int txt_forget_phone = 0x7f0c009d;

        public static final int txt_forget_question = 0x7f0c009e;

        public static final int txt_logout = 0x7f0c009f;

        public static final int txt_message = 0x7f0c00a0;

        public static final int txt_mobilefind = 0x7f0c00a1;

        public static final int txt_modifypwd = 0x7f0c00a2;

        public static final int txt_package = 0x7f0c00a3;

        public static final int txt_pay_record = 0x7f0c00a4;

        public static final int txt_qq_group = 0x7f0c00a5;

        public static final int txt_question = 0x7f0c00a6;

        public static final int txt_question_answers = 0x7f0c00a7;

        public static final int txt_question_select = 0x7f0c00a8;

        public static final int txt_security = 0x7f0c00a9;

        public static final int txt_security_email = 0x7f0c00aa;

        public static final int txt_security_mobile = 0x7f0c00ab;

        public static final int txt_security_mobilecode = 0x7f0c00ac;

        public static final int txt_security_question = 0x7f0c00ad;

        public static final int txt_server = 0x7f0c00ae;

        public static final int txt_toast = 0x7f0c00af;

        public static final int user = 0x7f0c00b0;

        public static final int user_login = 0x7f0c00b1;

        public static final int username = 0x7f0c00b2;

        public static final int versions_check_no = 0x7f0c00b3;

        public static final int versions_check_ok = 0x7f0c00b4;

        public static final int vouchers = 0x7f0c00b5;

        public static final int you_last_account = 0x7f0c00b6;

        public static final int you_not_login_in_this_phone = 0x7f0c00b7;
    }

    /** Style resource constants */
    public static final class style {

        public static final int AppBaseTheme = 0x7f0d0006;

        public static final int MyDialogStyle = 0x7f0d00a8;

        public static final int TextAppearance_Compat_Notification = 0x7f0d00f1;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00f2;

        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d00f3;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00f4;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d00f5;

        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d00f6;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d00f7;

        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d00f8;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d00f9;

        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d00fa;

        public static final int WebViewTheme = 0x7f0d0127;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0170;

        public static final int Widget_Compat_NotificationActionText = 0x7f0d0171;

        public static final int Widget_Support_CoordinatorLayout = 0x7f0d017d;

        public static final int edit_dialog = 0x7f0d017e;

        public static final int myDialogAnim = 0x7f0d017f;

        public static final int sp_DialogStyle = 0x7f0d0180;

        public static final int sp_edit_dialog = 0x7f0d0181;
    }

    /** Styleable resource constants */
    public static final class styleable {

        public static final int CircleImageView_border_color = 0;

        public static final int CircleImageView_border_width = 1;

        /**
 * Attributes that can be used with a CircleImageView.
 */
        public static final int[] CircleImageView = {
                0x7f03003f, 0x7f030040
        };

        /**
 * Attributes that can be used with a CircleProgressBar.
 */
        public static final int CircleProgressBar_circleColor = 0;

        public static final int CircleProgressBar_circleProgressColor = 1;

        public static final int CircleProgressBar_circleWidth = 2;

        public static final int CircleProgressBar_max = 3;

        public static final int CircleProgressBar_style = 4;

        public static final int CircleProgressBar_textColor = 5;

        public static final int CircleProgressBar_textIsDisplayable = 6;

        public static final int CircleProgressBar_textSize = 7;

        public static final int[] CircleProgressBar = {
                0x7f030053, 0x7f030054, 0x7f030055, 0x7f03010c,
                0x7f03014b, 0x7f030170, 0x7f030174, 0x7f030175
        };

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        /**
 * Attributes that can be used with a CoordinatorLayout.
 */
        public static final int[] CoordinatorLayout = {
                0x7f0300c0, 0x7f030149
        };

        /**
 * Attributes that can be used with a CoordinatorLayout_Layout.
 */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] CoordinatorLayout_Layout = {
                0x010100b3, 0x7f0300c3, 0x7f0300c4, 0x7f0300c5,
                0x7f0300f1, 0x7f0300fa, 0x7f0300fb
        };

        /**
 * Attributes that can be used with a FontFamily.
 */
        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamily = {
                0x7f03009f, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2,
                0x7f0300a3, 0x7f0300a4
        };

        /**
 * Attributes that can be used with a FontFamilyFont.
 */
        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x7f03009d,
                0x7f0300a5, 0x7f0300a6
        };
    }
}
