/*
 * Wraps a list of PermissionInfo entries plus a Status so a permission result can cross processes
 * in a Parcel and be read through PermissionResult. The list is written as a typed list and read
 * back with PermissionInfo.CREATOR, then the status follows, and the Parcel constructor must keep
 * that order. The companion object itself serves as the CREATOR.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.BuilderUtils
import com.oplus.ocs.wearengine.permissionclient.PermissionInfo
import com.oplus.ocs.wearengine.permissionclient.PermissionResult

@Suppress("EqualsOrHashCode")
data class PermissionResultParcelable(
    override val permissionInfo: ArrayList<PermissionInfo>,
    override val status: Status
) : PermissionResult, Parcelable {
    /**
     * In the status-only form, the permission list is new and empty.
     */
    constructor(status: Status) : this(ArrayList<PermissionInfo>(), status)

    constructor(permissionInfo: ArrayList<PermissionInfo>) : this(permissionInfo, Status.SUCCESS)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags:Int) {
        parcel.writeTypedList(permissionInfo)
        parcel.writeParcelable(status,flags)
    }

    /**
     * A null list from the parcel becomes an empty ArrayList and a null status becomes Status(8),
     * keeping both properties non-null.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(PermissionInfo.CREATOR)
        ?: ArrayList<PermissionInfo>(), parcel.readParcelable(Status::class.java.classLoader) ?: Status(
            8
        )
    )

    override fun toString(): String = BuilderUtils.newBuilderWith("PermissionResultParcelable(permissionInfo=")
        .append(permissionInfo)
        .append(", status=")
        .append(status)
        .append(")").toString()

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other !is PermissionResultParcelable) {
            return false
        }

        // ArrayList equality compares elements pairwise in order, so the same permissions in a
        // different order make the results unequal.
        if(permissionInfo != other.permissionInfo) {
            return false
        }

        // Status uses its own equals here, and the data-class hashCode is built from these same
        // two properties.
        if(status != other.status) {
            return false
        }

        return true
    }

    companion object CREATOR : Parcelable.Creator<PermissionResultParcelable> {
        override fun createFromParcel(parcel: Parcel): PermissionResultParcelable {
            return PermissionResultParcelable(parcel)
        }

        override fun newArray(size: Int): Array<PermissionResultParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
