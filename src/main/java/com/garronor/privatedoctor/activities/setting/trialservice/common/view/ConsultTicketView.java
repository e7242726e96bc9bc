/*
 * Compound view that inflates a ticket layout and fills three text fields. The range line comes
 * from a string resource formatted with a doctor name, and the count and content lines come from
 * caller-supplied text. Every constructor runs init, so the fields are bound before any setter can
 * be called.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

import org.jetbrains.annotations.NotNull;

/**
 * @className ConsultTicketView
 */
public class ConsultTicketView extends LinearLayout {

    private static final String TAG = "ConsultTicketView";
    private TextView mConsultCount;
    private TextView mTicketRange;
    private TextView mTicketContent;

    public ConsultTicketView(Context context) {
        super(context);
        init();
    }

    public ConsultTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConsultTicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConsultTicketView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.consult_ticket_layout, this);
        mConsultCount = (TextView) findViewById(R.id.tv_consulting_count);
        mTicketRange = (TextView) findViewById(R.id.tv_ticket_range);
        mTicketContent = (TextView) findViewById(R.id.tv_ticket_content);
    }

    /**
     * @param doctorName 医生名称
     */
    public void setTicketDoctor(@NotNull String doctorName) {
        // The ticket_use_range resource is used as a format string, and the doctor name fills its
        // placeholder.
        mTicketRange.setText(String.format(getResources().getString(R.string.ticket_use_range), doctorName));
    }

    /**
     * A null or empty argument leaves that field's current text unchanged, so one field can be
     * updated without the other. The ticketRange argument goes to the content field, not to the
     * range field set by setTicketDoctor.
     */
    public void updateTicketInfo(String ticketCount, String ticketRange) {
        if (!TextUtils.isEmpty(ticketCount)) {
            mConsultCount.setText(ticketCount);
        }
        if (!TextUtils.isEmpty(ticketRange)) {
            mTicketContent.setText(ticketRange);
        }
    }
}
