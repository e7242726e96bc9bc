/*
 * Pulls the chat contacts and messages stored since the last recorded sync from an HTTP endpoint,
 * then feeds every returned item through its stanza's parser and into XREventBufferHandler as a
 * save-or-update packet. The work runs on the IntentService worker thread: onHandleIntent reads
 * the stored timestamp, sync makes a blocking Retrofit call, onResponse walks the seven lists, and
 * onData turns each item into a packet. The stored timestamp moves forward only after a
 * successful, non-null body has been dispatched. start launches the service from any Context.
 */
package com.landelin.wrapper.http.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.MessageSyncResponse;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.MessageSyncService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.parser.XRParser;

import java.io.Serializable;
import java.util.Collection;

import retrofit2.Response;

public class XRMessageSyncService extends IntentService {

    private static final String TAG = "XRMessageSyncService";

    /**
     * Logs once per service instance; onDestroy logs the matching end line.
     */
    public XRMessageSyncService() {
        super("message-sync-service");
        XRWrapper.logI(TAG, "http sync message: start");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // With no stored value this passes 0, so the first sync asks for everything since 0.
        long lastSync = Preferences.HTTP_SYNC_SINCE.getLongSync(0L);
        sync(lastSync);
    }

    private void sync(long since) {
        MessageSyncService service = XRWrapper.createService(MessageSyncService.class);
        try {
            // The time is taken before the request, not after the response, so the next window
            // starts at the request start. Anything the server records while this call is in
            // flight is fetched again next time rather than skipped.
            long requestTime = ApplicationManager.getAccurateCurrentTime();
            Response<MessageSyncResponse> response = service.sync(since).execute();
            if (response.isSuccessful()) {
                MessageSyncResponse data = response.body();
                if (data != null) {
                    onResponse(data);
                    // This runs only after onResponse returns; if parsing or dispatch throws, the
                    // catch below skips it and the next run repeats the same window.
                    Preferences.HTTP_SYNC_SINCE.setSync(requestTime);
                }
            } else {
                // A non-2xx reply is only logged; the stored timestamp stays, so the same range is
                // retried on the next start.
                XRWrapper.logW(TAG, response.message());
            }
        } catch (Exception e) {
            // Network, conversion and dispatch errors all end here and are not rethrown, so the
            // intent still completes.
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Contacts (patients, department patients, friends) are dispatched before the four message
     * lists, and each list goes to its own stanza type.
     */
    private void onResponse(MessageSyncResponse data) {
        onData(XRStanza.PATIENT, data.getPatients());
        onData(XRStanza.DEPT_PATIENT, data.getDepartPatients());
        onData(XRStanza.FRIEND, data.getFriends());

        onData(XRStanza.PATIENT_MESSAGE, data.getPatientMessages());
        onData(XRStanza.DEPARTMENT_MESSAGE, data.getDepartMessages());
        onData(XRStanza.FRIEND_MESSAGE, data.getFriendMessages());
        onData(XRStanza.SUPPORT_MESSAGE, data.getSupportMessages());
    }

    private void onData(XRStanza stanza, Serializable serializable) {
        // Null or non-Collection values are skipped quietly, so a missing list in the response
        // does nothing.
        if (serializable == null || !(serializable instanceof Collection)) {
            return;
        }
        Collection<? extends Serializable> collections = (Collection<? extends Serializable>) serializable;
        // One packet is created per list and reused for every item; only its data is replaced on
        // each pass, while stanza and operation stay fixed.
        XRPacket xrPacket = new XRPacket();
        xrPacket.setStanza(stanza);
        xrPacket.setOperation(XROperation.SAVE_OR_UPDATE);
        XRParser parser = stanza.getParser();
        for (Serializable item : collections) {
            xrPacket.setData(item);
            // parse runs on the packet before dispatch, so the handler receives the packet after
            // the stanza's parser has run on the current item.
            parser.parse(xrPacket);
            XREventBufferHandler.dispatch(xrPacket);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XRWrapper.logI(TAG, "http sync message: end");
    }

    public static void start(Context context) {
        try {
            // The application context is used, so the caller's Activity or Service is not tied to
            // the started intent.
            context = context.getApplicationContext();
            Intent intent = new Intent(context, XRMessageSyncService.class);
            context.startService(intent);
        } catch (Exception e) {
            // Any exception from startService is logged here rather than thrown to the caller.
            Logger.w2Sys(TAG, e);
        }
    }
}
