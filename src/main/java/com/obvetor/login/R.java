package com.obvetor.login;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361810;
        public static final int activity_vertical_margin = 2131361811;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837792;
        public static final int tz_activity_goback_styel = 2130838081;
        public static final int tz_activity_login_checkbox_styel = 2130838139;
        public static final int tz_activity_login_styel = 2130838140;
        public static final int tz_login_close_def = 2130838219;
        public static final int tz_login_close_se = 2130838220;
        public static final int tz_login_dialog_boder = 2130838221;
        public static final int tz_login_goback_def = 2130838222;
        public static final int tz_login_goback_se = 2130838223;
        public static final int tz_login_input_boder = 2130838224;
        public static final int tz_login_popup_bottom = 2130838225;
        public static final int tz_login_popup_center = 2130838226;
        public static final int tz_login_popup_full = 2130838227;
        public static final int tz_login_popup_top = 2130838228;
        public static final int tz_login_select = 2130838229;
        public static final int tz_login_un_select = 2130838230;
    }

    public static final class id {
        public static final int action_settings = 2131101246;
        public static final int alertTitle = 2131100935;
        public static final int button1 = 2131100436;
        public static final int button2 = 2131100437;
        public static final int button3 = 2131100438;
        public static final int buttonPanel = 2131100942;
        public static final int checkBox1 = 2131100952;
        public static final int checkBox11 = 2131100960;
        public static final int checkBox2 = 2131100953;
        public static final int checkBox21 = 2131100961;
        public static final int contentPanel = 2131100937;
        public static final int custom = 2131100941;
        public static final int customPanel = 2131100940;
        public static final int extView2 = 2131100950;
        public static final int icon = 2131099728;
        public static final int leftSpacer = 2131100943;
        public static final int message = 2131100939;
        public static final int my_select_dialog_listview = 2131100976;
        public static final int parentPanel = 2131100931;
        public static final int pcenterPanel = 2131100932;
        public static final int relativeLayout2 = 2131100114;
        public static final int rightSpacer = 2131100944;
        public static final int scrollView = 2131100938;
        public static final int textView1 = 2131100076;
        public static final int textView3 = 2131100244;
        public static final int titleDivider = 2131100936;
        public static final int title_template = 2131100934;
        public static final int topPanel = 2131100933;
        public static final int tz_login_checkbox_relativeLayout = 2131100924;
        public static final int tz_login_checkbox_relativeLayout1 = 2131100959;
        public static final int tz_login_dialog_cancel = 2131100947;
        public static final int tz_login_dialog_cotent = 2131100946;
        public static final int tz_login_dialog_ok = 2131100948;
        public static final int tz_login_dialog_title = 2131100945;
        public static final int tz_login_edit = 2131100914;
        public static final int tz_login_edit_checkBox1 = 2131100925;
        public static final int tz_login_edit_checkBox2 = 2131100926;
        public static final int tz_login_edit_des = 2131100916;
        public static final int tz_login_edit_line = 2131100918;
        public static final int tz_login_edit_line11 = 2131100958;
        public static final int tz_login_edit_line2 = 2131100922;
        public static final int tz_login_edit_relativeLayout = 2131100913;
        public static final int tz_login_edit_relativeLayout1 = 2131100915;
        public static final int tz_login_edit_relativeLayout11 = 2131100956;
        public static final int tz_login_edit_relativeLayout111 = 2131100954;
        public static final int tz_login_edit_relativeLayout2 = 2131100919;
        public static final int tz_login_edit_relativeLayout3 = 2131100923;
        public static final int tz_login_edit_textView_email_edit = 2131100963;
        public static final int tz_login_edit_textView_name_edit = 2131100917;
        public static final int tz_login_edit_textView_name_edit1 = 2131100955;
        public static final int tz_login_edit_textView_oldpass_edit = 2131100975;
        public static final int tz_login_edit_textView_pass = 2131100920;
        public static final int tz_login_edit_textView_pass_edit = 2131100921;
        public static final int tz_login_edit_textView_pass_edit1 = 2131100970;
        public static final int tz_login_edit_textView_pass_edit2 = 2131100971;
        public static final int tz_login_edit_textView_validate_edit = 2131100965;
        public static final int tz_login_edit_textView_validate_edit1 = 2131100968;
        public static final int tz_login_edit_textView_vcode_edit1 = 2131100972;
        public static final int tz_login_edit_textView_voced_edit = 2131100957;
        public static final int tz_login_login_button = 2131100927;
        public static final int tz_login_login_button2 = 2131100962;
        public static final int tz_login_login_email_button = 2131100967;
        public static final int tz_login_login_validate_button = 2131100969;
        public static final int tz_login_main_middle = 2131100949;
        public static final int tz_login_re_password_foot = 2131100929;
        public static final int tz_login_regist_button = 2131100928;
        public static final int tz_login_regist_button2 = 2131100951;
        public static final int tz_login_regist_foot = 2131100930;
        public static final int tz_login_regist_title = 2131100911;
        public static final int tz_login_reset_pass = 2131100974;
        public static final int tz_login_reset_pass_lenearlayout = 2131100973;
        public static final int tz_login_title = 2131100910;
        public static final int tz_login_title_image_close = 2131100912;
        public static final int tz_login_title_image_goback = 2131100909;
        public static final int tz_login_title_relativeLayout = 2131100908;
        public static final int tz_login_tz_login_unbind_email_button2 = 2131100966;
        public static final int tz_login_unbind_email_button = 2131100964;
    }

    public static final class layout {
        public static final int tz_login = 2130903296;
        public static final int tz_login_alert_dialog = 2130903297;
        public static final int tz_login_dialog = 2130903298;
        public static final int tz_login_main = 2130903299;
        public static final int tz_login_pass_safe = 2130903300;
        public static final int tz_login_pass_safe2 = 2130903301;
        public static final int tz_login_pass_safe3 = 2130903302;
        public static final int tz_login_pass_safe33 = 2130903303;
        public static final int tz_login_pass_safe332 = 2130903304;
        public static final int tz_login_pass_safe4 = 2130903305;
        public static final int tz_login_regist = 2130903306;
        public static final int tz_login_reset_account = 2130903307;
        public static final int tz_login_reset_account1 = 2130903308;
        public static final int tz_login_reset_pass1 = 2130903309;
        public static final int tz_login_reset_pass2 = 2130903310;
        public static final int tz_login_reset_pass22 = 2130903311;
        public static final int tz_login_reset_pass3 = 2130903312;
        public static final int tz_login_reset_pass_account = 2130903313;
        public static final int tz_login_select_dialog = 2130903314;
        public static final int tz_login_select_dialog_item = 2130903315;
        public static final int tz_login_select_dialog_multichoice = 2130903316;
        public static final int tz_login_select_dialog_singlechoice = 2130903317;
        public static final int tz_login_userinfo = 2130903318;
    }

    public static final class menu {
        public static final int login_ = 2131558402;
    }

    public static final class string {
        public static final int action_settings = 2131492871;
        public static final int app_name = 2131492870;
        public static final int hello_world = 2131492872;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427334;
        public static final int AppTheme = 2131427335;
        public static final int DialogWindowTitle = 2131427337;
        public static final int My_Theme_Dialog_Alert = 2131427336;
        public static final int my_login_dialog = 2131427338;
    }
}
