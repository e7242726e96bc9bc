package com.garronor.doctor.provider.model.view.secret;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 秘密的横幅
 */
public class SecretBanner implements Serializable {

}
