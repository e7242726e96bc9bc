/*
 * Creates a new group chat: on creation it opens FriendChooseActivity with request code 1, and the
 * chosen doctor ids are posted to "/api/groupchat/new" with this activity's stanzaGuid. A
 * GROUP_CHAT websocket packet carrying the same GUID opens GroupChatActivity for the new group and
 * finishes this screen. A cancelled or empty selection finishes at once. CreateGroupHandler shows
 * a failure toast and finishes on message 1, and onDestroy removes any pending message 1.
 */
package com.garronor.privatedoctor.activities.chat.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.FriendChooseActivity;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * NewGroupChat
 *
 */
public class NewGroupChatActivity extends BaseActivity {

	CreateGroupHandler handler ;
	
	LoadingDialog loadingDialog;
	
	private GroupCreatePresenter presenter = new GroupCreatePresenter();
	
	/**
	 * Random for each instance; sent with the create request and compared with incoming packet
	 * GUIDs, so only the packet for this activity's request opens the new chat.
	 */
	private String stanzaGuid = UUID.randomUUID().toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new CreateGroupHandler(this);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("正在创建群聊...");
		

		// The picker opens straight away; this screen's own work begins when its result returns.
		Intent intent = new Intent(this, FriendChooseActivity.class);
		intent.putExtra("button_text", getString(R.string.chat_group_add_to_group));
		intent.putExtra("title", getString(R.string.chat_group_add_doctor));
		startActivityForResult(intent, 1);
	}

	@Override
	protected AbstractPresenter newPresenter() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// Unchecked cast; a null or empty list finishes without creating a group.
				List<Long> doctorIdList = (List<Long>) data.getSerializableExtra("value");
				if (doctorIdList == null || doctorIdList.size() <= 0) {
					finish();
					return;
				}
				presenter.createGroup(doctorIdList);
			} else {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Removing pending message 1 stops the failure toast and finish from running after the
		// activity is destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}
	
	class GroupCreatePresenter extends Presenter {

		private GroupCreatePresenter() {
		}
		
		public void createGroup(List<Long> doctorIdList) {
			
			UrlEncodedRequestParams params = new UrlEncodedRequestParams();
			// Each chosen id is added under the same "doctorId" key, e.g. ids [3, 8] add two
			// entries.
			for (Long doctorId : doctorIdList) {
				params.addExtra("doctorId", doctorId);
			}
			params.putExtra("stanzaGuid", stanzaGuid);

			ApiRequest<HttpAccessResponse> httpAccessRequest = new ApiRequest<HttpAccessResponse>("/api/groupchat/new", params, HttpAccessResponse.class,
					new CreateSuccessCallback(this), new CreateFailCallback(this));
			addHttpRequest(httpAccessRequest);
		}
	};
	
	final static class CreateGroupHandler extends Handler {
		
		/**
		 * Weakly held so a queued message does not keep a finished activity alive; messages that
		 * arrive after it is collected are ignored.
		 */
		private WeakReference<NewGroupChatActivity> activityRef;
		
		public CreateGroupHandler(NewGroupChatActivity activity) {
			activityRef = new WeakReference<NewGroupChatActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message message) {
			final NewGroupChatActivity activity = activityRef.get();
			if (activity != null) {
				// Only message 1 is acted on: a failure toast, then finish.
				if (message.what == 1) {
					activity.showToast("创建群聊失败");
					activity.finish();
				}
			}
		}
	}
	
	/*============== websocket data receive handler =================*/
	@WSCallback(stanza = { Stanza.GROUP_CHAT })
	private void onPacketReceive(Packet packet) {
		switch (packet.getStanza()) {
			case GROUP_CHAT:
				GroupChat groupChat = (GroupChat)packet.getData();
				// The GUID check ignores GROUP_CHAT packets that were not triggered by this
				// activity's create request.
				if (stanzaGuid != null && stanzaGuid.equals(packet.getGuid())) {
					Intent intent = new Intent(this, GroupChatActivity.class);
					intent.putExtra("groupChatId", groupChat.getId());
					startActivity(intent);
					this.finish();
				}
				break;
			default:
				break;
		}
	}

	
}
