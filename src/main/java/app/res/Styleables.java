/*
 * Holds id arrays and int positions into them, and has no methods. Each index field is meant to
 * pair with the array its name starts with, so that attrs01010440Len10[attrs01010440Len10Index4]
 * yields 2130903109. The hex in an array name equals its first element: 0x01010440 is 16843840,
 * the head of attrs01010440Len10. Several arrays share a first id, so the length, or a Second or
 * Third suffix, is what tells them apart. Every field is public static and not final, so none of
 * them is a compile-time constant, and none can serve as a switch case label.
 */
package app.res;

// Attribute arrays are named after their first attribute id and their length;
// each index constant names the array it indexes into.
public abstract class Styleables {
  /**
   * Position 4 of attrs01010440Len10, which holds 2130903109. Valid positions there run from 0 to
   * 9.
   */
  public static int attrs01010440Len10Index4 = 4;

  /**
   * Picks the last element of attrs7f030074Len6, 2130903509. That id is also at position 1 of
   * attrs7f030073Len2, so the same id sits at different positions in different arrays.
   */
  public static int attrs7f030074Len6Index5 = 5;

  /**
   * Position 6 of attrs01010095Len16, which holds 16843105. That is the first element after the
   * six ids from 16842901 to 16842907.
   */
  public static int attrs01010095Len16Index6 = 6;

  public static int attrs01010440Len10Index5 = 5;

  /**
   * The only valid index of attrs7f030251Len1, whose single element is 2130903633 (0x7f030251).
   * Any index other than 0 throws ArrayIndexOutOfBoundsException.
   */
  public static int attrs7f030251Len1Index0 = 0;

  public static int attrs01010095Len16Index7 = 7;

  public static int attrs01010440Len10Index6 = 6;

  public static int attrs01010095Len16Index8 = 8;

  public static int attrs01010440Len10Index7 = 7;

  /**
   * Also 0, but it belongs to attrs7f030251Len1Second. That is a separate array object holding the
   * same id, so the index and its array are paired by name, not by content.
   */
  public static int attrs7f030251Len1SecondIndex0 = 0;

  public static int attrs01010095Len16Index9 = 9;

  public static int attrs01010440Len10Index8 = 8;

  public static int attrs01010095Len16Index10 = 10;

  /**
   * Reads 2130903495 from attrs7f0301c7Len2; 0x7f0301c7 is that same number.
   */
  public static int attrs7f0301c7Len2Index0 = 0;

  /**
   * Position 12 of attrs01010095Len16, which holds 2130903322. This is the first id at or above
   * 0x7f030000 in that array.
   */
  public static int attrs01010095Len16Index12 = 12;

  public static int attrs7f0301c7Len2Index1 = 1;

  /**
   * Reads 2130903571 from attrs01010095Len16. That id is also in attrs01010034Len21, but at a
   * different position.
   */
  public static int attrs01010095Len16Index14 = 14;

  /**
   * Reads 16842804 from attrs01010034Len40. attrs01010034Len3, Len7 and Len21 start with the same
   * id, so position 0 agrees across all four, but later positions do not.
   */
  public static int attrs01010034Len40Index0 = 0;

  /**
   * Position 2 of attrs01010034Len40, which holds 16842923. The same index on attrs01010034Len3
   * would give 2130903289 instead.
   */
  public static int attrs01010034Len40Index2 = 2;

  /**
   * Position 0 of attrs01010034Len3, which holds 16842804. Index 1 reads 2130903288, and index 2
   * reads 2130903289.
   */
  public static int attrs01010034Len3Index0 = 0;

  public static int attrs01010034Len40Index3 = 3;

  /**
   * Reads 2130903105 from attrs7f030041Len2. attrs7f030041Len1 holds only that id, so index 1
   * (2130903106) exists only in the two-element array.
   */
  public static int attrs7f030041Len2Index0 = 0;

  public static int attrs01010034Len3Index1 = 1;

