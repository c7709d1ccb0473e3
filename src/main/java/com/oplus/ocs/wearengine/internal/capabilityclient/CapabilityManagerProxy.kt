/*
 * Forwards capability requests (install checks, installs, awakening, URL opening, version and
 * package queries, Bluetooth network type) to a remote ICapabilityManager over Binder, with one
 * shared instance per process. Each forwarding method first calls checkManagerStatus and returns
 * any failure unchanged. Otherwise it calls currentManager, mapping a null manager to Status(1001)
 * and any thrown exception to code 8. Replies that carry a requestId come back on
 * iCapabilityListener, which hands them to notifyStatus or notifyResult. Both binderSuccess and
 * addClientListener register that listener under this app's package name.
 */
package com.oplus.ocs.wearengine.internal.capabilityclient

import android.content.Context
import android.os.IBinder

import com.oplus.ocs.wearengine.aidl.ICapabilityListener
import com.oplus.ocs.wearengine.aidl.ICapabilityManager
import com.oplus.ocs.wearengine.bean.BluetoothNetworkTypeParcelable
import com.oplus.ocs.wearengine.bean.PackageInfoParcelable
import com.oplus.ocs.wearengine.bean.ServiceVersionParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.BinderClient
import com.oplus.ocs.wearengine.core.FailedStatusFactory
import com.oplus.ocs.wearengine.core.Logger

/**
 * Binder proxy to the capability manager service.
 */
class CapabilityManagerProxy(context: Context) :
		BinderClient<ICapabilityManager>(context, BinderClient.TYPE_CAPABILITY, "CapabilityManagerProxy"),
		ICapabilityManager {

	/**
	 * Single callback object handed to the service. Plain acknowledgements go to notifyStatus and
	 * parcelable payloads go to notifyResult, each keyed by its requestId.
	 */
	private val iCapabilityListener = object : ICapabilityListener.Stub() {
		override fun onAck(requestId: Int, status: Status) {
			notifyStatus(requestId, status)
		}

		override fun onGetServiceVersion(requestId: Int, serviceVersion: ServiceVersionParcelable) {
			Logger.i(TAG, "onGetServiceVersion(), requestId=$requestId, result=${serviceVersion.status.statusMessage}")
			notifyResult(requestId, serviceVersion)
		}

		override fun onGetPackageInfo(requestId: Int, packageInfo: PackageInfoParcelable) {
			Logger.i(TAG, "onGetPackageInfo(), requestId=$requestId, result=${packageInfo.status.statusMessage}")
			notifyResult(requestId, packageInfo)
		}
	}

	/**
	 * currentManager(Manager) binder online success and enable iCapabilityListener
	 *
	 */
	override fun binderSuccess() {
		addListener(context.packageName, iCapabilityListener)
	}

	/**
	 * Unlike the other methods, this one returns the payload itself rather than a Status. A failed
	 * state check, a missing manager or an exception is wrapped into the parcelable's status
	 * instead.
	 */
	override fun queryBluetoothNetworkType(packageName: String): BluetoothNetworkTypeParcelable {
		Logger.i(TAG, "queryBluetoothNetworkType enter")
		val status = checkManagerStatus()
		if (!status.isSuccess()) {
			return BluetoothNetworkTypeParcelable(status)
		}
		return try {
			currentManager?.queryBluetoothNetworkType(packageName)
					?: BluetoothNetworkTypeParcelable(Status(1001))
		} catch (e: Exception) {
			Logger.e(TAG, "queryBluetoothNetworkType exception, $e")
			// Code 8 matches the exception code that the other methods pass to
			// FailedStatusFactory.
			BluetoothNetworkTypeParcelable(Status(8))
		}
	}


	override fun checkInstalled(packageName: String?, requestId: Int): Status {
		// When the state check fails, the method returns before the remote call, so the service
		// never receives this requestId.
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			// If currentManager is null after a successful check, the result is Status(1001). Any
			// exception from the remote call becomes a failed Status with code 8.
			result = currentManager?.checkInstalled(packageName, requestId)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("checkInstalled exception, ", e, TAG, 8)
		}
	}

	override fun tryInstall(packageName: String?, requestId: Int): Status {
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			result = currentManager?.tryInstall(packageName, requestId)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("tryInstall exception, ", e, TAG, 8)
		}
	}

	/**
	 * All six arguments pass through unchanged. extraName and extraValue are non-null here, while
	 * packageName and action may be null.
	 */
	override fun tryAwaken(
		packageName: String?,
		requestId: Int,
		action: String?,
		awakenType: Int,
		extraName: String,
		extraValue: String,
	): Status {
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			result = currentManager?.tryAwaken(packageName, requestId, action, awakenType, extraName, extraValue)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("tryAwaken exception, ", e, TAG, 8)
		}
	}

	override fun getServiceVersion(packageName: String, requestId: Int): Status {
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			result = currentManager?.getServiceVersion(packageName, requestId)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("getServiceVersion exception, ", e, TAG, 8)
		}
	}

	override fun tryOpenUrl(packageName: String, requestId: Int, url: String): Status {
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			result = currentManager?.tryOpenUrl(packageName, requestId, url)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("tryOpenUrl exception, ", e, TAG, 8)
		}
	}

	override fun getPackageInfo(packageName: String?, requestId: Int): Status {
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			result = currentManager?.getPackageInfo(packageName, requestId)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("getPackageInfo exception, ", e, TAG, 8)
		}
	}

	/**
	 * binderSuccess and addClientListener also call this, passing the app's own packageName and
	 * iCapabilityListener.
	 */
	override fun addListener(packageName: String, listener: ICapabilityListener?):
			Status {
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			result = currentManager?.addListener(packageName, listener)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("addListener exception, ", e, TAG, 8)
		}
	}

	override fun removeListener(packageName: String, listener: ICapabilityListener?):
			Status {
		var result = checkManagerStatus()
		if (!result.isSuccess()) {
			return result
		}
		return try {
			result = currentManager?.removeListener(packageName, listener)
					?: Status(1001)
			result
		} catch (e: Exception) {
			FailedStatusFactory.createFailedStatus("removeListener exception, ", e, TAG, 8)
		}
	}

	/**
	 * register iCapabilityListener for this package
	 *
	 */
	override fun addClientListener() {
		addListener(context.packageName, iCapabilityListener)
	}

	/**
	 * Turns the connected IBinder into the ICapabilityManager interface. asInterface returns the
	 * local object when the binder lives in this process, and a proxy otherwise.
	 */
	override fun getManager(iBinder: IBinder?): ICapabilityManager {
		return ICapabilityManager.Stub.asInterface(iBinder)
	}

	companion object {
		/**
		 * Volatile so that an instance assigned inside the lock is visible to threads that read it
		 * outside the lock.
		 */
		@Volatile
		private var sharedInstance: CapabilityManagerProxy? = null
		@JvmStatic
		fun getInstance(context: Context): CapabilityManagerProxy {
			return sharedInstance ?: synchronized(this) {
				sharedInstance ?: CapabilityManagerProxy(context.applicationContext).also {
					sharedInstance = it
				}
			}
		}
	}
}
