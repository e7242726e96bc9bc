package com.garronor.doctor.provider.model.view.doctor.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 学校
 */
public class SchoolViewModel implements Serializable {

}
