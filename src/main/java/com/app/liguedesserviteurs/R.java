package com.app.liguedesserviteurs;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_in_bottom = 2130772016;
        public static int slide_out_bottom = 2130772017;

        private anim() {}
    }

    public static final class color {
        public static int Fullname_color = 2131099648;
        public static int RED = 2131099649;
        public static int add_button = 2131099677;
        public static int app_theme_secondary = 2131099680;
        public static int app_theme_secondaryContainer = 2131099681;
        public static int background_light_grey = 2131099684;
        public static int black = 2131099687;
        public static int blue = 2131099688;
        public static int cardExpired = 2131099699;
        public static int cardNotPrinted = 2131099700;
        public static int cardPrinted = 2131099701;
        public static int chip_background_default = 2131099706;
        public static int chip_background_selected = 2131099707;
        public static int chip_background_selector = 2131099708;
        public static int chip_stroke_color_selector = 2131099709;
        public static int chip_stroke_default = 2131099710;
        public static int chip_stroke_selected = 2131099711;
        public static int chip_text_color_selector = 2131099712;
        public static int chip_text_default = 2131099713;
        public static int chip_text_selected = 2131099714;
        public static int colorAccent = 2131099715;
        public static int colorError = 2131099716;
        public static int colorOnSecondaryContainer = 2131099717;
        public static int colorPrimary = 2131099718;
        public static int colorPrimaryDark = 2131099719;
        public static int colorSecondaryContainer = 2131099720;
        public static int colorSuccess = 2131099721;
        public static int colorToolbarTitle = 2131099722;
        public static int custom_box_background = 2131099734;
        public static int custom_box_hint_text = 2131099735;
        public static int custom_box_icon_tint = 2131099736;
        public static int custom_box_input_text = 2131099737;
        public static int custom_box_stroke_focused = 2131099738;
        public static int dialog_button_annuler_color = 2131099777;
        public static int dialog_button_effacer_color = 2131099778;
        public static int dialog_button_modifier_color = 2131099779;
        public static int dialog_cancel_button_text_color = 2131099780;
        public static int dialog_close_button_text_color = 2131099781;
        public static int dialog_delete_button_text_color = 2131099782;
        public static int dialog_modify_button_text_color = 2131099783;
        public static int dialog_positive_button_color = 2131099784;
        public static int dialog_submit_button_text_color = 2131099785;
        public static int fragmentbackground = 2131099801;
        public static int gray_button_background = 2131099802;
        public static int green = 2131099803;
        public static int green_submit_button_background = 2131099804;
        public static int grey_button_background = 2131099805;
        public static int lavender = 2131099808;
        public static int lavender_original = 2131099809;
        public static int lds_light_status_bar_color = 2131099810;
        public static int lds_onPrimary = 2131099811;
        public static int lds_onPrimaryContainer = 2131099812;
        public static int lds_onSecondary = 2131099813;
        public static int lds_onSecondaryContainer = 2131099814;
        public static int lds_primary = 2131099815;
        public static int lds_primaryContainer = 2131099816;
        public static int lds_secondary = 2131099817;
        public static int lds_secondaryContainer = 2131099818;
        public static int lds_status_bar_color = 2131099819;
        public static int map_info_color = 2131100255;
        public static int map_label_color = 2131100256;
        public static int member_detail_label_color = 2131100421;
        public static int membrename_color = 2131100422;
        public static int membrepagebackround = 2131100423;
        public static int my_actual_dialog_background = 2131100479;
        public static int my_fab_background_color = 2131100480;
        public static int orange = 2131100483;
        public static int primary = 2131100484;
        public static int purple = 2131100493;
        public static int purple_200 = 2131100494;
        public static int purple_500 = 2131100495;
        public static int purple_700 = 2131100496;
        public static int red = 2131100497;
        public static int red_cancel_button_background = 2131100498;
        public static int tab_indicator = 2131100511;
        public static int tab_selected = 2131100512;
        public static int tab_unselected = 2131100513;
        public static int tabtitlebackground = 2131100514;
        public static int teal_200 = 2131100515;
        public static int teal_700 = 2131100516;
        public static int text_hint = 2131100517;
        public static int text_primary = 2131100518;
        public static int text_secondary = 2131100519;
        public static int userinformation = 2131100522;
        public static int white = 2131100525;
        public static int yellow = 2131100526;
        public static int your_black_color = 2131100527;
        public static int your_green_color = 2131100528;
        public static int your_grey_color = 2131100529;
        public static int your_red_color = 2131100530;

        private color() {}
    }

    public static final class dimen {
        public static int chip_stroke_width = 2131165269;
        public static int page_padding = 2131166015;
        public static int text_size = 2131166017;

        private dimen() {}
    }

    public static final class drawable {
        public static int aide = 2131230839;

        public static int aklogo = 2131230840;

        public static int arrowforward = 2131230841;

        public static int aucunephoto = 2131230842;

        public static int award_board_background = 2131230845;

        public static int baseline_home_filled_24 = 2131230846;

        public static int baseline_qr_code_scanner_24 = 2131230847;

        public static int border_textview = 2131230848;

        public static int calendar = 2131230857;

        public static int card_background = 2131230858;

        public static int circle_background = 2131230859;

        public static int circle_background_red = 2131230860;

        public static int close_24px = 2131230861;

        public static int curseurphoto = 2131230881;

        public static int cursor_color = 2131230882;

        public static int custom_text_cursor = 2131230883;

        public static int deletebutton = 2131230884;

        public static int dialog_background = 2131230890;

        public static int dialogbg = 2131230891;

        public static int edit_text_bg = 2131230892;

        public static int editbutton = 2131230893;

        public static int emailicon = 2131230894;

        public static int facebook = 2131230976;

        public static int gestioncas = 2131230977;

        public static int headerbkg = 2131230980;

        public static int ic_add = 2131230981;

        public static int ic_assessment_24 = 2131230983;

        public static int ic_assistance = 2131230984;

        public static int ic_attach_money = 2131230985;

        public static int ic_baseline_accueil = 2131230986;

        public static int ic_baseline_add_24 = 2131230987;

        public static int ic_baseline_clear_24 = 2131230988;

        public static int ic_baseline_subscriptions_24 = 2131230989;

        public static int ic_baseline_upload_24 = 2131230990;

        public static int ic_baseline_vibration_24 = 2131230991;

        public static int ic_baseline_video_library_24 = 2131230992;

        public static int ic_baseline_video_membre = 2131230993;

        public static int ic_baseline_whatshot_24 = 2131230994;

        public static int ic_book = 2131230995;

        public static int ic_communication = 2131231004;

        public static int ic_edit_calendar = 2131231005;

        public static int ic_email = 2131231006;

        public static int ic_file_audio = 2131231007;

        public static int ic_file_doc = 2131231008;

        public static int ic_file_generic = 2131231009;

        public static int ic_file_image = 2131231010;

        public static int ic_file_pdf = 2131231011;

        public static int ic_file_ppt = 2131231012;

        public static int ic_file_txt = 2131231013;

        public static int ic_file_video = 2131231014;

        public static int ic_file_xls = 2131231015;

        public static int ic_file_zip = 2131231016;

        public static int ic_flashlight = 2131231017;

        public static int ic_folder = 2131231018;

        public static int ic_gestiondescas = 2131231019;

        public static int ic_group = 2131231020;

        public static int ic_home = 2131231021;

        public static int ic_law = 2131231023;

        public static int ic_list = 2131231024;

        public static int ic_meeting_room = 2131231028;

        public static int ic_megaphone = 2131231029;

        public static int ic_menu_revert = 2131231030;

        public static int ic_report = 2131231035;

        public static int ic_round_remove_24 = 2131231036;

        public static int ic_search = 2131231037;

        public static int iccameraadd = 2131231039;

        public static int idicon = 2131231040;

        public static int image_button_background = 2131231041;

        public static int image_upload_border = 2131231042;

        public static int instagram = 2131231044;

        public static int item_background_selector = 2131231045;

        public static int key_24px = 2131231046;

        public static int lavender_border = 2131231047;

        public static int loginuser = 2131231048;

        public static int loginusername = 2131231049;

        public static int logosans = 2131231050;

        public static int ls_splash = 2131231051;

        public static int lsflag = 2131231052;

        public static int manage_accounts_24px = 2131231064;

        public static int mapbutton = 2131231065;

        public static int membercard = 2131231076;

        public static int membrebackground = 2131231077;

        public static int monaie = 2131231078;

        public static int nav_about = 2131231116;

        public static int nav_home = 2131231117;

        public static int nav_logout = 2131231118;

        public static int nav_settings = 2131231119;

        public static int nav_share = 2131231120;

        public static int padlock = 2131231135;

        public static int paiement = 2131231136;

        public static int password = 2131231137;

        public static int placeholder_agent = 2131231138;

        public static int progress_bar = 2131231139;

        public static int progress_bar_indeterminate = 2131231140;

        public static int quote_bg = 2131231141;

        public static int radial_background = 2131231142;

        public static int rapportmenu = 2131231143;

        public static int rdcflag = 2131231144;

        public static int reunion = 2131231145;

        public static int rounded_corners_background = 2131231146;

        public static int rounded_edittext_background = 2131231147;

        public static int rounded_preview_bg = 2131231148;

        public static int search_24px = 2131231149;

        public static int tiktok = 2131231151;

        public static int toutpaiement = 2131231154;

        public static int toutreunion = 2131231155;

        public static int tv_24px = 2131231156;

        public static int tvicon = 2131231157;

        public static int uploadimage = 2131231158;

        public static int vrpano_24px = 2131231159;

        public static int x = 2131231160;

        public static int youtube = 2131231161;

        private drawable() {}
    }

    public static final class font {
        public static int ffff = 2131296256;
        public static int roboto = 2131296257;

        private font() {}
    }

    public static final class ViewIds {
        public static int Accueil = 2131361793;
        public static int Adhesion = 2131361794;
        public static int Cotisations = 2131361798;
        public static int Dossiers = 2131361799;
        public static int Gestiondesmembres = 2131361801;
        public static int Membres = 2131361803;
        public static int Rolesetacces = 2131361805;
        public static int Scanner = 2131361811;
        public static int actvBaseNumero = 2131361871;
        public static int actvCurrency = 2131361872;
        public static int actvDonationDateDropdown = 2131361873;
        public static int actvMeetingDateDropdown = 2131361874;
        public static int actv_base_numero = 2131361875;
        public static int actv_pin_selector = 2131361876;
        public static int addpaiement = 2131361878;
        public static int address = 2131361879;
        public static int adminActionsCard = 2131361882;
        public static int adresse = 2131361883;
        public static int agent = 2131361884;
        public static int appBarLayout = 2131361896;
        public static int assistance = 2131361899;
        public static int auto_complete_category = 2131361905;
        public static int award_board_agents_container = 2131361906;
        public static int backButton = 2131361908;
        public static int backButtonLayout = 2131361909;
        public static int basenumber = 2131361912;
        public static int birthDate = 2131361917;
        public static int bookListFragment = 2131361919;
        public static int bookReaderFragment = 2131361920;
        public static int book_author = 2131361921;
        public static int book_cover = 2131361922;
        public static int book_title = 2131361923;
        public static int books_button = 2131361924;
        public static int bottomNavigationView = 2131361926;
        public static int bottombtnSaveUser = 2131361928;
        public static int boutiquewebview = 2131361933;
        public static int btnAction = 2131361934;
        public static int btnCancel = 2131361935;
        public static int btnCancelEdit = 2131361936;
        public static int btnCheckForUpdates = 2131361937;
        public static int btnChooseImage1 = 2131361938;
        public static int btnChooseImage2 = 2131361939;
        public static int btnChooseImage3 = 2131361940;
        public static int btnChooseReceiptImage = 2131361941;
        public static int btnClearImage1 = 2131361942;
        public static int btnClearImage2 = 2131361943;
        public static int btnClearImage3 = 2131361944;
        public static int btnClose = 2131361945;
        public static int btnCloseFullscreen = 2131361946;
        public static int btnCrop = 2131361947;
        public static int btnDeleteDonation = 2131361948;
        public static int btnDeleteMeeting = 2131361949;
        public static int btnDeleteUser = 2131361950;
        public static int btnDownload = 2131361951;
        public static int btnEditDonation = 2131361952;
        public static int btnEditMeeting = 2131361953;
        public static int btnEmailMemberCard = 2131361954;
        public static int btnForceLogout = 2131361955;
        public static int btnLogout = 2131361956;
        public static int btnManageImageDelete = 2131361957;
        public static int btnPerformUpload = 2131361958;
        public static int btnPrintMemberCard = 2131361959;
        public static int btnResetPassword = 2131361960;
        public static int btnSaveDonation = 2131361961;
        public static int btnSaveUser = 2131361962;
        public static int btnSelectImageUpload = 2131361963;
        public static int btnSubmitDonation = 2131361964;
        public static int btnSubmitMeeting = 2131361965;
        public static int btnSuspendUser = 2131361966;
        public static int btn_all_members_meetings = 2131361967;
        public static int btn_cancel = 2131361968;
        public static int btn_case_dashboard = 2131361969;
        public static int btn_choose_image_1 = 2131361970;
        public static int btn_choose_image_2 = 2131361971;
        public static int btn_choose_image_3 = 2131361972;
        public static int btn_choose_image_4 = 2131361973;
        public static int btn_choose_image_5 = 2131361974;
        public static int btn_clear_image_1 = 2131361975;
        public static int btn_clear_image_2 = 2131361976;
        public static int btn_clear_image_3 = 2131361977;
        public static int btn_clear_image_4 = 2131361978;
        public static int btn_clear_image_5 = 2131361979;
        public static int btn_close_dialog = 2131361980;
        public static int btn_delete_case = 2131361981;
        public static int btn_delete_report = 2131361982;
        public static int btn_edit_case = 2131361983;
        public static int btn_edit_report = 2131361984;
        public static int btn_export_excel = 2131361985;
        public static int btn_export_pdf = 2131361986;
        public static int btn_member_donations = 2131361987;
        public static int btn_my_cases = 2131361988;
        public static int btn_my_donations = 2131361989;
        public static int btn_my_meetings = 2131361990;
        public static int btn_reject_case = 2131361991;
        public static int btn_resolve_case = 2131361992;
        public static int btn_save_notes = 2131361993;
        public static int btn_share_report = 2131361994;
        public static int btn_submit_case = 2131361995;
        public static int btn_update_status = 2131361996;
        public static int buttonCancelEditMember = 2131361997;
        public static int buttonSaveChanges = 2131361999;
        public static int buttonSaveMember = 2131362000;
        public static int buttonSelectImage = 2131362001;
        public static int button_add_category = 2131362002;
        public static int button_add_document = 2131362003;
        public static int button_cancel = 2131362004;
        public static int button_delete_category = 2131362005;
        public static int button_delete_file = 2131362006;
        public static int button_edit_category = 2131362007;
        public static int button_edit_file = 2131362008;
        public static int button_save = 2131362009;
        public static int button_select_file = 2131362010;
        public static int cardPrinted = 2131362014;
        public static int cardSelectedDonationReport = 2131362015;
        public static int cardSelectedMeetingReport = 2131362016;
        public static int card_agent_1 = 2131362017;
        public static int card_agent_2 = 2131362018;
        public static int card_agent_3 = 2131362019;
        public static int card_all_members_meetings = 2131362020;
        public static int card_case_dashboard = 2131362021;
        public static int card_member_donations = 2131362022;
        public static int card_my_cases = 2131362023;
        public static int card_my_donations = 2131362024;
        public static int card_my_meetings = 2131362025;
        public static int categories_header = 2131362027;
        public static int category_spinner = 2131362028;
        public static int channelLogoImageView = 2131362037;
        public static int channelNameTextView = 2131362038;
        public static int channel_country = 2131362039;
        public static int channelsRecyclerView = 2131362040;
        public static int checkboxCapability = 2131362042;
        public static int checkboxMakeActiveImmediately = 2131362043;
        public static int checkboxRemember = 2131362044;
        public static int chipGroupFilters = 2131362046;
        public static int chip_daily = 2131362047;
        public static int chip_group_categories = 2131362048;
        public static int chip_group_date_filter = 2131362049;
        public static int chip_monthly = 2131362050;
        public static int chip_weekly = 2131362051;
        public static int chip_yearly = 2131362052;
        public static int contentLayout = 2131362071;
        public static int country = 2131362078;
        public static int createUserButton = 2131362080;
        public static int date_arrivee = 2131362086;
        public static int ddn = 2131362088;
        public static int degree1 = 2131362093;
        public static int deleteButton = 2131362094;
        public static int dialog_title = 2131362103;
        public static int direct_content_container = 2131362106;
        public static int direct_meetings_content_container = 2131362107;
        public static int displayNameTextView = 2131362113;
        public static int divider = 2131362114;
        public static int donationbase = 2131362115;
        public static int dossiermanagement = 2131362116;
        public static int drawer_layout = 2131362125;
        public static int editButton = 2131362132;
        public static int editDeleteLayout = 2131362133;
        public static int editTextAddress = 2131362134;
        public static int editTextAgent = 2131362135;
        public static int editTextAutreexperience = 2131362136;
        public static int editTextBirthDate = 2131362137;
        public static int editTextBirthDateRaw = 2131362138;
        public static int editTextCity = 2131362139;
        public static int editTextCivilite = 2131362140;
        public static int editTextCountry = 2131362141;
        public static int editTextDegree = 2131362142;
        public static int editTextEmail = 2131362143;
        public static int editTextEtatCivil = 2131362144;
        public static int editTextExpiration = 2131362145;
        public static int editTextGender = 2131362146;
        public static int editTextJob = 2131362147;
        public static int editTextMemberType = 2131362148;
        public static int editTextMemberbase = 2131362149;
        public static int editTextMembreDepuis = 2131362150;
        public static int editTextNom = 2131362151;
        public static int editTextPhone = 2131362152;
        public static int editTextPostnom = 2131362153;
        public static int editTextPrenom = 2131362154;
        public static int editTextpaysdorigine = 2131362155;
        public static int editTextprovinceactuelle = 2131362156;
        public static int editTextprovincedorigine = 2131362157;
        public static int editTextvilleorigine = 2131362158;
        public static int edit_text_category_name = 2131362160;
        public static int edit_text_category_order = 2131362161;
        public static int edit_text_document_name = 2131362162;
        public static int edit_text_icon_name = 2131362163;
        public static int edit_text_search = 2131362165;
        public static int email = 2131362167;
        public static int emailProgressBar = 2131362168;
        public static int errorTextView = 2131362174;
        public static int etAmount = 2131362176;
        public static int etDateOfBirth = 2131362177;
        public static int etDisplayName = 2131362178;
        public static int etEmail = 2131362179;
        public static int etEndTime = 2131362180;
        public static int etLocation = 2131362181;
        public static int etMeetingDate = 2131362182;
        public static int etMeetingLocationText = 2131362183;
        public static int etMeetingTitle = 2131362184;
        public static int etMemberNumber = 2131362185;
        public static int etNewPassword = 2131362186;
        public static int etNotes = 2131362187;
        public static int etPassword = 2131362188;
        public static int etPeoplePresent = 2131362189;
        public static int etPurpose = 2131362190;
        public static int etRecipient = 2131362191;
        public static int etSearchMeeting = 2131362192;
        public static int etSearchMember = 2131362193;
        public static int etStartTime = 2131362194;
        public static int etUsername = 2131362195;
        public static int etUsernameNewUser = 2131362196;
        public static int et_adresse = 2131362197;
        public static int et_base_numero_value = 2131362198;
        public static int et_case_note = 2131362199;
        public static int et_circonscription = 2131362200;
        public static int et_commune = 2131362201;
        public static int et_detailed_description = 2131362202;
        public static int et_nom_president = 2131362203;
        public static int et_num_tel_president = 2131362204;
        public static int et_pays = 2131362205;
        public static int et_quartier = 2131362206;
        public static int et_search_cases = 2131362207;
        public static int et_short_title = 2131362208;
        public static int et_submitter_name = 2131362209;
        public static int et_ville = 2131362210;
        public static int etatcivil = 2131362211;
        public static int expiration = 2131362265;
        public static int expired_cards_count = 2131362266;
        public static int expired_cards_group = 2131362267;
        public static int expired_cards_label = 2131362268;
        public static int fabAddDonation = 2131362269;
        public static int fabAddMeeting = 2131362270;
        public static int fabAddReport = 2131362271;
        public static int fab_add_pin = 2131362272;
        public static int fabaddcase = 2131362273;
        public static int fabaddmeeting = 2131362274;
        public static int flagLeft = 2131362289;
        public static int flagRight = 2131362290;
        public static int flexbox_layout_reports = 2131362293;
        public static int fragmentTitle = 2131362298;
        public static int fragment_container = 2131362299;
        public static int fullName = 2131362302;
        public static int gender = 2131362304;
        public static int genre = 2131362305;
        public static int gestiondescas = 2131362306;
        public static int givername = 2131362309;
        public static int headerLayout = 2131362317;
        public static int hsvFilters = 2131362328;
        public static int hsv_filters_sort = 2131362329;
        public static int imageSlider = 2131362338;
        public static int imageView = 2131362339;
        public static int imageViewEditPreview = 2131362340;
        public static int imageViewFull = 2131362341;
        public static int imageViewStaffPhoto = 2131362342;
        public static int image_category_icon = 2131362343;
        public static int image_document_icon = 2131362344;
        public static int image_file_icon = 2131362345;
        public static int img_agent_1_profile = 2131362346;
        public static int img_agent_2_profile = 2131362347;
        public static int img_agent_3_profile = 2131362348;
        public static int individualCapabilitiesContainer = 2131362352;
        public static int inheritedCapabilitiesContainer = 2131362354;
        public static int itemKey = 2131362360;
        public static int item_details = 2131362361;
        public static int item_image = 2131362362;
        public static int item_images = 2131362363;
        public static int item_title = 2131362364;
        public static int ivDetailMemberProfileImage = 2131362366;
        public static int ivFullscreenImage = 2131362367;
        public static int ivImagePreviewUpload = 2131362368;
        public static int ivManageSliderImage_thumbnail = 2131362369;
        public static int ivMeetingImage1 = 2131362370;
        public static int ivMeetingImage2 = 2131362371;
        public static int ivMeetingImage3 = 2131362372;
        public static int ivMemberProfileImage = 2131362373;
        public static int ivMyDonationDetailReceipt = 2131362374;
        public static int ivMyDonationExpandIcon = 2131362375;
        public static int ivProfileImage = 2131362376;
        public static int ivReceiptPreview = 2131362377;
        public static int ivReportReceipt = 2131362378;
        public static int ivSelectedDonationReceipt = 2131362379;
        public static int iv_case_image_1 = 2131362380;
        public static int iv_case_image_2 = 2131362381;
        public static int iv_case_image_3 = 2131362382;
        public static int iv_case_image_4 = 2131362383;
        public static int iv_case_image_5 = 2131362384;
        public static int iv_facebook = 2131362385;
        public static int iv_instagram = 2131362386;
        public static int iv_meeting_image_1 = 2131362387;
        public static int iv_meeting_image_2 = 2131362388;
        public static int iv_meeting_image_3 = 2131362389;
        public static int iv_open_map = 2131362390;
        public static int iv_tiktok = 2131362391;
        public static int iv_x = 2131362392;
        public static int iv_youtube = 2131362393;
        public static int job = 2131362394;
        public static int layoutAdminActions = 2131362399;
        public static int layoutClickableHeaderMyDonation = 2131362400;
        public static int layoutEditActions = 2131362401;
        public static int layoutEditDonation = 2131362402;
        public static int layoutGeoDetails = 2131362403;
        public static int layoutMyDonationExpandableDetails = 2131362404;
        public static int layoutReportDetails = 2131362405;
        public static int layout_action_buttons = 2131362406;
        public static int layout_admin_actions = 2131362407;
        public static int layout_bottom_actions = 2131362408;
        public static int layout_case_details = 2131362409;
        public static int layout_category_management = 2131362410;
        public static int layout_document_management = 2131362411;
        public static int layout_geo_details = 2131362412;
        public static int layout_images = 2131362413;
        public static int layout_images_container = 2131362414;
        public static int layout_summary_stats = 2131362415;
        public static int lineBelowHeader = 2131362423;
        public static int linearLayout = 2131362425;
        public static int listView = 2131362427;
        public static int loadingProgressBar = 2131362429;
        public static int loading_indicator = 2131362430;
        public static int loginFieldsContainer = 2131362432;
        public static int map_progress_bar = 2131362435;
        public static int map_view_container = 2131362436;
        public static int memberpetitdetails = 2131362462;
        public static int membertype = 2131362463;
        public static int membre_enregistreur = 2131362464;
        public static int membredepuis = 2131362465;
        public static int membreprofesion = 2131362466;
        public static int membretotal = 2131362467;
        public static int messageTextView = 2131362469;
        public static int metaDataTextView = 2131362470;
        public static int metaDatabase = 2131362471;
        public static int nameText = 2131362505;
        public static int nationalite = 2131362506;
        public static int nav_donation_report = 2131362508;
        public static int nav_graph = 2131362509;
        public static int nav_logout = 2131362511;
        public static int nav_settings = 2131362512;
        public static int nav_view = 2131362513;
        public static int nextPage = 2131362524;
        public static int niveauetude = 2131362525;
        public static int noResultsTextView = 2131362526;
        public static int nom = 2131362529;
        public static int nom_agence = 2131362530;
        public static int nomcomplet = 2131362531;
        public static int nos_bases = 2131362535;
        public static int notre_equipe = 2131362539;
        public static int numerodemembre = 2131362541;
        public static int overlay_container_for_scan_result = 2131362562;
        public static int page_text = 2131362565;
        public static int passwordResetCard = 2131362571;
        public static int pdfImageView = 2131362575;
        public static int pdfWebView = 2131362576;
        public static int permissionsContainer = 2131362579;
        public static int phone = 2131362580;
        public static int player_container = 2131362582;
        public static int player_view = 2131362583;
        public static int postnom = 2131362587;
        public static int prenom = 2131362588;
        public static int prevPage = 2131362590;
        public static int printed_cards_count = 2131362591;
        public static int printed_cards_group = 2131362592;
        public static int printed_cards_label = 2131362593;
        public static int profileImageView = 2131362594;
        public static int profile_image = 2131362595;
        public static int progressBar = 2131362596;
        public static int progressBarList = 2131362597;
        public static int progressBarMyList = 2131362598;
        public static int progressBarPermissionsAdmin = 2131362599;
        public static int progressBarSelectedReport = 2131362600;
        public static int progressBarUploadSection = 2131362601;
        public static int progress_bar = 2131362602;
        public static int progress_bar_case_dashboard = 2131362603;
        public static int progress_bar_categories = 2131362604;
        public static int progress_bar_detail = 2131362605;
        public static int progress_bar_documents = 2131362606;
        public static int progress_bar_download = 2131362607;
        public static int progress_bar_files = 2131362608;
        public static int progress_bar_my_cases_list = 2131362609;
        public static int progress_bar_reports = 2131362610;
        public static int progress_bar_top_agents = 2131362611;
        public static int provinceactuelle = 2131362614;
        public static int recyclerView = 2131362619;
        public static int recyclerViewBooks = 2131362620;
        public static int recyclerViewCapabilities = 2131362621;
        public static int recyclerViewStaff = 2131362622;
        public static int recycler_view_categories = 2131362623;
        public static int recycler_view_documents = 2131362624;
        public static int recycler_view_files = 2131362625;
        public static int registrationFieldsContainer = 2131362626;
        public static int resultImageView = 2131362629;
        public static int reunion = 2131362630;
        public static int roleSpinner = 2131362638;
        public static int roleTextView = 2131362639;
        public static int rvAllMeetings = 2131362645;
        public static int rvManageSliderImages = 2131362646;
        public static int rvMemberIndividualDonations = 2131362647;
        public static int rvMemberReports = 2131362648;
        public static int rv_activity_log = 2131362649;
        public static int rv_case_dashboard = 2131362650;
        public static int rv_donation_reports = 2131362651;
        public static int rv_my_cases = 2131362652;
        public static int saveButton = 2131362654;
        public static int scanner_box_overlay = 2131362659;
        public static int scrollView = 2131362664;
        public static int scrollView_categories = 2131362665;
        public static int scrollView_categories_management = 2131362666;
        public static int searchEditText = 2131362668;
        public static int sliderImageView = 2131362692;
        public static int slidersetting = 2131362693;
        public static int spinnerUserRoles = 2131362707;
        public static int spinner_geo_filter = 2131362708;
        public static int spinner_sort_by_date = 2131362709;
        public static int spinner_status_filter = 2131362710;
        public static int splash_logo = 2131362711;
        public static int staff_card_view = 2131362721;
        public static int surfaceView = 2131362734;
        public static int swipeRefreshLayout = 2131362736;
        public static int switchDarkMode = 2131362737;
        public static int switchManageImageActive = 2131362738;
        public static int switchNotifications = 2131362739;
        public static int switchRememberMe = 2131362740;
        public static int switch_public_note = 2131362741;
        public static int tabLayout = 2131362742;
        public static int tabLayoutCombined = 2131362743;
        public static int tabLayoutMeetings = 2131362744;
        public static int tel = 2131362761;
        public static int textCarteStatus = 2131362765;
        public static int textInputLayoutAddress = 2131362767;
        public static int textInputLayoutAgent = 2131362768;
        public static int textInputLayoutAutreexperience = 2131362769;
        public static int textInputLayoutBirthDate = 2131362770;
        public static int textInputLayoutBirthDateRaw = 2131362771;
        public static int textInputLayoutCity = 2131362772;
        public static int textInputLayoutCivilite = 2131362773;
        public static int textInputLayoutCountry = 2131362774;
        public static int textInputLayoutDegree = 2131362775;
        public static int textInputLayoutEmail = 2131362776;
        public static int textInputLayoutEtatCivil = 2131362777;
        public static int textInputLayoutExpiration = 2131362778;
        public static int textInputLayoutGender = 2131362779;
        public static int textInputLayoutJob = 2131362780;
        public static int textInputLayoutMemberType = 2131362781;
        public static int textInputLayoutMemberbase = 2131362782;
        public static int textInputLayoutMembreDepuis = 2131362783;
        public static int textInputLayoutNom = 2131362784;
        public static int textInputLayoutPhone = 2131362785;
        public static int textInputLayoutPostnom = 2131362786;
        public static int textInputLayoutPrenom = 2131362787;
        public static int textInputLayoutpaysdorigine = 2131362788;
        public static int textInputLayoutprovinceactuelle = 2131362789;
        public static int textInputLayoutprovincedorigine = 2131362790;
        public static int textInputLayoutvilleorigine = 2131362791;
        public static int textViewCapabilityDescription = 2131362796;
        public static int textViewPageTitle = 2131362797;
        public static int textViewStaffName = 2131362798;
        public static int textViewStaffPosition = 2131362799;
        public static int textViewTitleLine1 = 2131362800;
        public static int text_categories_header = 2131362801;
        public static int text_category_name = 2131362802;
        public static int text_container = 2131362803;
        public static int text_document_name = 2131362804;
        public static int text_download_status = 2131362805;
        public static int text_file_category = 2131362806;
        public static int text_file_name = 2131362807;
        public static int text_file_size = 2131362808;
        public static int text_file_upload_date = 2131362809;
        public static int text_file_uploaded_by = 2131362810;
        public static int text_files_header = 2131362811;
        public static int text_input_category_dropdown = 2131362812;
        public static int text_input_category_name = 2131362813;
        public static int text_input_category_order = 2131362814;
        public static int text_input_document_name = 2131362815;
        public static int text_input_icon_name = 2131362818;
        public static int text_input_layout_search = 2131362819;
        public static int text_no_categories = 2131362821;
        public static int text_no_documents = 2131362822;
        public static int text_no_files = 2131362823;
        public static int text_page_title = 2131362824;
        public static int text_selected_file_name = 2131362825;
        public static int text_upload_date = 2131362826;
        public static int tilAmount = 2131362834;
        public static int tilBaseNumero = 2131362835;
        public static int tilCurrency = 2131362836;
        public static int tilDonationDateDropdown = 2131362837;
        public static int tilEndTime = 2131362838;
        public static int tilLocation = 2131362839;
        public static int tilMeetingDate = 2131362840;
        public static int tilMeetingDateDropdown = 2131362841;
        public static int tilMeetingLocationText = 2131362842;
        public static int tilMeetingTitle = 2131362843;
        public static int tilNotes = 2131362844;
        public static int tilPeoplePresent = 2131362845;
        public static int tilPurpose = 2131362846;
        public static int tilRecipient = 2131362847;
        public static int tilSearchMeeting = 2131362848;
        public static int tilSearchMember = 2131362849;
        public static int tilStartTime = 2131362850;
        public static int til_base_numero = 2131362851;
        public static int til_detailed_description = 2131362852;
        public static int til_geo_filter = 2131362853;
        public static int til_notes = 2131362854;
        public static int til_pin_selector = 2131362855;
        public static int til_search_cases = 2131362856;
        public static int til_short_title = 2131362857;
        public static int til_sort_by_date = 2131362858;
        public static int til_status_filter = 2131362859;
        public static int til_submitter_name = 2131362860;
        public static int titleTextsContainer = 2131362864;
        public static int toolbar = 2131362867;
        public static int toolbarLogo = 2131362868;
        public static int toolbarTitle = 2131362869;
        public static int total_members_group = 2131362873;
        public static int total_members_label = 2131362874;
        public static int tvAllMeetingsTitle = 2131362887;
        public static int tvAppVersion = 2131362888;
        public static int tvAuthMessage = 2131362889;
        public static int tvBaseInfo = 2131362890;
        public static int tvButton = 2131362891;
        public static int tvConvertedAmount = 2131362892;
        public static int tvDetailBaseLocation = 2131362893;
        public static int tvDetailBaseName = 2131362894;
        public static int tvDetailMemberBaseCity = 2131362895;
        public static int tvDetailMemberName = 2131362896;
        public static int tvDialogTitle = 2131362897;
        public static int tvEmail = 2131362898;
        public static int tvEmptyMessage = 2131362899;
        public static int tvFullName = 2131362900;
        public static int tvGeoDisplay = 2131362901;
        public static int tvManageImageInfo = 2131362902;
        public static int tvManageSectionTitle = 2131362903;
        public static int tvMeetingDate = 2131362904;
        public static int tvMeetingLocation = 2131362905;
        public static int tvMeetingTime = 2131362906;
        public static int tvMeetingTitle = 2131362907;
        public static int tvMemberLastDonationDate = 2131362908;
        public static int tvMemberName = 2131362909;
        public static int tvMemberTotalDonations = 2131362910;
        public static int tvMonthYearHeader = 2131362911;
        public static int tvMyDonationDetailLocation = 2131362912;
        public static int tvMyDonationDetailNoReceipt = 2131362913;
        public static int tvMyDonationDetailRecipient = 2131362914;
        public static int tvMyDonationItemDateAmount = 2131362915;
        public static int tvMyDonationItemPurpose = 2131362916;
        public static int tvNoManagedImages = 2131362917;
        public static int tvNoMeetingResults = 2131362918;
        public static int tvNoMemberResults = 2131362919;
        public static int tvNoPastDonations = 2131362920;
        public static int tvNoPastMeetings = 2131362921;
        public static int tvNoReceiptSelected = 2131362922;
        public static int tvNoReportSelected = 2131362923;
        public static int tvNotes = 2131362924;
        public static int tvPeoplePresent = 2131362925;
        public static int tvReceiptPreviewHint = 2131362926;
        public static int tvReportAmount = 2131362927;
        public static int tvReportDate = 2131362928;
        public static int tvReportLocation = 2131362929;
        public static int tvReportPurpose = 2131362930;
        public static int tvReportRecipient = 2131362931;
        public static int tvReportUserName = 2131362932;
        public static int tvReportedBy = 2131362933;
        public static int tvSelectedDonationAmount = 2131362934;
        public static int tvSelectedDonationDate = 2131362935;
        public static int tvSelectedDonationRecipient = 2131362936;
        public static int tvToggleMode = 2131362937;
        public static int tvUpdateInfo = 2131362938;
        public static int tvUploadSectionStatus = 2131362939;
        public static int tvUploadSectionTitle = 2131362940;
        public static int tvUserHeaderName = 2131362941;
        public static int tvUserId = 2131362942;
        public static int tvUserName = 2131362943;
        public static int tvUsername = 2131362944;
        public static int tvUserrole = 2131362945;
        public static int tvViewReceiptPrompt = 2131362946;
        public static int tv_activity_log_entry = 2131362947;
        public static int tv_agent_1_members = 2131362948;
        public static int tv_agent_1_name = 2131362949;
        public static int tv_agent_2_members = 2131362950;
        public static int tv_agent_2_name = 2131362951;
        public static int tv_agent_3_members = 2131362952;
        public static int tv_agent_3_name = 2131362953;
        public static int tv_award_board_current_month = 2131362954;
        public static int tv_award_board_no_data = 2131362955;
        public static int tv_award_board_section_title = 2131362956;
        public static int tv_base_info = 2131362957;
        public static int tv_base_numero_label = 2131362958;
        public static int tv_base_summary_latest_meeting_date = 2131362959;
        public static int tv_base_summary_location = 2131362960;
        public static int tv_base_summary_number = 2131362961;
        public static int tv_base_summary_total_meetings = 2131362962;
        public static int tv_case_summary_base = 2131362963;
        public static int tv_case_summary_date = 2131362964;
        public static int tv_case_summary_status = 2131362965;
        public static int tv_case_summary_submitter = 2131362966;
        public static int tv_case_summary_title = 2131362967;
        public static int tv_created_at = 2131362968;
        public static int tv_detailed_description = 2131362969;
        public static int tv_dialog_title = 2131362970;
        public static int tv_display_notes = 2131362971;
        public static int tv_geo_display = 2131362972;
        public static int tv_last_updated = 2131362973;
        public static int tv_meeting_date = 2131362974;
        public static int tv_meeting_location = 2131362975;
        public static int tv_meeting_time = 2131362976;
        public static int tv_meeting_title = 2131362977;
        public static int tv_no_activity_log = 2131362978;
        public static int tv_no_case_results = 2131362979;
        public static int tv_no_my_cases = 2131362980;
        public static int tv_no_reports = 2131362981;
        public static int tv_notes = 2131362982;
        public static int tv_pending_cases = 2131362983;
        public static int tv_people_present = 2131362984;
        public static int tv_rejected_cases = 2131362985;
        public static int tv_report_amount = 2131362986;
        public static int tv_report_date = 2131362987;
        public static int tv_report_location = 2131362988;
        public static int tv_report_purpose = 2131362989;
        public static int tv_report_user_name = 2131362990;
        public static int tv_reports_subtitle = 2131362991;
        public static int tv_reports_title = 2131362992;
        public static int tv_resolved_cases = 2131362993;
        public static int tv_short_title = 2131362994;
        public static int tv_status = 2131362995;
        public static int tv_submitter_info = 2131362996;
        public static int tv_total_amount = 2131362997;
        public static int tv_total_cases = 2131362998;
        public static int tv_total_pins = 2131362999;
        public static int tv_updated_at = 2131363000;
        public static int txtBarcodeValue = 2131363001;
        public static int updateLayout = 2131363006;
        public static int userDetailsContainer = 2131363008;
        public static int userItemRootLayout = 2131363009;
        public static int user_displayname = 2131363010;
        public static int user_role = 2131363011;
        public static int usernameTextView = 2131363012;
        public static int usersRecyclerView = 2131363013;
        public static int viewPager = 2131363017;
        public static int viewPagerCombined = 2131363018;
        public static int viewPagerMeetings = 2131363019;
        public static int webview = 2131363029;

        private ViewIds() {}
    }

    public static final class integer {
        public static int members_per_page = 2131427378;

        private integer() {}
    }

    public static final class layout {
        public static int activity_adhesion = 2131558428;
        public static int activity_auth = 2131558429;
        public static int activity_m3u8_player = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_manage_permissions = 2131558432;
        public static int activity_scanned_barcode = 2131558433;
        public static int activity_splash = 2131558434;
        public static int channel_item = 2131558435;
        public static int dialog_add_edit_category = 2131558452;
        public static int dialog_add_edit_document = 2131558453;
        public static int dialog_add_pin = 2131558454;
        public static int dialog_base_meeting_details = 2131558455;
        public static int dialog_case_details = 2131558456;
        public static int dialog_edit_case = 2131558457;
        public static int dialog_image_enlarger = 2131558458;
        public static int dialog_image_fullscreen = 2131558459;
        public static int dialog_member_donation_details = 2131558460;
        public static int dialog_pdf_viewer = 2131558461;
        public static int dialog_submit_case = 2131558462;
        public static int dialog_submit_donation = 2131558463;
        public static int dialog_submit_meeting = 2131558464;
        public static int entry_item = 2131558465;
        public static int entry_membres = 2131558466;
        public static int entry_membres_details = 2131558467;
        public static int fragment_about = 2131558478;
        public static int fragment_accueil = 2131558479;
        public static int fragment_all_bases_meetings = 2131558480;
        public static int fragment_book_list = 2131558481;
        public static int fragment_case_dashboard = 2131558482;
        public static int fragment_combined_reports = 2131558483;
        public static int fragment_documents = 2131558484;
        public static int fragment_donation_report = 2131558485;
        public static int fragment_donations_management = 2131558486;
        public static int fragment_ebook = 2131558487;
        public static int fragment_ebook_list = 2131558488;
        public static int fragment_edit_member = 2131558489;
        public static int fragment_favorites = 2131558490;
        public static int fragment_file_management = 2131558491;
        public static int fragment_image_upload_and_manage = 2131558492;
        public static int fragment_map = 2131558493;
        public static int fragment_meetings_management = 2131558494;
        public static int fragment_member_donation_details = 2131558495;
        public static int fragment_member_donations = 2131558496;
        public static int fragment_my_cases = 2131558497;
        public static int fragment_my_donations = 2131558498;
        public static int fragment_my_meetings = 2131558499;
        public static int fragment_reporting_menu = 2131558500;
        public static int fragment_role_management = 2131558501;
        public static int fragment_scan_result_overlay = 2131558502;
        public static int fragment_scanned_result_overlay = 2131558503;
        public static int fragment_settings = 2131558504;
        public static int fragment_sondange = 2131558505;
        public static int fragment_user_detail = 2131558506;
        public static int fragment_user_management = 2131558507;
        public static int item_base_meeting_summary = 2131558510;
        public static int item_book = 2131558511;
        public static int item_capability = 2131558512;
        public static int item_case_activity_log = 2131558513;
        public static int item_case_report_summary = 2131558514;
        public static int item_category_management = 2131558515;
        public static int item_document = 2131558516;
        public static int item_donation_report = 2131558517;
        public static int item_ebook_page = 2131558518;
        public static int item_empty_state = 2131558519;
        public static int item_file_management = 2131558520;
        public static int item_manage_slider_image = 2131558521;
        public static int item_member_report_summary = 2131558522;
        public static int item_month_year_header = 2131558523;
        public static int item_my_donation_accordion = 2131558524;
        public static int item_slider_image = 2131558525;
        public static int item_staff_member = 2131558526;
        public static int item_user = 2131558527;
        public static int item_user_header = 2131558528;
        public static int list_item = 2131558529;
        public static int list_item_donation_report = 2131558530;
        public static int list_item_meeting_report = 2131558531;
        public static int mediapage = 2131558551;
        public static int nav_header = 2131558584;
        public static int notre_equipe_fragment = 2131558591;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_menu = 2131689472;
        public static int nav_menu = 2131689473;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 2131820544;

        private navigation() {}
    }

    public static final class plurals {
        public static int map_total_bases_plural = 2131886082;
        public static int meeting_summary = 2131886083;
        public static int member_donation_summary = 2131886084;
        public static int members_registered = 2131886085;
        public static int total_meetings_format = 2131886087;

        private plurals() {}
    }

    public static final class raw {
        public static int adhesion = 2131951616;

        private raw() {}
    }

    public static final class string {
        public static int Accueil = 2132017152;
        public static int Nomdumembre = 2132017153;
        public static int Rechercher = 2132017154;
        public static int Scanner = 2132017155;
        public static int _0000001 = 2132017156;
        public static int _0_00_usd = 2132017157;
        public static int _1234 = 2132017158;
        public static int _567 = 2132017159;
        public static int _89 = 2132017160;
        public static int about_us_fragment = 2132017188;
        public static int abstract_note_label = 2132017189;
        public static int abstract_note_label_optional = 2132017190;
        public static int access_denied_assistance_page = 2132017191;
        public static int access_denied_case_management = 2132017192;
        public static int access_denied_donation_reports = 2132017193;
        public static int access_denied_file_management = 2132017194;
        public static int access_denied_meeting_reports = 2132017195;
        public static int access_denied_role_management = 2132017196;
        public static int access_denied_user_management = 2132017197;
        public static int accueil = 2132017198;
        public static int action_add = 2132017199;
        public static int action_cancel = 2132017200;
        public static int action_close = 2132017201;
        public static int action_delete = 2132017202;
        public static int action_erase = 2132017203;
        public static int action_mark_card_not_printed = 2132017204;
        public static int action_mark_card_printed = 2132017205;
        public static int action_modify = 2132017206;
        public static int action_ok = 2132017207;
        public static int action_save = 2132017208;
        public static int activer_les_notifications = 2132017209;
        public static int activity_log_entry_format = 2132017210;
        public static int activity_log_entry_format_new = 2132017211;
        public static int add = 2132017212;
        public static int add_case_note_hint = 2132017213;
        public static int add_category = 2132017214;
        public static int add_document = 2132017215;
        public static int add_internal_comment_hint = 2132017216;
        public static int add_new_case_report = 2132017217;
        public static int add_new_donation_report = 2132017218;
        public static int add_new_meeting_report = 2132017219;
        public static int add_new_report = 2132017220;
        public static int add_note_failed = 2132017221;
        public static int add_note_success = 2132017222;
        public static int add_pin_dialog_title_format = 2132017223;
        public static int add_public_note_hint = 2132017224;
        public static int adhesion = 2132017225;
        public static int adresse_av_q_n = 2132017226;
        public static int adresse_e_mail = 2132017227;
        public static int adressemembre = 2132017228;
        public static int agent_d_enregistrement = 2132017229;
        public static int ajouter_un_document = 2132017230;
        public static int ajouter_un_nouveau_cas = 2132017231;
        public static int ajouter_un_nouveau_rapport_de_r_union = 2132017232;
        public static int ajouter_une_cat_gorie = 2132017233;
        public static int ajouter_une_nouvelle_base = 2132017234;
        public static int all_bases_meetings_dashboard_title = 2132017235;
        public static int all_bases_meetings_reports_menu_title = 2132017236;
        public static int all_members_meetings_icon = 2132017237;
        public static int amander = 2132017238;
        public static int annuler = 2132017240;
        public static int aper_u_de_l_image = 2132017241;
        public static int app_is_up_to_date = 2132017242;
        public static int app_name = 2132017243;
        public static int appercu_du_recu = 2132017245;
        public static int assistance = 2132017246;
        public static int attendees_count_format = 2132017247;
        public static int attendees_count_label = 2132017248;
        public static int aucun_agent_trouv_pour_ce_mois = 2132017249;
        public static int aucun_document_trouv_pour_cette_cat_gorie = 2132017250;
        public static int aucun_fichier_s_lectionn = 2132017251;
        public static int aucun_rapport_de_r_union_soumis = 2132017252;
        public static int aucun_recu_encore_inserer = 2132017253;
        public static int authentication_error_not_logged_in = 2132017254;
        public static int autre_experience = 2132017256;
        public static int avenue_ou_rue = 2132017257;
        public static int award_board_section_title = 2132017258;
        public static int base_city_format = 2132017259;
        public static int base_details_format = 2132017260;
        public static int base_display_format = 2132017261;
        public static int base_location_format = 2132017262;
        public static int base_n = 2132017263;
        public static int base_number_label = 2132017264;
        public static int base_number_short_format = 2132017265;
        public static int base_numero_format = 2132017266;
        public static int basenumero = 2132017267;
        public static int but_du_paiement = 2132017274;
        public static int cancel = 2132017282;
        public static int cancel_button = 2132017283;
        public static int cancel_button_text = 2132017284;
        public static int cannot_change_status_expired_card = 2132017285;
        public static int cannot_open_file = 2132017286;
        public static int cannot_open_file_externally = 2132017287;
        public static int card_status_expired = 2132017288;
        public static int card_status_updated_to = 2132017289;
        public static int carte_imprim_e = 2132017290;
        public static int cartes_exp = 2132017291;
        public static int cartes_impr = 2132017292;
        public static int case_activity_log_title = 2132017293;
        public static int case_base_info = 2132017294;
        public static int case_created_at = 2132017295;
        public static int case_dashboard_icon = 2132017296;
        public static int case_deleted_success = 2132017297;
        public static int case_description = 2132017298;
        public static int case_details_title = 2132017299;
        public static int case_last_updated_by = 2132017300;
        public static int case_list_search_hint = 2132017301;
        public static int case_notes_display = 2132017302;
        public static int case_notes_section_title = 2132017303;
        public static int case_report_not_found = 2132017304;
        public static int case_report_submitted_success = 2132017305;
        public static int case_report_updated_success = 2132017306;
        public static int case_resolution_notes = 2132017307;
        public static int case_short_title = 2132017308;
        public static int case_status_label = 2132017309;
        public static int case_status_pending = 2132017310;
        public static int case_status_rejected = 2132017311;
        public static int case_status_resolved = 2132017312;
        public static int case_status_viewed = 2132017313;
        public static int case_submitter_info = 2132017314;
        public static int case_summary_base_info = 2132017315;
        public static int case_summary_format = 2132017316;
        public static int case_summary_status_date_format = 2132017317;
        public static int case_summary_submitter = 2132017318;
        public static int case_updated_at = 2132017319;
        public static int cat_gorie = 2132017320;
        public static int categories_header = 2132017321;
        public static int category_all_documents = 2132017322;
        public static int category_delete_error = 2132017323;
        public static int category_delete_in_progress = 2132017324;
        public static int category_deleted_success = 2132017325;
        public static int category_operation_error = 2132017326;
        public static int category_operation_in_progress = 2132017327;
        public static int category_saved_success = 2132017328;
        public static int cha_nes_tv_gratuites = 2132017329;
        public static int changer_l_image = 2132017330;
        public static int channel_name = 2132017331;
        public static int checking_for_updates = 2132017335;
        public static int choose_receipt_image = 2132017336;
        public static int circonscription = 2132017337;
        public static int civilite = 2132017338;
        public static int clear_image = 2132017339;
        public static int clear_image_1 = 2132017340;
        public static int clear_image_2 = 2132017341;
        public static int clear_image_3 = 2132017342;
        public static int clear_image_button = 2132017343;
        public static int cliquez_sur_la_carte = 2132017345;
        public static int close = 2132017346;
        public static int close_button = 2132017347;
        public static int close_fullscreen_image = 2132017349;
        public static int close_nav = 2132017350;
        public static int commune = 2132017370;
        public static int confirm = 2132017371;
        public static int confirm_delete_category_message = 2132017372;
        public static int confirm_delete_category_title = 2132017373;
        public static int confirm_delete_document_message = 2132017374;
        public static int confirm_delete_document_title = 2132017375;
        public static int confirm_delete_map_pin_message = 2132017376;
        public static int confirm_delete_message = 2132017377;
        public static int confirm_delete_title = 2132017378;
        public static int confirm_deletion_meeting_message = 2132017379;
        public static int confirm_deletion_message = 2132017380;
        public static int confirm_deletion_title = 2132017381;
        public static int confirm_meeting_deletion_message = 2132017382;
        public static int confirm_status_change_message = 2132017383;
        public static int confirm_status_change_title = 2132017384;
        public static int connexion = 2132017385;
        public static int consulter_et_soumettre_des_rapports_ainsi_que_demander_de_l_assistance_pour_votre_base = 2132017386;
        public static int country_name = 2132017387;
        public static int country_rdc_long = 2132017388;
        public static int country_rdc_short = 2132017389;
        public static int cr_er_un_identifiant = 2132017390;
        public static int create_categories_first = 2132017391;
        public static int crop_passport = 2132017392;
        public static int cropping_failed_downsized_image = 2132017393;
        public static int current_month_label = 2132017394;
        public static int curseur_photo = 2132017395;
        public static int d_connexion = 2132017396;
        public static int daily = 2132017397;
        public static int date_amount_format = 2132017398;
        public static int date_de_la_r_union = 2132017399;
        public static int date_de_naissance = 2132017400;
        public static int date_du_paiement = 2132017401;
        public static int date_format_long = 2132017402;
        public static int date_label = 2132017403;
        public static int default_email = 2132017404;
        public static int default_full_name = 2132017406;
        public static int default_role = 2132017408;
        public static int default_user_role = 2132017409;
        public static int default_username = 2132017410;
        public static int degree = 2132017411;
        public static int delete = 2132017412;
        public static int delete_button_text = 2132017413;
        public static int delete_case_report = 2132017414;
        public static int denomredeme = 2132017415;
        public static int detailed_description_hint = 2132017417;
        public static int devise = 2132017418;
        public static int dialog_add_category_title = 2132017419;
        public static int dialog_add_document_title = 2132017420;
        public static int dialog_edit_category_title = 2132017421;
        public static int dialog_edit_document_title = 2132017422;
        public static int dialog_title_add_category = 2132017423;
        public static int dialog_title_edit_category = 2132017424;
        public static int document_added_on = 2132017425;
        public static int document_delete_error = 2132017426;
        public static int document_delete_in_progress = 2132017427;
        public static int document_deleted_success = 2132017428;
        public static int document_file_size = 2132017429;
        public static int document_image = 2132017430;
        public static int document_operation_error = 2132017431;
        public static int document_operation_in_progress = 2132017432;
        public static int document_saved_success = 2132017433;
        public static int documents_page_title = 2132017434;
        public static int donation_amount_format = 2132017435;
        public static int donation_reports_title = 2132017436;
        public static int dossier_management = 2132017437;
        public static int download = 2132017438;
        public static int download_failed = 2132017439;
        public static int downloaded = 2132017440;
        public static int downloading = 2132017441;
        public static int edit = 2132017443;
        public static int edit_button_text = 2132017444;
        public static int edit_case_report_title = 2132017445;
        public static int edit_donation_title = 2132017446;
        public static int edit_meeting_report_title = 2132017447;
        public static int edit_meeting_title = 2132017448;
        public static int edit_pin_dialog_title_format = 2132017449;
        public static int effacer = 2132017450;
        public static int email = 2132017451;
        public static int email_label = 2132017452;
        public static int email_resend_failed = 2132017453;
        public static int email_resent_success = 2132017454;
        public static int email_send_cooldown = 2132017455;
        public static int email_send_initiated = 2132017456;
        public static int end_time_hint = 2132017457;
        public static int end_time_label = 2132017458;
        public static int error = 2132017459;
        public static int error_all_fields_required = 2132017461;
        public static int error_cannot_get_external_files_directory = 2132017462;
        public static int error_case_report_id_missing = 2132017463;
        public static int error_case_report_not_provided = 2132017464;
        public static int error_category_required = 2132017465;
        public static int error_create_image_file_camera = 2132017466;
        public static int error_creating_camera_file = 2132017467;
        public static int error_delete_member_failed = 2132017468;
        public static int error_downloading_image_locally = 2132017469;
        public static int error_failed_create_cache_dir = 2132017470;
        public static int error_failed_create_cache_dir_generic = 2132017471;
        public static int error_failed_to_create_cache_directory = 2132017472;
        public static int error_failed_to_create_directory = 2132017473;
        public static int error_file_not_found = 2132017474;
        public static int error_forbidden_check_permissions = 2132017475;
        public static int error_icon_name_required = 2132017477;
        public static int error_image_compression_failed = 2132017478;
        public static int error_image_processing_failed = 2132017479;
        public static int error_image_processing_failed_generic = 2132017480;
        public static int error_internal_email_send = 2132017481;
        public static int error_invalid_base_selection = 2132017482;
        public static int error_invalid_category = 2132017483;
        public static int error_launch_image_chooser = 2132017484;
        public static int error_launching_image_chooser = 2132017485;
        public static int error_loading_activity_log = 2132017486;
        public static int error_loading_cases = 2132017487;
        public static int error_loading_categories = 2132017488;
        public static int error_loading_details = 2132017489;
        public static int error_loading_documents = 2132017490;
        public static int error_loading_image_for_cropping = 2132017491;
        public static int error_loading_members = 2132017492;
        public static int error_loading_offline_page = 2132017493;
        public static int error_loading_reports = 2132017494;
        public static int error_member_deletion_failed = 2132017495;
        public static int error_member_details_unavailable = 2132017496;
        public static int error_member_entry_id_invalid = 2132017497;
        public static int error_missing_required_fields = 2132017498;
        public static int error_name_required = 2132017499;
        public static int error_no_internet_for_page = 2132017500;
        public static int error_no_internet_for_refresh = 2132017501;
        public static int error_no_internet_next_page = 2132017502;
        public static int error_no_internet_prev_page = 2132017503;
        public static int error_no_network_for_search = 2132017504;
        public static int error_order_must_be_number = 2132017505;
        public static int error_order_number = 2132017506;
        public static int error_original_member_data_missing = 2132017507;
        public static int error_parsing_server_response = 2132017508;
        public static int error_processing_image = 2132017509;
        public static int error_processing_image_for_upload = 2132017510;
        public static int error_reason_required = 2132017511;
        public static int error_refresh_failed = 2132017512;
        public static int error_resolution_notes_required = 2132017513;
        public static int error_saving_image_to_file = 2132017514;
        public static int error_search_failed = 2132017515;
        public static int error_unknown = 2132017516;
        public static int error_unknown_occurred = 2132017517;
        public static int error_update_member_failed = 2132017518;
        public static int error_updating_cases = 2132017519;
        public static int error_user_info_missing = 2132017520;
        public static int error_with_code = 2132017521;
        public static int etat_civil = 2132017522;
        public static int expand_donation_details = 2132017575;
        public static int expiration = 2132017576;
        public static int expiration_carte = 2132017577;
        public static int export_excel = 2132017578;
        public static int export_pdf = 2132017579;
        public static int farde = 2132017583;
        public static int file_category_label = 2132017585;
        public static int file_management_page_title = 2132017586;
        public static int file_upload_date_label = 2132017587;
        public static int file_uploaded_by_label = 2132017588;
        public static int files_header = 2132017589;
        public static int filter_by = 2132017590;
        public static int filter_by_base = 2132017591;
        public static int filter_by_prompt = 2132017592;
        public static int filter_by_status_hint = 2132017593;
        public static int filter_status_all = 2132017594;
        public static int filter_status_pending = 2132017595;
        public static int filter_status_rejected = 2132017596;
        public static int filter_status_resolved = 2132017597;
        public static int filter_status_viewed = 2132017598;
        public static int full_size_member_image = 2132017599;
        public static int fullscreen_image_description = 2132017600;
        public static int gcm_defaultSenderId = 2132017601;
        public static int gestion_des_cas = 2132017602;
        public static int go_to_play_store = 2132017603;
        public static int google_api_key = 2132017604;
        public static int google_app_id = 2132017605;
        public static int google_crash_reporting_api_key = 2132017606;
        public static int google_storage_bucket = 2132017607;
        public static int heure_de_d_but = 2132017608;
        public static int heure_de_fin = 2132017609;
        public static int hint_amount = 2132017611;
        public static int hint_category = 2132017612;
        public static int hint_category_name = 2132017613;
        public static int hint_display_order = 2132017614;
        public static int hint_document_name = 2132017615;
        public static int hint_icon_name = 2132017616;
        public static int hint_purpose = 2132017617;
        public static int hint_recipient = 2132017618;
        public static int image_chooser_title = 2132017620;
        public static int image_cropped_successfully = 2132017621;
        public static int image_cropping_failed = 2132017622;
        public static int image_preview_description = 2132017623;
        public static int image_upload_hint = 2132017624;
        public static int job = 2132017628;
        public static int john_doe = 2132017629;
        public static int label_address = 2132017630;
        public static int label_agent = 2132017631;
        public static int label_birthdate = 2132017632;
        public static int label_country = 2132017633;
        public static int label_degree1 = 2132017634;
        public static int label_email = 2132017635;
        public static int label_etatcivil = 2132017636;
        public static int label_expiration = 2132017637;
        public static int label_gender = 2132017638;
        public static int label_job = 2132017639;
        public static int label_membredepuis = 2132017640;
        public static int label_nom = 2132017641;
        public static int label_phone = 2132017642;
        public static int label_postnom = 2132017643;
        public static int label_prenom = 2132017644;
        public static int label_province = 2132017645;
        public static int last_meeting_date_format = 2132017646;
        public static int later = 2132017647;
        public static int latest_meeting_date_format = 2132017648;
        public static int lieu_de_la_r_union = 2132017649;
        public static int lieu_de_naissance = 2132017650;
        public static int ligue_des_serviteurs = 2132017651;
        public static int livres = 2132017652;
        public static int loading = 2132017653;
        public static int loading_details = 2132017654;
        public static int location = 2132017655;
        public static int logo = 2132017656;
        public static int logo_de_chaine = 2132017657;
        public static int logout = 2132017658;
        public static int logout_success = 2132017659;
        public static int ls_base_title_format = 2132017660;
        public static int make_note_public = 2132017743;
        public static int map_bases_distribution_title = 2132017744;
        public static int map_current_location_unavailable = 2132017745;
        public static int map_failed_to_get_location_error = 2132017746;
        public static int map_failed_to_get_next_base_number = 2132017747;
        public static int map_geocoder_failed = 2132017748;
        public static int map_location_permission_denied_add_pin = 2132017749;
        public static int map_location_permission_denied_my_location = 2132017750;
        public static int map_location_permission_rationale_add_pin = 2132017751;
        public static int map_marker_base_title_format = 2132017752;
        public static int map_marker_members_count_format = 2132017753;
        public static int map_marker_president_format = 2132017754;
        public static int map_no_bases_with_specified_commune = 2132017755;
        public static int map_permission_denied_view_details = 2132017756;
        public static int map_pin_detail_address_label = 2132017757;
        public static int map_pin_detail_address_label_short = 2132017758;
        public static int map_pin_detail_base_number_label = 2132017759;
        public static int map_pin_detail_circonscription_label = 2132017760;
        public static int map_pin_detail_commune_label = 2132017761;
        public static int map_pin_detail_country_label = 2132017762;
        public static int map_pin_detail_phone_label = 2132017763;
        public static int map_pin_detail_president_label = 2132017764;
        public static int map_pin_detail_president_name_label = 2132017765;
        public static int map_pin_detail_president_phone_label = 2132017766;
        public static int map_pin_detail_quartier_label = 2132017767;
        public static int map_pin_detail_recorded_on_label = 2132017768;
        public static int map_pin_detail_recorder_label = 2132017769;
        public static int map_pin_detail_total_members_label = 2132017770;
        public static int map_pin_detail_ville_label = 2132017771;
        public static int map_pin_details_title = 2132017772;
        public static int map_total_bases_by_commune_heading = 2132017773;
        public static int media_tv_fragment = 2132017796;
        public static int meeting_date_hint = 2132017797;
        public static int meeting_datetime_format = 2132017798;
        public static int meeting_display_string_format = 2132017799;
        public static int meeting_images_label = 2132017800;
        public static int meeting_label_base = 2132017801;
        public static int meeting_label_date = 2132017802;
        public static int meeting_label_location = 2132017803;
        public static int meeting_label_notes = 2132017804;
        public static int meeting_label_participants = 2132017805;
        public static int meeting_label_time = 2132017806;
        public static int meeting_location_format = 2132017807;
        public static int meeting_location_text_hint = 2132017808;
        public static int meeting_report_title = 2132017809;
        public static int meeting_reports_by_base_title = 2132017810;
        public static int meeting_title_hint = 2132017811;
        public static int meeting_title_label = 2132017812;
        public static int meetings_menu_title = 2132017813;
        public static int member_card_link_unavailable = 2132017814;
        public static int member_deleted_successfully = 2132017815;
        public static int member_details_update_failed = 2132017816;
        public static int member_details_updated = 2132017817;
        public static int member_details_updated_successfully = 2132017818;
        public static int member_donations_icon = 2132017819;
        public static int member_image_updated = 2132017820;
        public static int member_label = 2132017821;
        public static int member_profile_image_desc = 2132017822;
        public static int member_profile_image_desc_large = 2132017823;
        public static int members_count_label = 2132017824;
        public static int membre = 2132017825;
        public static int membre_depuis = 2132017826;
        public static int membredepuis = 2132017827;
        public static int membres = 2132017828;
        public static int membrewarningmessage = 2132017829;
        public static int mes_rapports_de_r_union = 2132017830;
        public static int mode_sombre = 2132017831;
        public static int modifier = 2132017832;
        public static int mois_actuel = 2132017833;
        public static int montant = 2132017834;
        public static int monthly = 2132017835;
        public static int mot_de_passe = 2132017836;
        public static int my_cases_icon = 2132017899;
        public static int my_donations_icon = 2132017900;
        public static int my_meetings_icon = 2132017901;
        public static int my_meetings_reports_menu_title = 2132017902;
        public static int my_meetings_title = 2132017903;
        public static int na_value = 2132017904;
        public static int nation_lit = 2132017905;
        public static int network_error_message = 2132017909;
        public static int new_meeting_button = 2132017910;
        public static int new_version_available = 2132017911;
        public static int new_version_message = 2132017912;
        public static int new_version_message_default = 2132017913;
        public static int new_version_title = 2132017914;
        public static int niveau_d_tude = 2132017915;
        public static int no_abstract_note = 2132017916;
        public static int no_activity_log_entries = 2132017917;
        public static int no_agents_found_for_month = 2132017918;
        public static int no_case_reports_found = 2132017919;
        public static int no_categories_found = 2132017920;
        public static int no_changes_to_save = 2132017921;
        public static int no_date_available = 2132017922;
        public static int no_documents_found = 2132017923;
        public static int no_documents_found_for_category = 2132017924;
        public static int no_documents_match_search = 2132017925;
        public static int no_donations_for_member = 2132017926;
        public static int no_donations_yet = 2132017927;
        public static int no_file_selected = 2132017928;
        public static int no_image_selected = 2132017929;
        public static int no_image_to_enlarge = 2132017930;
        public static int no_images_uploaded = 2132017931;
        public static int no_meeting_reports_found = 2132017932;
        public static int no_meetings_for_base = 2132017933;
        public static int no_meetings_found = 2132017934;
        public static int no_meetings_yet = 2132017935;
        public static int no_member_donations_found = 2132017936;
        public static int no_receipt_image_available = 2132017937;
        public static int no_receipt_image_selected = 2132017938;
        public static int no_receipt_uploaded = 2132017939;
        public static int no_report_selected = 2132017940;
        public static int no_report_selected_prompt = 2132017941;
        public static int no_reports_found = 2132017942;
        public static int nom = 2132017943;
        public static int nom_agence = 2132017944;
        public static int nom_de_l_ic_ne_ex_folder_book = 2132017945;
        public static int nom_de_la_cat_gorie = 2132017946;
        public static int nom_de_membre = 2132017947;
        public static int nom_du_document = 2132017948;
        public static int nom_du_pr_sident = 2132017949;
        public static int nombre_de_personnes_pr_sentes = 2132017950;
        public static int nos_bases = 2132017951;
        public static int not_available_abbr = 2132017952;
        public static int notes_hint = 2132017954;
        public static int notes_r_sum_facultatif = 2132017955;
        public static int num_ro_de_membre = 2132017956;
        public static int num_ro_de_t_l_phone_pr_sident = 2132017957;
        public static int open = 2132017958;
        public static int open_externally = 2132017959;
        public static int open_map = 2132017960;
        public static int open_nav = 2132017961;
        public static int ordre_d_affichage = 2132017962;
        public static int parti_politique_l_s = 2132017963;
        public static int pas_encore_membre_s_inscrire = 2132017964;
        public static int payment_method = 2132017970;
        public static int pays = 2132017971;
        public static int pays_d_origine = 2132017972;
        public static int pending_cases_count = 2132017973;
        public static int people_present_hint = 2132017974;
        public static int permission_denied_access = 2132017975;
        public static int permission_denied_delete = 2132017976;
        public static int permission_denied_edit = 2132017977;
        public static int permission_denied_edit_image = 2132017978;
        public static int permission_denied_install_update = 2132017979;
        public static int permission_denied_submit = 2132017980;
        public static int permission_not_granted_camera = 2132017981;
        public static int permission_not_granted_camera_storage = 2132017982;
        public static int permission_not_granted_some = 2132017983;
        public static int permission_not_granted_storage = 2132017984;
        public static int permissions_not_fully_granted_web_upload = 2132017985;
        public static int permissions_pour_le_r_le_s_lectionn = 2132017986;
        public static int play_store_not_found = 2132017987;
        public static int please_select_file = 2132017988;
        public static int postnom = 2132017989;
        public static int pr_c_dent = 2132017990;
        public static int prenom = 2132017991;
        public static int profession = 2132017992;
        public static int project_id = 2132017993;
        public static int province_actuelle = 2132017994;
        public static int province_d_origine = 2132017995;
        public static int quartier = 2132017996;
        public static int r_les_et_acc_s = 2132017997;
        public static int r_unions = 2132017998;
        public static int raport_de_paeiment = 2132018001;
        public static int rapport = 2132018002;
        public static int rapport_de_r_union = 2132018003;
        public static int rapport_du_paiement = 2132018004;
        public static int rapports = 2132018005;
        public static int rapports_de_r_union_par_base = 2132018006;
        public static int reason_for_rejection_hint = 2132018007;
        public static int receipt_image_desc = 2132018008;
        public static int receipt_preview_image_desc = 2132018009;
        public static int receveur_du_paeiment = 2132018010;
        public static int rechercher_par_base_quartier_ville_ou_titre = 2132018011;
        public static int rechercher_un_document = 2132018012;
        public static int rechercher_votre_base = 2132018013;
        public static int recipient_prefix_format = 2132018014;
        public static int reject_case_button = 2132018015;
        public static int rejected_cases_count = 2132018016;
        public static int remove_image_button_description = 2132018017;
        public static int report_by_user_format = 2132018018;
        public static int report_location_format = 2132018019;
        public static int report_payment_method_format = 2132018020;
        public static int report_recipient_format = 2132018021;
        public static int republique_democratique_du_congo = 2132018022;
        public static int resolution_notes_hint = 2132018023;
        public static int resolve_case_button = 2132018024;
        public static int resolved_cases_count = 2132018025;
        public static int retour = 2132018026;
        public static int retry = 2132018027;
        public static int room_location_label = 2132018028;
        public static int s_lectionner_fichier = 2132018029;
        public static int s_lectionner_un_r_le = 2132018030;
        public static int s_lectionner_un_rapport_de_r_union = 2132018031;
        public static int s_lectionner_une_r_union = 2132018032;
        public static int s_lectionnez_un_rapport_de_r_union_pour_afficher_les_d_tails = 2132018033;
        public static int s_lectionnez_une_r_union_pour_afficher_les_d_tails = 2132018034;
        public static int sauvegarder = 2132018035;
        public static int sauvegarder_les_modifications = 2132018036;
        public static int save = 2132018037;
        public static int save_failed = 2132018038;
        public static int save_notes_button = 2132018039;
        public static int saved_to_device = 2132018040;
        public static int saving_to_device = 2132018041;
        public static int scan_a_qr_code = 2132018042;
        public static int scanner = 2132018043;
        public static int se_souvenir_de_moi = 2132018044;
        public static int search_base = 2132018045;
        public static int search_base_hint = 2132018046;
        public static int search_base_number = 2132018047;
        public static int search_meeting_hint = 2132018048;
        public static int search_member_by_name_hint = 2132018049;
        public static int select_base_prompt = 2132018054;
        public static int select_file = 2132018055;
        public static int select_image_title = 2132018056;
        public static int select_images_button = 2132018057;
        public static int select_meeting_prompt = 2132018058;
        public static int select_meeting_report = 2132018059;
        public static int select_member_prompt = 2132018060;
        public static int selectionnez = 2132018062;
        public static int selectionnez_base = 2132018063;
        public static int seletionnez_une_cotisation_pour_afficher_les_d_tails = 2132018064;
        public static int server_error_message = 2132018065;
        public static int settings = 2132018066;
        public static int sex_pays_tel = 2132018067;
        public static int sexe = 2132018068;
        public static int share = 2132018069;
        public static int share_file_title = 2132018070;
        public static int short_title_hint = 2132018071;
        public static int sort_by_date_newest = 2132018075;
        public static int sort_by_date_oldest = 2132018076;
        public static int soumettre = 2132018077;
        public static int splash_logo_desc = 2132018078;
        public static int ssl_error_insecure_connection = 2132018079;
        public static int start_time_hint = 2132018080;
        public static int start_time_label = 2132018081;
        public static int status_de_la_carte = 2132018086;
        public static int status_update_failed = 2132018087;
        public static int status_update_success = 2132018088;
        public static int submit_button_text = 2132018089;
        public static int submit_case_button = 2132018090;
        public static int submit_case_report_title = 2132018091;
        public static int submit_meeting_button = 2132018092;
        public static int submit_meeting_report_menu_title = 2132018093;
        public static int submit_meeting_title = 2132018094;
        public static int submitter_name_hint = 2132018095;
        public static int suivant = 2132018096;
        public static int t_l_charger_des_photos_max_3 = 2132018098;
        public static int t_l_phone = 2132018099;
        public static int tab_all_bases_meetings = 2132018101;
        public static int tab_all_donations_reports = 2132018102;
        public static int tab_case_dashboard = 2132018103;
        public static int tab_member_donations = 2132018104;
        public static int tab_my_cases = 2132018105;
        public static int tab_my_donations = 2132018106;
        public static int tab_my_meetings = 2132018107;
        public static int tableau_d_honneur_des_agents = 2132018108;
        public static int time_range_format = 2132018110;
        public static int titre_de_la_r_union = 2132018111;
        public static int todo = 2132018112;
        public static int total_amount_format = 2132018115;
        public static int total_cases_count = 2132018116;
        public static int tv = 2132018117;
        public static int type_de_membre = 2132018118;
        public static int typedemembre = 2132018119;
        public static int unsupported_file_format = 2132018120;
        public static int unsupported_file_format_message = 2132018121;
        public static int update_case_button_text = 2132018122;
        public static int update_donation_button_text = 2132018123;
        public static int update_error = 2132018124;
        public static int update_meeting_button_text = 2132018125;
        public static int update_status_button = 2132018126;
        public static int upload = 2132018127;
        public static int upload_image_1 = 2132018128;
        public static int upload_image_1_desc = 2132018129;
        public static int upload_image_2 = 2132018130;
        public static int upload_image_2_desc = 2132018131;
        public static int upload_image_3 = 2132018132;
        public static int upload_image_3_desc = 2132018133;
        public static int upload_image_4_desc = 2132018134;
        public static int upload_image_5_desc = 2132018135;
        public static int upload_images_hint = 2132018136;
        public static int upload_pictures_label = 2132018137;
        public static int utilisateurs = 2132018138;
        public static int validation_image = 2132018139;
        public static int version = 2132018140;
        public static int version_display = 2132018141;
        public static int version_error = 2132018142;
        public static int version_na = 2132018143;
        public static int view_details_button = 2132018144;
        public static int viewed_cases_count = 2132018145;
        public static int ville = 2132018146;
        public static int ville_d_origine = 2132018147;
        public static int weekly = 2132018148;
        public static int yearly = 2132018149;
        public static int yes = 2132018150;

        private string() {}
    }

    public static final class style {
        public static int AppAlertDialogTheme = 2132082699;

        public static int Base_Theme_LigueDesServiteurs = 2132082778;

        public static int CustomButtonStyle = 2132082980;

        public static int CustomDropdownBox = 2132082981;

        public static int CustomSearchBox = 2132082982;

        public static int DialogAnimation = 2132082983;

        public static int FullScreenDialogStyle = 2132083021;

        public static int FullScreenDialogTheme = 2132083022;

        public static int GreenSubmitButton = 2132083023;

        public static int LavenderCursorTheme = 2132083024;

        public static int MyCustomDatePickerDialogTheme = 2132083045;

        public static int MyDatePickerDialogNegativeButton = 2132083046;

        public static int MyDatePickerDialogPositiveButton = 2132083047;

        public static int RedCancelButton = 2132083062;

        public static int ShapeAppearanceOverlay_App_CornerFamilyCircular = 2132083123;

        public static int Theme_LigueDesServiteurs = 2132083291;

        public static int Toolbar_TitleText = 2132083483;

        public static int Widget_LigueDesServiteurs_Button_AlertDialog_Negative = 2132083570;

        public static int Widget_LigueDesServiteurs_Button_AlertDialog_Neutral = 2132083571;

        public static int Widget_LigueDesServiteurs_Button_AlertDialog_Positive = 2132083572;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;
        public static int file_paths = 2132213762;

        private xml() {}
    }
}
