/*
 * Builds a 4-row, 8-column clinic week table and flattens it row by row into a list of 32 cells.
 * assembleTitles must run first: it fills the header row starting from today and returns today's
 * 0–6 weekday, which assembleItems needs to put each plan and schedule in the right column. Cells
 * that nothing writes to stay null in the returned list.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.garronor.doctor.provider.model.view.worksite.ProfileClinicItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Calendar;

/**
 * 门诊一星期表格(4行8列):
 * 首行: 本周 + 从今天起的7天
 * 首列: 上午 下午 晚上
 */
public class ClinicItemUtils {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] PART_OF_DAYS = {"上午", "下午", "晚上"};

    // partOfDay -> 表格行
    private static int[] INDEX_POD = {0, 1, 2, 0, 3};

    public static List<ProfileClinicItem> fetchClinicItems(OfflineViewModel offline) {
        ProfileClinicItem[][] clinics = new ProfileClinicItem[4][8];
        int firstDayOfWeek = assembleTitles(clinics);
        assembleItems(clinics, offline, firstDayOfWeek);

        List<ProfileClinicItem> items = new ArrayList<ProfileClinicItem>();
        for (int i = 0; i < 4; i++) {
            // Every row has 8 cells, nulls included, so the list holds 32 entries.
            items.addAll(Arrays.asList(clinics[i]).subList(0, 8));
        }
        return items;
    }

    /**
     * 一星期: 上午 下午 晚上
     */
    private static void assembleItems(ProfileClinicItem[][] clinics, OfflineViewModel offline, int firstDayOfWeek) {
        List<ClinicPlan> clinicPlans = offline.getClinicPlans();
        List<ClinicSchedule> clinicSchedules = offline.getSchedules();

        if (clinicPlans != null) {
            for (ClinicPlan plan : clinicPlans) {
                // Moves today into column 1. Example: today is Wednesday (3) and the plan's day is
                // 1, so (1 + 7 - 3) % 7 + 1 = 6, and column 6's header is WEEKDAYS[(3 + 5) % 7],
                // which is "一".
                int dayInWeek = (plan.getDayOfWeek() + 7 - firstDayOfWeek) % 7 + 1;
                clinics[INDEX_POD[plan.getPartOfDay()]][dayInWeek] = new ProfileClinicItem("坐诊", 0xFF82ABDB, 0xFFE8F2FF);
            }
        }

        // Runs after the plans, so a schedule overwrites a plan in the same cell.
        if (clinicSchedules != null) {
            for (ClinicSchedule schedule : clinicSchedules) {
                int dayInWeek = (schedule.getDayOfWeek() + 7 - firstDayOfWeek) % 7 + 1;
                clinics[INDEX_POD[schedule.getPartOfDay()]][dayInWeek] = new ProfileClinicItem(String.valueOf(schedule.getQuantity()) + "个号", 0xFFFFFFFF, 0xFF69A4FF);
            }
        }
    }


    /**
     * 最上方为一星期: 今天 起依次排列的7天
     *
     * @return 今天在星期中的序号 (0~6)
     */
    private static int assembleTitles(ProfileClinicItem[][] clinics) {
        clinics[0][0] = new ProfileClinicItem("本周");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the index into WEEKDAYS.
        int firstDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 0~6
        for (int i = 0; i < WEEKDAYS.length; i++) {
            clinics[0][i + 1] = new ProfileClinicItem(WEEKDAYS[(firstDayOfWeek + i) % 7]);
        }
        clinics[0][1].set("今天", 0xFFF5A848);

        for (int i = 1; i < 4; i++) {
            clinics[i][0] = new ProfileClinicItem(PART_OF_DAYS[i - 1]);
        }
        return firstDayOfWeek;
    }
}
