package com.garronor.doctor.provider.model.view.worksite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 门诊中的一项
 */
public class ClinicItem implements Serializable {

}
