/*
 * Carries a sleep blood-oxygen result across processes as a Parcelable: a switch value, a list of
 * SleepOxygenDataParcelable entries and a Status. writeToParcel writes an int, a typed list and
 * the Status, and the Parcel constructor reads them back in that same order. CREATOR hands each
 * incoming Parcel to that constructor.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.SleepOxygen

/**
 * 血氧数据Parcelable
 */
internal class SleepOxygenParcelable : SleepOxygen, Parcelable {

    override val sleepOxygenSwitch: Int
    override val outerSleepOxygenDataBeanList: List<SleepOxygenDataParcelable>
    override val status: Status

    constructor(sleepOxygenSwitch: Int, outerSleepOxygenDataBeanList: List<SleepOxygenDataParcelable>, status: Status) {
        this.sleepOxygenSwitch = sleepOxygenSwitch
        this.outerSleepOxygenDataBeanList = outerSleepOxygenDataBeanList
        this.status = status
    }

    /**
     * The read order must match writeToParcel. A null list becomes an empty list, and a null
     * Status becomes Status(8), so no field is ever null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.createTypedArrayList(SleepOxygenDataParcelable.CREATOR)
                    ?: mutableListOf(),
            parcel.readParcelable<Status>(Status::class.java.classLoader) ?: Status(
                    8
            )
    )

    /**
     * Builds a result that holds only a status, with the switch set to 0 and an empty entry list.
     */
    @JvmOverloads
    constructor(
            status: Status
    ) : this(0, mutableListOf(), status)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
            parcel: Parcel,
            flags: Int
    ) {
        parcel.writeInt(sleepOxygenSwitch)
        // Each entry is written through its own writeToParcel. The constructor reads the entries
        // back with SleepOxygenDataParcelable.CREATOR.
        parcel.writeTypedList(outerSleepOxygenDataBeanList)
        parcel.writeParcelable(status, flags)
    }

    /**
     * The companion is named CREATOR so that Java sees a static CREATOR field, which the
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<SleepOxygenParcelable> {
        override fun createFromParcel(parcel: Parcel): SleepOxygenParcelable {
            return SleepOxygenParcelable(parcel)
        }

        override fun newArray(size: Int): Array<SleepOxygenParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
