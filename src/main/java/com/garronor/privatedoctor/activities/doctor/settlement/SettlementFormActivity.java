/*
 * Form screen for a new settlement account. On save it checks that the name, bank and account
 * number are filled in and sends them to the settlement service. On success it writes the returned
 * account into the local database and closes with RESULT_OK. departId from the intent picks the
 * target: above zero, the account belongs to that department and goes to the department table;
 * otherwise it is the doctor's own. The local write and the screen's reaction are split between
 * the callback's background and response steps.
 */
package com.garronor.privatedoctor.activities.doctor.settlement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementAccountDao;
import com.garronor.doctor.provider.dal.dao.SettlementAccountDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.doctor.provider.dal.pojo.response.settlement.SettlementAccountResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.SettlementService;

import java.sql.SQLException;

/**
 * 添加结算账户：户名、开户银行、账号。服务器保存成功后写入本地（departId > 0 时为科室账户）并关闭
 */
public class SettlementFormActivity extends BaseActivity<Presenter<Viewer>> {

    private static final String TAG = "SettlementFormActivity";

    /**
     * -1 when the intent has no departId; only values above 0 mean a department.
     */
    private long departId;
    private EditText nameEt;
    private EditText bankEt;
    private EditText accountNoEt;

    /**
     * Pass 0 or a negative id to add the doctor's own account.
     */
    public static Intent createIntent(Context context, long departId) {
        return new Intent(context, SettlementFormActivity.class).putExtra("departId", departId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_form);
        setTitle(R.string.settlement_form_title);
        departId = getIntent().getLongExtra("departId", -1);
        nameEt = (EditText) findViewById(R.id.settlement_form_name_et);
        bankEt = (EditText) findViewById(R.id.settlement_form_bank_et);
        accountNoEt = (EditText) findViewById(R.id.settlement_form_account_no_et);
        addOnClickListener(R.id.settlement_form_save_btn);
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        // A plain presenter is enough, since it only queues the request.
        return new Presenter<Viewer>(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.settlement_form_save_btn) {
            super.onClick(v);
            return;
        }
        String name = nameEt.getText().toString().trim();
        String bank = bankEt.getText().toString().trim();
        String accountNo = accountNoEt.getText().toString().trim();
        // The values are already trimmed, so input of only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bank) || TextUtils.isEmpty(accountNo)) {
            showToastMessage(R.string.settlement_form_incomplete);
            return;
        }
        // The service takes the account number before the bank, and the five nulls are optional
        // fields left unset. A departId of 12 is sent as 12, while -1 or 0 is sent as null.
        getPresenter().enqueue(XRWrapper.createService(SettlementService.class).newAccount(name, accountNo, bank,
                null, null, null, null, null, departId > 0 ? departId : null),
                new RequestCallback<Viewer, SettlementAccountResponse>(this) {
                    @Override
                    public void onResponseBackground(SettlementAccountResponse response) {
                        super.onResponseBackground(response);
                        // Writes only when the server both succeeds and returns the account.
                        if (response.isSuccess() && response.getSettlementAccount() != null) {
                            try {
                                if (departId > 0) {
                                    // Round-trips through JSON to copy the shared fields into the
                                    // department type, then adds the department id, for example
                                    // 12, before the upsert.
                                    DepartmentSettlementAccount account = GsonHelper.getGsonInstance().fromJson(
                                            GsonHelper.getGsonInstance().toJson(response.getSettlementAccount()), DepartmentSettlementAccount.class);
                                    account.setDepartId(departId);
                                    ((DepartmentSettlementAccountDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_ACCOUNT)).createOrUpdate(account);
                                } else {
                                    ((SettlementAccountDao) DatabaseHelper.getXDao(DaoAlias.SETTLEMENT_ACCOUNT)).createOrUpdate(response.getSettlementAccount());
                                }
                            } catch (SQLException e) {
                                // A failed local write is only logged; onResponse still closes the
                                // screen with RESULT_OK.
                                Logger.w2Sys(TAG, e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(SettlementAccountResponse response) {
                        // On failure the screen stays open and shows the server's message, so the
                        // user can correct the input and retry.
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        // True, so the background step holding the local write is used.
                        return true;
                    }
                });
    }
}
