/*
 * Describes a node by its id and an Int linkage type with a Status. It serves as a Node and also
 * as a NodeResult whose node is the object itself. Fields cross a Parcel as string, int and then
 * status, and they are read back in that order.
 */
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.nodeclient.Node
import com.oplus.ocs.wearengine.nodeclient.NodeResult

data class NodeParcelable(
    override val nodeId: String,
    override val linkageType: Int,
    override val status: Status
) : Node, NodeResult, Parcelable {

    /**
     * A null id reads as an empty string, and a missing status becomes Status(6), unlike the
     * Status(8) fallback in the other beans here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readParcelable(Status::class.java.classLoader) ?: Status(6)
    )

    constructor(nodeId: String, type: Int) : this(nodeId, type, Status.SUCCESS)

    constructor(status: Status) : this("", 0, status)

    override val node: Node
        get() = this

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nodeId)
        dest.writeInt(linkageType)
        // The status is written with flags 0, not the caller's flags.
        dest.writeParcelable(status, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NodeParcelable> = object : Parcelable.Creator<NodeParcelable> {
            override fun createFromParcel(source: Parcel): NodeParcelable {
                return NodeParcelable(source)
            }

            override fun newArray(size: Int): Array<NodeParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
