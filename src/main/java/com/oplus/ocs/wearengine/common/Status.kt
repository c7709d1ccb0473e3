/*
 * Result type with an integer code and an optional message; it returns itself as its own status.
 * It is parcelled as an int followed by a string.
 */
package com.oplus.ocs.wearengine.common

import android.os.Parcel
import android.os.Parcelable

/**
 * 结果类
 */
data class Status @JvmOverloads constructor(private val code: Int, private val message: String? = null) : Result, Parcelable {
    override val status: Status
        get() = this

    val statusCode: Int
        get() = code

    /**
     * When no message was given, the text comes from CommonStatusCodes for the code.
     */
    val statusMessage: String
        get() = message ?: CommonStatusCodes.getStatusCodeString(code)

    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()
    )

    /**
     * Only code 0 counts as success, the same code SUCCESS uses.
     */
    fun isSuccess(): Boolean = code == 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code)
        writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
            override fun createFromParcel(source: Parcel): Status = Status(source)
            override fun newArray(size: Int): Array<Status?> = arrayOfNulls(size)
        }

        @JvmField
        val SUCCESS: Status = Status(0)

        /**
         * For example, 1001 gives code 2030 with the message "need self service version 1001".
         */
        fun createNeedSelfServiceVersion(serviceVersion: Int) =
            Status(
                2030,
                "need self service version $serviceVersion"
            )
    }


}
