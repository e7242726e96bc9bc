/*
 * Stores the current department record and asks for its full details when the department changes.
 * onStore compares the incoming id with the first stored row, records the new id through
 * AuthUtils, clears the table and lets the base class store the packet. onStored then posts a DEPT
 * query if that comparison found a change.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;

public class XRDepartmentInfoParser extends XRPacketParser {
    private final static String TAG = "XRDepartmentInfoParser";

    /**
     * onStore sets this and onStored reads it on the same instance, so for each packet the two
     * must run in that order.
     */
    private boolean mNeedQueryDept;

    @Override
    protected void onStore(XRPacket packet) {
        try {
            XDao xDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
            DepartmentInfo oldDept = (DepartmentInfo) xDao.queryBuilder().queryForFirst();
            if (oldDept != null) {
                DepartmentInfo newDept = (DepartmentInfo) packet.getData();
                mNeedQueryDept = !ValueUtils.equals(newDept.getId(), oldDept.getId());
                // The stored department id is set from the incoming record.
                AuthUtils.setDepartmentId(newDept.getId());
            } else {
                // With no stored row yet, the first record always triggers a query.
                mNeedQueryDept = true;
                AuthUtils.setDepartmentId(((DepartmentInfo) packet.getData()).getId());
            }
            xDao.clearAll();
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
        // The base store runs even if the lookup or the clear threw, and in that case
        // mNeedQueryDept keeps its earlier value.
        super.onStore(packet);
    }

    @Override
    protected void onStored(XRPacket packet) {
        super.onStored(packet);
        DepartmentInfo info = (DepartmentInfo) packet.getData();
        if (mNeedQueryDept) {
            XRWSRequest.with(XRStanza.DEPT)
                    .putParam("departId", info.getId())
                    .operation(XRWSRequest.Operation.QUERY)
                    .post();
        }
    }
}
