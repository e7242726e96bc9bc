package com.garronor.doctor.provider.model.view.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 好友动态图片
 */
public class FriendFeedImageViewModel implements Serializable {

}
