/*
 * Carries a record made of an id string, six nullable ints, a nullable float, two nullable int
 * arrays and a Status through a Parcel, and exposes it as EcgData. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR calls that constructor. equals, hashCode
 * and toString are written out by hand because a data class would compare, hash and print the
 * arrays by reference; these versions use the array contents instead.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.EcgData

internal data class EcgDataParcelable(
    override val ecgId: String,
    override val startTime: Int?,
    override val endTime: Int?,
    override val duration: Int?,
    override val hand: Int?,
    override val measureType: Int?,
    override val avgHeartRate: Int?,
    override val gain: Float?,
    override val heartRateData: IntArray?,
    override val ecgData: IntArray?,
    override val status: Status
) : EcgData, Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so an instance of a subclass never equals this one.
        if (javaClass != other?.javaClass) return false

        other as EcgDataParcelable

        if (ecgId != other.ecgId) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (duration != other.duration) return false
        if (hand != other.hand) return false
        if (measureType != other.measureType) return false
        if (avgHeartRate != other.avgHeartRate) return false
        if (gain != other.gain) return false
        // Two null arrays count as equal, a null and a non-null array do not, and otherwise the
        // elements are compared in order.
        if (heartRateData != null) {
            if (other.heartRateData == null) return false
            if (!heartRateData.contentEquals(other.heartRateData)) return false
        } else if (other.heartRateData != null) return false
        if (ecgData != null) {
            if (other.ecgData == null) return false
            if (!ecgData.contentEquals(other.ecgData)) return false
        } else if (other.ecgData != null) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // A null int adds 0, so a null field and a field holding 0 hash alike, which is allowed
        // because equal objects still get equal hashes. For example, an ecgId hash of h and a
        // startTime of 5 give 31*h+5 after the next step.
        var result = ecgId.hashCode()
        result = 31 * result + (startTime ?: 0)
        result = 31 * result + (endTime ?: 0)
        result = 31 * result + (duration ?: 0)
        result = 31 * result + (hand ?: 0)
        result = 31 * result + (measureType ?: 0)
        result = 31 * result + (avgHeartRate ?: 0)
        result = 31 * result + (gain?.hashCode() ?: 0)
        result = 31 * result + (heartRateData?.contentHashCode() ?: 0)
        result = 31 * result + (ecgData?.contentHashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    // A missing status in the parcel is replaced by status code 8
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.createIntArray(),
        parcel.createIntArray(),
        parcel.readParcelable(Status::class.java.classLoader)
            ?: Status(8)
    )

    /**
     * Status-only result with an empty id, zero for every number and null for both arrays.
     */
    constructor(status: Status) : this("", 0, 0, 0, 0, 0, 0, 0f, null, null, status)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ecgId)
        // writeValue tags each boxed value with its type, so a null survives the round trip and
        // the reader's readValue plus as? cast gives null rather than 0.
        parcel.writeValue(startTime)
        parcel.writeValue(endTime)
        parcel.writeValue(duration)
        parcel.writeValue(hand)
        parcel.writeValue(measureType)
        parcel.writeValue(avgHeartRate)
        parcel.writeValue(gain)
        // A null array is written as a length marker that createIntArray turns back into null.
        parcel.writeIntArray(heartRateData)
        parcel.writeIntArray(ecgData)
        parcel.writeParcelable(status, flags)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        // contentToString prints the array elements, and a null array prints as null.
        return "EcgDataParcelable(ecgId=$ecgId, startTime=$startTime, endTime=$endTime, " +
            "duration=$duration, hand=$hand, measureType=$measureType, avgHeartRate=$avgHeartRate, " +
            "gain=$gain, heartRateData=${heartRateData?.contentToString()}, " +
            "ecgData=${ecgData?.contentToString()}, status=$status)"
    }

    companion object CREATOR : Parcelable.Creator<EcgDataParcelable> {
        override fun createFromParcel(parcel: Parcel): EcgDataParcelable {
            return EcgDataParcelable(parcel)
        }

        override fun newArray(size: Int): Array<EcgDataParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
