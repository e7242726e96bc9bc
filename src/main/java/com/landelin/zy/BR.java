/*
 * Maps 141 names to distinct int ids from 0 to 140, assigned in ASCII order of the names, so
 * keeping that order when adding a name means renumbering every id after it. Most ids are
 * compile-time constants written in their declarations. Three are blank finals set by the static
 * initializer at the end, which keeps them out of constant folding while they still fill their
 * slots in the same sequence.
 */
package com.landelin.zy;

public class BR {
  /**
   * _all takes 0, the lowest id, because the underscore (95) sorts before every lowercase letter
   * in ASCII.
   */
  public static final int _all = 0;

  public static final int account = 1;

  public static final int adapter = 2;

  public static final int addClick = 3;

  public static final int addClickListener = 4;

  public static final int addMoreClick = 5;

  public static final int alertMessage = 6;

  public static final int articleMessage = 7;

  public static final int banner = 8;

  public static final int booking = 9;

  public static final int bookingSetting = 10;

  public static final int callback = 11;

  public static final int changeServiceEnable = 12;

  public static final int changedListener = 13;

  public static final int checked = 14;

  public static final int clearClickListener = 15;

  public static final int click = 16;

  public static final int clickListener = 17;

  public static final int clinic = 18;

  public static final int clinicRemarkActivity = 19;

  public static final int config = 20;

  public static final int content = 21;

  public static final int context = 22;

  public static final int date = 23;

  public static final int deptName = 24;

  public static final int detail = 25;

  public static final int diagnosis = 26;

  public static final int diagnosisClickListener = 27;

  public static final int displayArrow = 28;

  public static final int displayPage = 29;

  public static final int doctor = 30;

  public static final int doctorData = 31;

  public static final int doctorName = 32;

  public static final int drug = 33;

  public static final int drugClick = 34;

  public static final int drugClickListener = 35;

  public static final int drugItem = 36;

  public static final int drugListener = 37;

  public static final int drugState = 38;

  public static final int drugs = 39;

  public static final int editClickListener = 40;

  public static final int eduStr = 41;

  public static final int emptyTips = 42;

  public static final int enable = 43;

  public static final int even = 44;

  public static final int followUp = 45;

  /**
   * This is a blank final with no initializer; the static block gives it 46, filling the gap
   * between followUp at 45 and group at 47. Because it is not a constant expression, it cannot
   * serve as a switch case label, and callers read it at runtime instead of inlining it.
   */
  public static final int formulas;

  /**
   * group resumes the literal sequence at 47, right after the slot held by formulas.
   */
  public static final int group = 47;

  public static final int handler = 48;

  public static final int hasIllness = 49;

  /**
   * Also a blank final, set to 50 in the static block, between hasIllness at 49 and historyAdapter
   * at 51.
   */
  public static final int hasMore;

  public static final int historyAdapter = 51;

  public static final int historyTitle = 52;

  public static final int home = 53;

  public static final int hongbao = 54;

  public static final int hospital = 55;

  public static final int info = 56;

  public static final int infos = 57;

  public static final int invalidNum = 58;

  public static final int isEmpty = 59;

  public static final int isFormulas = 60;

  public static final int isLoading = 61;

  public static final int isSpecial = 62;

  public static final int item = 63;

  public static final int itemClickListener = 64;

  public static final int itemLongClickListener = 65;

  public static final int keyword = 66;

  public static final int label = 67;

  public static final int list = 68;

  public static final int listener = 69;

  public static final int localCount = 70;

  public static final int longClick = 71;

  public static final int longClickListener = 72;

  /**
   * longLick comes after longClickListener because the comparison is by character code: uppercase
   * C in longClick (67) sorts before uppercase L (76), so longLick gets 73.
   */
  public static final int longLick = 73;

  public static final int mainHandler = 74;

  public static final int maxDate = 75;

  public static final int medicine = 76;

  public static final int message = 77;

  public static final int minDate = 78;

  public static final int module = 79;

  public static final int moduleItem = 80;

  public static final int name = 81;

  public static final int nameOnly = 82;

  public static final int nav = 83;

  public static final int navigation = 84;

  public static final int navigationAdapter = 85;

  public static final int needDepartment = 86;

  public static final int notification = 87;

  public static final int offline = 88;

  /**
   * The third blank final gets 89 in the static block, between offline at 88 and
   * onEditorActionListener at 90.
   */
  public static final int onClick;

  public static final int onEditorActionListener = 90;

  public static final int onHistoryItemClickListener = 91;

  public static final int onLongClick = 92;

  public static final int onPageChangeListener = 93;

  public static final int onRecommendClickListener = 94;

  public static final int onSearchBarClickListener = 95;

  public static final int onSuggestItemClickListener = 96;

  public static final int onTouchListener = 97;

  public static final int order = 98;

  /**
   * pCountSequence at 99 precedes pageAdapter at 100 because uppercase C (67) has a lower code
   * than lowercase a (97).
   */
  public static final int pCountSequence = 99;

  public static final int pageAdapter = 100;

  public static final int patient = 101;

  public static final int platform = 102;

  public static final int practice = 103;

  public static final int prescription = 104;

  public static final int price = 105;

  public static final int property = 106;

  public static final int qrCodeUrl = 107;

  public static final int qrUrl = 108;

  public static final int recDrug = 109;

  public static final int recommends = 110;

  public static final int remark = 111;

  public static final int retry = 112;

  public static final int roomModel = 113;

  public static final int schedule = 114;

  public static final int serial = 115;

  public static final int serialStr = 116;

  public static final int service = 117;

  public static final int session = 118;

  public static final int sessions = 119;

  public static final int showAll = 120;

  public static final int showCheckAll = 121;

  public static final int showFlag = 122;

  public static final int showOperation = 123;

  public static final int state = 124;

  public static final int store = 125;

  public static final int supply = 126;

  public static final int sureClickListener = 127;

  public static final int template = 128;

  public static final int text = 129;

  public static final int thumbnail = 130;

  public static final int time = 131;

  public static final int timeline = 132;

  public static final int tip = 133;

  public static final int title = 134;

  public static final int totalCountString = 135;

  public static final int totalCountStringTips = 136;

  public static final int totalPriceString = 137;

  public static final int url = 138;

  public static final int user = 139;

  /**
   * This is the highest id, 140, so the ids span 0 to 140 with no gaps or repeats.
   */
  public static final int yfProperties = 140;

  static {
    // The static block runs once during class initialization, before any of these three fields can
    // be read. Each value matches the slot its name holds in the sorted sequence.
    formulas = 46;
    hasMore = 50;
    onClick = 89;
  }
}
