package com.garronor.doctor.provider.bll.settlement;

import com.garronor.doctor.provider.bll.BaseManager;
import com.landelin.hippo.controls.ABInteractor;

/**
 * 支付结算业务处理类
 */
public class SettlementManager extends BaseManager implements ABInteractor {

}
