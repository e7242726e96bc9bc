/*
 * Reacts to a department decision packet by broadcasting that the decision arrived, without
 * reading the packet's data. It then collects the crew ids of every stored department crew member
 * and sends one DOCTOR_CONTACT QUERY for them through ProviderService's WS controller. Finally it
 * sets two user preferences to true. A SQLException from the crew query skips both the request and
 * the preference writes; true is returned in either case.
 */
package com.landelin.service.ws.toolbox.parser;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.wangjie.androidbucket.application.ABApplication;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.ProviderService;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * receive department decision msg
 */
public class DeptOverParser extends PacketParser {

    @Override
    protected boolean onPreParse(Packet packet, JsonObject data) {
        // The broadcast goes out before any database work, so receivers are notified even if the
        // crew query fails.
        ABApplication.getInstance().sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_DEPT_OVER_RECEIVED"));
        try {
            List<DeptCrew> deptCrews = DatabaseHelper.<DepartmentCrewDao>getXDao(DaoAlias.DEPARTMENT_CREW).queryForAll();
            // An empty crew table still sends the request, with an empty loginIds list.
            List<Long> loginIds = new ArrayList<>();

            for (DeptCrew crew : deptCrews) {
                loginIds.add(crew.getCrewId());
            }

            ProviderService.getInstance().getWSController().send(
                    Request.with(Stanza.DOCTOR_CONTACT)
                            .operation(Request.Operation.QUERY)
                            .putParam("loginIds", loginIds)
                            .serialize()
            );

            ManagerFactory.getManager(UserPreferenceManager.class)
                    .createOrUpdate(9L, true);
            ManagerFactory.getManager(UserPreferenceManager.class)
                    .createOrUpdate(15L, true);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }
}
