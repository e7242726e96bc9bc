package com.landelin.wrapper.ws;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Decodes only the stanza's own field from the packet JSON instead of the whole object.
 */
public abstract class XRWSTransformCallback<F> extends XRWebSocketCallback<F> {
    private XRStanza mStanza;

    public XRWSTransformCallback(TypeToken<F> typeToken) {
        super(typeToken);
    }

    @Override
    public void dispatch(XRPacket packet) {
        // Records the stanza before dispatch, because transform runs later on an io thread. A
        // second dispatch before then overwrites it.
        mStanza = packet.getStanza();
        super.dispatch(packet);
    }

    /**
     * @param jsonObject packet json; only the field named by the current stanza is read
     * @return F, or null if that field is absent
     */
    @Override
    public F transform(JsonObject jsonObject) {
        JsonElement tmp = jsonObject.get(mStanza.getFieldName());
        if (tmp != null) {
            return GSON.fromJson(tmp, mTypeToken.getType());
        }
        return null;
    }
}
