/*
 * Carries a list of daily health records together with a Status through a Parcel, and implements
 * DailyHealthDataList so callers read the same two properties on either side. writeToParcel writes
 * the typed list and then the status, and the Parcel constructor, which CREATOR calls, reads them
 * back in that same order.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.healthclient.DailyHealthData
import com.oplus.ocs.wearengine.healthclient.DailyHealthDataList

data class DailyHealthDataListParcelable(
    override val dailyHealthDataList: ArrayList<DailyHealthData>,
    override val status: Status
) : DailyHealthDataList, Parcelable {

    // A missing status in the parcel is replaced by status code 8
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(DailyHealthData.CREATOR) ?: arrayListOf(),
        parcel.readParcelable(Status::class.java.classLoader) ?: Status(8)
    )

    /**
     * Builds a result whose list is empty, for replies that carry only a status.
     */
    constructor(status: Status) : this(
        dailyHealthDataList = arrayListOf(),
        status = status
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order matters because the Parcel constructor reads the list first and the status
        // second.
        parcel.writeTypedList(dailyHealthDataList)
        parcel.writeParcelable(status, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DailyHealthDataListParcelable> {
        override fun createFromParcel(parcel: Parcel): DailyHealthDataListParcelable {
            return DailyHealthDataListParcelable(parcel)
        }

        override fun newArray(size: Int): Array<DailyHealthDataListParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
