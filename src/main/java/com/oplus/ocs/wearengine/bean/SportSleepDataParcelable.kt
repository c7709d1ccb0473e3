/*
 * Parcelable data class holding a sleep record: a start time, an optional int array of sleep data
 * and a Status. equals and hashCode are overridden because the generated data-class versions
 * compare the IntArray by reference. These overrides compare it by contents instead. The Parcel
 * constructor and writeToParcel must agree on the order int, int array, Status.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.SportSleepData

/**
 * sleep data parcelable
 */
data class SportSleepDataParcelable internal constructor(
    override val startTime: Int,
    override val sleepData: IntArray?,
    override val status: Status
) : Parcelable, SportSleepData {

    /**
     * Status-only form: startTime is 0 and sleepData is null.
     */
    @JvmOverloads
    constructor(status: Status) : this(0, null, status)

    /**
     * createIntArray returns null when a null array was written, so a null sleepData round-trips
     * as null. A missing Status falls back to Status(8).
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createIntArray(),
        parcel.readParcelable<Status>(Status::class.java.classLoader)
                ?: Status(8)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SportSleepDataParcelable

        if (startTime != other.startTime) return false
        // Two null arrays count as equal, and one null against one non-null counts as unequal.
        // Otherwise the arrays are compared element by element, so two separate arrays [1, 2] are
        // equal.
        if (sleepData != null) {
            if (other.sleepData == null) return false
            if (!sleepData.contentEquals(other.sleepData)) return false
        } else if (other.sleepData != null) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startTime
        // contentHashCode keeps hashCode consistent with equals: equal array contents give equal
        // hashes, and a null array adds 0.
        result = 31 * result + (sleepData?.contentHashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(startTime)
        parcel.writeIntArray(sleepData)
        parcel.writeParcelable(status, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the Parcelable framework finds it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<SportSleepDataParcelable> {
        override fun createFromParcel(parcel: Parcel): SportSleepDataParcelable {
            return SportSleepDataParcelable(parcel)
        }

        override fun newArray(size: Int): Array<SportSleepDataParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
