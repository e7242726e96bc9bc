/*
 * Rebuilds SubPacket from a parcel through its protected constructor, which this class can reach
 * because it shares the package, and allocates SubPacket arrays of the requested size.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import android.os.Parcel;
import android.os.Parcelable;

final class SubPacketCreator implements Parcelable.Creator<SubPacket> {

    @Override
    public SubPacket createFromParcel(Parcel parcel) {
        return new SubPacket(parcel);
    }

    @Override
    public SubPacket[] newArray(int i) {
        return new SubPacket[i];
    }
}
