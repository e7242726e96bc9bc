/*
 * Holds a modified flag and a ServiceToolModule result. With no SerializedName annotations, Gson
 * matches the keys modified and results to the field names.
 */
package com.garronor.doctor.provider.ws.field;

import com.garronor.doctor.provider.model.view.worksite.ServiceToolModule;

public class XRServiceToolField extends XRPacketField {

    private Boolean modified;

    private ServiceToolModule results;

    public Boolean getModified() {
        return modified;
    }

    public ServiceToolModule getResults() {
        return results;
    }
}
