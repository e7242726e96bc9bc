/*
 * Reuses the multiple-friend selection screen unchanged under a separate activity class.
 */
package com.garronor.privatedoctor.activities.doctor.common.selectmultiple;

public class CommonExternalDoctorFriendSelectMultipleActivity extends CommonDoctorFriendSelectMultipleActivity {

}
