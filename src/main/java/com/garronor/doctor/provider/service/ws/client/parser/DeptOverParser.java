/*
 * On a dept-over packet, broadcasts an intent immediately and then reads every locally stored
 * department crew member. It posts a doctor-contact query for their login ids and sets user
 * preferences 9 and 15 to true. It does no parsing of the packet itself and always returns true.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.hippo.core.BaseGlobalInstance;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 科室消息结束标志对象解析
 * 科室添加新的成员, 删除成员时会收到此类型的 Object.
 */
public class DeptOverParser extends PacketParser {

    public DeptOverParser(){
        super();
    }

    @Override
    public boolean onDeserializing(Packet packet, JsonObject json) {
        // Sent before any database work, so it goes out even if reading the crew fails.
        BaseGlobalInstance.sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_DEPT_OVER_RECEIVED"));
        try {
            DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
            // An empty crew table still posts the contact query, with an empty id list.
            List<DeptCrew> crewList = departmentCrewDao.queryForAll();
            List<Long> crewIds = new ArrayList<>();
            for (DeptCrew deptCrew : crewList) {
                crewIds.add(deptCrew.getCrewId());
            }
            //更新通讯录好友信息.
            Request.with(Stanza.DOCTOR_CONTACT)
                    .operation(Request.Operation.QUERY)
                    .putParam("loginIds", crewIds)
                    .post();
            //强制更新科室列表和成员列表下小红点
            ManagerFactory.getManager(UserPreferenceManager.class).createOrUpdate(9L, true);
            ManagerFactory.getManager(UserPreferenceManager.class).createOrUpdate(15L, true);
        } catch (SQLException e) {
            // A failed crew read skips both the contact query and the preference updates.
            e.printStackTrace();
        }
        return true;
    }
}
