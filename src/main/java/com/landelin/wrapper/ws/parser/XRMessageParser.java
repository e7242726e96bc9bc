/*
 * Handles incoming chat messages. After the base parse, voice messages get audioPlayed set to
 * false in their extra JSON. After the base store, an ACK with the message guid is posted and
 * voice content served over HTTP is cached. Failures in the store path are logged, not thrown.
 */
package com.landelin.wrapper.ws.parser;

import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.cache.VoiceCacheService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;

import java.io.IOException;

public class XRMessageParser extends XRPacketParser {

    private static final String TAG = "XRMessageParser";

    @Override
    protected void onParse(XRPacket packet) {
        super.onParse(packet);
        BaseMessage message = (BaseMessage) packet.getData();
        //语音消息
        if(message != null && message.getType() == MessageStatus.Type.VOICE) {
            // Existing extra keys are kept and only audioPlayed is added or overwritten; an empty
            // or unparsable extra starts from an empty object.
            JsonObject extra = null;
            String extraStr = message.getExtra();
            if(!ValueUtils.isEmpty(extraStr)){
                try{
                    extra = GSON.fromJson(extraStr, JsonObject.class);
                }catch(Exception e){
                    XRWrapper.logW(TAG, e);
                }
            }
            if(extra == null){
                extra = new JsonObject();
            }
            extra.addProperty("audioPlayed", false);
            message.setExtra(GSON.toJson(extra));
        }
    }

    @Override
    protected void onStore(XRPacket packet) {
        super.onStore(packet);

        // The ACK is sent before caching, so a failed ACK post also skips the voice cache for this
        // message.
        try {
            BaseMessage message = (BaseMessage) packet.getData();

            //发送确认回执
            XRWSRequest.with(XRStanza.ACK).guid(message.getGuid()).post(); //回复回执

            //缓存语音文件
            cacheVoice(message);
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Only VOICE messages whose content passes NetworkUtils.isHttp are handed to
     * VoiceCacheService.
     */
    private void cacheVoice(BaseMessage message) throws IOException, RemoteException {

        //缓存语音
        if (message.getType() == MessageStatus.Type.VOICE && NetworkUtils.isHttp(message.getContent())) {
            VoiceCacheService.cache(XRWrapper.getApplicationContext(), message.getContent());
        }
    }

    protected long getLoginId() {
        return XRWrapper.getNetConfig().getLoginId();
    }
}
