/*
 * Settlement-account manager that adds no members of its own to BaseManager.
 */
package com.garronor.doctor.provider.bll.settlement;

import com.garronor.doctor.provider.bll.BaseManager;
import com.landelin.hippo.controls.ABInteractor;

public class SettlementAccountManager extends BaseManager implements ABInteractor {
}
