/*
 * Empty subclass that fixes XRResult's type argument to TrialService.
 */
package com.landelin.wrapper.ws.field;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.landelin.wrapper.ws.XRResult;

public class XRDepartmentServiceField extends XRResult<TrialService> {



}
