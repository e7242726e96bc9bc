/*
 * Shows a weekly clinic plan as a 7-by-3 grid of TextView cells, with one row per day of the week
 * and one column per part of the day, and reports a tapped cell to an OnItemClickListener as its
 * zero-based row and column. setClinicPlans copies the given plans and redraws the grid through
 * update, which resets every cell and then marks the cell of each plan whose typ is 0. setItemType
 * changes single cells and raises a modified flag that the caller reads with isModified and resets
 * with setModified. getClinicPlans builds plans from the current cell text, not from the stored
 * list.
 */
package com.garronor.privatedoctor.customview.clinic;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A week clinic plan view.
 */
public class ClinicWeekView extends FrameLayout implements View.OnClickListener {

  /**
   * Cell grid indexed [row][col]. initialize fills the rows in IDS order and the columns by each
   * cell's position inside its TableRow.
   */
  private TextView[][] mItems;
  /**
   * Resource IDs of the first cell of each row. The length must equal MAX_ROW, because initialize
   * fills rows from this array while later loops run to MAX_ROW.
   */
  private static final int[] IDS = {R.id.clinic_week_11, R.id.clinic_week_21, R.id.clinic_week_31,
      R.id.clinic_week_41, R.id.clinic_week_51, R.id.clinic_week_61, R.id.clinic_week_71,};

  private static final int MAX_ROW = 7;
  private static final int MAX_COL = 3;

  private List<ClinicPlan> mClinicPlans;
  /**
   * Only setItemType and setModified write this flag; update redraws cells without changing it.
   */
  private boolean           mIsModified; // need to save?

  private OnItemClickListener mOnItemClickListener;

  public interface OnItemClickListener {
    void onItemClick(int dayOfWeek, int partOfDay);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public ClinicWeekView(Context context) {
    this(context, null, 0);
  }

  public ClinicWeekView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClinicWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    mItems = new TextView[MAX_ROW][MAX_COL];
    mIsModified = false;

    initialize(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ClinicWeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    mItems = new TextView[MAX_ROW][MAX_COL];
    mIsModified = false;

    initialize(context, attrs, defStyleAttr);
  }

  private void initialize(Context context, AttributeSet attrs, int defStyesAttr) {

    inflate(context, R.layout.clinic_week_layout, this);

    // Each cell with an ID must sit in a TableRow whose children at index 2 and 3 are the second
    // and third cells of that row, or those slots stay null.
    for (int i = 0; i < IDS.length; i++) {
      mItems[i][0] = (TextView) findViewById(IDS[i]);
      ViewParent parent = mItems[i][0].getParent();
      if (parent != null && parent instanceof TableRow) {
        mItems[i][1] = (TextView) ((TableRow) parent).getChildAt(2);
        mItems[i][2] = (TextView) ((TableRow) parent).getChildAt(3);
      }
    }

    for (int i = 0; i < MAX_ROW; i++) {
      for (int j = 0; j < MAX_COL; j++) {
        // The tag holds the zero-based (row, col) that onClick passes to the listener. For
        // example, the third row's first cell carries (2, 0).
        mItems[i][j].setTag(new Pair<Integer, Integer>(i, j));
        mItems[i][j].setOnClickListener(this);
      }
    }

    mClinicPlans = new ArrayList<>();
  }

  @Override
  public void onClick(View v) {
    if (mOnItemClickListener == null) {
      return;
    }

    // Views without a Pair tag are ignored.
    if (v.getTag() == null || !(v.getTag() instanceof Pair<?, ?>)) {
      return;
    }

    Pair<Integer, Integer> pair = (Pair<Integer, Integer>) v.getTag();
    mOnItemClickListener.onItemClick(pair.first, pair.second);
  }

  public void setClinicPlans(List<ClinicPlan> clinicPlans) {
    // The caller's list is copied, so later changes to it don't reach the grid until the next
    // call.
    mClinicPlans.clear();
    mClinicPlans.addAll(clinicPlans);
    update();
  }

  private synchronized void update() {
    // Every cell is reset first so marks from an earlier plan list don't linger.
    clearAll();

    for (ClinicPlan plan : mClinicPlans) {
      // Only plans with typ 0 are drawn, the same typ that getClinicPlans writes.
      if (plan.getTyp() != 0) {
        continue;
      }

      // dayOfWeek and partOfDay are one-based. partOfDay 1 and 2 map to columns 0 and 1, and 4
      // gives 3, which is folded to column 2. Example: dayOfWeek 3 with partOfDay 4 lands on
      // mItems[2][2].
      int row = plan.getDayOfWeek() - 1;
      int col = plan.getPartOfDay() - 1;
      if (col == 3) {
        col--;
      }

      ClinicUtil.setType(mItems[row][col], plan.getServiceType());
    }
  }

  private void clearAll() {
    for (int r = 0; r < mItems.length; r++) {
      for (int c = 0; c < mItems[r].length; c++) {
        ClinicUtil.setType(mItems[r][c], "无");
      }
    }
  }

  /**
   * row and col are the same zero-based indexes that onItemClick reports.
   */
  public void setItemType(int row, int col, int type, String serviceType) {
    // Stays set once any call changes a cell, until setModified clears it.
    mIsModified |= ClinicUtil.setType(mItems[row][col], serviceType);
  }

  public List<ClinicPlan> getClinicPlans() {
    List<ClinicPlan> plans = new ArrayList<>();

    for (int i = 0; i < MAX_ROW; i++) {
      for (int j = 0; j < MAX_COL; j++) {
        // Cells with empty text produce no plan; every other cell produces exactly one.
        if (TextUtils.isEmpty(mItems[i][j].getText())) {
          continue;
        }

        ClinicPlan plan = new ClinicPlan();
        plan.setTyp(0);
        plan.setDayOfWeek(i + 1);
        // Column j becomes partOfDay 1, 2 or 4, which update maps back to the same column. For
        // example, mItems[4][1] gives dayOfWeek 5 and partOfDay 2.
        plan.setPartOfDay(1 << j);
        plan.setServiceType(mItems[i][j].getText().toString());

        plans.add(plan);
      }
    }

    return plans;
  }

  public boolean isModified() {
    return mIsModified;
  }

  public void setModified(boolean isModified) {
    mIsModified = isModified;
  }
}
