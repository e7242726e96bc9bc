/*
 * Turns the payload of a tapped push notification into an Intent for MainActivity. The Intent
 * carries a message type, an optional push id, and an id or URL that depends on the type. The
 * Bundle overload handles only HUAWEI: its payload is a JSON array string under "pushMsg", which
 * PushUtils.parse flattens into a map. The JSONObject overload handles only XIAOMI. Any other
 * platform, and any JSONException, gives null. When both the type and the push id are positive, a
 * click event carrying the id is sent through XRPushManager.event before the Intent is returned.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garronor.privatedoctor.activities.main.MainActivity;
import com.landelin.hippo.utils.log.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentBuilder implements XRIntentBuilder {
    private static final String TAG = "PushIntentBuilder";

    @Override
    public Intent build(Context context, PushPlatform platform, Bundle bundle) {
        // Parse errors from either builder are caught and logged here, so callers get null instead
        // of an exception.
        try {
            if (platform == PushPlatform.HUAWEI) {
                return huaweiBuild(context, bundle);
            }
        } catch (JSONException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    @Override
    public Intent build(Context context, PushPlatform platform, JSONObject object) {
        try {
            if (platform == PushPlatform.XIAOMI) {
                return xiaomiBuild(context, object);
            }
        } catch (JSONException e) {
            Logger.w2Sys(TAG, e);
        }
        return null;
    }

    private Intent huaweiBuild(Context context, Bundle bundle) throws JSONException {
        String pushMsg = bundle.getString("pushMsg");
        // A missing or empty "pushMsg" returns null before any JSON parsing is tried.
        if (TextUtils.isEmpty(pushMsg)) {
            Logger.w2Sys(TAG, "Huawei push message is empty.");
            return null;
        }
        JSONArray jsonArray = new JSONArray(pushMsg);
        Map<String, String> map = PushUtils.parse(jsonArray);
        // A payload that parses but yields no entries is treated like an empty message and gives
        // no Intent.
        if (map.isEmpty()) {
            Logger.w2Sys(TAG, "Content is empty.");
            return null;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // The type stays 0 when "p" is absent or not an integer (for example "abc" is logged and
        // ignored). A type of 0 matches no case below, so only the MSG_TYPE extra gets set.
        int msgType = 0;
        String msgTypeString = map.get("p");
        if (!TextUtils.isEmpty(msgTypeString)) {
            try {
                msgType = Integer.parseInt(msgTypeString);
            } catch (NumberFormatException e) {
                Logger.w2Sys(TAG, e);
            }
        }
        // MSG_TYPE is always written, even when it is 0, so the receiver can tell what kind of
        // push it was.
        intent.putExtra(PushConstant.Extra.MSG_TYPE.name(), msgType);
        String pushIdString = map.get("pushId");
        // A non-numeric pushId is logged and skipped, but the Intent is still built without
        // PUSH_ID.
        try {
            if (pushIdString != null) {
                long pushId = Long.parseLong(pushIdString);
                // Both values must be positive. For example, p="1" with pushId="0" adds no PUSH_ID
                // extra and reports no click.
                if (msgType > 0 && pushId > 0) {
                    intent.putExtra(PushConstant.Extra.PUSH_ID.name(), pushId);
                    Bundle pushBundle = new Bundle();
                    pushBundle.putLong("pushId", pushId);
                    XRPushManager.event(XRPushConstants.Event.EVENT_CLICK, pushBundle);
                }
            }
        } catch (NumberFormatException e) {
            Logger.w2Sys(TAG, e);
        }

        // Each listed type reads its own map key into the ID extra, with -1L passed as the
        // fallback. Types 8, 10 and 13 copy "url" as is, which may be null when the key is absent.
        switch (msgType) {
            case 1:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.toLong(map.get("pid"), -1L));
                break;
            case 6:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.toLong(map.get("fid"), -1L));
                break;
            case 7:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.toLong(map.get("tid"), -1L));
                break;
            case 8:
            case 10:
            case 13:
                intent.putExtra(PushConstant.Extra.URL.name(), map.get("url"));
                break;
            case 9:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.toLong(map.get("gid"), -1L));
                break;
            case 12:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.toLong(map.get("pid"), -1L));
                break;
            default:
                break;
        }
        return intent;
    }

    private Intent xiaomiBuild(Context context, JSONObject object) throws JSONException {
        // Unlike the Huawei path, a missing or non-numeric "p" throws here, so the whole Xiaomi
        // build returns null.
        int msgType = object.getInt("p");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(PushConstant.Extra.MSG_TYPE.name(), msgType);
        // -1L is the fallback, which fails the positive check below, so no PUSH_ID or click event
        // is added.
        long pushId = JSONUtils.getLong(object, "pushId", -1L);
        if (msgType > 0 && pushId > 0) {
            intent.putExtra(PushConstant.Extra.PUSH_ID.name(), pushId);
            Bundle pushBundle = new Bundle();
            pushBundle.putLong("pushId", object.getLong("pushId"));
            XRPushManager.event(XRPushConstants.Event.EVENT_CLICK, pushBundle);
        }

        switch (msgType) {
            case 1:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.getLong(object, "pid", -1L));
                break;
            case 6:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.getLong(object, "fid", -1L));
                break;
            case 7:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.getLong(object, "tid", -1L));
                break;
            case 8:
            case 10:
            case 13:
                // The URL extra is added only when the key exists, so a missing "url" leaves it
                // out entirely.
                if (object.has("url")) {
                    intent.putExtra(PushConstant.Extra.URL.name(), object.getString("url"));
                }
                break;
            case 9:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.getLong(object, "gid", -1L));
                break;
            case 12:
                intent.putExtra(PushConstant.Extra.ID.name(), JSONUtils.getLong(object, "pid", -1L));
                break;
            default:
                break;
        }
        return intent;
    }
}
