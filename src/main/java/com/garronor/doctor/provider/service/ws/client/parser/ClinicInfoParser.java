/*
 * Whenever a clinic-info packet is deserialized, the stored clinic details are cleared first. The
 * packet is then passed to the base deserialization, so old rows do not sit beside what that step
 * produces.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDetailDao;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

public class ClinicInfoParser extends PacketParser {
    @Override
    public boolean onDeserializing(Packet packet, JsonObject jsonObject) {
        try {
            ClinicDetailDao clinicDetailDao = (ClinicDetailDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_DETAIL);
            clinicDetailDao.clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This line is reached even when clearing threw, because the SQLException is caught above.
        // The base parser's result is returned unchanged.
        return super.onDeserializing(packet, jsonObject);
    }
}
