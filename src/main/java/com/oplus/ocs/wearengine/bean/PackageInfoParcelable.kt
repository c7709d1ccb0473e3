/*
 * Carries an app's version code, version name and a Status across processes as a Parcelable, and
 * exposes them through PackageInfo. writeToParcel and the Parcel constructor must stay in step
 * (int, string, then status), because a Parcel is read back in the order it was written. The
 * runtime rebuilds instances through the companion CREATOR field.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.BuilderUtils
import com.oplus.ocs.wearengine.p2pclient.PackageInfo

@Suppress("EqualsOrHashCode")
data class PackageInfoParcelable(
    override val versionCode: Int,
    override val versionName: String,
    override val status: Status
) : PackageInfo, Parcelable {

    /**
     * In the status-only form, the version code is 0 and the name is empty, so only the status
     * carries meaning.
     */
    constructor(status: Status) : this(0, "", status)

    constructor(versionCode:Int, versionName: String): this(versionCode, versionName, Status.SUCCESS)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(versionCode)
        dest.writeString(versionName)
        dest.writeParcelable(status, 0)
    }

    /**
     * Null reads are replaced rather than passed on: a missing name becomes empty and a missing
     * status becomes Status(8), so the non-null properties always hold a value.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "",
        parcel.readParcelable(Status::class.java.classLoader) ?: Status(8))

    override fun toString(): String = BuilderUtils.newBuilderWith("PackageInfoParcelable(versionCode=")
        .append(versionCode)
        .append(", versionName=")
        .append(versionName)
        .append(", status=")
        .append(status)
        .append(")").toString()

    /**
     * Compares the same three properties that the data-class hashCode is built from, so equal
     * objects keep equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other !is PackageInfoParcelable) {
            return false
        }

        if(versionCode != other.versionCode) {
            return false
        }
        if(versionName != other.versionName) {
            return false
        }
        if(status != other.status) {
            return false
        }
        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PackageInfoParcelable> = object : Parcelable.Creator<PackageInfoParcelable> {
            override fun createFromParcel(source: Parcel): PackageInfoParcelable {
                return PackageInfoParcelable(source)
            }

            override fun newArray(size: Int): Array<PackageInfoParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
