/*
 * Before navigation data is stored, empties the navigation table so the incoming rows replace the
 * old set.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NavigationDao;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRNavigationParser extends XRPacketParser {

    private static final String TAG = "XRNavigationParser";

    @Override
    protected boolean onPreStore(XRPacket packet) {
        // Without data, nothing is cleared and false is returned, leaving the current rows in
        // place; true comes only after the table has been emptied.
        if (packet.getData() != null) {
            try {
                NavigationDao dao = (NavigationDao) DatabaseHelper.getXDao(DaoAlias.NAVIGATION);
                dao.clearAll();
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
                // The store is skipped, so the new rows do not merge with the stale ones.
                return false;
            }
            return true;
        }
        return false;
    }

}
