/*
 * Handles the feature-info response, and only when the packet reports success. It saves the raw
 * features field into Preferences, hands the packet source to ApplicationManager, then reads the
 * nested "debug" object into DebugFeatures. Each debug flag that is present overrides one
 * transport or logging switch. A DNS flag that differs from the stored one also invalidates the
 * provider service.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.LocalServiceHelper;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

/**
 * Describe: feature info parser
 *
 */
public class FeatureInfoParser extends PacketParser {

    private static final String TAG = "FeatureInfoParser";

    public FeatureInfoParser(){
    }

    @Override
    public boolean onDeserializing(Packet packet, JsonObject jsonObject) {
        if(packet.isSuccess()){
            // Stores the raw JSON element found under the FEATURES stanza's deserialize field.
            Preferences.FEATURES.set(jsonObject.get(Stanza.FEATURES.getDeserializeField()));
            ApplicationManager.setFeaturesInfo(packet.getSource());

            // handle debug info
            JsonObject responseObj = jsonObject.getAsJsonObject(packet.getStanza().getDeserializeField());
            // Gson returns null for a null JSON element, so a response with no "debug" object
            // gives null here, and the block below is skipped.
            DebugFeatures debugFeatures = GsonHelper.getGsonInstance().fromJson(responseObj.getAsJsonObject("debug"), DebugFeatures.class);
            if (null != debugFeatures) {
                // Each flag is a Boolean, so null means absent and leaves that setting as it was.
                if (null != debugFeatures.isShouldHttpsOpen()) {
                    ApplicationManager.setForceEnableHttps(debugFeatures.isShouldHttpsOpen());
                }
                if (null != debugFeatures.isShouldWnsOpen()) {
                    ApplicationManager.setForceEnableWNS(debugFeatures.isShouldWnsOpen());
                }
                if (null != debugFeatures.isShouldTlsOpen()) {
                    ApplicationManager.setForceEnableWSS(debugFeatures.isShouldTlsOpen());
                }
                if (null != debugFeatures.isShouldLoggingOpen()) {
                    ApplicationManager.setForceEnableLogFile(debugFeatures.isShouldLoggingOpen());
                }
                // 标记目前DNS解析的标记，如果要求变化了，设定WS的DNS解析标记
                if (null != debugFeatures.isShouldDnsOpen() && (AppPreferences.getInstance().isDNSEnable() ^ debugFeatures.isShouldDnsOpen())) {
                    ApplicationManager.setEnableDNS(debugFeatures.isShouldDnsOpen());
                    try {
                        // A RemoteException from the service call is only logged. The new DNS flag
                        // has already been set by then.
                        LocalServiceHelper.getProviderService().invalidate();
                    } catch (RemoteException e) {
                        Logger.w2Sys(TAG, e);
                    }
                }
            }
        }
        // Returns true for both successful and failed packets.
        return true;
    }

    /**
     * 系统级调试开关信息
     *
     */
    public static class DebugFeatures {

        // HTTP -> HTTPS
        @SerializedName("useHttpsForWeb")
        private Boolean shouldHttpsOpen;

        // 记录日志到文件
        @SerializedName("enableLogging")
        private Boolean shouldLoggingOpen;

        // WS -> WSS
        @SerializedName("useTlsForWs")
        private Boolean shouldTlsOpen;

        // HTTP 接口 -> WNS
        @SerializedName("useWnsForApi")
        private Boolean shouldWnsOpen;

        /**
         * Read only by the DNS check above, which compares it with the stored preference.
         */
        @SerializedName("useDnsForWs")
        private Boolean shouldDnsOpen;

        public DebugFeatures() {

        }

        public Boolean isShouldHttpsOpen() {
            return shouldHttpsOpen;
        }

        public Boolean isShouldLoggingOpen() {
            return shouldLoggingOpen;
        }

        public Boolean isShouldTlsOpen() {
            return shouldTlsOpen;
        }

        public Boolean isShouldWnsOpen() {
            return shouldWnsOpen;
        }

        public Boolean isShouldDnsOpen() {
            return shouldDnsOpen;
        }
    }
}