  public static int attrs01010034Len40Index4 = 4;

  public static int attrs7f030041Len2Index1 = 1;

  public static int attrs01010034Len3Index2 = 2;

  public static int attrs01010034Len40Index5 = 5;

  public static int attrs01010034Len40Index6 = 6;

  public static int attrs01010034Len40Index7 = 7;

  /**
   * Position 0 of attrs7f030041Len1. Using attrs7f030041Len2Index1 on this one-element array would
   * throw ArrayIndexOutOfBoundsException.
   */
  public static int attrs7f030041Len1Index0 = 0;

  public static int attrs01010034Len40Index8 = 8;

  public static int attrs01010034Len40Index9 = 9;

  /**
   * Reads 2130903378 from attrs7f030152Len2. Index 1 reads 2130903402.
   */
  public static int attrs7f030152Len2Index0 = 0;

  public static int attrs01010034Len40Index10 = 10;

  public static int attrs7f030152Len2Index1 = 1;

  /**
   * The only valid index of attrs7f030046Len1, whose element is 2130903110 (0x7f030046).
   */
  public static int attrs7f030046Len1Index0 = 0;

  public static int attrs01010034Len40Index11 = 11;

  public static int attrs01010034Len40Index12 = 12;

  public static int attrs01010034Len40Index13 = 13;

  /**
   * Reads 2130903238 from attrs7f0300c6Len10; 0x7f0300c6 is that same number.
   */
  public static int attrs7f0300c6Len10Index0 = 0;

  public static int attrs01010034Len40Index14 = 14;

  /**
   * Reads 16843017 (0x01010109) from attrs01010109Len3. Positions 1 and 2 hold 16843264 and
   * 2130903333.
   */
  public static int attrs01010109Len3Index0 = 0;

  public static int attrs7f0300c6Len10Index1 = 1;

  public static int attrs01010034Len40Index15 = 15;

  public static int attrs01010109Len3Index1 = 1;

  public static int attrs7f0300c6Len10Index2 = 2;

  public static int attrs01010034Len40Index16 = 16;

  public static int attrs01010109Len3Index2 = 2;

  public static int attrs7f0300c6Len10Index3 = 3;

  public static int attrs01010034Len40Index17 = 17;

  public static int attrs7f0300c6Len10Index4 = 4;

  public static int attrs01010034Len40Index18 = 18;

  public static int attrs7f0300c6Len10Index5 = 5;

  public static int attrs01010034Len40Index19 = 19;

  public static int attrs7f0300c6Len10Index6 = 6;

  public static int attrs01010034Len40Index20 = 20;

  public static int attrs7f0300c6Len10Index7 = 7;

  public static int attrs01010034Len40Index21 = 21;

  public static int attrs7f0300c6Len10Index8 = 8;

  public static int attrs01010034Len40Index22 = 22;

  /**
   * The highest valid index of attrs7f0300c6Len10, reading 2130903248, since the array has ten
   * elements.
   */
  public static int attrs7f0300c6Len10Index9 = 9;

  public static int attrs01010034Len40Index23 = 23;

  public static int attrs01010034Len40Index24 = 24;

  public static int attrs01010034Len40Index25 = 25;

  /**
   * Reads 16843191, which is 0x010101b7, from attrs010101b7Len20. The first four positions hold
   * the consecutive ids 16843191 through 16843194.
   */
  public static int attrs010101b7Len20Index0 = 0;

  /**
   * Reads 16843039 (0x0101011f) from attrs0101011fLen6.
   */
  public static int attrs0101011fLen6Index0 = 0;

  public static int attrs01010034Len40Index26 = 26;

  public static int attrs010101b7Len20Index1 = 1;

  public static int attrs0101011fLen6Index1 = 1;

  public static int attrs01010034Len40Index27 = 27;

  public static int attrs010101b7Len20Index2 = 2;

  public static int attrs0101011fLen6Index2 = 2;

  public static int attrs01010034Len40Index28 = 28;

