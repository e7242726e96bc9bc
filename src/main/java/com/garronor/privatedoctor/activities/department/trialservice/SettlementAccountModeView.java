/*
 * Callbacks for a department's settlement account list: showing the accounts, marking one default
 * by its id, and reporting a removed account's id and whether it was the default.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 科室结算账户列表的视图
 */
public interface SettlementAccountModeView extends Viewer {

    void showAccounts(List<DepartmentSettlementAccount> list);

    void setDefaultAccount(long accountId);

    void onAccountRemoved(long accountId, boolean isDefault);
}
