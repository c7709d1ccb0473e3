/*
 * Parcels a Bluetooth network type code alongside the Status of the request that produced it.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.capabilityclient.BluetoothNetworkType
import com.oplus.ocs.wearengine.common.Status

data class BluetoothNetworkTypeParcelable(override val type: Int, override val status: Status) : BluetoothNetworkType, Parcelable {
    /**
     * Read order, the int type and then the status, must mirror writeToParcel, or the fields
     * shift; a missing status becomes Status(8).
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readParcelable<Status>(Status::class.java.classLoader) ?: Status(8))
    constructor(type: Int) : this(type, Status.SUCCESS)
    /**
     * Error-only construction leaves type at -1, so callers should check status before trusting
     * type.
     */
    constructor(status: Status) : this(-1, status)
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the type first, matching the read order in the Parcel constructor.
        parcel.writeInt(type)
        parcel.writeParcelable(status, flags)
    }

    companion object CREATOR : Parcelable.Creator<BluetoothNetworkTypeParcelable> {
        override fun createFromParcel(parcel: Parcel): BluetoothNetworkTypeParcelable {
            return BluetoothNetworkTypeParcelable(parcel)
        }

        override fun newArray(size: Int): Array<BluetoothNetworkTypeParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