  public static int attrs010101b7Len20Index3 = 3;

  public static int attrs0101011fLen6Index3 = 3;

  public static int attrs01010034Len40Index29 = 29;

  public static int attrs010101b7Len20Index4 = 4;

  public static int attrs0101011fLen6Index4 = 4;

  public static int attrs01010034Len40Index30 = 30;

  public static int attrs010101b7Len20Index5 = 5;

  /**
   * The last position of attrs0101011fLen6, which holds 2130903436.
   */
  public static int attrs0101011fLen6Index5 = 5;

  public static int attrs01010034Len40Index31 = 31;

  public static int attrs010101b7Len20Index6 = 6;

  public static int attrs01010034Len40Index32 = 32;

  public static int attrs010101b7Len20Index7 = 7;

  public static int attrs01010034Len40Index33 = 33;

  public static int attrs010101b7Len20Index8 = 8;

  public static int attrs01010034Len40Index34 = 34;

  public static int attrs010101b7Len20Index9 = 9;

  public static int attrs01010034Len40Index35 = 35;

  public static int attrs010101b7Len20Index10 = 10;

  public static int attrs01010034Len40Index37 = 37;

  public static int attrs010101b7Len20Index11 = 11;

  public static int attrs01010034Len40Index38 = 38;

  public static int attrs010101b7Len20Index12 = 12;

  /**
   * The highest valid index of attrs01010034Len40, reading 2130903598; index 40 would throw
   * ArrayIndexOutOfBoundsException.
   */
  public static int attrs01010034Len40Index39 = 39;

  public static int attrs010101b7Len20Index13 = 13;

  public static int attrs010101b7Len20Index14 = 14;

  public static int attrs01010095Len16Index0 = 0;

  public static int attrs7f030074Len6Index0 = 0;

  public static int attrs010101b7Len20Index15 = 15;

  public static int attrs01010095Len16Index1 = 1;

  public static int attrs01010440Len10Index0 = 0;

  public static int attrs7f030074Len6Index1 = 1;

  /**
   * Reads 2130903532 from attrs010101b7Len20. Index 19 reads 2130903533, and the same two ids end
   * attrs010101e5Len10 at positions 8 and 9.
   */
  public static int attrs010101b7Len20Index18 = 18;

  public static int attrs01010095Len16Index2 = 2;

  public static int attrs01010440Len10Index1 = 1;

  public static int attrs7f030074Len6Index2 = 2;

  public static int attrs010101b7Len20Index19 = 19;

  public static int attrs01010095Len16Index3 = 3;

  public static int attrs01010440Len10Index2 = 2;

  public static int attrs7f030074Len6Index3 = 3;

  public static int attrs01010095Len16Index4 = 4;

  public static int attrs01010440Len10Index3 = 3;

  public static int attrs7f030074Len6Index4 = 4;

  public static int attrs01010095Len16Index5 = 5;

  /**
   * Starts with 2130903092, which is 0x7f030034, and ends with 2130903619. Position 12 holds
   * 2130903280, the same id that heads attrs7f0300f0Len5.
   */
  public static int[] attrs7f030034Len29 = new int[] {
      2130903092,
      2130903099,
      2130903100,
      2130903224,
      2130903225,
      2130903226,
      2130903227,
      2130903228,
      2130903229,
      2130903255,
      2130903260,
      2130903261,
      2130903280,
      2130903337,
      2130903343,
      2130903349,
      2130903350,
      2130903352,
      2130903364,
      2130903376,
      2130903418,
      2130903447,
      2130903466,
      2130903470,
      2130903471,
      2130903536,
      2130903539,
      2130903609,
      2130903619
    };

  /**
   * A one-element array of 16842931. attrs010100b3Len4 and attrs010100b3Len7 begin with that same
   * id.
   */
  public static int[] attrs010100b3Len1 = new int[] {  16842931 };

  public static int[] attrs0101013fLen1 = new int[] {  16843071 };

