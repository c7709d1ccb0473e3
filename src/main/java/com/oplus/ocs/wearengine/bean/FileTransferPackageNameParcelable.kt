/*
 * Carries two package names, a service one and a file-transfer one, with a Status as a Result that
 * can cross a Parcel. The Parcel constructor reads the two strings and then the status in the same
 * order that writeToParcel writes them, so the two must change together. The secondary
 * constructors build either a failure value with empty names or a success value with
 * Status.SUCCESS.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

data class FileTransferPackageNameParcelable internal constructor(
    val servicePackageName: String,
    val fileTransferPackageName: String,
    override val status: Status
) : Result, Parcelable {

    /**
     * A null string reads back as an empty string, and a missing status becomes Status(8), so no
     * field is ever null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readParcelable(Status::class.java.classLoader) ?: Status(8)
    )

    constructor(status: Status) : this("", "", status)

    constructor(wearEnginePackageName: String, fileTransferPackageName: String) : this(
        wearEnginePackageName,
        fileTransferPackageName,
        Status.SUCCESS
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(servicePackageName)
        parcel.writeString(fileTransferPackageName)
        parcel.writeParcelable(status, flags)
    }

    companion object CREATOR : Parcelable.Creator<FileTransferPackageNameParcelable> {
        override fun createFromParcel(parcel: Parcel): FileTransferPackageNameParcelable {
            return FileTransferPackageNameParcelable(parcel)
        }

        override fun newArray(size: Int): Array<FileTransferPackageNameParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
