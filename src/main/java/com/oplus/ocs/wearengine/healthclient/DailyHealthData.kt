/*
 * Carries one activity record (a timestamp with step, calorie, distance and height counts) and
 * flattens it into an Android Parcel through CREATOR, so it can be passed between processes.
 */
package com.oplus.ocs.wearengine.healthclient

import android.os.Parcel
import android.os.Parcelable

data class DailyHealthData(
	/**
	 * 时间戳
	 */
	val timestamp: Int,
	
	/**
	 * 运动步数
	 */
	val step: Int,
	
	/**
	 * 运动消耗卡路里
	 */
	val calorie: Int,
	
	/**
	 * 运动距离
	 */
	val distance: Int,
	
	/**
	 * 运动消耗爬升的高度
	 */
	val height: Int
) : Parcelable {
	/**
	 * The read order here must match writeToParcel exactly, because a mismatch silently shifts
	 * values into the wrong fields.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readInt()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(timestamp)
		parcel.writeInt(step)
		parcel.writeInt(calorie)
		parcel.writeInt(distance)
		parcel.writeInt(height)
	}

	/**
	 * Zero flags, since the record holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<DailyHealthData> {
		override fun createFromParcel(parcel: Parcel): DailyHealthData {
			return DailyHealthData(parcel)
		}

		override fun newArray(size: Int): Array<DailyHealthData?> {
			return arrayOfNulls(size)
		}
	}

}
