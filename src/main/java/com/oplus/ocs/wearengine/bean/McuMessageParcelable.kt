/*
 * Carries a nullable raw byte payload with its Status as an McuMessage that can cross a Parcel.
 * writeToParcel writes the array and then the status, and the Parcel constructor reads them back
 * in that order. A value built from a Status alone has null data. equals and hashCode are
 * overridden because a data class would compare arrays by reference.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.mcuclient.McuMessage

data class McuMessageParcelable internal constructor(
    override val data: ByteArray?,
    override val status: Status
) : McuMessage, Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.createByteArray(),
        parcel.readParcelable(Status::class.java.classLoader) ?: Status(8)
    )

    constructor(status: Status) : this(null, status)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as McuMessageParcelable

        // Two null payloads are equal, and a null payload never equals a non-null one. Otherwise
        // the payloads are compared byte by byte.
        if (data != null) {
            if (other.data == null) return false
            if (!data.contentEquals(other.data)) return false
        } else if (other.data != null) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Null data contributes 0. Otherwise the content hash makes arrays with equal bytes hash
        // alike, as equals requires.
        var result = data?.contentHashCode() ?: 0
        result = 31 * result + status.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(data)
        parcel.writeParcelable(status, flags)
    }

    companion object CREATOR : Parcelable.Creator<McuMessageParcelable> {

        override fun createFromParcel(parcel: Parcel): McuMessageParcelable {
            return McuMessageParcelable(parcel)
        }

        override fun newArray(size: Int): Array<McuMessageParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
