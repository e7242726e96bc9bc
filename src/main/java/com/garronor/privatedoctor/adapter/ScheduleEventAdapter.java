/*
 * Lists schedule events of any BaseScheduleEvent subtype, showing the title, the date and time,
 * and optionally the patient's name. The event list is held as given. getView reuses rows and
 * overwrites all three text fields on every call.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleEventAdapter<T extends BaseScheduleEvent> extends BaseAdapter {

    /**
     * A single formatter shared by all instances, producing a four-digit year, month, day and
     * 24-hour time in the China locale.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    List<T> events;
    Context context;
    boolean showPatientName;

    public ScheduleEventAdapter(List<T> events, Context context, boolean showPatientName) {
        this.events = events;
        this.context = context;
        this.showPatientName = showPatientName;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.schedule_event_item, null);
        }

        TextView title = ViewUtils.obtainView(convertView, R.id.schedule_event_item_title_tv);
        TextView patientName = ViewUtils.obtainView(convertView, R.id.schedule_event_item_patient_name_tv);
        TextView date = ViewUtils.obtainView(convertView, R.id.schedule_event_item_date_tv);

        BaseScheduleEvent event = events.get(position);
        title.setText(event.getEventTitle());

        date.setText(dateFormat.format(new Date(event.getEventDate())));
        BasePatient patient = null;
        // Exact class comparison is used rather than instanceof. Only events whose class is
        // exactly ScheduleEvent or DepartScheduleEvent yield a patient, and any other class leaves
        // patient null.
        if (ScheduleEvent.class == event.getClass()) {
            patient = ((ScheduleEvent) event).getPatient();
        } else if (DepartScheduleEvent.class == event.getClass()) {
            patient = ((DepartScheduleEvent) event).getPatient();
        }

        // When names are off, the field is explicitly blanked so a reused row cannot keep an
        // earlier name. A null patient also yields an empty string.
        if (showPatientName) {
            patientName.setText((patient == null) ? "" : patient.getDisplayName());
        } else {
            patientName.setText("");
        }

        return convertView;
    }

}
