package com.oplus.ocs.wearengine.permissionclient

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.core.BuilderUtils

/**
 * Applied permissions and their authorization status
 *
 * @property permission [String] containing the applied permission
 * @property isAuth `true` if the application has the applied permission, and `false` otherwise.
 */
data class PermissionInfo(
    val permission: String,
    val isAuth: Boolean
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; a null permission becomes an empty
     * string, and any nonzero byte counts as authorized.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permission)
        parcel.writeByte(if (isAuth) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = BuilderUtils.newBuilderWith("PermissionInfo(permission=")
        .append(permission).append(", isAuth=")
        .append(isAuth).append(')').toString()

    /**
     * Named CREATOR because Android looks up a Parcelable's creator by that static field name.
     */
    companion object CREATOR : Parcelable.Creator<PermissionInfo> {
        override fun createFromParcel(parcel: Parcel): PermissionInfo {
            return PermissionInfo(parcel)
        }

        override fun newArray(size: Int): Array<PermissionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
