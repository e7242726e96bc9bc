/*
 * Manages a department's settlement accounts. It loads them from the local database off the main
 * thread. For setting a default or deleting an account, it asks the server first, changes the
 * local rows in a background step only when the server agrees, and then tells the view. A failed
 * server response shows its message as a toast and leaves local data unchanged.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementAccountDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.doctor.provider.dal.pojo.response.settlement.SettlementAccountResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.SettlementService;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 科室结算账户：读取本地的科室账户，设默认账户与删除账户走服务器，成功后改本地
 */
public class DepartmentSettlementAccountPresenter extends Presenter<SettlementAccountModeView> {

    /**
     * Log tag for local database errors.
     */
    private static final String TAG = "DepartmentSettlementAccountPresenter";

    public DepartmentSettlementAccountPresenter(SettlementAccountModeView viewer) {
        super(viewer);
    }

    private static DepartmentSettlementAccountDao dao() throws SQLException {
        // The DAO is fetched on each call, so a SQLException surfaces wherever dao() is called.
        return (DepartmentSettlementAccountDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_ACCOUNT);
    }

    public void loadAccounts(final long departId) {
        Observable.create(new XROnSubscriber<List<DepartmentSettlementAccount>>() {
            @Override
            public List<DepartmentSettlementAccount> call() throws Throwable {
                // Returns every row whose department field equals departId, or an empty list when
                // the department has none.
                return dao().queryForEq(DepartmentSettlementAccount.FIELD_DEPART_ID, departId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<List<DepartmentSettlementAccount>>() {
            @Override
            public void onNext(List<DepartmentSettlementAccount> accounts) {
                // Runs on the main thread because of observeOn, so the view can be updated
                // directly.
                getViewer().showAccounts(accounts);
            }
        });
    }

    public void setDefaultAccount(long departId, final long accountId) {
        enqueue(XRWrapper.createService(SettlementService.class).defaultAccount(accountId, departId),
                new RequestCallback<SettlementAccountModeView, SettlementAccountResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(SettlementAccountResponse response) {
                        // super is called first so the base background handling still runs.
                        super.onResponseBackground(response);
                        if (response.isSuccess()) {
                            try {
                                long now = System.currentTimeMillis();
                                // Both updates use the same timestamp: the first marks accountId
                                // as the default, and the second marks the other accounts as not
                                // default.
                                dao().updateDefaultSettlementAccount(now, accountId);
                                dao().updateNotDefaultSettlementAccount(now, accountId);
                            } catch (SQLException e) {
                                // A local write failure is only logged; onResponse still reports
                                // the server's success to the view.
                                Logger.w2Sys(TAG, e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(SettlementAccountResponse response) {
                        if (response.isSuccess()) {
                            // The view moves its default marker to accountId; the local rows were
                            // changed in the background step.
                            DepartmentSettlementAccountPresenter.this.getViewer().setDefaultAccount(accountId);
                        } else {
                            DepartmentSettlementAccountPresenter.this.getViewer().showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        // Returning true asks the callback to run onResponseBackground for this
                        // request.
                        return true;
                    }
                });
    }

    public void deleteAccount(long departId, final DepartmentSettlementAccount account) {
        enqueue(XRWrapper.createService(SettlementService.class).deleteAccount(account.getId(), departId),
                new RequestCallback<SettlementAccountModeView, SettlementAccountResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(SettlementAccountResponse response) {
                        super.onResponseBackground(response);
                        if (response.isSuccess()) {
                            try {
                                // Removes the local row by the same id that was sent to the
                                // server.
                                dao().deleteById(account.getId());
                            } catch (SQLException e) {
                                Logger.w2Sys(TAG, e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(SettlementAccountResponse response) {
                        if (response.isSuccess()) {
                            // Passes whether the removed account was the default, read from the
                            // object the caller gave, so the view can react when the default
                            // account goes away.
                            DepartmentSettlementAccountPresenter.this.getViewer().onAccountRemoved(account.getId(), account.getIsDefault());
                        } else {
                            DepartmentSettlementAccountPresenter.this.getViewer().showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }
}
