/*
 * Parcels one daily activity reading of five integer metrics plus a Status, and the Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.DailyActivityEvent

data class DailyActivityParcelable(override val calorie: Int, override val step: Int, override val distance: Int, override val floor: Int, override val exercise: Int, override val status: Status) : DailyActivityEvent, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The five ints are read as calorie, step, distance, floor, exercise, exactly as written;
     * because all share the Int type, a reordering would swap values silently rather than fail.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readParcelable<Status>(Status::class.java.classLoader) ?: Status(8))

    /**
     * Status goes last, after the five metrics, mirroring the constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(calorie)
        parcel.writeInt(step)
        parcel.writeInt(distance)
        parcel.writeInt(floor)
        parcel.writeInt(exercise)
        parcel.writeParcelable(status, flags)
    }

    companion object CREATOR : Parcelable.Creator<DailyActivityParcelable> {
        override fun createFromParcel(parcel: Parcel): DailyActivityParcelable {
            return DailyActivityParcelable(parcel)
        }

        override fun newArray(size: Int): Array<DailyActivityParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
