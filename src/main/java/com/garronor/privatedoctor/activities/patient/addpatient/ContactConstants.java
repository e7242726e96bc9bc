/*
 * Holds the projection for phone contact queries: display name, number and contact id, in that
 * order.
 */
package com.garronor.privatedoctor.activities.patient.addpatient;

import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactConstants {

    public static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME,
            Phone.NUMBER,
            Phone.CONTACT_ID
    };
}
