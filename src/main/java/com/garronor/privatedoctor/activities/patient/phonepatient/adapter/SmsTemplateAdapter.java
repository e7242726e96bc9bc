/*
 * Fills a list with SMS template texts, one row per PatientSms, and reports a tapped row to the
 * listener by its position. Rows are reused: the click listener is attached once when a row is
 * inflated, and the position tag is rewritten on every getView call.
 */
package com.garronor.privatedoctor.activities.patient.phonepatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.patient.PatientSms;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.controls.ABaseAdapter;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.List;

public class SmsTemplateAdapter extends ABaseAdapter {
    /**
     * May be null; getCount then reports zero rows.
     */
    private List<PatientSms> smses;

    private Context context;
    
    private OnSmsTemplateClickListener onSmsTemplateClickListener;

    public SmsTemplateAdapter(Context context, AbsListView scrollView, List<PatientSms> smses, OnSmsTemplateClickListener onSmsTemplateClickListener) {
        super(scrollView);

        this.smses = smses;
        this.context = context;
        this.onSmsTemplateClickListener = onSmsTemplateClickListener;
    }

    @Override
    public int getCount() {
        return (smses == null) ? 0 : smses.size();
    }

    @Override
    public Object getItem(int i) {
        return smses.get(i);
    }
    
    /**
     * Receives the adapter position of the tapped template row.
     */
    public interface OnSmsTemplateClickListener {
        void onItemClick(int position);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View result = view;

        if (result == null) {
            // Inflates only when no reused row is supplied; only new rows get a click listener.
            result = LayoutInflater.from(context).inflate(R.layout.sms_template_item, null);
            ViewUtils.obtainView(result, R.id.sms_template_item_id).setOnClickListener(new OnConvertViewClickListener(result, R.id.ab__id_adapter_item_position) {
                @Override
                public void onClickCallBack(View convertView, int... params) {
                    // Acts only when a listener exists and at least one parameter arrives, then
                    // forwards the first parameter as the position.
                    if (onSmsTemplateClickListener == null || !Utils.isLeast(params, 1)) {
                        return;
                    }
                    if (convertView.getId() == R.id.sms_template_item_id) {
                        onSmsTemplateClickListener.onItemClick(params[0]); 
                    }
                }
            });
        }

        // Rewritten on every call, including reused rows, so a recycled row reports its current
        // position, not the one it was inflated for.
        result.setTag(R.id.ab__id_adapter_item_position, i);
        TextView smsTextView = (TextView) ViewUtils.obtainView(result, R.id.sms_template_item_sms_text_id);
        smsTextView.setText(smses.get(i).getSms());
        
        return result;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }
}
