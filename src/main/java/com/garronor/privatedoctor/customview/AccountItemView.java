/*
 * List row for one settlement account. It shows a bank logo, the bank name, either the account
 * number or a fixed WeChat message, a default check box and tag, and an optional delete icon. Each
 * constructor inflates the same layout into this LinearLayout and caches the child views in init.
 * fillDate binds one account and sets every one of those views on each call, so a reused row keeps
 * nothing from its previous account.
 */
package com.garronor.privatedoctor.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BaseSettlementAccount;
import com.garronor.privatedoctor.R;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

public class AccountItemView extends LinearLayout {

	ImageView icon;
	TextView bankName;
	TextView accountNum;

	CheckBox defaultCheck;
	TextView defaultTag;
	ImageView deleteIv;

	/**
	 * Returns the delete icon; this view sets no click listener on it itself.
	 */
	public ImageView getDeleteIv(){
		return deleteIv;
	}

	public AccountItemView(Context context) {
		super(context);
		init(context);

	}

	public AccountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AccountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public AccountItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){
		// The layout is attached as children of this view, which is why the findViewById calls
		// below find its views.
		inflate(context, R.layout.trial_service_account_mode_lv_item,this);
		icon = (ImageView) findViewById(R.id.trial_service_account_mode_lv_item_icon_iv_id);
		bankName = (TextView) findViewById(R.id.trial_service_account_mode_lv_item_bank_name_tv_id);
		accountNum = (TextView) findViewById(R.id.trial_service_account_mode_lv_item_account_num_tv_id);
		deleteIv = (ImageView) findViewById(R.id.trial_service_account_mode_lv_item_delete_iv_id);
		defaultCheck = (CheckBox) findViewById(R.id.ctv_default_settlement_account);
		defaultTag = (TextView) findViewById(R.id.tv_default_account);
	}

	public void fillDate(BaseSettlementAccount account,boolean showDelete){
		// GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
		deleteIv.setVisibility(showDelete?VISIBLE:GONE);

		// The logo is requested as a square 35 dp across, converted to pixels by Utils.dip2px.
		int size = Utils.dip2px(getContext(),35);
		String bankLogoUrl = account.getBankLogo();
		// With no logo URL any pending load is cancelled and the default picture is shown, so a
		// recycled row does not keep another account's logo.
		if(!ValueUtils.isEmpty(bankLogoUrl)) {
			// The default picture serves both as the placeholder while loading and as the image
			// shown on failure.
			Picasso.with(getContext())
					.load(bankLogoUrl)
					.resize(size,size)
					.error(R.drawable.default_pic)
					.placeholder(R.drawable.default_pic)
					.into(icon);
		} else {
			Picasso.with(getContext()).cancelRequest(icon);
			icon.setImageResource(R.drawable.default_pic);
		}


		bankName.setText(account.getBank());

		// For accounts of type 2, the row shows a fixed message about settlement to a bound WeChat
		// account instead of an account number.
		if (account.getTyp() == 2) {

			accountNum.setText("结算到与您示例号绑定的微信账户中");
		} else {

			String accountNo = account.getAccountNo();
			accountNum.setText(accountNo);
		}

		// The check box and the tag follow the same isDefault flag; the tag shows it through its
		// enabled state rather than its visibility.
		defaultCheck.setChecked(account.getIsDefault());
		defaultTag.setEnabled(account.getIsDefault());
	}


}
