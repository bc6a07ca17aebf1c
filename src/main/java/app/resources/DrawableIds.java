/*
 * Supplies view ids as static ints: first a block of raw literal values, then readable names that
 * each copy one field of the generated R.id class when the class initializes. Callers read these
 * names instead of R, so several names can point at one view; for example six names hold
 * R.id.action_settings and three hold R.id.detailFragmentContainer. The fields are public static
 * but not final, so any code can reassign them, and every reader sees that change.
 */
package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * Abstract with only static members, so it cannot be instantiated with new and serves only as a
 * namespace for the id fields.
 */
public abstract class DrawableIds {

    /**
     * Each raw field's name spells its own literal in hex, so a value seen at runtime can be
     * matched to its field by name; keep name and value equal when adding one. Because these
     * fields are not final they are not compile-time constants, so they cannot be used as switch
     * case labels.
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
    /**
     * The values rise in order but skip many numbers. Nothing in this class reads them in
     * sequence, so a new field can go anywhere without shifting the others.
     */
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
    public static int res7F0801B1 = 0x7F0801B1;
    public static int res7F0801B2 = 0x7F0801B2;
    public static int res7F0801B3 = 0x7F0801B3;
    public static int res7F0801B4 = 0x7F0801B4;

    // Symbolic names read by the code, aliased to the generated R.
    public static int aboutList = R.id.aboutList;
    /**
     * From here on each name copies an R.id value once, at class initialization. Since an int is
     * copied, reassigning one alias later leaves R and the other aliases unchanged. This one
     * shares R.id.action_settings with five other names.
     */
    public static int aboutMenuItem = R.id.action_settings;
    public static int aboutTitle = R.id.aboutTitle;
    public static int actionDelete = R.id.actionDelete;
    public static int actionSelectAll = R.id.actionSelectAll;
    public static int autoSuggestView = R.id.autoSuggestView;
    public static int categorySpinner = R.id.categorySpinner;
    public static int clearButton = R.id.clearButton;
    public static int clipboardSwitch = R.id.clipboardSwitch;
    public static int defaultText = R.id.defaultText;
    public static int detailCloseButton = R.id.detailCloseButton;
    /**
     * detailContainer, detailFragment and tabletContainer all hold R.id.detailFragmentContainer,
     * so a view lookup through any of them returns the same container.
     */
    public static int detailContainer = R.id.detailFragmentContainer;
    public static int detailFragment = R.id.detailFragmentContainer;
    public static int detailPageTitle = R.id.detailPageTitle;
    /**
     * Resolves to R.id.infoWebView; it is a different id from entryWebView and webView, even
     * though all three name web views.
     */
    public static int detailWebView = R.id.infoWebView;
    public static int dictLangView = R.id.dictLangView;
    /**
     * Resolves to R.id.historyEmptyText, so this generic name is tied to that one id.
     */
    public static int emptyText = R.id.historyEmptyText;
    public static int exampleTitleText = R.id.exampleTitleText;
    public static int fontSizeSeekBar = R.id.fontSizeSeekBar;
    public static int fontSizeView = R.id.fontSizeView;
    public static int frontMatterList = R.id.frontMatterList;
    public static int frontMatterTitle = R.id.frontMatterTitle;
    /**
     * Same id as aboutMenuItem. A menu handler that compares an item id against either name
     * matches the same item, so the two cannot be told apart by id.
     */
    public static int handledMenuItem = R.id.action_settings;
    public static int headwordList = R.id.headwordList;
    public static int headwordTitle = R.id.headwordTitle;
    public static int helpFiveTextView = R.id.helpFiveTextView;
    public static int helpFiveTitleView = R.id.helpFiveTitleView;
    public static int helpFourTextView = R.id.helpFourTextView;
    public static int helpFourTitleView = R.id.helpFourTitleView;
    public static int helpOneTextView = R.id.helpOneTextView;
    public static int helpOneTitleView = R.id.helpOneTitleView;
    public static int helpSixTextView = R.id.helpSixTextView;
    public static int helpSixTitleView = R.id.helpSixTitleView;
    public static int helpThreeHeadingView = R.id.helpThreeHeadingView;
    public static int helpThreeListView = R.id.helpThreeListView;
    public static int helpThreeSubtitleView = R.id.helpThreeSubtitleView;
    public static int helpThreeTitleView = R.id.helpThreeTitleView;
    public static int helpTwoTextView = R.id.helpTwoTextView;
    public static int helpTwoTitleView = R.id.helpTwoTitleView;
    public static int historyList = R.id.historyList;
    /**
     * A third alias of R.id.action_settings; menuActionItem, menuOption and settingsMenuItem below
     * are the rest.
     */
    public static int homeItem = R.id.action_settings;
    public static int indexLetterText = R.id.indexLetterText;
    public static int itemText = R.id.itemText;
    public static int languageListView = R.id.languageListView;
    public static int languageSpinner = R.id.languageSpinner;
    public static int letterPopup = R.id.letterPopup;
    /**
     * mainContainer and phoneContainer both hold R.id.rightFragmentContainer; searchFragment holds
     * the left one.
     */
    public static int mainContainer = R.id.rightFragmentContainer;
    public static int menuActionItem = R.id.action_settings;
    public static int menuList = R.id.menuList;
    public static int menuOption = R.id.action_settings;
    public static int onOffView = R.id.onOffView;
    public static int pageTitle = R.id.pageTitle;
    public static int paragraphText = R.id.paragraphText;
    public static int phoneContainer = R.id.rightFragmentContainer;
    public static int phoneticsView = R.id.phoneticsView;
    public static int pictureView = R.id.pictureView;
    /**
     * Resolves to R.id.wordListProgress, which is separate from entryLoadingBar below.
     */
    public static int progressBar = R.id.wordListProgress;
    public static int pronunciationText = R.id.pronunciationText;
    public static int entryLoadingBar = R.id.entryLoadingBar;
    public static int entryWebView = R.id.entryWebView;
    public static int additionalInfoContainer = R.id.additionalInfoContainer;
    public static int resultsList = R.id.searchResultsList;
    public static int saveSearchSwitch = R.id.saveSearchSwitch;
    /**
     * Resolves to R.id.leftFragmentContainer; check the R field, not the alias name, when changing
     * a layout.
     */
    public static int searchFragment = R.id.leftFragmentContainer;
    /**
     * resultsList and searchResults both hold R.id.searchResultsList and are interchangeable.
     */
    public static int searchResults = R.id.searchResultsList;
    /**
     * Resolves to R.id.searchEditText.
     */
    public static int searchView = R.id.searchEditText;
    public static int settingsMenuItem = R.id.action_settings;
    public static int settingsTitleView = R.id.settingsTitleView;
    public static int sideIndex = R.id.sideIndex;
    public static int spinnerDropdownText = R.id.spinnerDropdownText;
    public static int spinnerItemText = R.id.spinnerItemText;
    /**
     * Resolves to R.id.indexFragmentContainer; tabHost keeps its own id.
     */
    public static int tabContent = R.id.indexFragmentContainer;
    public static int tabHost = R.id.tabHost;
    public static int tabletContainer = R.id.detailFragmentContainer;
    /**
     * Resolves to R.id.historyTitleText, unlike pageTitle and detailPageTitle, which keep their
     * own ids.
     */
    public static int titleText = R.id.historyTitleText;
    /**
     * The phone and tablet tour containers are distinct ids, so code must pick the field that
     * matches the layout in use.
     */
    public static int tourPhoneContainer = R.id.phoneTourContainer;
    public static int tourTabletContainer = R.id.tabletTourContainer;
    /**
     * Resolves to R.id.helpWebView.
     */
    public static int webView = R.id.helpWebView;
    public static int wordList = R.id.wordList;
    public static int wordOfDaySwitch = R.id.wordOfDaySwitch;
    public static int wordOfDayView = R.id.wordOfDayView;
}
