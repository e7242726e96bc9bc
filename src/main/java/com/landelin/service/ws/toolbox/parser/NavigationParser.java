package com.landelin.service.ws.toolbox.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NavigationDao;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

public class NavigationParser extends PacketParser {
	@Override
	protected boolean onPreParse(Packet packet, JsonObject packetObj) {
		NavigationDao navigationDao = null;
		try {
			// Clears the whole navigation table before the default parse writes the new rows, so
			// the packet replaces the table instead of merging.
			navigationDao = (NavigationDao) DatabaseHelper.getXDao(DaoAlias.NAVIGATION);
			navigationDao.clear();
		} catch (SQLException e) {
			e.printStackTrace();
			// True stops the default parse, so the new rows do not merge with stale ones.
			return true;
		}
		// Continues with the default parse, which stores the packet's rows.
		return super.onPreParse(packet, packetObj);
	}
}
