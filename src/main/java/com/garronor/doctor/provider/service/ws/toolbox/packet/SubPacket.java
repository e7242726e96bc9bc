/*
 * Sends an int and one arbitrary Parcelable after the Packet base fields, writing the int first
 * and reading the two back in that order. The only constructor is the protected Parcel one, so
 * code outside the package and its subclasses obtains instances through CREATOR.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import android.os.Parcel;
import android.os.Parcelable;

import com.garronor.doctor.provider.service.aidl.Packet;

public class SubPacket extends Packet {

    private int data;

    private Parcelable parcelable;

    protected SubPacket(Parcel in) {
        super(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // The int is read first because writeToParcel writes it before the Parcelable.
        data = in.readInt();
        // The parcelable is resolved with the class loader of this class.
        parcelable = in.readParcelable(SubPacket.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(data);
        // A null parcelable is written as a null marker and comes back null; a non-null one is
        // written with its class name so it can be rebuilt through that class's own CREATOR.
        dest.writeParcelable(parcelable, flags);
    }

    public static final Parcelable.Creator<SubPacket> CREATOR = new SubPacketCreator();
}
