/*
 * Chooses the parser for a packet by its stanza. The constructor fills a map with one parser
 * instance per registered stanza. Several stanzas share a parser class's behaviour through
 * inheritance, for example PATIENT_MESSAGE with PatientMessageParser, a MessageParser subclass,
 * and SUPPORT_MESSAGE with a plain MessageParser. obtain returns the mapped parser, or a shared
 * plain PacketParser for any stanza that is not registered. That default parser deserializes and
 * stores packets without extra hooks.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.service.ws.Stanza;

import java.util.HashMap;

public class PacketParserFactory {

    /**
     * The map belongs to each factory instance despite the upper-case name, so every factory
     * builds its own set of parser objects.
     */
    private HashMap<Stanza, PacketParser> PACKET_PARSER_MAP = new HashMap<Stanza, PacketParser>();

    /**
     * A single default instance serves every unregistered stanza; PacketParser keeps no per-packet
     * fields, so sharing it is possible.
     */
    private PacketParser DEFAULT_PARSER = new PacketParser();

    /**
     * Each put registers one stanza; putting the same stanza twice would keep only the later
     * parser.
     */
    public PacketParserFactory() {
        PACKET_PARSER_MAP.put(Stanza.INIT, new InitPacketParser());
        PACKET_PARSER_MAP.put(Stanza.INIT_OVER, new InitOverParser());
        PACKET_PARSER_MAP.put(Stanza.PATIENT_MESSAGE, new PatientMessageParser());
        PACKET_PARSER_MAP.put(Stanza.PATIENT, new PatientParser());
        PACKET_PARSER_MAP.put(Stanza.DOCTOR, new DoctorParser());
        PACKET_PARSER_MAP.put(Stanza.FRIEND_MESSAGE, new FriendMessageParser());
        PACKET_PARSER_MAP.put(Stanza.SUPPORT_MESSAGE, new MessageParser());
        PACKET_PARSER_MAP.put(Stanza.FRIEND, new FriendParser());
        PACKET_PARSER_MAP.put(Stanza.PHONE_CONSULT, new PhoneConsultParser());
        PACKET_PARSER_MAP.put(Stanza.EVENT, new EventParser());
        PACKET_PARSER_MAP.put(Stanza.BANNER_INFO, new BannerInfoParser());
        PACKET_PARSER_MAP.put(Stanza.FEATURES, new FeatureInfoParser());

        PACKET_PARSER_MAP.put(Stanza.PATIENT_GROUP, new PatientGroupParser());

        // department patient message
        PACKET_PARSER_MAP.put(Stanza.DEPT_PATIENT, new DeptPatientParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_MESSAGE, new DeptMessageParser());
        PACKET_PARSER_MAP.put(Stanza.DEPART_MESSAGES, new DeptMessagesParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_OVER, new DeptOverParser());

        // phone consult
        PACKET_PARSER_MAP.put(Stanza.DEPT_PHONE_CONSULT, new DeptPhoneConsultParser());

        PACKET_PARSER_MAP.put(Stanza.DEPT_INFO, new DeptInfoParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_PATIENTS, new DeptPatientsParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_GROUP, new DeptPatientGroupParser());
        PACKET_PARSER_MAP.put(Stanza.DEPT_CREW, new DeptCrewParser());

        // group
        PACKET_PARSER_MAP.put(Stanza.GROUP_CHAT, new GroupChatParser());
        PACKET_PARSER_MAP.put(Stanza.GROUP_PARTICIPANT, new GroupParticipantParser());
        PACKET_PARSER_MAP.put(Stanza.GROUP_CHAT_MESSAGE, new GroupChatMessageParser());
        PACKET_PARSER_MAP.put(Stanza.DASHBOARD, new DashboardParser());
        PACKET_PARSER_MAP.put(Stanza.ME, new MeParser());
        PACKET_PARSER_MAP.put(Stanza.FLOW_POPUP, new PopupParser());
        PACKET_PARSER_MAP.put(Stanza.CLINIC_INFO, new ClinicInfoParser());
        PACKET_PARSER_MAP.put(Stanza.DEPART_EVENT, new DepartEventParser());

        // navigation
        PACKET_PARSER_MAP.put(Stanza.NAVIGATION, new NavigationParser());
        PACKET_PARSER_MAP.put(Stanza.NOTIFICATION, new NotificationParser());
        PACKET_PARSER_MAP.put(Stanza.SCORES, new ScoreParser());

        // push provider switch
        PACKET_PARSER_MAP.put(Stanza.PUSH_PLATFORM, new PushProviderParser());
    }

    /**
     * Example: Stanza.PATIENTS has no entry here, only PATIENT does, so obtain(Stanza.PATIENTS)
     * returns the default parser. A null stanza also finds no entry and gets the default.
     */
    public PacketParser obtain(Stanza stanza) {
        PacketParser parser = PACKET_PARSER_MAP.get(stanza);
        if (parser == null) {
            parser = DEFAULT_PARSER;
        }
        return parser;
    }

}
