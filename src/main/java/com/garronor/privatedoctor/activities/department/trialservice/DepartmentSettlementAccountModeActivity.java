/*
 * Lists a department's settlement accounts and lets the user add one, delete one or choose the
 * default. onCreate reads the department id and onResume asks the presenter for the accounts each
 * time the screen shows, so an account added on the form screen appears on return. showAccounts
 * copies the result into the accounts list that the adapter callbacks index by position, and
 * setDefaultAccount and onAccountRemoved change that same list in place before handing it to the
 * adapter again. Deletion goes through a confirm dialog whose listener is given the row position.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.settlement.SettlementFormActivity;
import com.garronor.privatedoctor.activities.doctor.settlement.accountmode.adapter.AccountModeAdapter;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室结算账户
 */
public class DepartmentSettlementAccountModeActivity extends BaseActivity implements SettlementAccountModeView
                        , AccountModeAdapter.AccountModeAdapterCallback{

    private ListView accountListView;
    private View accountsLayout;
    private View noAccountView;

    private TextView titleView;

    DepartmentSettlementAccountPresenter presenter;
    private AccountModeAdapter<DepartmentSettlementAccount> adapter;

    /**
     * Local copy of the loaded accounts; adapter callbacks pass positions that index into it, and
     * every update passes it back to the adapter.
     */
    List<DepartmentSettlementAccount> accounts = new ArrayList<>();

    /**
     * Stays -1 when the starting intent has no department id.
     */
    long departId;

    public static Intent createIntent(Context context, long departId) {
        Intent intent = new Intent(context, DepartmentSettlementAccountModeActivity.class);
        intent.putExtra("departId", departId);
        return intent;
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_service_account_mode);
        departId = getIntent().getLongExtra("departId", -1L);
        // A missing id only shows a toast; view setup and click registration run only for a real
        // id.
        if(departId == -1L) {
            showToastMessage(getString(R.string.depart_not_found));
        } else {
            initViews();
            addOnClickListener(R.id.actionbar_common_backable_left_tv
                    , R.id.trial_service_account_add_account
            );
        }
    }

    protected Presenter createPresenter() {
        presenter = new DepartmentSettlementAccountPresenter(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAccounts(departId);
    }

    private void initViews() {
        accountListView = (ListView) findViewById(R.id.trial_service_account_mode_lv_id);
        accountsLayout = findViewById(R.id.trial_service_account_mode_accounts_layout_id);
        noAccountView = findViewById(R.id.trial_service_no_account_view_id);
        titleView = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        titleView.setText(R.string.trial_account_mode_title);

        // The footer is added before setAdapter, which older Android versions require for footer
        // views, and its clicks go to footerClickListener rather than onClick.
        View footerView = LayoutInflater.from(this).inflate(R.layout.trial_service_account_mode_lv_footer, null);
        accountListView.addFooterView(footerView);
        footerView.setOnClickListener(footerClickListener);
        adapter = new AccountModeAdapter<>(accountListView, this, this);
        accountListView.setAdapter(adapter);

        // Both areas stay hidden until the first showAccounts decides which one to show.
        accountsLayout.setVisibility(View.GONE);
        noAccountView.setVisibility(View.GONE);

        findViewById(R.id.actionbar_common_backable_view).setBackgroundResource(R.color.dept_title_color);

    }

    @Override
    public void showAccounts(List<DepartmentSettlementAccount> list) {
        // A null or empty result shows the no-account view; otherwise the local list is fully
        // replaced by the new one.
        if(ABTextUtil.isEmpty(list)) {
            accountsLayout.setVisibility(View.GONE);
            noAccountView.setVisibility(View.VISIBLE);
        } else {
            accountsLayout.setVisibility(View.VISIBLE);
            noAccountView.setVisibility(View.GONE);
            accounts.clear();
            accounts.addAll(list);
            adapter.setData(accounts);
        }
    }

    @Override
    public void setDefaultAccount(long accountId) {
        // Marks only the account with the matching id as default; e.g. ids [3, 5, 8] with
        // accountId 5 leave just the second flagged, and an unknown id clears every flag.
        for(int i = 0; i < accounts.size(); i++) {
            if(accounts.get(i).getId() == accountId) {
                accounts.get(i).setIsDefault(true);
            } else {
                accounts.get(i).setIsDefault(false);
            }
        }
        adapter.setData(accounts);
    }

    @Override
    public void onAccountRemoved(long accountId, boolean isDefault) {
        //删除之
        for(int i = 0; i < accounts.size(); i++) {
            if(accounts.get(i).getId() == accountId) {
                accounts.remove(i);
                break;
            }
        }
        //如果是默认账户，且还有其他结算账户
        if(isDefault && !ABTextUtil.isEmpty(accounts)) {
            presenter.setDefaultAccount(departId, accounts.get(0).getId());
        }
        adapter.setData(accounts);
    }

    View.OnClickListener footerClickListener = new FooterClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;
            case R.id.trial_service_account_add_account:
                //添加新的账户
                startActivity(SettlementFormActivity.createIntent(this, departId));
                break;
        }
    }

    @Override
    public void setDefaultAccountAt(int position) {
        // The position must index into accounts; the footer row is not part of that list.
        presenter.setDefaultAccount(departId, accounts.get(position).getId());
    }

    @Override
    public void confirmDeleteAccount(final int position) {
        // The listener keeps the position so the account at that row can be deleted once the user
        // confirms.
        ConfirmDialog.create(this, null, "确认删除该帐号？"
                , "删除", "取消", new DeleteAccountListener(this, position)).show();
    }
}
