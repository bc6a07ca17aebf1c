package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * Static, non-final ints. Other classes load the current value at run time, and any class can
 * reassign one, which changes it for every reader. Every value starts with 0x7F08, appears once,
 * and rises with line order. Each name spells its value, so res7F080001 holds 0x7F080001.
 */
public abstract class DrawableIds {

    /**
     * Six consecutive values, 0x7F080001 through 0x7F080006.
     */
    public static int res7F080001 = 0x7F080001;
    public static int res7F080002 = 0x7F080002;
    public static int res7F080003 = 0x7F080003;
    public static int res7F080004 = 0x7F080004;
    public static int res7F080005 = 0x7F080005;
    public static int res7F080006 = 0x7F080006;
    public static int res7F08000D = 0x7F08000D;
    public static int res7F08000F = 0x7F08000F;
    public static int res7F080010 = 0x7F080010;
    public static int res7F080011 = 0x7F080011;
    public static int res7F080012 = 0x7F080012;
    public static int res7F080013 = 0x7F080013;
    public static int res7F080014 = 0x7F080014;
    public static int res7F080015 = 0x7F080015;
    public static int res7F080048 = 0x7F080048;
    public static int res7F08004E = 0x7F08004E;
    public static int res7F08005A = 0x7F08005A;
    public static int res7F08005B = 0x7F08005B;
    public static int res7F08005D = 0x7F08005D;
    public static int res7F080062 = 0x7F080062;
    public static int res7F08006C = 0x7F08006C;
    public static int res7F08006F = 0x7F08006F;
    public static int res7F080071 = 0x7F080071;
    public static int res7F080077 = 0x7F080077;
    public static int res7F080078 = 0x7F080078;
    public static int res7F08007A = 0x7F08007A;
    public static int res7F08007B = 0x7F08007B;
    public static int res7F08007C = 0x7F08007C;
    public static int res7F08007D = 0x7F08007D;
    public static int res7F08008C = 0x7F08008C;
    public static int res7F08008D = 0x7F08008D;
    public static int res7F080099 = 0x7F080099;
    public static int res7F08009C = 0x7F08009C;
    public static int res7F08009D = 0x7F08009D;
    public static int res7F08009E = 0x7F08009E;
    public static int res7F08009F = 0x7F08009F;
    public static int res7F0800A0 = 0x7F0800A0;
    public static int res7F0800AC = 0x7F0800AC;
    public static int res7F0800AE = 0x7F0800AE;
    public static int res7F0800B0 = 0x7F0800B0;
    public static int res7F0800B5 = 0x7F0800B5;
    public static int res7F0800B9 = 0x7F0800B9;
    public static int res7F0800BC = 0x7F0800BC;
    public static int res7F0800C1 = 0x7F0800C1;
    public static int res7F0800C5 = 0x7F0800C5;
    public static int res7F0800C6 = 0x7F0800C6;
    public static int res7F0800C8 = 0x7F0800C8;
    public static int res7F0800CE = 0x7F0800CE;
    public static int res7F0800D6 = 0x7F0800D6;
    public static int res7F0800D7 = 0x7F0800D7;
    public static int res7F0800D9 = 0x7F0800D9;
    public static int res7F0800EC = 0x7F0800EC;
    public static int res7F0800F5 = 0x7F0800F5;
    public static int res7F0800FC = 0x7F0800FC;
    public static int res7F0800FD = 0x7F0800FD;
    public static int res7F0800FF = 0x7F0800FF;
    public static int res7F080102 = 0x7F080102;
    public static int res7F080103 = 0x7F080103;
    public static int res7F080104 = 0x7F080104;
    public static int res7F080107 = 0x7F080107;
    public static int res7F080109 = 0x7F080109;
    public static int res7F080110 = 0x7F080110;
    public static int res7F080114 = 0x7F080114;
    public static int res7F08011D = 0x7F08011D;
    public static int res7F08011F = 0x7F08011F;
    public static int res7F080121 = 0x7F080121;
    public static int res7F08012A = 0x7F08012A;
    public static int res7F08012E = 0x7F08012E;
    public static int res7F08012F = 0x7F08012F;
    public static int res7F080134 = 0x7F080134;
    public static int res7F080135 = 0x7F080135;
    public static int res7F080138 = 0x7F080138;
    public static int res7F08013A = 0x7F08013A;
    public static int res7F080141 = 0x7F080141;
    public static int res7F080143 = 0x7F080143;
    public static int res7F080144 = 0x7F080144;
    public static int res7F080150 = 0x7F080150;
    public static int res7F080151 = 0x7F080151;
    public static int res7F080152 = 0x7F080152;
    public static int res7F080154 = 0x7F080154;
    public static int res7F08016C = 0x7F08016C;
    public static int res7F080170 = 0x7F080170;
    /**
     * Unbroken run of 17 values from 0x7F08017A to 0x7F08018A (0x18A - 0x17A = 16, plus one).
     */
    public static int res7F08017A = 0x7F08017A;
    public static int res7F08017B = 0x7F08017B;
    public static int res7F08017C = 0x7F08017C;
    public static int res7F08017D = 0x7F08017D;
    public static int res7F08017E = 0x7F08017E;
    public static int res7F08017F = 0x7F08017F;
    public static int res7F080180 = 0x7F080180;
    public static int res7F080181 = 0x7F080181;
    public static int res7F080182 = 0x7F080182;
    public static int res7F080183 = 0x7F080183;
    public static int res7F080184 = 0x7F080184;
    public static int res7F080185 = 0x7F080185;
    public static int res7F080186 = 0x7F080186;
    public static int res7F080187 = 0x7F080187;
    public static int res7F080188 = 0x7F080188;
    public static int res7F080189 = 0x7F080189;
    public static int res7F08018A = 0x7F08018A;
    /**
     * Another unbroken run, 0x7F080196 through 0x7F0801A5, which is 16 values.
     */
    public static int res7F080196 = 0x7F080196;
    public static int res7F080197 = 0x7F080197;
    public static int res7F080198 = 0x7F080198;
    public static int res7F080199 = 0x7F080199;
    public static int res7F08019A = 0x7F08019A;
    public static int res7F08019B = 0x7F08019B;
    public static int res7F08019C = 0x7F08019C;
    public static int res7F08019D = 0x7F08019D;
    public static int res7F08019E = 0x7F08019E;
    public static int res7F08019F = 0x7F08019F;
    public static int res7F0801A0 = 0x7F0801A0;
    public static int res7F0801A1 = 0x7F0801A1;
    public static int res7F0801A2 = 0x7F0801A2;
    public static int res7F0801A3 = 0x7F0801A3;
    public static int res7F0801A4 = 0x7F0801A4;
    public static int res7F0801A5 = 0x7F0801A5;
    /**
     * The last four, 0x7F0801B1 to 0x7F0801B4, close the list in ascending order. A new field
     * keeps that order by going in at its value's place.
     */
    public static int res7F0801B1 = 0x7F0801B1;
    public static int res7F0801B2 = 0x7F0801B2;
    public static int res7F0801B3 = 0x7F0801B3;
    public static int res7F0801B4 = 0x7F0801B4;

