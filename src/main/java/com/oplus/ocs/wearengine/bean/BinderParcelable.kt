/*
 * Carries an IBinder together with a Status across a Parcel, where a null binder paired with a
 * non-success status represents a failure.
 */
package com.oplus.ocs.wearengine.bean

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

data class BinderParcelable(val iBinder: IBinder?, override val status: Status) : Result, Parcelable {
    /**
     * Reads in the same order writeToParcel writes, binder then status; if the status is missing,
     * Status(8) is substituted.
     */
    constructor(parcel: Parcel) : this(parcel.readStrongBinder(), parcel.readParcelable<Status>(Status::class.java.classLoader) ?: Status(8))
    /**
     * Shorthand for a successful result wrapping a live binder.
     */
    constructor(iBinder: IBinder) : this(iBinder, Status.SUCCESS)
    constructor(status: Status) : this(null, status)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStrongBinder(iBinder)
        parcel.writeParcelable(status, flags)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<BinderParcelable> {
        override fun createFromParcel(parcel: Parcel): BinderParcelable {
            return BinderParcelable(parcel)
        }

        override fun newArray(size: Int): Array<BinderParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
