/*
 * Holds a file-transfer task id together with its Status, passed across processes as a Parcelable
 * and read through SendFileInfo. The parcel layout is the string first and then the status, and
 * writeToParcel and the Parcel constructor must agree on that order.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.BuilderUtils
import com.oplus.ocs.wearengine.p2pclient.SendFileInfo

@Suppress("EqualsOrHashCode")
data class SendFileInfoParcelable(
    override val taskId: String,
    override val status: Status
) : SendFileInfo, Parcelable {
    /**
     * In the status-only form, the task id is an empty string.
     */
    constructor(status: Status) : this("", status)

    constructor(taskId: String) : this(taskId, Status.SUCCESS)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags:Int) {
        parcel.writeString(taskId)
        parcel.writeParcelable(status, flags)
    }

    /**
     * A null id becomes empty and a null status becomes Status(8), so neither property can be null
     * after reading.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readParcelable(
        Status::class.java.classLoader) ?: Status(8))

    override fun toString(): String = BuilderUtils.newBuilderWith("SendFileInfoParcelable(taskId=")
        .append(taskId)
        .append(", status=")
        .append(status)
        .append(")").toString()

    /**
     * Compares the same two fields that the data-class hashCode uses, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other !is SendFileInfoParcelable) {
            return false
        }

        if(taskId != other.taskId) {
            return false
        }
        if(status != other.status) {
            return false
        }
        return true
    }

    companion object CREATOR : Parcelable.Creator<SendFileInfoParcelable> {
        override fun createFromParcel(parcel: Parcel): SendFileInfoParcelable {
            return SendFileInfoParcelable(parcel)
        }

        override fun newArray(size: Int): Array<SendFileInfoParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
