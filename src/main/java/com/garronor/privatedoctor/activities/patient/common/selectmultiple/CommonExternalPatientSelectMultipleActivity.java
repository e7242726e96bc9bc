/*
 * Reuses the shared multi-select patient picker as it is, adding no members of its own.
 */
package com.garronor.privatedoctor.activities.patient.common.selectmultiple;

public class CommonExternalPatientSelectMultipleActivity extends CommonPatientSelectMultipleActivity {

}