  /**
   * Has length 0, so every index throws ArrayIndexOutOfBoundsException, while a loop over it runs
   * zero times. With no first element, its name carries no hex.
   */
  public static int[] attrsEmpty = new int[] {};

  /**
   * Shares its first two ids, 2130903092 and 2130903099, with attrs7f030034Len29, but holds
   * 2130903190 at position 2 where the longer array holds 2130903100.
   */
  public static int[] attrs7f030034Len6 = new int[] {
      2130903092,
      2130903099,
      2130903190,
      2130903337,
      2130903539,
      2130903619
    };

  public static int[] attrs7f0300feLen2 = new int[] {
      2130903294,
      2130903365
    };

  public static int[] attrs010100f2Len8 = new int[] {
      16842994,
      2130903139,
      2130903140,
      2130903407,
      2130903408,
      2130903444,
      2130903505,
      2130903507
    };

  /**
   * Holds exactly the same six ids as attrs0101011cLen6Second, yet the two are distinct array
   * objects, so writing to one leaves the other unchanged.
   */
  public static int[] attrs0101011cLen6 = new int[] {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533
    };

  public static int[] attrs010100d0Len2 = new int[] {
      16842960,
      16843161
    };

  public static int[] attrs01010199Len4 = new int[] {
      16843161,
      16843849,
      16843850,
      16843851
    };

  public static int[] attrs010100d4Len8 = new int[] {
      16842964,
      16843919,
      16844096,
      2130903280,
      2130903295,
      2130903399,
      2130903400,
      2130903530
    };

  public static int[] attrs7f0301e4Len4 = new int[] {
      2130903524,
      2130903525,
      2130903527,
      2130903528
    };

  public static int[] attrs7f030165Len2 = new int[] {
      2130903397,
      2130903398
    };

  public static int[] attrs01010119Len4 = new int[] {
      16843033,
      2130903517,
      2130903607,
      2130903608
    };

  public static int[] attrs01010142Len4 = new int[] {
      16843074,
      2130903604,
      2130903605,
      2130903606
    };

  public static int[] attrs01010034Len7 = new int[] {
      16842804,
      16843117,
      16843118,
      16843119,
      16843120,
      16843666,
      16843667
    };

  public static int[] attrs01010034Len21 = new int[] {
      16842804,
      2130903087,
      2130903088,
      2130903089,
      2130903090,
      2130903091,
      2130903265,
      2130903266,
      2130903267,
      2130903268,
      2130903270,
      2130903271,
      2130903272,
      2130903273,
      2130903319,
      2130903322,
      2130903331,
      2130903386,
      2130903401,
      2130903571,
      2130903597
    };

  /**
   * Position 46 holds 2130903154 and position 51 holds 2130903199, equal to Attrs.attr7f030072 and
   * Attrs.attr7f03009f. After the first two small ids, the values start at 2130903040.
   */
  public static int[] attrs01010057Len125 = new int[] {
      16842839,
      16842926,
      2130903040,
      2130903041,
      2130903042,
      2130903043,
      2130903044,
      2130903045,
      2130903046,
      2130903047,
      2130903048,
      2130903049,
      2130903050,
      2130903051,
      2130903052,
      2130903054,
      2130903055,
      2130903056,
      2130903057,
      2130903058,
      2130903059,
      2130903060,
      2130903061,
      2130903062,
      2130903063,
      2130903064,
      2130903065,
      2130903066,
      2130903067,
      2130903068,
      2130903069,
      2130903070,
      2130903074,
      2130903075,
      2130903076,
      2130903077,
      2130903078,
      2130903086,
      2130903118,
      2130903132,
      2130903133,
      2130903134,
      2130903135,
      2130903136,
      2130903142,
      2130903143,
      2130903154,
      2130903161,
      2130903196,
      2130903197,
      2130903198,
      2130903199,
      2130903200,
      2130903201,
      2130903202,
      2130903214,
      2130903215,
      2130903221,
      2130903236,
      2130903257,
      2130903258,
      2130903259,
      2130903262,
      2130903264,
      2130903275,
      2130903276,
      2130903277,
      2130903278,
      2130903279,
      2130903349,
      2130903363,
      2130903403,
      2130903404,
      2130903405,
      2130903406,
      2130903409,
      2130903410,
      2130903411,
      2130903412,
      2130903413,
      2130903414,
      2130903415,
      2130903416,
      2130903417,
      2130903457,
      2130903458,
      2130903459,
      2130903465,
      2130903467,
      2130903475,
      2130903476,
      2130903477,
      2130903478,
      2130903487,
      2130903488,
      2130903489,
      2130903490,
      2130903514,
      2130903515,
      2130903543,
      2130903582,
      2130903583,
      2130903584,
      2130903585,
      2130903587,
      2130903588,
      2130903589,
      2130903590,
      2130903593,
      2130903594,
      2130903621,
      2130903622,
      2130903623,
      2130903624,
      2130903636,
      2130903638,
      2130903639,
      2130903640,
      2130903641,
      2130903642,
      2130903643,
      2130903644,
      2130903645,
      2130903646,
      2130903647
    };

