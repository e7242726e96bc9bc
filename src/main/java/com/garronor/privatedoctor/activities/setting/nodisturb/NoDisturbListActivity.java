/*
 * Lists the saved do-not-disturb replies and lets the user pick, add, edit or delete them. The
 * list is reloaded through NoDisturbListPresenter on every resume, so changes made in
 * NoDisturbFormActivity show on return. The action-bar right text toggles an edit mode that
 * decides what tapping a row does. In edit mode a tap opens the form to edit that reply; otherwise
 * the tap makes the reply the default, broadcasts it, returns it as the result and closes. A
 * delete is confirmed in a dialog, runs through the presenter and ends with a reload.
 */
package com.garronor.privatedoctor.activities.setting.nodisturb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.nodisturb.form.NoDisturbFormActivity;
import com.garronor.privatedoctor.adapter.common.SimpleEditableMsgAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 免打扰信息列表
 */
public class NoDisturbListActivity extends BaseActivity implements NoDisturbListViewer, SimpleEditableMsgAdapter.OnSimpleEditableMsgListener<DoNotDisturbReplyViewModel> {

	public static final String TAG = "NoDisturbListActivity";

    /**
     * Extra key under which the chosen reply is put in both the broadcast and the result intent.
     */
    public static final String RESULT_CONTENT = "noDisturbReply";

	private ListView noDisturbMsgLv;
	private TextView editCompleteTv;
    private TextView titleTv;

	private SimpleEditableMsgAdapter<DoNotDisturbReplyViewModel> adapter;

	/**
	 * The adapter is built on this same list instance, so it must be changed in place
	 * (clear/addAll) followed by notifyDataSetChanged, never replaced.
	 */
	private List<DoNotDisturbReplyViewModel> noDisturbList = new ArrayList<DoNotDisturbReplyViewModel>();

	/**
	 * Typed reference to the presenter created in newPresenter, used to call its specific methods.
	 */
	private NoDisturbListPresenter presenter;

	/**
	 * True while edit mode is on; onItemClick and isEditState() read it, and the right action-bar
	 * text shows the action that leaves the current mode.
	 */
	public boolean isEditState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_disturb_list);

        titleTv = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        editCompleteTv = (TextView) findViewById(R.id.actionbar_common_backable_right_tv);
        noDisturbMsgLv = (ListView) findViewById(R.id.no_disturb_list_lv);

        titleTv.setText("免打扰信息");

        editCompleteTv.setVisibility(View.VISIBLE);
        editCompleteTv.setText(getResources().getString(R.string.text_edit));

        addOnClickListener(R.id.actionbar_common_backable_left_tv, R.id.actionbar_common_backable_right_tv);
		addOnItemClickListener(R.id.no_disturb_list_lv);

		adapter = new SimpleEditableMsgAdapter<DoNotDisturbReplyViewModel>(this, noDisturbList);
		adapter.setOnSimpleEditableMsgListener(this);

		// The footer row sits after all reply rows, so its list position equals
		// noDisturbList.size(); onItemClick relies on that to tell it apart.
		View view = LayoutInflater.from(this).inflate(R.layout.fast_reply_foot,null);
		noDisturbMsgLv.addFooterView(view);
		noDisturbMsgLv.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected Presenter newPresenter() {
		presenter = new NoDisturbListPresenter(this);
		return presenter;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_common_backable_left_tv:
				finish();
				break;
			case R.id.actionbar_common_backable_right_tv:
				if (isEditState) {
					isEditState = false;
					// notifyDataSetChanged makes the adapter rebuild its rows for the new mode.
					adapter.notifyDataSetChanged();
					editCompleteTv.setText(getResources().getString(R.string.text_edit));
				} else {
					isEditState = true;
					adapter.notifyDataSetChanged();
					editCompleteTv.setText(getResources().getString(R.string.complete));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Footer tap: with 3 replies the rows are positions 0 to 2, so position 3 is the footer
		// and opens an empty form to add a reply.
		if(position == noDisturbList.size()){
			startActivity(new Intent(this, NoDisturbFormActivity.class));
			return;
		}
		DoNotDisturbReplyViewModel reply = noDisturbList.get(position);
		if(isEditState){
			Intent intent = new Intent(this, NoDisturbFormActivity.class);
			// The form gets the update flag plus the reply's id and text, so it edits the reply
			// instead of creating one.
			intent.putExtra(NoDisturbFormActivity.IntentKey.IS_UPDATE.name(), true);
			intent.putExtra(NoDisturbFormActivity.IntentKey.ID.name(), reply.getId());
			intent.putExtra(NoDisturbFormActivity.IntentKey.CONTENT.name(), reply.getMsg());
			startActivity(intent);
		} else {
			// Tapping a row outside edit mode stores the reply as the default first, then sends
			// the same intent both as a broadcast and as the activity result before finishing.
			presenter.setReply(reply);
			Intent intent = new Intent("com.garronor.ACTION_NO_DISTURB_CUSTOM_CALL_BACK");
			intent.putExtra(RESULT_CONTENT, reply);
			sendBroadcast(intent);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void initData() {
		// The old rows are cleared and shown as empty before the asynchronous load, so stale
		// entries do not stay on screen and the load does not add duplicates.
		noDisturbList.clear();
		adapter.notifyDataSetChanged();
		presenter.getNoDisturbMsgs();
	}

	@Override
	public void onInitData(List<DoNotDisturbReplyViewModel> list) {
		// A null or empty result leaves the already cleared list empty.
		if(ValueUtils.isEmpty(list)){
			return;
		}
		noDisturbList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void deleteNoDisturb(DoNotDisturbReplyViewModel doNotDisturbReply) {
		presenter.deleteNoDisturbMsg(doNotDisturbReply);
	}

	@Override
	public void onDeleteNoDisturb() {
		// After a delete the whole list is reloaded from storage instead of removing the row
		// locally.
		initData();
	}

	@Override
	public boolean isEditState() {
		return isEditState;
	}


	@Override
	public void deleteSimpleEditableMsg(final DoNotDisturbReplyViewModel msg) {
		// Asks for confirmation; only the right (confirm) button goes on to deleteNoDisturb.
		DialogHelper.createDialog(this, "提醒", "确认是否删除该免打扰信息",
                getString(R.string.sure), getString(R.string.cancel),
                new DialogHelper.OnButtonClickListener() {

                    @Override
                    public void onRightBtnClick(View view) {
                        super.onRightBtnClick(view);
					    deleteNoDisturb(msg);
                    }
                }).show();

	}



}
