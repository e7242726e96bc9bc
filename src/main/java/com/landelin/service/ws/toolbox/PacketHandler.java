/*
 * Turns raw websocket text into packets on a worker thread: each payload is a JSON array whose
 * elements become Packet objects carrying their own JSON as source. Each packet goes through
 * process, which handles control stanzas itself and hands data stanzas to a stanza-specific
 * parser, and is then broadcast to registered callbacks through Dispatcher; request packets are
 * also matched to their waiting synchronous call. Every handler builds its own parser table in its
 * constructor, so handlers in the pool do not share parser instances.
 */
package com.landelin.service.ws.toolbox;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landelin.hippo.service.network.websocket.OperationHandler;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.ProviderService;
import com.landelin.service.ws.Stanza;
import com.landelin.service.ws.toolbox.parser.BannerInfoParser;
import com.landelin.service.ws.toolbox.parser.ClinicInfoParser;
import com.landelin.service.ws.toolbox.parser.DashboardParser;
import com.landelin.service.ws.toolbox.parser.DepartEventPaser;
import com.landelin.service.ws.toolbox.parser.DeptCrewParser;
import com.landelin.service.ws.toolbox.parser.DeptMessageParser;
import com.landelin.service.ws.toolbox.parser.DeptOverParser;
import com.landelin.service.ws.toolbox.parser.DeptPatientParser;
import com.landelin.service.ws.toolbox.parser.DeptPhoneConsultParser;
import com.landelin.service.ws.toolbox.parser.DoctorParser;
import com.landelin.service.ws.toolbox.parser.EventParser;
import com.landelin.service.ws.toolbox.parser.FriendMessageParser;
import com.landelin.service.ws.toolbox.parser.FriendParser;
import com.landelin.service.ws.toolbox.parser.GroupChatMessageParser;
import com.landelin.service.ws.toolbox.parser.GroupChatParser;
import com.landelin.service.ws.toolbox.parser.GroupParticipantParser;
import com.landelin.service.ws.toolbox.parser.InitOverParser;
import com.landelin.service.ws.toolbox.parser.InitPacketParser;
import com.landelin.service.ws.toolbox.parser.MeParser;
import com.landelin.service.ws.toolbox.parser.NavigationParser;
import com.landelin.service.ws.toolbox.parser.NotificationParser;
import com.landelin.service.ws.toolbox.parser.PacketParser;
import com.landelin.service.ws.toolbox.parser.PatientMessageParser;
import com.landelin.service.ws.toolbox.parser.PatientParser;
import com.landelin.service.ws.toolbox.parser.PhoneConsultParser;
import com.landelin.service.ws.toolbox.parser.PopupParser;
import com.landelin.service.ws.toolbox.parser.SupportMessageParser;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class PacketHandler extends OperationHandler<String> {

    public static final String TAG = PacketHandler.class.getSimpleName();

    private Gson gson = GsonHelper.getGsonInstance();

    /**
     * Filled once in the constructor and only read afterwards; stanzas without an entry fall back
     * to mDefaultParser.
     */
    private final ConcurrentHashMap<Stanza, PacketParser> PACKET_PARSER_MAP = new ConcurrentHashMap<>();

    private PacketParser mDefaultParser = new PacketParser();

    /**
     * Used only to send the logout broadcast.
     */
    private Context mContext;

    public PacketHandler(Context context, BlockingQueue<String> queue){
        super(queue);

        mContext = context;

        PACKET_PARSER_MAP.put(Stanza.INIT, new InitPacketParser());
        PACKET_PARSER_MAP.put(Stanza.INIT_OVER, new InitOverParser());
        PACKET_PARSER_MAP.put(Stanza.PATIENT_MESSAGE, new PatientMessageParser());
        PACKET_PARSER_MAP.put(Stanza.PATIENT, new PatientParser());
        PACKET_PARSER_MAP.put(Stanza.DOCTOR, new DoctorParser());
        PACKET_PARSER_MAP.put(Stanza.FRIEND_MESSAGE, new FriendMessageParser());
        PACKET_PARSER_MAP.put(Stanza.SUPPORT_MESSAGE, new SupportMessageParser());
        PACKET_PARSER_MAP.put(Stanza.FRIEND, new FriendParser());
        PACKET_PARSER_MAP.put(Stanza.PHONE_CONSULT, new PhoneConsultParser());
        PACKET_PARSER_MAP.put(Stanza.EVENT, new EventParser());
        PACKET_PARSER_MAP.put(Stanza.BANNER_INFO, new BannerInfoParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_PATIENT, new DeptPatientParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_MESSAGE, new DeptMessageParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_CREW, new DeptCrewParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_OVER, new DeptOverParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_PHONE_CONSULT, new DeptPhoneConsultParser());
        PACKET_PARSER_MAP.put(Stanza.GROUP_CHAT, new GroupChatParser());
        PACKET_PARSER_MAP.put(Stanza.GROUP_PARTICIPANT, new GroupParticipantParser());
        PACKET_PARSER_MAP.put(Stanza.GROUP_CHAT_MESSAGE, new GroupChatMessageParser());
        PACKET_PARSER_MAP.put(Stanza.DASHBOARD, new DashboardParser());
        PACKET_PARSER_MAP.put(Stanza.ME, new MeParser());
        PACKET_PARSER_MAP.put(Stanza.FLOW_POPUP, new PopupParser());
        PACKET_PARSER_MAP.put(Stanza.CLINIC_INFO, new ClinicInfoParser());
        PACKET_PARSER_MAP.put(Stanza.DEPART_EVENT, new DepartEventPaser());
        PACKET_PARSER_MAP.put(Stanza.NAVIGATION, new NavigationParser());
        PACKET_PARSER_MAP.put(Stanza.NOTIFICATION, new NotificationParser());

    }


    @Override
    protected void dispatch(String key) {
        if (key != null){
            // The payload must be a JSON array; anything else makes dispatch throw, and an empty
            // array does nothing.
            JsonArray root = gson.fromJson(key, JsonArray.class);
            for (JsonElement element: root){
                Packet packet = gson.fromJson(element, Packet.class);
                // setSource returns the packet to keep, so the result is reassigned; the source is
                // the element re-serialized, not a slice of the original text.
                packet = packet.setSource(gson.toJson(element));
                // getAsJsonObject throws for an element that is not a JSON object.
                if (process(packet, element.getAsJsonObject())){
                    Dispatcher.INSTANCE.broadcast(packet);
                }
                // Checked whatever process returned, so a request response is still delivered even
                // when its stanza could not be mapped and nothing was broadcast.
                if (packet.isRequest()){
                    Dispatcher.INSTANCE.dispatchRequest(packet);
                }
            }
        }
    }

    /**
     * Returns false only when the packet carries no stanza; every known stanza is broadcast.
     */
    private boolean process(Packet packet, JsonObject jsonObject) {
        // Stanza.of maps the packet's raw stanza value; a null result skips both parsing and
        // broadcasting.
        Stanza stanza = Stanza.of(packet.getStanza());
        if (stanza == null) {
            return false;
        }
        switch (stanza){
            case PING:
            case PONG:
                Logger.d(TAG, "Control stanza received: " + stanza.name());
                // PING and PONG alike are reported to ProviderService as a liveness reply.
                ProviderService.getInstance().onPong();
                break;
            case LOGOUT:
                Logger.d(TAG,"Send logout broadcast.");
                mContext.sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_LOG_OUT"));
                // Stopping the Dispatcher quits every handler in the pool, this one included; the
                // method still returns true, so the logout packet is broadcast too.
                Dispatcher.INSTANCE.stop();
                break;
            case ENABLE_WNS:
            case UPLOAD_LOG:
                // Nothing is parsed for these, but they are still broadcast.
                break;
            default:
                Logger.d(TAG, "Parse packet: " + stanza.name());
                PacketParser parser = getPacketParser(stanza);
                parser.parseDataPacket(packet, jsonObject);
                break;
        }
        return true;
    }

    private PacketParser getPacketParser(Stanza stanza) {
        PacketParser result = PACKET_PARSER_MAP.get(stanza);
        if (result == null) {
            // A stanza that reaches the default branch with no registered parser is handled by the
            // shared default parser instead of failing.
            result = mDefaultParser;
        }

        return result;
    }
}
