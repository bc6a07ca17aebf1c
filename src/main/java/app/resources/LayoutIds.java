/*
 * Supplies layout ids as static ints: raw literal values named after their own hex, then readable
 * names that each copy one R.layout field at class initialization. Unlike DrawableIds, every
 * readable name here maps to a different layout, so no two aliases collide.
 */
package app.resources;

import com.valnovia.android.ldoce5.R;

/**
 * Abstract and holding only static fields, it serves as a namespace. The fields are not final, so
 * they cannot be switch case labels, and a reassignment is seen by every reader.
 */
public abstract class LayoutIds {
    /**
     * Each raw field's name matches its literal. The values skip some numbers, such as 0x7F0B001F
     * and the span between 0x7F0B002C and 0x7F0B003D.
     */
    public static int res7F0B001C = 0x7F0B001C;
    public static int res7F0B001D = 0x7F0B001D;
    public static int res7F0B001E = 0x7F0B001E;
    public static int res7F0B0020 = 0x7F0B0020;
    public static int res7F0B0021 = 0x7F0B0021;
    public static int res7F0B0022 = 0x7F0B0022;
    public static int res7F0B0023 = 0x7F0B0023;
    public static int res7F0B0024 = 0x7F0B0024;
    public static int res7F0B0025 = 0x7F0B0025;
    public static int res7F0B0026 = 0x7F0B0026;
    public static int res7F0B0027 = 0x7F0B0027;
    public static int res7F0B0028 = 0x7F0B0028;
    public static int res7F0B0029 = 0x7F0B0029;
    public static int res7F0B002A = 0x7F0B002A;
    public static int res7F0B002B = 0x7F0B002B;
    public static int res7F0B002C = 0x7F0B002C;
    public static int res7F0B003D = 0x7F0B003D;
    public static int res7F0B003E = 0x7F0B003E;
    public static int res7F0B003F = 0x7F0B003F;
    public static int res7F0B0040 = 0x7F0B0040;
    public static int res7F0B0041 = 0x7F0B0041;
    public static int res7F0B0042 = 0x7F0B0042;
    public static int res7F0B0043 = 0x7F0B0043;
    public static int res7F0B0044 = 0x7F0B0044;
    public static int res7F0B0065 = 0x7F0B0065;
    public static int res7F0B0067 = 0x7F0B0067;
    public static int res7F0B0069 = 0x7F0B0069;
    public static int res7F0B006A = 0x7F0B006A;
    public static int res7F0B006E = 0x7F0B006E;
    public static int res7F0B006F = 0x7F0B006F;
    public static int res7F0B0070 = 0x7F0B0070;
    public static int res7F0B0079 = 0x7F0B0079;
    public static int res7F0B007A = 0x7F0B007A;
    public static int res7F0B007B = 0x7F0B007B;
    public static int res7F0B007C = 0x7F0B007C;
    public static int res7F0B007D = 0x7F0B007D;
    public static int res7F0B007E = 0x7F0B007E;
    public static int res7F0B007F = 0x7F0B007F;
    public static int res7F0B0080 = 0x7F0B0080;

    // Symbolic names read by the code, aliased to the generated R.
    public static int aboutPage = R.layout.about_page;
    /**
     * Each alias copies its R.layout value once, so reassigning it later changes what readers of
     * this field get but does not change R.
     */
    public static int detailPage = R.layout.detail_page;
    public static int fragmentBookmarks = R.layout.fragment_bookmarks;
    public static int fragmentBottomBars = R.layout.fragment_bottom_bars;
    public static int fragmentHelpFive = R.layout.fragment_help_five;
    public static int fragmentHelpFour = R.layout.fragment_help_four;
    public static int fragmentHelpOne = R.layout.fragment_help_one;
    public static int fragmentHelpSix = R.layout.fragment_help_six;
    public static int fragmentHelpThree = R.layout.fragment_help_three;
    public static int fragmentHelpTwo = R.layout.fragment_help_two;
    public static int fragmentHighFrequency = R.layout.fragment_high_frequency;
    public static int fragmentSearch = R.layout.fragment_search;
    public static int fragmentSettings = R.layout.fragment_settings;
    public static int fragmentSlidingMenu = R.layout.fragment_sliding_menu;
    public static int frontMatterPage = R.layout.front_matter_page;
    public static int headwordListPage = R.layout.headword_list_page;
    /**
     * helpFragment, historyFragment, imageFragment and simpleFragment resolve to help_page,
     * fragment_history, image_page and simple_page; go by the R field, not the alias name.
     */
    public static int helpFragment = R.layout.help_page;
    public static int historyFragment = R.layout.fragment_history;
    public static int imageFragment = R.layout.image_page;
    public static int wordDetailPage = R.layout.word_detail_page;
    public static int rowDefault = R.layout.row_default;
    /**
     * Each row layout with a Selected variant has its own id, so switching between the plain and
     * selected look means reading a different field, for example rowText versus rowTextSelected.
     */
    public static int rowExample = R.layout.row_example;
    public static int rowExampleSelected = R.layout.row_example_selected;
    public static int rowHeadword = R.layout.row_headword;
    public static int rowText = R.layout.row_text;
    public static int rowTextSelected = R.layout.row_text_selected;
    public static int simpleFragment = R.layout.simple_page;
    /**
     * The dropdown and the closed spinner item are separate layouts, each with its own field.
     */
    public static int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static int spinnerItem = R.layout.spinner_item;
}
