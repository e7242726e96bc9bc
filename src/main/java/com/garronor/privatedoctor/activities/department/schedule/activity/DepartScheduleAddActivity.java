/*
 * Builds the launch intent for the schedule editor, carrying the department id, the patient id and
 * the update flag.
 */
package com.garronor.privatedoctor.activities.department.schedule.activity;

import android.content.Context;
import android.content.Intent;

import com.garronor.privatedoctor.activities.schedule.ScheduleOperationActivity;

/**
 * 新建或修改一条科室日程：即科室版的日程编辑（departId > 0 走科室接口），修改时带 eventId。
 */
public class DepartScheduleAddActivity extends ScheduleOperationActivity {

    /**
     * @param isUpdate 修改已有日程；此时 eventId 为要修改的日程
     */
    public static Intent newIntent(Context context, long departId, long patientId, boolean isUpdate, int eventId) {
        Intent intent = new Intent(context, DepartScheduleAddActivity.class);
        intent.putExtra("departId", departId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isUpdate", isUpdate);
        if (isUpdate) {
            // eventId is put only for updates, so the intent for a new event has no such extra and
            // readers fall back to their default.
            intent.putExtra("eventId", eventId);
        }
        return intent;
    }
}
