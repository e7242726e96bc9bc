/*
 * Adapter for settlement accounts of any BaseSettlementAccount type. Each row shows the bank logo,
 * bank name, account number and default mark. Row taps and delete taps go back by position through
 * AccountModeAdapterCallback, which decides what setting a default or deleting does. The adapter
 * registers itself as the list's item click listener, but the caller still sets it as the list's
 * adapter.
 */
package com.garronor.privatedoctor.activities.doctor.settlement.accountmode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BaseSettlementAccount;
import com.garronor.privatedoctor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算账户列表：点击一项设为默认账户，点删除图标确认删除
 */
public class AccountModeAdapter<T extends BaseSettlementAccount> extends BaseAdapter implements AdapterView.OnItemClickListener {

    public interface AccountModeAdapterCallback {
        void setDefaultAccountAt(int position);

        void confirmDeleteAccount(int position);
    }

    private Context context;
    private AccountModeAdapterCallback callback;
    /**
     * Starts empty so the counts work before setData is called.
     */
    private List<T> data = new ArrayList<T>();

    public AccountModeAdapter(ListView listView, Context context, AccountModeAdapterCallback callback) {
        this.context = context;
        this.callback = callback;
        listView.setOnItemClickListener(this);
    }

    public void setData(List<T> list) {
        // Copies the list, so later changes to the caller's list show only after another setData.
        data = new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the account's own id rather than the position.
        return data.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trial_service_account_mode_lv_item, parent, false);
        }
        T account = data.get(position);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.trial_service_account_mode_lv_item_icon_iv_id);
        // Without a logo, the pending load is cancelled and the image cleared, so a recycled row
        // neither keeps the previous bank's logo nor receives it later.
        if (!TextUtils.isEmpty(account.getBankLogo())) {
            Picasso.with(context).load(account.getBankLogo()).into(iconIv);
        } else {
            Picasso.with(context).cancelRequest(iconIv);
            iconIv.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.trial_service_account_mode_lv_item_bank_name_tv_id)).setText(account.getBank());
        ((TextView) convertView.findViewById(R.id.trial_service_account_mode_lv_item_account_num_tv_id)).setText(account.getAccountNo());
        CheckBox defaultCb = (CheckBox) convertView.findViewById(R.id.ctv_default_settlement_account);
        // Not clickable, so the box only shows the default state and the user cannot toggle it.
        defaultCb.setClickable(false);
        defaultCb.setChecked(account.getIsDefault());
        convertView.findViewById(R.id.tv_default_account).setVisibility(account.getIsDefault() ? View.VISIBLE : View.GONE);
        // Replaced on each bind so a recycled row deletes the account at its current position.
        convertView.findViewById(R.id.trial_service_account_mode_lv_item_delete_iv_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.confirmDeleteAccount(position);
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带底部的添加项，超出数据的位置不处理
        if (position < data.size() && !data.get(position).getIsDefault()) {
            callback.setDefaultAccountAt(position);
        }
    }
}
