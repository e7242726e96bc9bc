/*
 * Rebuilds DoctorInfoPacket from a parcel through its protected constructor, which this class can
 * reach because it shares the package, and allocates typed arrays of the packet.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DoctorInfoPacket 的 Parcel 创建器
 */
final class DoctorInfoPacketCreator implements Parcelable.Creator<DoctorInfoPacket> {
    @Override
    public DoctorInfoPacket createFromParcel(Parcel in) { return new DoctorInfoPacket(in); }

    @Override
    public DoctorInfoPacket[] newArray(int size) { return new DoctorInfoPacket[size]; }
}
