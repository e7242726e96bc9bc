/*
 * Builds a doctor card in code: a horizontal row holding a 48 dp thumbnail and a vertical column
 * of two text lines, padded by 12 dp. The constructor creates and keeps the three views, and
 * update fills them from a DoctorContact, so update can be called again to show another contact in
 * the same card.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.landelin.hippo.utils.Utils;

/**
 * A doctor's card: the thumbnail beside the name, title and hospital.
 */
public class DoctorView extends LinearLayout {

    private final SimpleDraweeView mThumbnail;
    private final TextView mName;
    private final TextView mInfo;

    public DoctorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 12 dp value pads the whole card and also sets the gap between the thumbnail and
        // the text column.
        int padding = Utils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        int size = Utils.dip2px(context, 48);
        mThumbnail = new SimpleDraweeView(context);
        addView(mThumbnail, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        mName = new TextView(context);
        mName.setTextColor(0xFF333333);
        texts.addView(mName);
        mInfo = new TextView(context);
        mInfo.setTextColor(0xFF999999);
        texts.addView(mInfo);
        addView(texts);
    }

    public void update(DoctorContact contact) {
        // An empty or null thumbnail skips setImageURI, so a card updated a second time keeps the
        // previous picture.
        if (!TextUtils.isEmpty(contact.getThumbnail())) {
            mThumbnail.setImageURI(Uri.parse(contact.getThumbnail()));
        }
        mName.setText(contact.getName());
        // With a title the line reads title, two spaces, hospital, and a null hospital leaves the
        // title and the two spaces, e.g. "Chief physician  ". Without a title the line is the
        // hospital alone.
        mInfo.setText(TextUtils.isEmpty(contact.getTitle()) ? contact.getHospital()
                : contact.getTitle() + "  " + (contact.getHospital() == null ? "" : contact.getHospital()));
    }
}
