/*
 * Before a department-info packet is stored, checks whether that department already exists
 * locally. If it does not, it posts a query for the department list with since set to 0.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.hippo.utils.log.Logger;

/**
 * 科室信息解析类. 本地不存在该科室时, 从服务器重新查询科室列表.
 */
public class DeptInfoParser extends PacketParser {

    private static final String TAG = "DeptInfoParser";

    @Override
    public void onPreStorePacket(Packet packet) {
        DepartmentInfo newDeptInfo = (DepartmentInfo) packet.getData();
        try {
            DepartmentInfoDao deptInfoDao = (DepartmentInfoDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
            // No request is sent when the department is already present.
            if(!deptInfoDao.isExist(newDeptInfo)){
                Request
                        .with(Stanza.DEPT)
                        .operation(Request.Operation.QUERY)
                        .putParam("since", 0)
                        .post();
            }
        } catch (Exception e) {
            // Any failure, including a null packet data or a DAO error, is only logged as a
            // warning.
            Logger.w(TAG, e);
        }
    }
}
