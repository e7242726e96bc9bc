/*
 * Empty subclass that fixes XRResults' type argument to XRDoctorInfoResult.
 */
package com.landelin.wrapper.ws.field;

import com.garronor.doctor.provider.ws.result.XRDoctorInfoResult;
import com.landelin.wrapper.ws.XRResults;

public class XRDoctorInfoField extends XRResults<XRDoctorInfoResult> {


}
