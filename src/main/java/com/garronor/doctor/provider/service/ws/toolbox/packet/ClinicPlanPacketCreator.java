/*
 * Rebuilds ClinicPlanPacket from a parcel by calling its protected constructor, which this class
 * can reach because it shares the package, and allocates typed arrays of the packet.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClinicPlanPacket 的Parcel创建器
 */
final class ClinicPlanPacketCreator implements Parcelable.Creator<ClinicPlanPacket> {
    @Override
    public ClinicPlanPacket createFromParcel(Parcel in) { return new ClinicPlanPacket(in); }

    @Override
    public ClinicPlanPacket[] newArray(int size) { return new ClinicPlanPacket[size]; }
}