  public static int[] attrs7f030035Len4 = new int[] {
      2130903093,
      2130903103,
      2130903438,
      2130903450
    };

  public static int[] attrs7f03003dLen8 = new int[] {
      2130903101,
      2130903280,
      2130903305,
      2130903306,
      2130903307,
      2130903308,
      2130903309,
      2130903344
    };

  public static int[] attrs7f03003dLen12 = new int[] {
      2130903101,
      2130903280,
      2130903369,
      2130903371,
      2130903373,
      2130903374,
      2130903377,
      2130903380,
      2130903381,
      2130903382,
      2130903385,
      2130903441
    };

  /**
   * Its last two ids, 2130903495 and 2130903498, are the whole of attrs7f0301c7Len2, so the same
   * id is at index 8 here and at index 0 there.
   */
  public static int[] attrs01010440Len10 = new int[] {
      16843840,
      2130903101,
      2130903107,
      2130903108,
      2130903109,
      2130903111,
      2130903112,
      2130903113,
      2130903495,
      2130903498
    };

  public static int[] attrs7f030027Len1 = new int[] {
      2130903079
    };

  public static int[] attrs0101013fLen13 = new int[] {
      16843071,
      16843072,
      2130903146,
      2130903147,
      2130903148,
      2130903150,
      2130903151,
      2130903152,
      2130903230,
      2130903231,
      2130903232,
      2130903233,
      2130903234
    };

  /**
   * Holds six ids below 0x7f030000 and then 34 above it. Positions 35 and 36 hold 2130903495 and
   * 2130903498, the same pair as in attrs01010440Len10.
   */
  public static int[] attrs01010034Len40 = new int[] {
      16842804,
      16842904,
      16842923,
      16843039,
      16843087,
      16843237,
      2130903157,
      2130903158,
      2130903160,
      2130903162,
      2130903163,
      2130903164,
      2130903166,
      2130903167,
      2130903168,
      2130903169,
      2130903170,
      2130903171,
      2130903172,
      2130903177,
      2130903178,
      2130903179,
      2130903181,
      2130903183,
      2130903184,
      2130903185,
      2130903186,
      2130903187,
      2130903188,
      2130903189,
      2130903290,
      2130903342,
      2130903353,
      2130903357,
      2130903480,
      2130903495,
      2130903498,
      2130903503,
      2130903595,
      2130903598
    };

  /**
   * Positions 0 to 5 are backed by the attrs7f030074Len6Index constants; index 5 reads 2130903509.
   */
  public static int[] attrs7f030074Len6 = new int[] {
      2130903156,
      2130903173,
      2130903174,
      2130903175,
      2130903508,
      2130903509
    };

