/*
 * Reads the parsed data as an Integer platform value and broadcasts it as EXTRA_PLATFORM in an
 * intent limited to this app's own package; nothing is written to the database.
 */
package com.landelin.wrapper.ws.parser;

import android.content.Intent;

import com.garronor.doctor.provider.KCFProvider;
import com.landelin.wrapper.ws.XRPacket;

public class XRPushProviderParser extends XRPacketParser {

    @Override
    protected void onStore(XRPacket packet) {
        Integer platform = (Integer) packet.getData();
        KCFProvider.getContext()
                .sendBroadcast(new Intent("com.garronor.privatedoctor.PUSH_PLATFORM")
                        .putExtra("EXTRA_PLATFORM", platform)
                        .setPackage(KCFProvider.getContext().getPackageName()));
    }
}
