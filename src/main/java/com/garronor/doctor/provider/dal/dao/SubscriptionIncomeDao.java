/*
 * Gives SubscriptionIncome rows the generic XDao operations with Long ids, adding nothing.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.SubscriptionIncome;

public interface SubscriptionIncomeDao extends XDao<SubscriptionIncome, Long> {
}
