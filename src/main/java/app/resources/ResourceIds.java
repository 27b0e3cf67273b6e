/*
 * Holds two kinds of fixed tables and no methods: int arrays ATTRS_n, each listing a set of
 * attribute ids, and int constants ATTRS_n_INDEX_i, each giving the slot of one id within set
 * ATTRS_n, so one id is read as ATTRS_n[ATTRS_n_INDEX_i]. The index constants are declared
 * interleaved across sets, not grouped by set. The arrays follow them in rising set number. An
 * index constant only means something against the array whose number it carries: equal index
 * values pick different ids in different sets, and one id can sit at different slots in different
 * sets. The only state is what the static initialisers build when the class is first initialised.
 */
package app.resources;

/**
 * Styleable attribute id sets ({@code ATTRS_n}) and the position of a single
 * attribute within its set ({@code ATTRS_n_INDEX_i}).
 */
public final class ResourceIds {
  /**
   * A static final int with a literal initialiser is a compile-time constant, so its value is
   * copied into each class that reads it when that class is compiled; changing any INDEX value
   * here means recompiling those readers too. Worked lookup: ATTRS_33 is {2130968787, 2130969314,
   * 2130969505}, so ATTRS_33[ATTRS_33_INDEX_2] is 2130969505, the last of its three slots.
   */
  public static final int ATTRS_33_INDEX_2 = 2;
  /**
   * Slot 7 of the 17-entry ATTRS_49 holds 2130969031. Legal ATTRS_49 positions run from 0 to 16,
   * and any value outside that range makes the array read throw ArrayIndexOutOfBoundsException.
   */
  public static final int ATTRS_49_INDEX_7 = 7;
  /**
   * ATTRS_74 has 22 entries, and slot 9 holds 2130968977. The same id also sits at slot 4 of
   * ATTRS_49 and slot 8 of ATTRS_101, so a position taken from one set cannot be reused to find
   * that id in another.
   */
  public static final int ATTRS_74_INDEX_9 = 9;
  /**
   * ATTRS_82 is {2130968719, 2130969772}. Slot 1 gives 2130969772, which is also the single entry
   * of ATTRS_127 and slot 10 of ATTRS_79.
   */
  public static final int ATTRS_82_INDEX_1 = 1;
  /**
   * Slot 0 of ATTRS_101 holds 16842931, the smallest of its 35 ids. ATTRS_101 lists its ids in
   * rising order, from 16842931 up to 2130969743 at slot 34.
   */
  public static final int ATTRS_101_INDEX_0 = 0;
  /**
   * Carries the same value, 2, as ATTRS_33_INDEX_2, yet reads a different id: ATTRS_115[2] is
   * 2130968902 while ATTRS_33[2] is 2130969505. Two index constants being equal says nothing about
   * the ids they select.
   */
  public static final int ATTRS_115_INDEX_2 = 2;
  /**
   * ATTRS_129 runs from 2130969596 to 2130969624 over 27 slots, and slot 15 holds 2130969611. Up
   * to slot 21 the ids step by exactly one, so slot i there is 2130969596 plus i. From slot 22 on
   * the steps widen: slot 22 is 2130969619 and slot 24 is 2130969622.
   */
  public static final int ATTRS_129_INDEX_15 = 15;
  /**
   * Slot 23 of the 72-entry ATTRS_132 holds 2130968916. The ATTRS_132 positions are spread over
   * the whole declaration list, from ATTRS_132_INDEX_0 to ATTRS_132_INDEX_71, so search by set
   * name to find them rather than reading in order.
   */
  public static final int ATTRS_132_INDEX_23 = 23;
  public static final int ATTRS_49_INDEX_8 = 8;
  public static final int ATTRS_74_INDEX_10 = 10;
  public static final int ATTRS_101_INDEX_1 = 1;
  public static final int ATTRS_115_INDEX_3 = 3;
  public static final int ATTRS_129_INDEX_16 = 16;
  public static final int ATTRS_132_INDEX_24 = 24;
  /**
   * ATTRS_34 starts with 2130968801 in slot 0 and has 24 entries. Its index constants, declared
   * across the list from here on, cover every slot from 0 through 23.
   */
  public static final int ATTRS_34_INDEX_0 = 0;
  public static final int ATTRS_49_INDEX_9 = 9;
  public static final int ATTRS_74_INDEX_11 = 11;
  /**
   * ATTRS_83 holds exactly two ids, 2130969507 then 2130969515. The same pair sits at slots 8 and
   * 9 of ATTRS_120, at 21 and 22 of ATTRS_24, and at 13 and 14 of ATTRS_49. This is a worked case
   * of why each INDEX constant belongs to one set only.
   */
  public static final int ATTRS_83_INDEX_0 = 0;
  public static final int ATTRS_101_INDEX_2 = 2;
  public static final int ATTRS_115_INDEX_4 = 4;
  public static final int ATTRS_129_INDEX_17 = 17;
  public static final int ATTRS_132_INDEX_25 = 25;
  /**
   * ATTRS_29 opens with 16842804 in slot 0. That id is also slot 0 of ATTRS_86 and ATTRS_133, so
   * for these three sets the index 0 constants select the same id.
   */
  public static final int ATTRS_29_INDEX_0 = 0;
  public static final int ATTRS_34_INDEX_1 = 1;
  public static final int ATTRS_49_INDEX_10 = 10;
  public static final int ATTRS_74_INDEX_12 = 12;
  public static final int ATTRS_83_INDEX_1 = 1;
  public static final int ATTRS_101_INDEX_3 = 3;
  public static final int ATTRS_115_INDEX_5 = 5;
  public static final int ATTRS_129_INDEX_18 = 18;
  public static final int ATTRS_132_INDEX_26 = 26;
  public static final int ATTRS_29_INDEX_1 = 1;
  public static final int ATTRS_34_INDEX_2 = 2;
  public static final int ATTRS_49_INDEX_11 = 11;
  public static final int ATTRS_74_INDEX_13 = 13;
  public static final int ATTRS_101_INDEX_4 = 4;
  public static final int ATTRS_115_INDEX_6 = 6;
  public static final int ATTRS_129_INDEX_19 = 19;
  public static final int ATTRS_132_INDEX_27 = 27;
  public static final int ATTRS_29_INDEX_2 = 2;
  public static final int ATTRS_34_INDEX_3 = 3;
  public static final int ATTRS_49_INDEX_12 = 12;
  public static final int ATTRS_74_INDEX_14 = 14;
  public static final int ATTRS_101_INDEX_5 = 5;
  public static final int ATTRS_115_INDEX_7 = 7;
  public static final int ATTRS_129_INDEX_20 = 20;
  public static final int ATTRS_132_INDEX_28 = 28;
  /**
   * ATTRS_20 has 14 entries, from 2130968648 at slot 0 through 2130969775 at slot 13. The index
   * constants declared for it through the list cover all 14 slots.
   */
  public static final int ATTRS_20_INDEX_0 = 0;
  public static final int ATTRS_29_INDEX_3 = 3;
  public static final int ATTRS_34_INDEX_4 = 4;
  public static final int ATTRS_49_INDEX_15 = 15;
  public static final int ATTRS_74_INDEX_15 = 15;
  /**
   * ATTRS_85 is {16843958, 16844159, 2130969260} and ATTRS_86 is {16842804, 16844159, 2130969260}.
   * Slots 1 and 2 hold the same ids in both, but slot 0 differs, so ATTRS_85_INDEX_0 and
   * ATTRS_86_INDEX_0 read different values despite having equal numbers.
   */
  public static final int ATTRS_85_INDEX_0 = 0;
  public static final int ATTRS_101_INDEX_6 = 6;
  public static final int ATTRS_115_INDEX_8 = 8;
  public static final int ATTRS_129_INDEX_21 = 21;
  public static final int ATTRS_132_INDEX_29 = 29;
  public static final int ATTRS_20_INDEX_1 = 1;
  public static final int ATTRS_29_INDEX_4 = 4;
  public static final int ATTRS_34_INDEX_5 = 5;
  public static final int ATTRS_49_INDEX_16 = 16;
  public static final int ATTRS_74_INDEX_16 = 16;
  public static final int ATTRS_85_INDEX_1 = 1;
  public static final int ATTRS_101_INDEX_7 = 7;
  public static final int ATTRS_115_INDEX_9 = 9;
  public static final int ATTRS_129_INDEX_22 = 22;
  public static final int ATTRS_132_INDEX_30 = 30;
  public static final int ATTRS_20_INDEX_2 = 2;
  public static final int ATTRS_29_INDEX_5 = 5;
  public static final int ATTRS_34_INDEX_6 = 6;
  public static final int ATTRS_74_INDEX_19 = 19;
  public static final int ATTRS_85_INDEX_2 = 2;
  public static final int ATTRS_101_INDEX_8 = 8;
  public static final int ATTRS_129_INDEX_23 = 23;
  public static final int ATTRS_132_INDEX_31 = 31;
  public static final int ATTRS_20_INDEX_3 = 3;
  public static final int ATTRS_29_INDEX_6 = 6;
  public static final int ATTRS_34_INDEX_7 = 7;
  public static final int ATTRS_50_INDEX_0 = 0;
  public static final int ATTRS_74_INDEX_20 = 20;
  public static final int ATTRS_101_INDEX_9 = 9;
  public static final int ATTRS_129_INDEX_24 = 24;
  public static final int ATTRS_132_INDEX_32 = 32;
  public static final int ATTRS_20_INDEX_4 = 4;
  public static final int ATTRS_29_INDEX_7 = 7;
  public static final int ATTRS_34_INDEX_8 = 8;
  public static final int ATTRS_74_INDEX_21 = 21;
  public static final int ATTRS_86_INDEX_0 = 0;
  public static final int ATTRS_101_INDEX_10 = 10;
  /**
   * ATTRS_117 and ATTRS_24 share their first five ids in the same order: 16843039, 16843040,
   * 16843840, 2130968656 and 2130968671. Slot 2 therefore yields 16843840 in either set. At slot 5
   * they part: ATTRS_117[5] is 2130968899 and ATTRS_24[5] is 2130968672.
   */
  public static final int ATTRS_117_INDEX_2 = 2;
  public static final int ATTRS_129_INDEX_25 = 25;
  public static final int ATTRS_132_INDEX_33 = 33;
  public static final int ATTRS_20_INDEX_5 = 5;
  public static final int ATTRS_29_INDEX_8 = 8;
  public static final int ATTRS_34_INDEX_9 = 9;
  public static final int ATTRS_86_INDEX_1 = 1;
  public static final int ATTRS_101_INDEX_11 = 11;
  public static final int ATTRS_117_INDEX_3 = 3;
  public static final int ATTRS_129_INDEX_26 = 26;
  public static final int ATTRS_132_INDEX_34 = 34;
  public static final int ATTRS_20_INDEX_6 = 6;
  public static final int ATTRS_29_INDEX_9 = 9;
  public static final int ATTRS_34_INDEX_10 = 10;
  /**
   * ATTRS_75 is {16842766, 2130968745, 2130969504, 2130969537}, four slots numbered 0 to 3. Its
   * constants, here and further down, span that whole range.
   */
  public static final int ATTRS_75_INDEX_0 = 0;
  public static final int ATTRS_86_INDEX_2 = 2;
  public static final int ATTRS_101_INDEX_12 = 12;
  public static final int ATTRS_117_INDEX_4 = 4;
  public static final int ATTRS_132_INDEX_35 = 35;
  public static final int ATTRS_20_INDEX_7 = 7;
  public static final int ATTRS_29_INDEX_10 = 10;
  public static final int ATTRS_34_INDEX_11 = 11;
  public static final int ATTRS_75_INDEX_1 = 1;
  public static final int ATTRS_101_INDEX_13 = 13;
  public static final int ATTRS_117_INDEX_5 = 5;
  /**
   * ATTRS_130 has 16 entries, and slot 0 is 16842901. Its ids climb to 16844165 at slot 11, then
   * jump to 2130969073 at slot 12, which ATTRS_130_INDEX_12 selects.
   */
  public static final int ATTRS_130_INDEX_0 = 0;
  public static final int ATTRS_132_INDEX_36 = 36;
  public static final int ATTRS_20_INDEX_8 = 8;
  public static final int ATTRS_29_INDEX_11 = 11;
  public static final int ATTRS_34_INDEX_12 = 12;
  /**
   * ATTRS_54 is {16843017, 16843264, 2130969086}. Its constants give slots 0, 1 and 2, so each of
   * its three ids has a named position.
   */
  public static final int ATTRS_54_INDEX_0 = 0;
  public static final int ATTRS_75_INDEX_2 = 2;
  public static final int ATTRS_101_INDEX_14 = 14;
  public static final int ATTRS_117_INDEX_6 = 6;
  public static final int ATTRS_130_INDEX_1 = 1;
  public static final int ATTRS_132_INDEX_37 = 37;
  public static final int ATTRS_20_INDEX_9 = 9;
  public static final int ATTRS_29_INDEX_12 = 12;
  public static final int ATTRS_34_INDEX_13 = 13;
  public static final int ATTRS_54_INDEX_1 = 1;
  public static final int ATTRS_75_INDEX_3 = 3;
  /**
   * ATTRS_88 holds five ids, from 2130969279 to 2130969720. Its constants count 0 through 4, so
   * ATTRS_88[ATTRS_88_INDEX_4] reads the last one, 2130969720.
   */
  public static final int ATTRS_88_INDEX_0 = 0;
  public static final int ATTRS_101_INDEX_15 = 15;
  public static final int ATTRS_130_INDEX_2 = 2;
  public static final int ATTRS_132_INDEX_38 = 38;
  public static final int ATTRS_20_INDEX_10 = 10;
  public static final int ATTRS_29_INDEX_13 = 13;
  public static final int ATTRS_34_INDEX_14 = 14;
  public static final int ATTRS_54_INDEX_2 = 2;
  public static final int ATTRS_88_INDEX_1 = 1;
  public static final int ATTRS_101_INDEX_16 = 16;
  public static final int ATTRS_130_INDEX_3 = 3;
  public static final int ATTRS_132_INDEX_39 = 39;
  public static final int ATTRS_20_INDEX_11 = 11;
  public static final int ATTRS_29_INDEX_14 = 14;
  public static final int ATTRS_34_INDEX_15 = 15;
  /**
   * In ATTRS_76, slot 0 is 16843277 and slot 1, chosen here, is 2130968930. The set has 10 slots,
   * so 9 is its highest legal position.
   */
  public static final int ATTRS_76_INDEX_1 = 1;
  public static final int ATTRS_88_INDEX_2 = 2;
  public static final int ATTRS_101_INDEX_17 = 17;
  public static final int ATTRS_130_INDEX_4 = 4;
  public static final int ATTRS_132_INDEX_40 = 40;
  public static final int ATTRS_20_INDEX_12 = 12;
  public static final int ATTRS_29_INDEX_15 = 15;
  public static final int ATTRS_34_INDEX_16 = 16;
  public static final int ATTRS_76_INDEX_2 = 2;
  public static final int ATTRS_88_INDEX_3 = 3;
  public static final int ATTRS_101_INDEX_18 = 18;
  /**
   * ATTRS_120 has 10 entries, from 16843039 at slot 0 to 2130969515 at slot 9. Index values 0
   * through 9 are all declared for it.
   */
  public static final int ATTRS_120_INDEX_0 = 0;
  public static final int ATTRS_130_INDEX_5 = 5;
  public static final int ATTRS_132_INDEX_41 = 41;
  public static final int ATTRS_20_INDEX_13 = 13;
  public static final int ATTRS_29_INDEX_16 = 16;
  public static final int ATTRS_34_INDEX_17 = 17;
  public static final int ATTRS_76_INDEX_3 = 3;
  public static final int ATTRS_88_INDEX_4 = 4;
  public static final int ATTRS_101_INDEX_19 = 19;
  public static final int ATTRS_120_INDEX_1 = 1;
  public static final int ATTRS_130_INDEX_6 = 6;
  public static final int ATTRS_132_INDEX_42 = 42;
  public static final int ATTRS_29_INDEX_17 = 17;
  public static final int ATTRS_34_INDEX_18 = 18;
  public static final int ATTRS_76_INDEX_4 = 4;
  public static final int ATTRS_101_INDEX_20 = 20;
  public static final int ATTRS_120_INDEX_2 = 2;
  public static final int ATTRS_130_INDEX_7 = 7;
  public static final int ATTRS_132_INDEX_43 = 43;
  public static final int ATTRS_29_INDEX_18 = 18;
  public static final int ATTRS_34_INDEX_19 = 19;
  public static final int ATTRS_76_INDEX_6 = 6;
  public static final int ATTRS_101_INDEX_21 = 21;
  public static final int ATTRS_120_INDEX_3 = 3;
  public static final int ATTRS_130_INDEX_8 = 8;
  public static final int ATTRS_132_INDEX_44 = 44;
  public static final int ATTRS_29_INDEX_19 = 19;
  public static final int ATTRS_34_INDEX_20 = 20;
  public static final int ATTRS_76_INDEX_7 = 7;
  public static final int ATTRS_101_INDEX_22 = 22;
  public static final int ATTRS_120_INDEX_4 = 4;
  public static final int ATTRS_130_INDEX_9 = 9;
  public static final int ATTRS_132_INDEX_45 = 45;
  /**
   * ATTRS_23 is {16843072, 2130968872, 2130969149}. Its slot 0 id, 16843072, is slot 1 in
   * ATTRS_27, which begins with 16843071.
   */
  public static final int ATTRS_23_INDEX_0 = 0;
  public static final int ATTRS_29_INDEX_20 = 20;
  public static final int ATTRS_34_INDEX_21 = 21;
  public static final int ATTRS_76_INDEX_8 = 8;
  public static final int ATTRS_101_INDEX_23 = 23;
  public static final int ATTRS_120_INDEX_5 = 5;
  public static final int ATTRS_130_INDEX_10 = 10;
  public static final int ATTRS_132_INDEX_46 = 46;
  public static final int ATTRS_23_INDEX_1 = 1;
  public static final int ATTRS_29_INDEX_21 = 21;
  public static final int ATTRS_34_INDEX_22 = 22;
  public static final int ATTRS_76_INDEX_9 = 9;
  public static final int ATTRS_101_INDEX_24 = 24;
  public static final int ATTRS_120_INDEX_6 = 6;
  public static final int ATTRS_130_INDEX_12 = 12;
  public static final int ATTRS_132_INDEX_47 = 47;
  public static final int ATTRS_23_INDEX_2 = 2;
  public static final int ATTRS_29_INDEX_22 = 22;
  public static final int ATTRS_34_INDEX_23 = 23;
  public static final int ATTRS_101_INDEX_25 = 25;
  public static final int ATTRS_120_INDEX_7 = 7;
  public static final int ATTRS_130_INDEX_14 = 14;
  public static final int ATTRS_132_INDEX_48 = 48;
  public static final int ATTRS_29_INDEX_23 = 23;
  /**
   * ATTRS_77 starts with the four consecutive ids 16843191 to 16843194. The same run sits at slots
   * 1 to 4 of ATTRS_74; in ATTRS_77 it fills slots 0 to 3, one position lower.
   */
  public static final int ATTRS_77_INDEX_0 = 0;
  public static final int ATTRS_101_INDEX_26 = 26;
  public static final int ATTRS_120_INDEX_8 = 8;
  public static final int ATTRS_132_INDEX_49 = 49;
  /**
   * ATTRS_24 has 24 slots, from 16843039 at slot 0 to 2130969519 at slot 23. Its slots 14 through
   * 20 repeat ATTRS_60 in full and in the same order, so ATTRS_24[14 + k] equals ATTRS_60[k] for k
   * from 0 to 6.
   */
  public static final int ATTRS_24_INDEX_0 = 0;
  public static final int ATTRS_29_INDEX_24 = 24;
  /**
   * ATTRS_35 is the consecutive pair {2130969190, 2130969191}, addressed as slot 0 and slot 1.
   */
  public static final int ATTRS_35_INDEX_0 = 0;
  public static final int ATTRS_77_INDEX_1 = 1;
  public static final int ATTRS_101_INDEX_27 = 27;
  public static final int ATTRS_120_INDEX_9 = 9;
  /**
   * ATTRS_131 holds a single id, 2130969679, so 0 is its only legal index.
   */
  public static final int ATTRS_131_INDEX_0 = 0;
  public static final int ATTRS_132_INDEX_50 = 50;
  public static final int ATTRS_24_INDEX_1 = 1;
  public static final int ATTRS_29_INDEX_25 = 25;
  public static final int ATTRS_35_INDEX_1 = 1;
  public static final int ATTRS_77_INDEX_2 = 2;
  public static final int ATTRS_101_INDEX_30 = 30;
  public static final int ATTRS_132_INDEX_51 = 51;
  public static final int ATTRS_24_INDEX_2 = 2;
  public static final int ATTRS_29_INDEX_26 = 26;
  public static final int ATTRS_77_INDEX_3 = 3;
  public static final int ATTRS_101_INDEX_31 = 31;
  /**
   * Slot 0 of ATTRS_132 is 16842766. That id is also slot 0 of ATTRS_49, ATTRS_75 and ATTRS_118,
   * and slot 1 of ATTRS_90.
   */
  public static final int ATTRS_132_INDEX_0 = 0;
  public static final int ATTRS_132_INDEX_52 = 52;
  public static final int ATTRS_24_INDEX_3 = 3;
  public static final int ATTRS_29_INDEX_27 = 27;
  public static final int ATTRS_77_INDEX_4 = 4;
  /**
   * ATTRS_98 is {16843093, 16843097, 16843173, 2130969282, 2130969507}, and its five constants map
   * 0 to 4 in order. The slot 2 id, 16843173, also opens ATTRS_36 and ATTRS_58.
   */
  public static final int ATTRS_98_INDEX_0 = 0;
  public static final int ATTRS_101_INDEX_32 = 32;
  public static final int ATTRS_132_INDEX_1 = 1;
  public static final int ATTRS_132_INDEX_53 = 53;
  public static final int ATTRS_24_INDEX_4 = 4;
  public static final int ATTRS_29_INDEX_28 = 28;
  public static final int ATTRS_77_INDEX_5 = 5;
  public static final int ATTRS_98_INDEX_1 = 1;
  public static final int ATTRS_101_INDEX_33 = 33;
  public static final int ATTRS_132_INDEX_2 = 2;
  public static final int ATTRS_132_INDEX_54 = 54;
  public static final int ATTRS_24_INDEX_5 = 5;
  public static final int ATTRS_29_INDEX_29 = 29;
  public static final int ATTRS_77_INDEX_6 = 6;
  public static final int ATTRS_98_INDEX_2 = 2;
  public static final int ATTRS_101_INDEX_34 = 34;
  public static final int ATTRS_132_INDEX_3 = 3;
  public static final int ATTRS_132_INDEX_55 = 55;
  public static final int ATTRS_24_INDEX_6 = 6;
  public static final int ATTRS_29_INDEX_30 = 30;
  public static final int ATTRS_77_INDEX_7 = 7;
  public static final int ATTRS_98_INDEX_3 = 3;
  public static final int ATTRS_132_INDEX_4 = 4;
  public static final int ATTRS_132_INDEX_56 = 56;
  public static final int ATTRS_24_INDEX_7 = 7;
  public static final int ATTRS_29_INDEX_31 = 31;
  public static final int ATTRS_77_INDEX_8 = 8;
  public static final int ATTRS_98_INDEX_4 = 4;
  public static final int ATTRS_132_INDEX_5 = 5;
  public static final int ATTRS_132_INDEX_57 = 57;
  public static final int ATTRS_24_INDEX_8 = 8;
  public static final int ATTRS_29_INDEX_32 = 32;
  public static final int ATTRS_77_INDEX_9 = 9;
  public static final int ATTRS_132_INDEX_6 = 6;
  public static final int ATTRS_132_INDEX_58 = 58;
  public static final int ATTRS_24_INDEX_9 = 9;
  public static final int ATTRS_29_INDEX_33 = 33;
  /**
   * ATTRS_73 has six ids: 16843296 and 16843916, then the run 2130969531 to 2130969534. Constants
   * name every slot from 0 to 5.
   */
  public static final int ATTRS_73_INDEX_0 = 0;
  /**
   * ATTRS_99 has 14 entries, starting with 2130968656 and 2130968977, and its constants run from 0
   * to 13. ATTRS_99[13] is 2130969341, the same id that ATTRS_101_INDEX_27 reaches in ATTRS_101.
   */
  public static final int ATTRS_99_INDEX_0 = 0;
  public static final int ATTRS_132_INDEX_7 = 7;
  public static final int ATTRS_132_INDEX_59 = 59;
  /**
   * ATTRS_11 holds nine ids, from 16842964 at slot 0 through 2130969573 at slot 8. Its slot 3
   * holds 2130968977, one more place where that id occurs.
   */
  public static final int ATTRS_11_INDEX_0 = 0;
  public static final int ATTRS_24_INDEX_10 = 10;
  public static final int ATTRS_29_INDEX_34 = 34;
  public static final int ATTRS_73_INDEX_1 = 1;
  public static final int ATTRS_99_INDEX_1 = 1;
  public static final int ATTRS_129_INDEX_0 = 0;
  public static final int ATTRS_132_INDEX_8 = 8;
  public static final int ATTRS_132_INDEX_62 = 62;
  public static final int ATTRS_11_INDEX_1 = 1;
  public static final int ATTRS_24_INDEX_11 = 11;
  public static final int ATTRS_29_INDEX_35 = 35;
  public static final int ATTRS_73_INDEX_2 = 2;
  /**
   * ATTRS_79 has 11 entries and starts with 16843015 and 2130968709, the same two ids that open
   * ATTRS_37. Both sets also hold 2130968719: at slot 5 of ATTRS_79 and at slot 2 of ATTRS_37.
   */
  public static final int ATTRS_79_INDEX_0 = 0;
  public static final int ATTRS_99_INDEX_2 = 2;
  public static final int ATTRS_129_INDEX_1 = 1;
  public static final int ATTRS_132_INDEX_9 = 9;
  public static final int ATTRS_132_INDEX_63 = 63;
  public static final int ATTRS_11_INDEX_2 = 2;
  public static final int ATTRS_24_INDEX_12 = 12;
  public static final int ATTRS_29_INDEX_36 = 36;
  public static final int ATTRS_73_INDEX_3 = 3;
  public static final int ATTRS_79_INDEX_1 = 1;
  public static final int ATTRS_99_INDEX_3 = 3;
  /**
   * ATTRS_107 is the one-element set {2130969314}. That id is slot 1 of ATTRS_33, so
   * ATTRS_107[ATTRS_107_INDEX_0] and ATTRS_33[ATTRS_33_INDEX_1] read the same value.
   */
  public static final int ATTRS_107_INDEX_0 = 0;
  public static final int ATTRS_129_INDEX_2 = 2;
  public static final int ATTRS_132_INDEX_10 = 10;
  public static final int ATTRS_132_INDEX_64 = 64;
  public static final int ATTRS_11_INDEX_3 = 3;
  public static final int ATTRS_24_INDEX_13 = 13;
  public static final int ATTRS_29_INDEX_37 = 37;
  public static final int ATTRS_73_INDEX_4 = 4;
  public static final int ATTRS_79_INDEX_2 = 2;
  public static final int ATTRS_99_INDEX_4 = 4;
  public static final int ATTRS_129_INDEX_3 = 3;
  public static final int ATTRS_132_INDEX_11 = 11;
  public static final int ATTRS_132_INDEX_65 = 65;
  public static final int ATTRS_11_INDEX_4 = 4;
  public static final int ATTRS_24_INDEX_14 = 14;
  public static final int ATTRS_29_INDEX_39 = 39;
  public static final int ATTRS_73_INDEX_5 = 5;
  public static final int ATTRS_79_INDEX_3 = 3;
  public static final int ATTRS_99_INDEX_5 = 5;
  public static final int ATTRS_129_INDEX_4 = 4;
  public static final int ATTRS_132_INDEX_12 = 12;
  public static final int ATTRS_132_INDEX_66 = 66;
  public static final int ATTRS_11_INDEX_5 = 5;
  public static final int ATTRS_24_INDEX_15 = 15;
  public static final int ATTRS_29_INDEX_40 = 40;
  /**
   * ATTRS_48 is {2130968669, 2130968670}, and ATTRS_50 repeats only the first of these.
   * ATTRS_48_INDEX_0 and ATTRS_50_INDEX_0 therefore both lead to 2130968669.
   */
  public static final int ATTRS_48_INDEX_0 = 0;
  public static final int ATTRS_79_INDEX_4 = 4;
  public static final int ATTRS_99_INDEX_6 = 6;
  public static final int ATTRS_129_INDEX_5 = 5;
  public static final int ATTRS_132_INDEX_13 = 13;
  public static final int ATTRS_132_INDEX_67 = 67;
  public static final int ATTRS_11_INDEX_6 = 6;
  public static final int ATTRS_24_INDEX_16 = 16;
  public static final int ATTRS_29_INDEX_41 = 41;
  public static final int ATTRS_48_INDEX_1 = 1;
  public static final int ATTRS_74_INDEX_0 = 0;
  public static final int ATTRS_79_INDEX_6 = 6;
  public static final int ATTRS_99_INDEX_7 = 7;
  public static final int ATTRS_129_INDEX_6 = 6;
  public static final int ATTRS_132_INDEX_14 = 14;
  public static final int ATTRS_132_INDEX_68 = 68;
  public static final int ATTRS_11_INDEX_7 = 7;
  public static final int ATTRS_24_INDEX_17 = 17;
  public static final int ATTRS_74_INDEX_1 = 1;
  public static final int ATTRS_79_INDEX_7 = 7;
  public static final int ATTRS_99_INDEX_8 = 8;
  /**
   * ATTRS_111 and, further down, ATTRS_112 are single-entry sets holding 2130969140 and
   * 2130968676, so each has only index 0.
   */
  public static final int ATTRS_111_INDEX_0 = 0;
  public static final int ATTRS_129_INDEX_7 = 7;
  public static final int ATTRS_132_INDEX_15 = 15;
  public static final int ATTRS_132_INDEX_69 = 69;
  public static final int ATTRS_11_INDEX_8 = 8;
  public static final int ATTRS_24_INDEX_18 = 18;
  public static final int ATTRS_49_INDEX_0 = 0;
  public static final int ATTRS_74_INDEX_2 = 2;
  public static final int ATTRS_79_INDEX_8 = 8;
  public static final int ATTRS_99_INDEX_9 = 9;
  public static final int ATTRS_129_INDEX_8 = 8;
  public static final int ATTRS_132_INDEX_16 = 16;
  public static final int ATTRS_132_INDEX_70 = 70;
  public static final int ATTRS_24_INDEX_19 = 19;
  public static final int ATTRS_49_INDEX_1 = 1;
  public static final int ATTRS_74_INDEX_3 = 3;
  public static final int ATTRS_79_INDEX_9 = 9;
  public static final int ATTRS_99_INDEX_10 = 10;
  public static final int ATTRS_112_INDEX_0 = 0;
  public static final int ATTRS_129_INDEX_9 = 9;
  public static final int ATTRS_132_INDEX_17 = 17;
  /**
   * Slot 71 is the last of ATTRS_132's 72 entries and holds 2130969590. Because those ids rise
   * from slot to slot without repeats, Arrays.binarySearch(ATTRS_132, 2130969590) also returns 71.
   */
  public static final int ATTRS_132_INDEX_71 = 71;
  public static final int ATTRS_24_INDEX_20 = 20;
  /**
   * ATTRS_32 is {2130968786, 2130968789}, addressed as slot 0 and slot 1.
   */
  public static final int ATTRS_32_INDEX_0 = 0;
  public static final int ATTRS_49_INDEX_2 = 2;
  public static final int ATTRS_74_INDEX_4 = 4;
  public static final int ATTRS_79_INDEX_10 = 10;
  public static final int ATTRS_99_INDEX_11 = 11;
  public static final int ATTRS_129_INDEX_10 = 10;
  public static final int ATTRS_132_INDEX_18 = 18;
  /**
   * ATTRS_13 is the run {2130969252, 2130969253, 2130969254}, so slot i holds 2130969252 plus i,
   * for i from 0 to 2.
   */
  public static final int ATTRS_13_INDEX_0 = 0;
  public static final int ATTRS_24_INDEX_21 = 21;
  public static final int ATTRS_32_INDEX_1 = 1;
  public static final int ATTRS_49_INDEX_3 = 3;
  public static final int ATTRS_74_INDEX_5 = 5;
  public static final int ATTRS_99_INDEX_12 = 12;
  public static final int ATTRS_129_INDEX_11 = 11;
  public static final int ATTRS_132_INDEX_19 = 19;
  /**
   * ATTRS_133 is {16842804, 2130968991, 2130968992}, and its three constants address slots 0, 1
   * and 2.
   */
  public static final int ATTRS_133_INDEX_0 = 0;
  public static final int ATTRS_13_INDEX_1 = 1;
  public static final int ATTRS_24_INDEX_23 = 23;
  public static final int ATTRS_49_INDEX_4 = 4;
  public static final int ATTRS_74_INDEX_6 = 6;
  public static final int ATTRS_99_INDEX_13 = 13;
  public static final int ATTRS_129_INDEX_12 = 12;
  public static final int ATTRS_132_INDEX_20 = 20;
  public static final int ATTRS_133_INDEX_1 = 1;
  public static final int ATTRS_13_INDEX_2 = 2;
  public static final int ATTRS_33_INDEX_0 = 0;
  public static final int ATTRS_49_INDEX_5 = 5;
  public static final int ATTRS_74_INDEX_7 = 7;
  public static final int ATTRS_115_INDEX_0 = 0;
  public static final int ATTRS_129_INDEX_13 = 13;
  public static final int ATTRS_132_INDEX_21 = 21;
  public static final int ATTRS_133_INDEX_2 = 2;
  public static final int ATTRS_33_INDEX_1 = 1;
  public static final int ATTRS_49_INDEX_6 = 6;
  public static final int ATTRS_74_INDEX_8 = 8;
  public static final int ATTRS_82_INDEX_0 = 0;
  public static final int ATTRS_115_INDEX_1 = 1;
  public static final int ATTRS_129_INDEX_14 = 14;
  public static final int ATTRS_132_INDEX_22 = 22;
  /**
   * Each array below is a static final field. The final keyword fixes which array the field names,
   * but the elements stay writable, so a store into one would change that set for every reader in
   * the program. ATTRS_1 has 29 ids in rising order, 2130968647 first and 2130969733 last, and no
   * INDEX constant above names this set.
   */
  public static final int[] ATTRS_1 = {
    2130968647, 2130968654, 2130968655, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 
    2130968887, 2130968926, 2130968945, 2130968946, 2130968977, 2130969095, 2130969103, 2130969109, 
    2130969110, 2130969114, 2130969133, 2130969155, 2130969278, 2130969406, 2130969455, 2130969462, 
    2130969463, 2130969583, 2130969587, 2130969719, 2130969733
  };
  /**
   * ATTRS_2 and ATTRS_3 each hold one id, 16842931 and 16843071. The id 16842931 also opens
   * ATTRS_43, ATTRS_68 and ATTRS_101.
   */
  public static final int[] ATTRS_2 = {
    16842931
  };
  public static final int[] ATTRS_3 = {
    16843071
  };
  /**
   * ATTRS_4 has length zero, as does ATTRS_14 below. Any index into it, even 0, throws
   * ArrayIndexOutOfBoundsException, and a loop over it runs zero times.
   */
  public static final int[] ATTRS_4 = {

  };
  /**
   * ATTRS_5 has six ids. Its first two, 2130968647 and 2130968654, are also the first two of
   * ATTRS_1, and its last, 2130969733, is also the last of ATTRS_1.
   */
  public static final int[] ATTRS_5 = {
    2130968647, 2130968654, 2130968797, 2130969095, 2130969587, 2130969733
  };
  public static final int[] ATTRS_6 = {
    2130969004, 2130969139
  };
  public static final int[] ATTRS_7 = {
    16842994, 2130968712, 2130968715, 2130969267, 2130969268, 2130969402, 2130969527, 2130969535
  };
  /**
   * ATTRS_8 and ATTRS_123 list the same six ids in the same order, 16843036 through 16843533. Each
   * initializer still creates its own array object, so ATTRS_8 == ATTRS_123 is false while
   * Arrays.equals(ATTRS_8, ATTRS_123) is true.
   */
  public static final int[] ATTRS_8 = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  /**
   * ATTRS_9 is {16842960, 16843161}. Its second id, 16843161, is the only entry of ATTRS_124 and
   * the first entry of ATTRS_10.
   */
  public static final int[] ATTRS_9 = {
    16842960, 16843161
  };
  public static final int[] ATTRS_10 = {
    16843161, 16843849, 16843850, 16843851
  };
  public static final int[] ATTRS_11 = {
    16842964, 16843919, 16844096, 2130968977, 2130969005, 2130969256, 2130969257, 2130969258, 
    2130969573
  };
  public static final int[] ATTRS_12 = {
    2130969564, 2130969565, 2130969569, 2130969570
  };
  public static final int[] ATTRS_13 = {
    2130969252, 2130969253, 2130969254
  };
  /**
   * This is the second zero-length set. Arrays.equals(ATTRS_4, ATTRS_14) is true, since two empty
   * int arrays compare equal.
   */
  public static final int[] ATTRS_14 = {

  };
  public static final int[] ATTRS_15 = {
    16843033, 2130969553, 2130969716, 2130969717
  };
  public static final int[] ATTRS_16 = {
    16843074, 2130969710, 2130969711, 2130969712
  };
  public static final int[] ATTRS_17 = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };
  public static final int[] ATTRS_18 = {
    16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968958, 2130968959, 
    2130968960, 2130968961, 2130968963, 2130968964, 2130968965, 2130968966, 2130968981, 2130969037, 
    2130969073, 2130969082, 2130969181, 2130969260, 2130969629, 2130969684
  };
  /**
   * ATTRS_19 is one of the longest sets. It starts with 16842839 and 16842926 at slots 0 and 1,
   * and 16842926 is also slot 0 of ATTRS_91.
   */
  public static final int[] ATTRS_19 = {
    16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 
    2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 
    2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 
    2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 
    2130968609, 2130968610, 2130968614, 2130968619, 2130968620, 2130968621, 2130968622, 2130968639, 
    2130968685, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968717, 2130968718, 
    2130968744, 2130968755, 2130968810, 2130968811, 2130968812, 2130968814, 2130968815, 2130968816, 
    2130968817, 2130968842, 2130968844, 2130968866, 2130968897, 2130968942, 2130968943, 2130968944, 
    2130968948, 2130968953, 2130968970, 2130968971, 2130968974, 2130968975, 2130968976, 2130969109, 
    2130969127, 2130969263, 2130969264, 2130969265, 2130969266, 2130969269, 2130969270, 2130969271, 
    2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969432, 2130969433, 
    2130969434, 2130969454, 2130969456, 2130969470, 2130969472, 2130969473, 2130969474, 2130969499, 
    2130969501, 2130969502, 2130969503, 2130969545, 2130969546, 2130969594, 2130969652, 2130969654, 
    2130969655, 2130969656, 2130969658, 2130969659, 2130969660, 2130969661, 2130969672, 2130969673, 
    2130969736, 2130969737, 2130969739, 2130969740, 2130969776, 2130969790, 2130969791, 2130969792, 
    2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799
  };
  public static final int[] ATTRS_20 = {
    2130968648, 2130968658, 2130968659, 2130968661, 2130968662, 2130968663, 2130968664, 2130969111, 
    2130969112, 2130969334, 2130969412, 2130969414, 2130969774, 2130969775
  };
  public static final int[] ATTRS_21 = {
    16843065, 2130969100, 2130969134, 2130969346, 2130969520, 2130969522, 2130969748, 2130969751, 
    2130969756
  };
  public static final int[] ATTRS_22 = {
    2130968618, 2130968656, 2130968977, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 
    2130969028, 2130969029, 2130969104, 2130969342, 2130969405, 2130969425, 2130969427, 2130969428, 
    2130969484
  };
  public static final int[] ATTRS_23 = {
    16843072, 2130968872, 2130969149
  };
  public static final int[] ATTRS_24 = {
    16843039, 16843040, 16843840, 2130968656, 2130968671, 2130968672, 2130968673, 2130968674, 
    2130968675, 2130968677, 2130968678, 2130968679, 2130968680, 2130969089, 2130969283, 2130969284, 
    2130969285, 2130969425, 2130969427, 2130969428, 2130969431, 2130969507, 2130969515, 2130969519
  };
  public static final int[] ATTRS_25 = {
    2130968623
  };
  public static final int[] ATTRS_26 = {
    2130969469, 2130969518
  };
  public static final int[] ATTRS_27 = {
    16843071, 16843072, 2130968721, 2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 
    2130968888, 2130968889, 2130968891, 2130968892, 2130968894
  };
  public static final int[] ATTRS_28 = {
    16843016, 2130968741, 2130968742, 2130968743
  };
  /**
   * ATTRS_29 has 42 entries. Slot 41, the last, holds 2130969689, which ATTRS_29_INDEX_41 reaches,
   * and slot 37 holds 2130969507.
   */
  public static final int[] ATTRS_29 = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968747, 2130968748, 
    2130968752, 2130968753, 2130968756, 2130968757, 2130968758, 2130968760, 2130968761, 2130968762, 
    2130968763, 2130968764, 2130968765, 2130968766, 2130968771, 2130968772, 2130968773, 2130968775, 
    2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968993, 
    2130969101, 2130969115, 2130969119, 2130969486, 2130969507, 2130969515, 2130969524, 2130969674, 
    2130969689
  };
  public static final int[] ATTRS_30 = {
    2130968746, 2130968767, 2130968768, 2130968769, 2130969504, 2130969536, 2130969537
  };
  public static final int[] ATTRS_31 = {
    2130969135, 2130969137, 2130969138
  };
  public static final int[] ATTRS_32 = {
    2130968786, 2130968789
  };
  public static final int[] ATTRS_33 = {
    2130968787, 2130969314, 2130969505
  };
  public static final int[] ATTRS_34 = {
    2130968801, 2130968802, 2130968803, 2130968895, 2130969007, 2130969008, 2130969009, 2130969010, 
    2130969011, 2130969012, 2130969013, 2130969014, 2130969022, 2130969084, 2130969337, 2130969493, 
    2130969495, 2130969574, 2130969719, 2130969721, 2130969722, 2130969729, 2130969732, 2130969735
  };
  public static final int[] ATTRS_35 = {
    2130969190, 2130969191
  };
  public static final int[] ATTRS_36 = {
    16843173, 16843551, 16844359, 2130968624, 2130969177
  };
  public static final int[] ATTRS_37 = {
    16843015, 2130968709, 2130968719, 2130968720
  };
  /**
   * ATTRS_38, ATTRS_39 and ATTRS_41 each start with 16842948 and share long runs of ids, but at
   * shifted slots. For example, 2130969192 is slot 55 here but slot 59 in ATTRS_41, because extra
   * ids sit earlier in that set.
   */
  public static final int[] ATTRS_38 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 
    16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 
    16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 
    2130968627, 2130968630, 2130968666, 2130968667, 2130968668, 2130968740, 2130968877, 2130968878, 
    2130968957, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 
    2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969067, 2130969068, 
    2130969069, 2130969070, 2130969071, 2130969091, 2130969192, 2130969193, 2130969194, 2130969195, 
    2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 
    2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 
    2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 
    2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 
    2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 
    2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 
    2130969245, 2130969246, 2130969247, 2130969250, 2130969255, 2130969396, 2130969397, 2130969440, 
    2130969447, 2130969452, 2130969464, 2130969465, 2130969466, 2130969759, 2130969761, 2130969763, 
    2130969781
  };
  public static final int[] ATTRS_39 = {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 
    16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 
    16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968666, 2130968667, 
    2130968668, 2130968740, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968874, 
    2130968877, 2130968878, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 
    2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969067, 
    2130969068, 2130969069, 2130969070, 2130969071, 2130969091, 2130969184, 2130969192, 2130969193, 
    2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 
    2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 
    2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 
    2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 
    2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 
    2130969234, 2130969235, 2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242, 
    2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969251, 2130969255
  };
  public static final int[] ATTRS_40 = {
    2130968880, 2130969451
  };
  public static final int[] ATTRS_41 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 
    16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 
    16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 
    16843770, 16843840, 2130968627, 2130968630, 2130968666, 2130968667, 2130968668, 2130968740, 
    2130968873, 2130968877, 2130968878, 2130968941, 2130968957, 2130969053, 2130969054, 2130969055, 
    2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 
    2130969064, 2130969065, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969091, 
    2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 
    2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 
    2130969208, 2130969209, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 
    2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 
    2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 
    2130969234, 2130969235, 2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242, 
    2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969255, 2130969396, 
    2130969397, 2130969440, 2130969447, 2130969452, 2130969466, 2130969761, 2130969763
  };
  public static final int[] ATTRS_42 = {
    2130969176, 2130969572
  };
  public static final int[] ATTRS_43 = {
    16842931, 2130969187, 2130969188, 2130969189, 2130969238, 2130969248, 2130969249
  };
  public static final int[] ATTRS_44 = {
    2130968637, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968927, 
    2130968928, 2130968929, 2130969344
  };
  public static final int[] ATTRS_45 = {
    2130968635, 2130968636, 2130968665, 2130968809, 2130968962, 2130969088, 2130969544, 2130969695
  };
  public static final int[] ATTRS_46 = {
    2130968977
  };
  public static final int[] ATTRS_47 = {
    2130968800, 2130968977, 2130969015, 2130969016, 2130969101, 2130969524, 2130969528
  };
  public static final int[] ATTRS_48 = {
    2130968669, 2130968670
  };
  /**
   * ATTRS_49 has 17 ids, with 16842766 first. Slot 16 holds the last id, 2130969770, which
   * ATTRS_49_INDEX_16 reads.
   */
  public static final int[] ATTRS_49 = {
    16842766, 2130968656, 2130968657, 2130968684, 2130968977, 2130968993, 2130969030, 2130969031, 
    2130969101, 2130969113, 2130969336, 2130969461, 2130969486, 2130969507, 2130969515, 2130969524, 
    2130969770
  };
  public static final int[] ATTRS_50 = {
    2130968669
  };
  public static final int[] ATTRS_51 = {
    2130969166, 2130969261
  };
  public static final int[] ATTRS_52 = {
    2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080
  };
  public static final int[] ATTRS_53 = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969072, 2130969081, 2130969082, 2130969083, 
    2130969768
  };
  public static final int[] ATTRS_54 = {
    16843017, 16843264, 2130969086
  };
  public static final int[] ATTRS_55 = {
    16842755, 16842960, 16842961
  };
  public static final int[] ATTRS_56 = {
    16842755, 16842961
  };
  public static final int[] ATTRS_57 = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 
    16844049, 16844050, 16844051
  };
  public static final int[] ATTRS_58 = {
    16843173, 16844052
  };
  public static final int[] ATTRS_59 = {
    2130968626, 2130968681, 2130968703, 2130968896, 2130968917, 2130969128, 2130969129, 2130969130, 
    2130969131, 2130969423, 2130969488, 2130969489, 2130969490, 2130969783
  };
  /**
   * ATTRS_60 has seven ids. ATTRS_60[0] is 2130969283 and ATTRS_60[6] is 2130969431, matching
   * ATTRS_24[14] and ATTRS_24[20].
   */
  public static final int[] ATTRS_60 = {
    2130969283, 2130969284, 2130969285, 2130969425, 2130969427, 2130969428, 2130969431
  };
  public static final int[] ATTRS_61 = {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 
    16843560, 16843770, 16843840, 2130968919, 2130969087, 2130969396, 2130969398, 2130969759, 
    2130969761, 2130969763
  };
  /**
   * ATTRS_62 and ATTRS_64 both have 21 ids and agree on slots 0 to 15. From slot 16 on, ATTRS_62
   * runs 2130969785 to 2130969789 while ATTRS_64 runs 2130969784 to 2130969788, so each of those
   * slots gives ids that differ by one.
   */
  public static final int[] ATTRS_62 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
    16843840, 2130968919, 2130969087, 2130969396, 2130969398, 2130969761, 2130969763, 2130969785, 
    2130969786, 2130969787, 2130969788, 2130969789
  };
  public static final int[] ATTRS_63 = {
    2130968919, 2130968957, 2130969087, 2130969174, 2130969398, 2130969440, 2130969442, 2130969443, 
    2130969444, 2130969445, 2130969538, 2130969761
  };
  public static final int[] ATTRS_64 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 
    16843840, 2130968919, 2130969087, 2130969396, 2130969398, 2130969761, 2130969763, 2130969784, 
    2130969785, 2130969786, 2130969787, 2130969788
  };
  public static final int[] ATTRS_65 = {
    2130969087, 2130969398, 2130969399, 2130969400, 2130969415, 2130969417, 2130969418, 2130969765, 
    2130969766, 2130969767, 2130969778, 2130969779, 2130969780
  };
  public static final int[] ATTRS_66 = {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 
    2130968666, 2130968667, 2130968668, 2130968740, 2130968877, 2130968878, 2130969091, 2130969192, 
    2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 
    2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 
    2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 
    2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 
    2130969225, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 
    2130969234, 2130969235, 2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242, 
    2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969255, 2130969335, 
    2130969339, 2130969345, 2130969349
  };
  public static final int[] ATTRS_67 = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968946, 2130968951, 2130969340, 2130969523
  };
  public static final int[] ATTRS_68 = {
    16842931, 16842996, 16842997, 16843137
  };
  public static final int[] ATTRS_69 = {
    2130969132, 2130969136
  };
  public static final int[] ATTRS_70 = {
    16843436, 16843437
  };
  public static final int[] ATTRS_71 = {
    2130968649, 2130968650, 2130968651, 2130968652
  };
  public static final int[] ATTRS_72 = {
    2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291
  };
  public static final int[] ATTRS_73 = {
    16843296, 16843916, 2130969531, 2130969532, 2130969533, 2130969534
  };
  /**
   * ATTRS_74 holds 22 ids, and ATTRS_74_INDEX_21 reaches the last, 2130969734. Slots 17 and 18
   * hold the pair 2130969507 and 2130969515, which ATTRS_83 holds at 0 and 1.
   */
  public static final int[] ATTRS_74 = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968905, 
    2130968977, 2130969114, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969486, 
    2130969507, 2130969515, 2130969575, 2130969576, 2130969734
  };
  public static final int[] ATTRS_75 = {
    16842766, 2130968745, 2130969504, 2130969537
  };
  public static final int[] ATTRS_76 = {
    16843277, 2130968930, 2130968931, 2130968932, 2130968933, 2130969411, 2130969471, 2130969800, 
    2130969801, 2130969802
  };
  public static final int[] ATTRS_77 = {
    16843191, 16843192, 16843193, 16843194, 2130969147, 2130969159, 2130969160, 2130969167, 
    2130969168, 2130969172
  };
  public static final int[] ATTRS_78 = {
    16843237, 2130968724, 2130968747, 2130968749, 2130968750, 2130968751, 2130968752, 2130969486, 
    2130969507, 2130969515, 2130969566, 2130969575, 2130969576
  };
  public static final int[] ATTRS_79 = {
    16843015, 2130968709, 2130968711, 2130968713, 2130968714, 2130968719, 2130968739, 2130968754, 
    2130968994, 2130969001, 2130969772
  };
  public static final int[] ATTRS_80 = {
    2130969567, 2130969568
  };
  public static final int[] ATTRS_81 = {
    2130968947, 2130968949, 2130968950, 2130968952, 2130969182
  };
  public static final int[] ATTRS_82 = {
    2130968719, 2130969772
  };
  public static final int[] ATTRS_83 = {
    2130969507, 2130969515
  };
  public static final int[] ATTRS_84 = {
    2130969698, 2130969699, 2130969700, 2130969752, 2130969753, 2130969754
  };
  public static final int[] ATTRS_85 = {
    16843958, 16844159, 2130969260
  };
  public static final int[] ATTRS_86 = {
    16842804, 16844159, 2130969260
  };
  public static final int[] ATTRS_87 = {
    2130968788, 2130969175
  };
  public static final int[] ATTRS_88 = {
    2130969279, 2130969281, 2130969405, 2130969584, 2130969720
  };
  public static final int[] ATTRS_89 = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };
  public static final int[] ATTRS_90 = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 
    16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968625, 
    2130968881, 2130969120, 2130969121, 2130969413, 2130969521, 2130969742
  };
  public static final int[] ATTRS_91 = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969460, 2130969577
  };
  public static final int[] ATTRS_92 = {
    2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355
  };
  public static final int[] ATTRS_93 = {
    2130968627, 2130968630, 2130968957, 2130969395, 2130969397, 2130969440, 2130969464, 2130969465, 
    2130969466, 2130969761
  };
  public static final int[] ATTRS_94 = {
    2130969416, 2130969419
  };
  public static final int[] ATTRS_95 = {
    2130968633, 2130968918, 2130969184, 2130969356, 2130969396, 2130969525
  };
  public static final int[] ATTRS_96 = {
    2130968934, 2130969185
  };
  public static final int[] ATTRS_97 = {
    2130969626, 2130969627, 2130969628
  };
  public static final int[] ATTRS_98 = {
    16843093, 16843097, 16843173, 2130969282, 2130969507
  };
  public static final int[] ATTRS_99 = {
    2130968656, 2130968977, 2130969145, 2130969146, 2130969151, 2130969152, 2130969156, 2130969157, 
    2130969158, 2130969170, 2130969171, 2130969172, 2130969180, 2130969341
  };
  public static final int[] ATTRS_100 = {
    2130969094, 2130969154, 2130969343, 2130969425, 2130969431
  };
  /**
   * The ids in ATTRS_101 rise with no repeats, so Arrays.binarySearch(ATTRS_101, 2130969341)
   * returns 27, the same slot that ATTRS_101_INDEX_27 names.
   */
  public static final int[] ATTRS_101 = {
    16842931, 16842964, 16842973, 16843039, 2130968687, 2130968949, 2130968950, 2130968968, 
    2130968977, 2130969094, 2130969146, 2130969148, 2130969150, 2130969151, 2130969152, 2130969153, 
    2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 
    2130969169, 2130969172, 2130969173, 2130969341, 2130969507, 2130969515, 2130969578, 2130969579, 
    2130969580, 2130969581, 2130969743
  };
  public static final int[] ATTRS_102 = {
    2130968785, 2130969625
  };
  public static final int[] ATTRS_103 = {
    2130968638, 2130968954, 2130968955, 2130968956, 2130969259, 2130969331, 2130969338, 2130969401, 
    2130969409, 2130969421, 2130969487, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 
    2130969744, 2130969745, 2130969746
  };
  public static final int[] ATTRS_104 = {
    16843126, 16843465, 2130969422
  };
  public static final int[] ATTRS_105 = {
    2130969563
  };
  public static final int[] ATTRS_106 = {
    16842972, 16843551, 2130969226, 2130969396, 2130969781
  };
  public static final int[] ATTRS_107 = {
    2130969314
  };
  public static final int[] ATTRS_108 = {
    2130969347, 2130969773
  };
  public static final int[] ATTRS_109 = {
    2130969424, 2130969430
  };
  public static final int[] ATTRS_110 = {
    16842948, 16842987, 16842993, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 
    2130969186, 2130969485, 2130969543, 2130969554
  };
  public static final int[] ATTRS_111 = {
    2130969140
  };
  public static final int[] ATTRS_112 = {
    2130968676
  };
  public static final int[] ATTRS_113 = {
    16842804, 16843087, 16843088, 2130968935, 2130968937, 2130968977, 2130969085, 2130969102, 
    2130969405, 2130969575, 2130969576, 2130969718
  };
  public static final int[] ATTRS_114 = {
    16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628, 2130968629, 
    2130968640, 2130968790, 2130968871, 2130968936, 2130969090, 2130969094, 2130969102, 2130969122, 
    2130969183, 2130969467, 2130969468, 2130969496, 2130969497, 2130969498, 2130969582, 2130969591, 
    2130969771, 2130969782
  };
  /**
   * ATTRS_115 has ten ids. Slots 0 to 4 hold 2130968900 plus the slot number. Slot 5 holds
   * 2130968906, so from slot 5 on the id is 2130968901 plus the slot number: slot 9 gives
   * 2130968910.
   */
  public static final int[] ATTRS_115 = {
    2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968906, 2130968907, 2130968908, 
    2130968909, 2130968910
  };
  public static final int[] ATTRS_116 = {
    2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130969507, 
    2130969515, 2130969575, 2130969576
  };
  public static final int[] ATTRS_117 = {
    16843039, 16843040, 16843840, 2130968656, 2130968671, 2130968899, 2130969507, 2130969515
  };
  public static final int[] ATTRS_118 = {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969092, 2130969093, 2130969178, 2130969179, 
    2130969348, 2130969696, 2130969697, 2130969701, 2130969702, 2130969703, 2130969707, 2130969708, 
    2130969709, 2130969713, 2130969714, 2130969715, 2130969748, 2130969749, 2130969750, 2130969755
  };
  public static final int[] ATTRS_119 = {
    2130969540, 2130969541, 2130969542
  };
  public static final int[] ATTRS_120 = {
    16843039, 2130968612, 2130968631, 2130968653, 2130968656, 2130968657, 2130968977, 2130969332, 
    2130969507, 2130969515
  };
  public static final int[] ATTRS_121 = {
    16842930, 16843126, 16843131, 16843362, 2130969455
  };
  public static final int[] ATTRS_122 = {
    16842960, 2130968879
  };
  public static final int[] ATTRS_123 = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  public static final int[] ATTRS_124 = {
    16843161
  };
  public static final int[] ATTRS_125 = {
    2130968938
  };
  public static final int[] ATTRS_126 = {
    16843044, 16843045, 16843074, 2130969526, 2130969547, 2130969592, 2130969593, 2130969595, 
    2130969704, 2130969705, 2130969706, 2130969747, 2130969757, 2130969758
  };
  public static final int[] ATTRS_127 = {
    2130969772
  };
  public static final int[] ATTRS_128 = {
    16842754, 16842994, 16843087
  };
  /**
   * Slot 26 is the last of ATTRS_129 and holds 2130969624. Its 27 slots are all named by
   * ATTRS_129_INDEX_0 through ATTRS_129_INDEX_26.
   */
  public static final int[] ATTRS_129 = {
    2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 
    2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 
    2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969619, 2130969620, 
    2130969622, 2130969623, 2130969624
  };
  public static final int[] ATTRS_130 = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 
    16843108, 16843692, 16844165, 2130969073, 2130969082, 2130969629, 2130969684
  };
  public static final int[] ATTRS_131 = {
    2130969679
  };
  /**
   * ATTRS_132 has 72 ids. The seven smallest, 16842766 through 16843098, fill slots 0 to 6, and
   * the ids from 2130968692 upward follow from slot 7.
   */
  public static final int[] ATTRS_132 = {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968692, 2130968693, 
    2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 
    2130968702, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968983, 
    2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968995, 
    2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969002, 2130969003, 2130969006, 
    2130969096, 2130969097, 2130969098, 2130969099, 2130969105, 2130969106, 2130969107, 2130969108, 
    2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969448, 2130969449, 2130969450, 
    2130969457, 2130969458, 2130969459, 2130969507, 2130969515, 2130969556, 2130969557, 2130969558, 
    2130969559, 2130969560, 2130969561, 2130969562, 2130969588, 2130969589, 2130969590
  };
  /**
   * ATTRS_133 pairs 16842804, also slot 0 of ATTRS_29 and ATTRS_86, with the consecutive ids
   * 2130968991 and 2130968992.
   */
  public static final int[] ATTRS_133 = {
    16842804, 2130968991, 2130968992
  };
  public static final int[] ATTRS_134 = {
    16842927, 16843072, 2130968710, 2130968798, 2130968799, 2130968882, 2130968883, 2130968884, 
    2130968885, 2130968886, 2130968887, 2130969278, 2130969280, 2130969333, 2130969341, 2130969403, 
    2130969404, 2130969455, 2130969583, 2130969585, 2130969586, 2130969719, 2130969723, 2130969724, 
    2130969725, 2130969726, 2130969727, 2130969728, 2130969730, 2130969731
  };
  public static final int[] ATTRS_135 = {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656
  };
  public static final int[] ATTRS_136 = {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 
    16843770, 16843840, 2130969759
  };
  public static final int[] ATTRS_137 = {
    16842960, 2130968646, 2130968875, 2130968876, 2130968972, 2130969185, 2130969393, 2130969440, 
    2130969555, 2130969760, 2130969762
  };
  public static final int[] ATTRS_138 = {
    2130968879, 2130969480, 2130969481, 2130969482, 2130969483
  };
  public static final int[] ATTRS_139 = {
    16842752, 16842970, 2130969426, 2130969429, 2130969694
  };
  public static final int[] ATTRS_140 = {
    16842964, 2130968656, 2130968657
  };
  public static final int[] ATTRS_141 = {
    16842948
  };
  /**
   * ATTRS_142 is the last set: {16842960, 16842994, 16842995}. Its first id, 16842960, is slot 0
   * of ATTRS_9, ATTRS_122 and ATTRS_137, and slot 1 of ATTRS_55.
   */
  public static final int[] ATTRS_142 = {
    16842960, 16842994, 16842995
  };
}
