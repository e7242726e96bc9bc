package com.garronor.doctor.provider.model.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 银行
 */
public class Bank implements Serializable {

}
