/*
 * Moves a device's model, sku, OS version, system version, a watch-face GL flag and a Status
 * through a Parcel, and exposes them through DeviceInfo. writeToParcel and the Parcel constructor
 * handle the six fields in one fixed order, and CREATOR rebuilds instances from that layout, so a
 * field added to one side must be added at the same place on the other.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.deviceclient.DeviceInfo

internal data class DeviceInfoParcelable(
    override val model: String,
    override val sku: String,
    override val osVersion: String,
    override val systemVersion: String,
    override val isWatchFaceGlEnabled: Boolean,
    override val status: Status
) : DeviceInfo, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model)
        parcel.writeString(sku)
        parcel.writeString(osVersion)
        parcel.writeString(systemVersion)
        // The flag travels as a single byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (isWatchFaceGlEnabled) 1 else 0)
        parcel.writeParcelable(status, flags)
    }

    /**
     * Status-only result in which every string is empty and the flag is false.
     */
    constructor(status: Status) : this(
        model = "",
        sku = "",
        osVersion = "",
        systemVersion = "",
        isWatchFaceGlEnabled = false,
        status = status
    )

    // A missing status in the parcel is replaced by status code 8
    constructor(parcel: Parcel) : this(
        model = parcel.readString() ?: "",
        sku = parcel.readString() ?: "",
        osVersion = parcel.readString() ?: "",
        systemVersion = parcel.readString() ?: "",
        isWatchFaceGlEnabled = parcel.readByte() != 0.toByte(),
        status = parcel.readParcelable(Status::class.java.classLoader)
            ?: Status(8)
    )

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeviceInfoParcelable> {
        override fun createFromParcel(parcel: Parcel): DeviceInfoParcelable {
            return DeviceInfoParcelable(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfoParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
