/*
 * Saves the WorkSite from an XRWorkspaceField into Preferences.WORKSITE.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.doctor.provider.ws.field.XRWorkspaceField;
import com.landelin.wrapper.ws.XRPacket;

public class XRWorkspaceParser extends XRPacketParser {
    @Override
    protected void onStore(XRPacket xrPacket) {
        XRWorkspaceField xrWorkspaceField = (XRWorkspaceField) xrPacket.getData();

        WorkSite workSite = (WorkSite) xrWorkspaceField.getResults();

        // A null WorkSite leaves the saved preference as it was rather than clearing it.
        if (workSite != null) {
            Preferences.WORKSITE.setSync(workSite);
        }

    }
}
