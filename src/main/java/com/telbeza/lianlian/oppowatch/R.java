package com.telbeza.lianlian.oppowatch;

public final class R {

    public static final class anim {
        public static int dialog_enter_from_bottom = 2130772028;
        public static int dialog_exit_from_top = 2130772029;
        public static int hey_dialog_enter_from_bottom = 2130772042;
        public static int hey_dialog_exit_from_top = 2130772043;

        private anim() {}
    }

    public static final class color {
        public static int big_red = 2131099682;
        public static int black = 2131099683;
        public static int green = 2131099750;
        public static int ic_launcher_background = 2131099795;
        public static int light_blue = 2131099796;
        public static int list_item_bg = 2131099797;
        public static int primary = 2131100322;
        public static int purple_200 = 2131100333;
        public static int purple_500 = 2131100334;
        public static int purple_700 = 2131100335;
        public static int red = 2131100336;
        public static int teal_200 = 2131100358;
        public static int teal_700 = 2131100359;
        public static int white = 2131100364;
        public static int white55 = 2131100365;
        public static int white66 = 2131100366;
        public static int white99 = 2131100367;

        private color() {}
    }

    public static final class dimen {
        public static int countdown_circle_size = 2131165282;
        public static int fab_margin = 2131165335;
        public static int font_size_16 = 2131165339;
        public static int font_size_20 = 2131165340;
        public static int padding_15 = 2131166232;

        private dimen() {}
    }

    public static final class drawable {
        public static int baseline_arrow_forward_ios_24 = 2131231412;
        public static int baseline_done = 2131231413;
        public static int baseline_reply_24 = 2131231414;
        public static int countdown = 2131231423;
        public static int empty_tall_divider = 2131231429;
        public static int heart = 2131231430;
        public static int ic_action_name = 2131231583;
        public static int raw_icon = 2131231671;
        public static int round_arrow_forward_ios_14 = 2131231672;
        public static int round_corner_border_shape = 2131231673;
        public static int round_corner_shape = 2131231674;
        public static int round_corner_shape_4round = 2131231675;
        public static int round_corner_shape_4round_card = 2131231676;
        public static int round_corner_shape_no_corner = 2131231677;

        private drawable() {}
    }

    public static final class id {
        public static int FirstFragment = 2131296262;
        public static int SecondFragment = 2131296271;
        public static int aIndex = 2131296274;
        public static int actionItem = 2131296311;
        public static int actionList = 2131296312;
        public static int actionNameText = 2131296313;
        public static int action_FirstFragment_to_SecondFragment = 2131296315;
        public static int action_SecondFragment_to_FirstFragment = 2131296316;
        public static int addSecondsText = 2131296337;
        public static int arrowImg = 2131296352;
        public static int caloriLabel = 2131296377;
        public static int caloriText = 2131296378;
        public static int cancelButton = 2131296379;
        public static int cancelDone = 2131296380;
        public static int cancelText = 2131296381;
        public static int costTimeText = 2131296424;
        public static int costTimeTextSection = 2131296425;
        public static int countArea = 2131296426;
        public static int countLabelText = 2131296427;
        public static int countdownArea = 2131296428;
        public static int counteText = 2131296429;
        public static int currentActionName = 2131296432;
        public static int currentInfo = 2131296433;
        public static int default_titlebar_notime = 2131296444;
        public static int doneButton = 2131296460;
        public static int doneImg = 2131296461;
        public static int finishButton = 2131296492;
        public static int gIndex = 2131296505;
        public static int groupFlagText = 2131296511;
        public static int groupInfo = 2131296512;
        public static int groupItem = 2131296513;
        public static int groupNoSection = 2131296514;
        public static int groupNoText = 2131296515;
        public static int groupProgress = 2131296516;
        public static int heartRate = 2131296521;
        public static int heartRateLabel = 2131296522;
        public static int heartRateSection = 2131296523;
        public static int heartRateText = 2131296524;
        public static int inputeLabel = 2131296583;
        public static int inputeValueText = 2131296584;
        public static int keyBg = 2131296599;
        public static int keybaordSmallText = 2131296600;
        public static int keybaordText = 2131296601;
        public static int keyboardGridView = 2131296602;
        public static int nav_graph = 2131296690;
        public static int nextActionName = 2131296703;
        public static int nextGroupWeight = 2131296704;
        public static int nextInfo = 2131296705;
        public static int passSecondsText = 2131296728;
        public static int planContainer = 2131296738;
        public static int planList = 2131296739;
        public static int planRow = 2131296740;
        public static int planSection = 2131296741;
        public static int planSubTitle = 2131296742;
        public static int planTitle = 2131296743;
        public static int preButton = 2131296748;
        public static int progressbar = 2131296753;
        public static int remainSecondsText = 2131296758;
        public static int restSecondsRow = 2131296760;
        public static int rongliangLabel = 2131296775;
        public static int rongliangText = 2131296776;
        public static int scroll = 2131296786;
        public static int sectionTitle = 2131296817;
        public static int skipButton = 2131296833;
        public static int subSecondsText = 2131296865;
        public static int timepicker = 2131296904;
        public static int titleText = 2131296907;
        public static int titlebar = 2131296910;
        public static int totalSecondsText = 2131296914;
        public static int useTimeLabel = 2131296932;
        public static int useTimeText = 2131296933;
        public static int weightArea = 2131296944;
        public static int weightLabelText = 2131296945;
        public static int weightText = 2131296946;

        private id() {}
    }

    public static final class layout {
        public static int activity_action_item = 2131492892;
        public static int activity_action_list_view = 2131492893;
        public static int activity_countdown_view = 2131492894;
        public static int activity_ctkeyboard = 2131492895;
        public static int activity_group_item = 2131492896;
        public static int activity_main = 2131492897;
        public static int activity_plan_row_item = 2131492898;
        public static int activity_plan_section = 2131492899;
        public static int activity_summary_view = 2131492900;
        public static int activity_timer_pick_view = 2131492901;
        public static int activity_training_view = 2131492902;
        public static int keyboard_grid_item = 2131492995;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_monochrome = 2131623939;
        public static int ic_launcher_round = 2131623940;

        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {}
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int first_fragment_label = 2131886137;
        public static int next = 2131886251;
        public static int previous = 2131886263;
        public static int second_fragment_label = 2131886270;
        public static int title_activity_plan_item = 2131886278;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131951625;
        public static int Base_Theme_Oppowatch = 2131951731;
        public static int Theme_NoSwippe = 2131952307;
        public static int Theme_Oppowatch = 2131952308;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {}
    }

    private R() {}
}
