/*
 * Clears every stored clinic detail row before the superclass parses a clinic packet, so the
 * parent's parsing starts from an empty table. A SQLException is printed and parsing still
 * continues.
 */
package com.landelin.service.ws.toolbox.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDetailDao;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

/**
 * 处方详情
 */
public class ClinicInfoParser extends PacketParser {

    @Override
    protected boolean onPreParse(Packet packet, JsonObject data) {
        try {
            ClinicDetailDao dao = DatabaseHelper.getXDao(DaoAlias.CLINIC_DETAIL);
            dao.clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return super.onPreParse(packet, data);
    }
}