  public static int[] attrs7f030099Len16 = new int[] {
      2130903193,
      2130903194,
      2130903235,
      2130903296,
      2130903297,
      2130903298,
      2130903299,
      2130903300,
      2130903301,
      2130903302,
      2130903482,
      2130903484,
      2130903531,
      2130903609,
      2130903610,
      2130903620
    };

  public static int[] attrs7f030160Len2 = new int[] {
      2130903392,
      2130903393
    };

  public static int[] attrs010101a5Len5 = new int[] {
      16843173,
      16843551,
      16844359,
      2130903080,
      2130903384
    };

  public static int[] attrs01010107Len4 = new int[] {
      16843015,
      2130903137,
      2130903144,
      2130903145
    };

  public static int[] attrs7f030157Len2 = new int[] {
      2130903383,
      2130903529
    };

  public static int[] attrs010100b3Len7 = new int[] {
      16842931,
      2130903389,
      2130903390,
      2130903391,
      2130903394,
      2130903395,
      2130903396
    };

  public static int[] attrs7f03002cLen8 = new int[] {
      2130903084,
      2130903085,
      2130903104,
      2130903195,
      2130903269,
      2130903334,
      2130903513,
      2130903600
    };

  /**
   * Starts with 2130903280 (0x7f0300f0). That id also appears in attrs7f030034Len29,
   * attrs010100d4Len8 and the attrs7f03003d arrays.
   */
  public static int[] attrs7f0300f0Len5 = new int[] {
      2130903280,
      2130903303,
      2130903342,
      2130903503,
      2130903506
    };

  /**
   * Its first id, 2130903105, is also the only element of attrs7f030041Len1.
   */
  public static int[] attrs7f030041Len2 = new int[] {
      2130903105,
      2130903106
    };

  public static int[] attrs7f03003dLen16 = new int[] {
      2130903101,
      2130903102,
      2130903117,
      2130903280,
      2130903290,
      2130903310,
      2130903311,
      2130903342,
      2130903351,
      2130903439,
      2130903469,
      2130903480,
      2130903495,
      2130903498,
      2130903503,
      2130903632
    };

  public static int[] attrs7f030041Len1 = new int[] {
      2130903105
    };

  public static int[] attrs7f030152Len2 = new int[] {
      2130903378,
      2130903402
    };

  public static int[] attrs7f03011bLen7 = new int[] {
      2130903323,
      2130903324,
      2130903325,
      2130903326,
      2130903327,
      2130903328,
      2130903329
    };

  public static int[] attrs01010532Len10 = new int[] {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130903321,
      2130903330,
      2130903331,
      2130903332,
      2130903631
    };

  public static int[] attrs01010109Len3 = new int[] {
      16843017,
      16843264,
      2130903333
    };

  public static int[] attrs0101019dLen12 = new int[] {
      16843165,
      16843166,
      16843169,
      16843170,
      16843171,
      16843172,
      16843265,
      16843275,
      16844048,
      16844049,
      16844050,
      16844051
    };

  public static int[] attrs010101a5Len2 = new int[] {
      16843173,
      16844052
    };

  public static int[] attrs010100afLen9 = new int[] {
      16842927,
      16842948,
      16843046,
      16843047,
      16843048,
      2130903261,
      2130903263,
      2130903440,
      2130903502
    };

  public static int[] attrs010100b3Len4 = new int[] {
      16842931,
      16842996,
      16842997,
      16843137
    };

  public static int[] attrs010102acLen2 = new int[] {
      16843436,
      16843437
    };

  public static int[] attrs7f030036Len4 = new int[] {
      2130903094,
      2130903095,
      2130903096,
      2130903097
    };

  public static int[] attrs7f03017cLen5 = new int[] {
      2130903420,
      2130903421,
      2130903422,
      2130903423,
      2130903424
    };

