package com.garronor.doctor.provider.model.network.http.response.event.lottery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 中奖者
 */
public class LotteryWinner implements Serializable {

}
