/*
 * Subscription-income manager with no members of its own beyond BaseManager.
 */
package com.garronor.doctor.provider.bll.subscription;

import com.garronor.doctor.provider.bll.BaseManager;
import com.landelin.hippo.controls.ABInteractor;

public class SubscriptionIncomeManager extends BaseManager implements ABInteractor {
}
