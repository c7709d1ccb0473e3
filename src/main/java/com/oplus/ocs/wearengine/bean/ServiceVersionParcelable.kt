/*
 * Moves the service version, SDK version and a status through a Parcel as two ints and then the
 * status. The secondary constructors cover a success, where only versions are known, and a
 * failure, where only a status is.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.capabilityclient.ServiceVersion
import com.oplus.ocs.wearengine.common.Status

data class ServiceVersionParcelable(override val serviceVersion: Int, val sdkVersion: Int, override val status: Status) : ServiceVersion, Parcelable {
    /**
     * Read order must match writeToParcel. If the status is missing, status code 8 is used.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readParcelable<Status>(Status::class.java.classLoader) ?: Status(8))
    /**
     * Both versions present means success, so Status.SUCCESS fills the status.
     */
    constructor(serviceVersion: Int, sdkVersion: Int) : this(serviceVersion, sdkVersion, Status.SUCCESS)
    /**
     * Without a version, 0 is stored.
     */
    constructor(status: Status) : this(0, 0, status)
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(serviceVersion)
        parcel.writeInt(sdkVersion)
        // writeParcelable records the class name, which readParcelable resolves with Status's
        // class loader when reading.
        parcel.writeParcelable(status, flags)
    }

    companion object CREATOR : Parcelable.Creator<ServiceVersionParcelable> {
        override fun createFromParcel(parcel: Parcel): ServiceVersionParcelable {
            return ServiceVersionParcelable(parcel)
        }

        override fun newArray(size: Int): Array<ServiceVersionParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