  public static int[] attrs010101b7Len20 = new int[] {
      16843191,
      16843192,
      16843193,
      16843194,
      16843237,
      2130903101,
      2130903102,
      2130903243,
      2130903280,
      2130903352,
      2130903354,
      2130903355,
      2130903356,
      2130903358,
      2130903359,
      2130903480,
      2130903495,
      2130903498,
      2130903532,
      2130903533
    };

  public static int[] attrs7f030073Len2 = new int[] {
      2130903155,
      2130903509
    };

  public static int[] attrs010101e5Len10 = new int[] {
      16843237,
      2130903149,
      2130903157,
      2130903159,
      2130903480,
      2130903495,
      2130903498,
      2130903526,
      2130903532,
      2130903533
    };

  /**
   * The Len1, Second and Third arrays each hold only 2130903633 but are separate objects, so an
   * index constant names which one it targets.
   */
  public static int[] attrs7f030251Len1 = new int[] {
      2130903633
    };

  public static int[] attrs7f030251Len1Second = new int[] {
      2130903633
    };

  /**
   * Both ids recur together in attrs01010440Len10, attrs010101b7Len20 and attrs01010034Len40, each
   * time at other positions.
   */
  public static int[] attrs7f0301c7Len2 = new int[] {
      2130903495,
      2130903498
    };

  public static int[] attrs0101000eLen6 = new int[] {
      16842766,
      16842960,
      16843156,
      16843230,
      16843231,
      16843232
    };

  public static int[] attrs01010002Len23 = new int[] {
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130903053,
      2130903071,
      2130903073,
      2130903081,
      2130903223,
      2130903358,
      2130903359,
      2130903451,
      2130903501,
      2130903625
    };

  public static int[] attrs010100aeLen9 = new int[] {
      16842926,
      16843052,
      16843053,
      16843054,
      16843055,
      16843056,
      16843057,
      2130903468,
      2130903534
    };

  public static int[] attrs010100d4Len14 = new int[] {
      16842964,
      16842973,
      16843039,
      2130903280,
      2130903336,
      2130903369,
      2130903370,
      2130903372,
      2130903373,
      2130903374,
      2130903375,
      2130903379,
      2130903382,
      2130903441
    };

  public static int[] attrs01010176Len3 = new int[] {
      16843126,
      16843465,
      2130903452
    };

  public static int[] attrs7f0301e3Len1 = new int[] {
      2130903523
    };

  public static int[] attrs7f03019dLen2 = new int[] {
      2130903453,
      2130903456
    };

  public static int[] attrs010100c4Len11 = new int[] {
      16842948,
      16842993,
      2130903314,
      2130903315,
      2130903316,
      2130903317,
      2130903318,
      2130903388,
      2130903479,
      2130903512,
      2130903518
    };

  public static int[] attrs7f030146Len1 = new int[] {
      2130903366
    };

  public static int[] attrs7f030046Len1 = new int[] {
      2130903110
    };

  public static int[] attrs010100daLen17 = new int[] {
      16842970,
      16843039,
      16843296,
      16843364,
      2130903183,
      2130903222,
      2130903256,
      2130903335,
      2130903360,
      2130903387,
      2130903472,
      2130903473,
      2130903485,
      2130903486,
      2130903535,
      2130903540,
      2130903637
    };

  public static int[] attrs7f0300c6Len10 = new int[] {
      2130903238,
      2130903239,
      2130903240,
      2130903241,
      2130903242,
      2130903244,
      2130903245,
      2130903246,
      2130903247,
      2130903248
    };

  public static int[] attrs7f0301d6Len2 = new int[] {
      2130903510,
      2130903511
    };

  public static int[] attrs0101011fLen6 = new int[] {
      16843039,
      2130903072,
      2130903082,
      2130903098,
      2130903280,
      2130903436
    };

  public static int[] attrs010100b2Len5 = new int[] {
      16842930,
      16843126,
      16843131,
      16843362,
      2130903466
    };

  /**
   * Same content as attrs0101011cLen6, but a separate array object.
   */
  public static int[] attrs0101011cLen6Second = new int[] {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533
    };

