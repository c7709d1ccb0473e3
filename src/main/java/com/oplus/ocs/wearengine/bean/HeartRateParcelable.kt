/*
 * Carries one heart-rate sample, an Int timestamp and an Int rate, with its Status as
 * HeartRateData that can cross a Parcel. The Parcel constructor reads timestamp, rate and status
 * in the order writeToParcel writes them, so the two must change together. A value built from a
 * Status alone has zero for both numbers.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.HeartRateData

data class HeartRateParcelable internal constructor(
    override val timestamp: Int,
    override val heartRate: Int,
    override val status: Status
) : HeartRateData, Parcelable {
    /**
     * A missing status in the parcel becomes Status(8) rather than null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(Status::class.java.classLoader) ?: Status(8)
    )

    constructor(status: Status) : this(0, 0, status)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HeartRateParcelable

        if (timestamp != other.timestamp) return false
        if (heartRate != other.heartRate) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Folds the fields the way equals compares them: timestamp 2 and rate 3 give 31*2+3 = 65, and
     * then 31*65 plus the status hash.
     */
    override fun hashCode(): Int {
        var result = timestamp
        result = 31 * result + heartRate
        result = 31 * result + status.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(timestamp)
        parcel.writeInt(heartRate)
        parcel.writeParcelable(status, flags)
    }

    companion object CREATOR : Parcelable.Creator<HeartRateParcelable> {
        override fun createFromParcel(parcel: Parcel): HeartRateParcelable {
            return HeartRateParcelable(parcel)
        }

        override fun newArray(size: Int): Array<HeartRateParcelable?> {
            return arrayOfNulls(size)
        }
    }

}
