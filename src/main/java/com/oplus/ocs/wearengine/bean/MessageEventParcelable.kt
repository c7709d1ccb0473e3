/*
 * Moves a peer message through a Parcel as a request id, an optional byte payload and a status, in
 * that fixed order; CREATOR rebuilds each instance through the Parcel constructor.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.p2pclient.MessageEvent

data class MessageEventParcelable(val requestId: Int, override val data: ByteArray?, val status: Status) : MessageEvent, Parcelable {
    /**
     * Read order must match writeToParcel. If the status is missing, status code 8 is used.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.createByteArray(), parcel.readParcelable<Status>(Status::class.java.classLoader) ?: Status(8))
    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestId)
        // A null payload is written as null and createByteArray reads it back as null.
        parcel.writeByteArray(data)
        parcel.writeParcelable(status, flags)
    }

    companion object CREATOR : Parcelable.Creator<MessageEventParcelable> {
        override fun createFromParcel(parcel: Parcel): MessageEventParcelable {
            return MessageEventParcelable(parcel)
        }

        override fun newArray(size: Int): Array<MessageEventParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
