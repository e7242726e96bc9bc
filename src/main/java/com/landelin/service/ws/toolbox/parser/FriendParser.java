/*
 * Keeps the friend chat session list in line with friend packets, using the Friend held in the
 * packet. onPacketDeserialized removes the friend through DoctorFriendDealedManager on DELETE or
 * when the friend's status is 2, and for status 2 it also records a new request with the friend's
 * update time. onPacketStored deletes the matching session on DELETE, or otherwise rewrites it
 * from the friend, re-reading the friend from the local table on UPDATE.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.DoctorFriendDealedManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;

public class FriendParser extends PacketParser {

    @Override
    protected void onPacketStored(Packet packet) {
        Friend doctor = (Friend) packet.getData();
        try {
            FriendChatSessionDao doctorFriendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            // Relation type 0 is the value these parsers use for friend sessions; group sessions
            // use 1.
            FriendChatSession doctorFriendChatSession = doctorFriendChatSessionDao.queryByRelationId(doctor.getLoginId(), 0);

            // A DELETE with no stored session falls to the else branch, where the session is
            // written from the packet's friend.
            if (packet.getOperation() == Request.Operation.DELETE && doctorFriendChatSession != null) {
                doctorFriendChatSessionDao.delete(doctorFriendChatSession);
            } else {
                if (packet.getOperation() == Request.Operation.UPDATE) {
                    DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                    // On UPDATE the session is built from the stored friend row instead of the
                    // packet's copy.
                    doctor = doctorFriendDao.queryByFriendId(doctor.getLoginId());
                }

                doctorFriendChatSessionDao.updateDoctorFriendChatSession(doctor);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onPacketDeserialized(Packet packet) {
        final Friend doctor = (Friend) packet.getData();
        // Status 2 leads to the same local removal as DELETE, whatever the packet operation is.
        if(packet.getOperation() == Request.Operation.DELETE || doctor.getStatus() == 2) {
            DoctorFriendDealedManager doctorFriendDealedManager = new DoctorFriendDealedManager();
            doctorFriendDealedManager.deleteDoctorFeiendByFriendId(doctor.getLoginId());
            if(doctor.getStatus() == 2) {
                // Only status 2 records the new request; a plain DELETE with another status does
                // not.
                ApplicationManager.setNewRequest(1, doctor.getUpdated());
            }
        }
        // False is returned in every case.
        return false;
    }
}
