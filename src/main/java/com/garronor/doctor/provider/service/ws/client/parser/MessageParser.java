/*
 * After a message packet is stored, acknowledges it to the provider service by its guid. For voice
 * messages whose content is an http URL, it then downloads the audio into the disk cache. Both
 * BaseMessage types funnel through the private downloadVoice(int, String), which skips the
 * download when the cached file already exists.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.os.RemoteException;

import com.garronor.doctor.provider.dal.pojo.BaseMessage;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.LocalServiceHelper;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.util.Md5FileNameGenerator;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.io.file.FileDownloadUtil;
import com.landelin.hippo.utils.log.Logger;

import java.io.File;
import java.io.IOException;

public class MessageParser extends PacketParser {

    private static final String TAG = "MessageParser";

    @Override
    protected void onPacketStored(Packet packet) {
        // The acknowledgement and the download share one try block. If posting the ACK throws, the
        // download is skipped. Errors are only logged and never reach the caller.
        try {

            BaseMessage message = (BaseMessage) packet.getData();

            LocalServiceHelper.getProviderService().postMessage(Request.with(Stanza.ACK)
                    .guid(message.getGuid())
                    .serialize());
            downloadVoice(message);

        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
        }
    }

    protected void downloadVoice(BaseMessage baseMessage) throws IOException, RemoteException {
        downloadVoice(baseMessage.getType(), baseMessage.getContent());
    }

    /** The same for the messages stored by the message DAOs (dal.pojo.message). */
    protected void downloadVoice(com.garronor.doctor.provider.dal.pojo.message.BaseMessage baseMessage) throws IOException, RemoteException {
        downloadVoice(baseMessage.getType(), baseMessage.getContent());
    }

    private void downloadVoice(int type, String content) throws IOException, RemoteException {
        // type 2 is a voice message
        if(type == 2 && NetworkUtils.isHttp(content)){
            Md5FileNameGenerator generator = new Md5FileNameGenerator();
            // The file name is generated from the URL itself, so the same URL always maps to the
            // same cache file. A file left by an earlier message prevents a second download.
            File outgoingFile = new File(BaseGlobalInstance.getDiskCacheDir(), generator.generate(content));
            Logger.d(TAG, "Cache file:" + outgoingFile.getAbsolutePath() + " exist? Result: " + outgoingFile.exists());
            if(!outgoingFile.exists()){
                FileDownloadUtil.download(content, outgoingFile);
            }
        }
    }

}
