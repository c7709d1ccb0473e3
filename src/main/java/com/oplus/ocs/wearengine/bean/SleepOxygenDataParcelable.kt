/*
 * Carries a timestamp and three nullable byte arrays across processes as a Parcelable exposed
 * through SleepOxygenData. The generated data-class equality would compare arrays by reference, so
 * equals and hashCode are written by hand to compare array contents, and toString prints the
 * contents as well. The parcel layout is the long followed by the three arrays in declaration
 * order.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.core.BuilderUtils
import com.oplus.ocs.wearengine.healthclient.SleepOxygenData

@Suppress("EqualsOrHashCode")
data class SleepOxygenDataParcelable(
    override val timeStamp: Long,
    override val spo2s: ByteArray?,
    override val reliabilities: ByteArray?,
    override val debugs: ByteArray?
) : SleepOxygenData, Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // The javaClass comparison also rejects null, since other?.javaClass is then null.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as SleepOxygenDataParcelable

        if (timeStamp != other.timeStamp) {
            return false
        }

        // Each array goes through the same three cases: both null counts as equal, only one null
        // as unequal, and both present are compared element by element with contentEquals.
        if (spo2s != null) {
            if (other.spo2s == null) {
                return false
            }

            if (!spo2s!!.contentEquals(other.spo2s!!)) {
                return false
            }
        } else if (other.spo2s != null) {
            return false
        }

        if (reliabilities != null) {
            if (other.reliabilities == null) {
                return false
            }

            if (!reliabilities!!.contentEquals(other.reliabilities!!)) {
                return false
            }
        } else if (other.reliabilities != null) {
            return false
        }

        if (debugs != null) {
            if (other.debugs == null) {
                return false
            }

            if (!debugs!!.contentEquals(other.debugs!!)) {
                return false
            }
        } else if (other.debugs != null) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Worked example: a timeStamp of 5 with all arrays null gives 5, then 155, 4805 and
        // 148955. Arrays with equal contents add equal contentHashCode values, matching equals.
        var result = timeStamp.hashCode()
        result = 31 * result + (spo2s?.contentHashCode() ?: 0)
        result = 31 * result + (reliabilities?.contentHashCode() ?: 0)
        result = 31 * result + (debugs?.contentHashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timeStamp)
        // writeByteArray accepts null and createByteArray returns null for it, so a null array
        // stays null after the round trip instead of becoming empty.
        parcel.writeByteArray(spo2s)
        parcel.writeByteArray(reliabilities)
        parcel.writeByteArray(debugs)
    }

    /**
     * The reads mirror writeToParcel: the long first, then spo2s, reliabilities and debugs.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.createByteArray(),
        parcel.createByteArray(),
        parcel.createByteArray()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = BuilderUtils.newBuilderWith("SleepOxygenDataParcelable(timeStamp=")
        .append(timeStamp)
        .append(", spo2s=")
        .append(spo2s?.contentToString())
        .append(", reliabilities=")
        .append(reliabilities?.contentToString())
        .append(", debugs=")
        .append(debugs?.contentToString())
        .append(")").toString()

    companion object CREATOR : Parcelable.Creator<SleepOxygenDataParcelable> {
        override fun createFromParcel(parcel: Parcel): SleepOxygenDataParcelable {
            return SleepOxygenDataParcelable(parcel)
        }

        override fun newArray(size: Int): Array<SleepOxygenDataParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