    // Symbolic names read by the code, aliased to the generated R.
    public static final int aboutList = R.id.aboutList;
    public static final int aboutMenuItem = R.id.action_settings;
    public static final int aboutTitle = R.id.aboutTitle;
    public static final int actionDelete = R.id.actionDelete;
    public static final int actionSelectAll = R.id.actionSelectAll;
    public static final int autoSuggestView = R.id.autoSuggestView;
    public static final int categorySpinner = R.id.categorySpinner;
    public static final int clearButton = R.id.clearButton;
    public static final int clipboardSwitch = R.id.clipboardSwitch;
    public static final int defaultText = R.id.defaultText;
    public static final int detailCloseButton = R.id.detailCloseButton;
    public static final int detailContainer = R.id.detailFragmentContainer;
    public static final int detailFragment = R.id.detailFragmentContainer;
    public static final int detailPageTitle = R.id.detailPageTitle;
    public static final int detailWebView = R.id.infoWebView;
    public static final int dictLangView = R.id.dictLangView;
    public static final int emptyText = R.id.historyEmptyText;
    public static final int exampleTitleText = R.id.exampleTitleText;
    public static final int fontSizeSeekBar = R.id.fontSizeSeekBar;
    public static final int fontSizeView = R.id.fontSizeView;
    public static final int frontMatterList = R.id.frontMatterList;
    public static final int frontMatterTitle = R.id.frontMatterTitle;
    public static final int handledMenuItem = R.id.action_settings;
    public static final int headwordList = R.id.headwordList;
    public static final int headwordTitle = R.id.headwordTitle;
    public static final int helpFiveTextView = R.id.helpFiveTextView;
    public static final int helpFiveTitleView = R.id.helpFiveTitleView;
    public static final int helpFourTextView = R.id.helpFourTextView;
    public static final int helpFourTitleView = R.id.helpFourTitleView;
    public static final int helpOneTextView = R.id.helpOneTextView;
    public static final int helpOneTitleView = R.id.helpOneTitleView;
    public static final int helpSixTextView = R.id.helpSixTextView;
    public static final int helpSixTitleView = R.id.helpSixTitleView;
    public static final int helpThreeHeadingView = R.id.helpThreeHeadingView;
    public static final int helpThreeListView = R.id.helpThreeListView;
    public static final int helpThreeSubtitleView = R.id.helpThreeSubtitleView;
    public static final int helpThreeTitleView = R.id.helpThreeTitleView;
    public static final int helpTwoTextView = R.id.helpTwoTextView;
    public static final int helpTwoTitleView = R.id.helpTwoTitleView;
    public static final int historyList = R.id.historyList;
    public static final int homeItem = R.id.action_settings;
    public static final int indexLetterText = R.id.indexLetterText;
    public static final int itemText = R.id.itemText;
    public static final int languageListView = R.id.languageListView;
    public static final int languageSpinner = R.id.languageSpinner;
    public static final int letterPopup = R.id.letterPopup;
    public static final int mainContainer = R.id.rightFragmentContainer;
    public static final int menuActionItem = R.id.action_settings;
    public static final int menuList = R.id.menuList;
    public static final int menuOption = R.id.action_settings;
    public static final int onOffView = R.id.onOffView;
    public static final int pageTitle = R.id.pageTitle;
    public static final int paragraphText = R.id.paragraphText;
    public static final int phoneContainer = R.id.rightFragmentContainer;
    public static final int phoneticsView = R.id.phoneticsView;
    public static final int pictureView = R.id.pictureView;
    public static final int progressBar = R.id.wordListProgress;
    public static final int pronunciationText = R.id.pronunciationText;
    public static final int resC0 = R.id.entryLoadingBar;
    public static final int resContainer = R.id.rightFragmentContainer;
    public static final int resI0 = R.id.indexFragmentContainer;
    public static final int resM1 = R.id.entryWebView;
    public static final int resO = R.id.action_settings;
    public static final int resP = R.id.additionalInfoContainer;
    public static final int resPhoneContainer = R.id.rightFragmentContainer;
    public static final int resTopD = R.id.detailFragmentContainer;
    public static final int resTopR = R.id.rightFragmentContainer;
    public static final int resultsList = R.id.searchResultsList;
    public static final int saveSearchSwitch = R.id.saveSearchSwitch;
    public static final int searchFragment = R.id.leftFragmentContainer;
    public static final int searchResults = R.id.searchResultsList;
    public static final int searchView = R.id.searchEditText;
    public static final int settingsMenuItem = R.id.action_settings;
    public static final int settingsTitleView = R.id.settingsTitleView;
    public static final int sideIndex = R.id.sideIndex;
    public static final int spinnerDropdownText = R.id.spinnerDropdownText;
    public static final int spinnerItemText = R.id.spinnerItemText;
    public static final int tabContent = R.id.indexFragmentContainer;
    public static final int tabHost = R.id.tabHost;
    public static final int tabletContainer = R.id.detailFragmentContainer;
    public static final int titleText = R.id.historyTitleText;
    public static final int tourPhoneContainer = R.id.phoneTourContainer;
    public static final int tourTabletContainer = R.id.tabletTourContainer;
    public static final int webView = R.id.helpWebView;
    public static final int wordList = R.id.wordList;
    public static final int wordOfDaySwitch = R.id.wordOfDaySwitch;
    public static final int wordOfDayView = R.id.wordOfDayView;
}
