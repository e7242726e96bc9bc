package com.garronor.doctor.provider.model.view.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 转诊请求
 */
public class ReferralRequestV20 implements Serializable {

}
