/*
 * Receives WeChat SDK callbacks: it creates and registers an IWXAPI, passes each incoming intent
 * to it, and on a response broadcasts ACTION_WX_SHARE_RESULT, then finishes. The broadcast carries
 * the response's own bundle fields, a success flag and its error string, which receivers read back
 * through isSuccess and getShareTo.
 */
package com.garronor.privatedoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.landelin.hippo.utils.log.Logger;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	private IWXAPI mWXAPI;
    public static final String ACTION_WX_SHARE_RESULT = "ACTION_WX_SHARE_RESULT";

    private static final String EXTRA_RESULT = "EXTRA_RESULT";
    private static final String EXTRA_PLATFORM = "EXTRA_PLATFORM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
		// Routing the launch intent through onNewIntent makes first launch and later deliveries
		// share one path; mWXAPI must already exist here.
		onNewIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		mWXAPI.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		Logger.d(TAG, "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
		sendBroadcast(new Intent(ACTION_WX_SHARE_RESULT)
                .putExtras(extras)
                .putExtra(EXTRA_RESULT, resp.errCode == BaseResp.ErrCode.ERR_OK)
                .putExtra(EXTRA_PLATFORM, resp.errStr)
		);
		finish();
	}

    public static boolean isSuccess(Intent intent) {
        return intent.getBooleanExtra(EXTRA_RESULT, false);
    }

    public static String getShareTo(Intent intent) {
        return intent.getStringExtra(EXTRA_PLATFORM);
    }

}