  public static int[] attrs01010199Len1 = new int[] {
      16843161
    };

  public static int[] attrs01010124Len14 = new int[] {
      16843044,
      16843045,
      16843074,
      2130903504,
      2130903516,
      2130903541,
      2130903542,
      2130903544,
      2130903601,
      2130903602,
      2130903603,
      2130903628,
      2130903629,
      2130903630
    };

  /**
   * A third single-element array holding 2130903633, distinct from the Len1 and Second copies.
   */
  public static int[] attrs7f030251Len1Third = new int[] {
      2130903633
    };

  public static int[] attrs01010002Len3 = new int[] {
      16842754,
      16842994,
      16843087
    };

  public static int[] attrs7f0301f9Len25 = new int[] {
      2130903545,
      2130903546,
      2130903547,
      2130903548,
      2130903549,
      2130903550,
      2130903551,
      2130903552,
      2130903553,
      2130903554,
      2130903555,
      2130903556,
      2130903557,
      2130903558,
      2130903559,
      2130903560,
      2130903561,
      2130903562,
      2130903563,
      2130903564,
      2130903565,
      2130903566,
      2130903568,
      2130903569,
      2130903570
    };

  /**
   * Positions 12, 13, 14 and 15 hold 2130903322, 2130903331, 2130903571 and 2130903597, all of
   * which also appear in attrs01010034Len21.
   */
  public static int[] attrs01010095Len16 = new int[] {
      16842901,
      16842902,
      16842903,
      16842904,
      16842906,
      16842907,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      16844165,
      2130903322,
      2130903331,
      2130903571,
      2130903597
    };

  public static int[] attrs0101009aLen44 = new int[] {
      16842906,
      16843088,
      2130903123,
      2130903124,
      2130903125,
      2130903126,
      2130903127,
      2130903128,
      2130903129,
      2130903130,
      2130903131,
      2130903249,
      2130903250,
      2130903251,
      2130903252,
      2130903253,
      2130903254,
      2130903283,
      2130903284,
      2130903285,
      2130903286,
      2130903287,
      2130903291,
      2130903292,
      2130903293,
      2130903338,
      2130903339,
      2130903340,
      2130903341,
      2130903345,
      2130903346,
      2130903347,
      2130903348,
      2130903460,
      2130903461,
      2130903462,
      2130903463,
      2130903464,
      2130903495,
      2130903498,
      2130903519,
      2130903520,
      2130903521,
      2130903522
    };

  /**
   * Shares its first id, 16842804, with attrs01010034Len7, Len21 and Len40; only the Len3 suffix
   * distinguishes the name.
   */
  public static int[] attrs01010034Len3 = new int[] {
      16842804,
      2130903288,
      2130903289
    };

  public static int[] attrs010100afLen30 = new int[] {
      16842927,
      16843072,
      2130903138,
      2130903191,
      2130903192,
      2130903224,
      2130903225,
      2130903226,
      2130903227,
      2130903228,
      2130903229,
      2130903418,
      2130903419,
      2130903437,
      2130903441,
      2130903445,
      2130903446,
      2130903466,
      2130903536,
      2130903537,
      2130903538,
      2130903609,
      2130903611,
      2130903612,
      2130903613,
      2130903614,
      2130903615,
      2130903616,
      2130903617,
      2130903618
    };

  public static int[] attrs01010000Len5 = new int[] {
      16842752,
      16842970,
      2130903454,
      2130903455,
      2130903599
    };

  public static int[] attrs010100d4Len3 = new int[] {
      16842964,
      2130903101,
      2130903102
    };

  public static int[] attrs010100c4Len1 = new int[] {
      16842948
    };

  /**
   * Starts with 16842960, which is 0x010100d0, the same first id as attrs010100d0Len2; the two
   * arrays differ from position 1 onward.
   */
  public static int[] attrs010100d0Len3 = new int[] {
      16842960,
      16842994,
      16842995
    };
}
