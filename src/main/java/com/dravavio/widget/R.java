package com.dravavio.widget;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int actionClass = 2130968590;
        public static final int actionImage = 2130968592;
        public static final int actionTextAppearance = 2130968614;
        public static final int border_color = 2130968706;
        public static final int border_width = 2130968707;
        public static final int content = 2130968857;
        public static final int contentImage = 2130968859;
        public static final int corner_bottom_left_radius = 2130968889;
        public static final int corner_bottom_right_radius = 2130968890;
        public static final int corner_radius = 2130968891;
        public static final int corner_top_left_radius = 2130968892;
        public static final int corner_top_right_radius = 2130968893;
        public static final int heightPercent = 2130969051;
        public static final int image = 2130969083;
        public static final int inner_border_color = 2130969097;
        public static final int inner_border_width = 2130969098;
        public static final int is_circle = 2130969103;
        public static final int is_cover_src = 2130969104;
        public static final int layoutId = 2130969142;
        /**
         * <p>背景颜色
         */
        public static final int layout_srlBackgroundColor = 2130969220;
        /**
         * <p>样式
         */
        public static final int layout_srlSpinnerStyle = 2130969221;
        public static final int mask_color = 2130969264;
        public static final int navigationIcon = 2130969336;
        public static final int negativeText = 2130969340;
        public static final int neutralText = 2130969344;
        public static final int positiveText = 2130969396;
        public static final int ratio = 2130969417;
        public static final int ratioHeight = 2130969418;
        public static final int ratioWidth = 2130969419;
        /**
         * <p>accentColor强调色
         */
        public static final int srlAccentColor = 2130969503;
        public static final int srlClassicsSpinnerStyle = 2130969504;
        public static final int srlDisableContentWhenLoading = 2130969505;
        public static final int srlDisableContentWhenRefresh = 2130969506;
        public static final int srlDragRate = 2130969507;
        public static final int srlDrawableArrow = 2130969508;
        public static final int srlDrawableArrowSize = 2130969509;
        public static final int srlDrawableMarginRight = 2130969510;
        public static final int srlDrawableProgress = 2130969511;
        public static final int srlDrawableProgressSize = 2130969512;
        public static final int srlDrawableSize = 2130969513;
        public static final int srlEnableAutoLoadMore = 2130969514;
        public static final int srlEnableClipFooterWhenFixedBehind = 2130969515;
        public static final int srlEnableClipHeaderWhenFixedBehind = 2130969516;
        public static final int srlEnableFooterFollowWhenLoadFinished = 2130969517;
        public static final int srlEnableFooterFollowWhenNoMoreData = 2130969518;
        public static final int srlEnableFooterTranslationContent = 2130969519;
        public static final int srlEnableHeaderTranslationContent = 2130969520;
        public static final int srlEnableHorizontalDrag = 2130969521;
        public static final int srlEnableLastTime = 2130969522;
        public static final int srlEnableLoadMore = 2130969523;
        public static final int srlEnableLoadMoreWhenContentNotFull = 2130969524;
        public static final int srlEnableNestedScrolling = 2130969525;
        public static final int srlEnableOverScrollBounce = 2130969526;
        public static final int srlEnableOverScrollDrag = 2130969527;
        public static final int srlEnablePreviewInEditMode = 2130969528;
        public static final int srlEnablePureScrollMode = 2130969529;
        /**
         * <p>是否启用下拉刷新.
         */
        public static final int srlEnableRefresh = 2130969530;
        public static final int srlEnableScrollContentWhenLoaded = 2130969531;
        public static final int srlEnableScrollContentWhenRefreshed = 2130969532;
        public static final int srlFinishDuration = 2130969533;
        public static final int srlFixedFooterViewId = 2130969534;
        public static final int srlFixedHeaderViewId = 2130969535;
        public static final int srlFooterHeight = 2130969536;
        public static final int srlFooterInsetStart = 2130969537;
        public static final int srlFooterMaxDragRate = 2130969538;
        public static final int srlFooterTranslationViewId = 2130969539;
        public static final int srlFooterTriggerRate = 2130969540;
        public static final int srlHeaderHeight = 2130969541;
        public static final int srlHeaderInsetStart = 2130969542;
        public static final int srlHeaderMaxDragRate = 2130969543;
        public static final int srlHeaderTranslationViewId = 2130969544;
        public static final int srlHeaderTriggerRate = 2130969545;
        /**
         * <p>primaryColor 主题颜色
         */
        public static final int srlPrimaryColor = 2130969546;
        public static final int srlReboundDuration = 2130969547;
        public static final int srlStyle = 2130969548;
        public static final int srlTextFailed = 2130969549;
        public static final int srlTextFinish = 2130969550;
        public static final int srlTextLoading = 2130969551;
        public static final int srlTextNothing = 2130969552;
        public static final int srlTextPulling = 2130969553;
        public static final int srlTextRefreshing = 2130969554;
        public static final int srlTextRelease = 2130969555;
        public static final int srlTextSecondary = 2130969556;
        public static final int srlTextSizeTime = 2130969557;
        public static final int srlTextSizeTitle = 2130969558;
        public static final int srlTextTimeMarginTop = 2130969559;
        public static final int srlTextUpdate = 2130969560;
        public static final int subTitleText = 2130969580;
        public static final int subTitleTextAppearance = 2130969581;
        public static final int subTitleTextColor = 2130969582;
        public static final int subTitleTextSize = 2130969583;
        public static final int title = 2130969694;
        public static final int titleImage = 2130969696;
        public static final int titleText = 2130969703;
        public static final int titleTextAppearance = 2130969704;
        public static final int titleTextColor = 2130969705;
        public static final int titleTextSize = 2130969706;
        public static final int widthPercent = 2130969761;

        private attr() {
        }
    }

    public static final class drawable {

        public static final int title_bar_action_spacing = 2131233613;

        private drawable() {
        }
    }

    public static final class id {

        /**
         * <p>固定在背后
         */
        public static final int FixedBehind = 2131361798;
        /**
         * <p>固定在前面
         */
        public static final int FixedFront = 2131361799;

        public static final int MatchLayout = 2131361802;
        /**
         * <p>缩放
         */
        public static final int Scale = 2131361811;
        /**
         * <p>平移
         */
        public static final int Translate = 2131361814;

        public static final int actionLayout = 2131361854;
        public static final int contentImageView = 2131362038;
        public static final int contentLayout = 2131362039;
        public static final int contentView = 2131362042;
        public static final int imageView = 2131362278;
        public static final int navigationView = 2131362440;
        public static final int negativeView = 2131362442;
        public static final int neutralView = 2131362443;
        public static final int positiveView = 2131362521;
        public static final int srl_classics_arrow = 2131362650;
        public static final int srl_classics_center = 2131362651;
        public static final int srl_classics_progress = 2131362652;
        public static final int srl_classics_title = 2131362653;
        /**
         * <p>更新
         */
        public static final int srl_classics_update = 2131362654;
        public static final int srl_tag = 2131362655;
        public static final int subTitleView = 2131362676;
        public static final int titleImageView = 2131362746;
        public static final int titleView = 2131362748;

        private id() {
        }
    }

    public static final class layout {

        public static final int layout_setting = 2131558588;
        public static final int layout_title_bar = 2131558595;
        public static final int layout_universe = 2131558596;
        /**
         * <p>经典Footer
         */
        public static final int srl_classics_footer = 2131558686;
        /**
         * <p>经典Header
         */
        public static final int srl_classics_header = 2131558687;

        private layout() {
        }
    }

    public static final class string {
        public static final int srl_component_falsify = 2131820820;
        public static final int srl_content_empty = 2131820821;
        public static final int srl_footer_failed = 2131820822;
        public static final int srl_footer_finish = 2131820823;
        public static final int srl_footer_loading = 2131820824;
        public static final int srl_footer_nothing = 2131820825;
        public static final int srl_footer_pulling = 2131820826;
        public static final int srl_footer_refreshing = 2131820827;
        public static final int srl_footer_release = 2131820828;
        public static final int srl_header_failed = 2131820829;
        public static final int srl_header_finish = 2131820830;
        public static final int srl_header_loading = 2131820831;
        public static final int srl_header_pulling = 2131820832;
        public static final int srl_header_refreshing = 2131820833;
        public static final int srl_header_release = 2131820834;
        public static final int srl_header_secondary = 2131820835;
        public static final int srl_header_update = 2131820836;

        private string() {
        }
    }

    public static final class style {

        public static final int SmartRefreshStyle = 2131886422;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextFailed = 10;
        public static final int ClassicsFooter_srlTextFinish = 11;
        public static final int ClassicsFooter_srlTextLoading = 12;
        public static final int ClassicsFooter_srlTextNothing = 13;
        public static final int ClassicsFooter_srlTextPulling = 14;
        public static final int ClassicsFooter_srlTextRefreshing = 15;
        public static final int ClassicsFooter_srlTextRelease = 16;
        public static final int ClassicsFooter_srlTextSizeTitle = 17;
        public static final int[] ClassicsFooter;

        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 8;
        public static final int ClassicsHeader_srlFinishDuration = 9;
        public static final int ClassicsHeader_srlPrimaryColor = 10;
        public static final int ClassicsHeader_srlTextFailed = 11;
        public static final int ClassicsHeader_srlTextFinish = 12;
        public static final int ClassicsHeader_srlTextLoading = 13;
        public static final int ClassicsHeader_srlTextPulling = 14;
        public static final int ClassicsHeader_srlTextRefreshing = 15;
        public static final int ClassicsHeader_srlTextRelease = 16;
        public static final int ClassicsHeader_srlTextSecondary = 17;
        public static final int ClassicsHeader_srlTextSizeTime = 18;
        public static final int ClassicsHeader_srlTextSizeTitle = 19;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 20;
        public static final int ClassicsHeader_srlTextUpdate = 21;
        public static final int[] ClassicsHeader;

        public static final int NiceImageView_border_color = 0;
        public static final int NiceImageView_border_width = 1;
        public static final int NiceImageView_corner_bottom_left_radius = 2;
        public static final int NiceImageView_corner_bottom_right_radius = 3;
        public static final int NiceImageView_corner_radius = 4;
        public static final int NiceImageView_corner_top_left_radius = 5;
        public static final int NiceImageView_corner_top_right_radius = 6;
        public static final int NiceImageView_inner_border_color = 7;
        public static final int NiceImageView_inner_border_width = 8;
        public static final int NiceImageView_is_circle = 9;
        public static final int NiceImageView_is_cover_src = 10;
        public static final int NiceImageView_mask_color = 11;
        public static final int[] NiceImageView;

        public static final int PercentLayout_heightPercent = 0;
        public static final int PercentLayout_widthPercent = 1;
        public static final int[] PercentLayout;

        public static final int RatioImageView_ratio = 0;
        public static final int RatioImageView_ratioHeight = 1;
        public static final int RatioImageView_ratioWidth = 2;
        public static final int[] RatioImageView;

        public static final int RatioLayout_ratio = 0;
        public static final int RatioLayout_ratioHeight = 1;
        public static final int RatioLayout_ratioWidth = 2;
        public static final int[] RatioLayout;

        public static final int SettingView_actionClass = 0;
        public static final int SettingView_actionImage = 1;
        public static final int SettingView_content = 2;
        public static final int SettingView_contentImage = 3;
        public static final int SettingView_layoutId = 4;
        public static final int SettingView_title = 5;
        public static final int SettingView_titleImage = 6;
        public static final int[] SettingView;

        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
        public static final int[] SmartRefreshLayout_Layout;
        public static final int SmartRefreshLayout_android_clipChildren = 0;
        public static final int SmartRefreshLayout_android_clipToPadding = 1;
        public static final int SmartRefreshLayout_srlAccentColor = 2;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 3;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;
        public static final int SmartRefreshLayout_srlDragRate = 5;
        public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 6;
        public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 7;
        public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 8;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 9;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 12;
        public static final int SmartRefreshLayout_srlEnableLoadMore = 13;
        public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 14;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 15;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 16;
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 17;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 19;
        public static final int SmartRefreshLayout_srlEnableRefresh = 20;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 21;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 22;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 23;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 24;
        public static final int SmartRefreshLayout_srlFooterHeight = 25;
        public static final int SmartRefreshLayout_srlFooterInsetStart = 26;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 27;
        public static final int SmartRefreshLayout_srlFooterTranslationViewId = 28;
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 29;
        public static final int SmartRefreshLayout_srlHeaderHeight = 30;
        public static final int SmartRefreshLayout_srlHeaderInsetStart = 31;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 32;
        public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 33;
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 34;
        public static final int SmartRefreshLayout_srlPrimaryColor = 35;
        public static final int SmartRefreshLayout_srlReboundDuration = 36;
        public static final int[] SmartRefreshLayout;

        public static final int TitleBar_actionTextAppearance = 0;
        public static final int TitleBar_layoutId = 1;
        public static final int TitleBar_navigationIcon = 2;
        public static final int TitleBar_subTitleText = 3;
        public static final int TitleBar_subTitleTextAppearance = 4;
        public static final int TitleBar_subTitleTextColor = 5;
        public static final int TitleBar_subTitleTextSize = 6;
        public static final int TitleBar_titleText = 7;
        public static final int TitleBar_titleTextAppearance = 8;
        public static final int TitleBar_titleTextColor = 9;
        public static final int TitleBar_titleTextSize = 10;
        public static final int[] TitleBar;

        public static final int UniverseView_content = 0;
        public static final int UniverseView_image = 1;
        public static final int UniverseView_layoutId = 2;
        public static final int UniverseView_negativeText = 3;
        public static final int UniverseView_neutralText = 4;
        public static final int UniverseView_positiveText = 5;
        public static final int UniverseView_title = 6;
        public static final int[] UniverseView;

        static {
            ClassicsFooter = new int[]{R.attr.srlAccentColor, R.attr.srlClassicsSpinnerStyle, R.attr.srlDrawableArrow, R.attr.srlDrawableArrowSize, R.attr.srlDrawableMarginRight, R.attr.srlDrawableProgress, R.attr.srlDrawableProgressSize, R.attr.srlDrawableSize, R.attr.srlFinishDuration, R.attr.srlPrimaryColor, R.attr.srlTextFailed, R.attr.srlTextFinish, R.attr.srlTextLoading, R.attr.srlTextNothing, R.attr.srlTextPulling, R.attr.srlTextRefreshing, R.attr.srlTextRelease, R.attr.srlTextSizeTitle};
            ClassicsHeader = new int[]{R.attr.srlAccentColor, R.attr.srlClassicsSpinnerStyle, R.attr.srlDrawableArrow, R.attr.srlDrawableArrowSize, R.attr.srlDrawableMarginRight, R.attr.srlDrawableProgress, R.attr.srlDrawableProgressSize, R.attr.srlDrawableSize, R.attr.srlEnableLastTime, R.attr.srlFinishDuration, R.attr.srlPrimaryColor, R.attr.srlTextFailed, R.attr.srlTextFinish, R.attr.srlTextLoading, R.attr.srlTextPulling, R.attr.srlTextRefreshing, R.attr.srlTextRelease, R.attr.srlTextSecondary, R.attr.srlTextSizeTime, R.attr.srlTextSizeTitle, R.attr.srlTextTimeMarginTop, R.attr.srlTextUpdate};
            NiceImageView = new int[]{R.attr.border_color, R.attr.border_width, R.attr.corner_bottom_left_radius, R.attr.corner_bottom_right_radius, R.attr.corner_radius, R.attr.corner_top_left_radius, R.attr.corner_top_right_radius, R.attr.inner_border_color, R.attr.inner_border_width, R.attr.is_circle, R.attr.is_cover_src, R.attr.mask_color};
            PercentLayout = new int[]{R.attr.heightPercent, R.attr.widthPercent};
            RatioImageView = new int[]{R.attr.ratio, R.attr.ratioHeight, R.attr.ratioWidth};
            RatioLayout = new int[]{R.attr.ratio, R.attr.ratioHeight, R.attr.ratioWidth};
            SettingView = new int[]{R.attr.actionClass, R.attr.actionImage, R.attr.content, R.attr.contentImage, R.attr.layoutId, R.attr.title, R.attr.titleImage};
            SmartRefreshLayout_Layout = new int[]{R.attr.layout_srlBackgroundColor, R.attr.layout_srlSpinnerStyle};
            SmartRefreshLayout = new int[]{android.R.attr.clipChildren, android.R.attr.clipToPadding, R.attr.srlAccentColor, R.attr.srlDisableContentWhenLoading, R.attr.srlDisableContentWhenRefresh, R.attr.srlDragRate, R.attr.srlEnableAutoLoadMore, R.attr.srlEnableClipFooterWhenFixedBehind, R.attr.srlEnableClipHeaderWhenFixedBehind, R.attr.srlEnableFooterFollowWhenLoadFinished, R.attr.srlEnableFooterFollowWhenNoMoreData, R.attr.srlEnableFooterTranslationContent, R.attr.srlEnableHeaderTranslationContent, R.attr.srlEnableLoadMore, R.attr.srlEnableLoadMoreWhenContentNotFull, R.attr.srlEnableNestedScrolling, R.attr.srlEnableOverScrollBounce, R.attr.srlEnableOverScrollDrag, R.attr.srlEnablePreviewInEditMode, R.attr.srlEnablePureScrollMode, R.attr.srlEnableRefresh, R.attr.srlEnableScrollContentWhenLoaded, R.attr.srlEnableScrollContentWhenRefreshed, R.attr.srlFixedFooterViewId, R.attr.srlFixedHeaderViewId, R.attr.srlFooterHeight, R.attr.srlFooterInsetStart, R.attr.srlFooterMaxDragRate, R.attr.srlFooterTranslationViewId, R.attr.srlFooterTriggerRate, R.attr.srlHeaderHeight, R.attr.srlHeaderInsetStart, R.attr.srlHeaderMaxDragRate, R.attr.srlHeaderTranslationViewId, R.attr.srlHeaderTriggerRate, R.attr.srlPrimaryColor, R.attr.srlReboundDuration};
            TitleBar = new int[]{R.attr.actionTextAppearance, R.attr.layoutId, R.attr.navigationIcon, R.attr.subTitleText, R.attr.subTitleTextAppearance, R.attr.subTitleTextColor, R.attr.subTitleTextSize, R.attr.titleText, R.attr.titleTextAppearance, R.attr.titleTextColor, R.attr.titleTextSize};
            UniverseView = new int[]{R.attr.content, R.attr.image, R.attr.layoutId, R.attr.negativeText, R.attr.neutralText, R.attr.positiveText, R.attr.title};
        }

        private styleable() {
        }
    }
}
