/*
 * Bridges wrist detection registration and device info queries to the device service over Binder.
 * App listeners are wrapped and added to the shared WristDetectionResultComparator observable. The
 * service only ever receives the single private stub, wristDetectionListener. Results arriving on
 * that stub go into the observable, which hands them to each wrapped app listener on the main
 * looper. The stub is removed from the service only when the last app listener is gone.
 */
package com.oplus.ocs.wearengine.internal.deviceclient

import android.content.Context
import android.os.IBinder
import android.os.Looper
import com.oplus.ocs.wearengine.aidl.IDeviceManager
import com.oplus.ocs.wearengine.aidl.IWristDetectionListener
import com.oplus.ocs.wearengine.bean.DeviceInfoParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.AnyListenerProxy
import com.oplus.ocs.wearengine.core.BinderClient
import com.oplus.ocs.wearengine.core.FailedStatusFactory
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.deviceclient.DeviceClient
import com.oplus.ocs.wearengine.deviceclient.WristDetectionResult

/**
 * Forwards device calls to the bound IDeviceManager. Each method returns a failing Status, or a
 * parcelable carrying one, instead of throwing, so callers must check isSuccess().
 */
internal class DeviceManagerProxy(context: Context) : BinderClient<IDeviceManager>(context, BinderClient.TYPE_DEVICE, "DeviceManagerProxy"), IDeviceManager {

    /**
     * A lazily created, process-wide instance that uses double-checked locking. The volatile field
     * makes an instance published inside the lock visible to threads that read it without locking.
     */
    companion object {
        @Volatile
        private var instance: DeviceManagerProxy? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceManagerProxy {
            return instance ?: synchronized(this) {
                // The application context is stored rather than the caller's context, so the
                // singleton does not hold on to an Activity.
                instance ?: DeviceManagerProxy(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * One Binder stub serves every app listener. This is why removal checks hasListeners before
     * detaching it from the service.
     */
    private val wristDetectionListener = object : IWristDetectionListener.Stub() {
        override fun onWristDetectionResultResponse(result: Int) {
            Logger.debug(TAG, "onWristDetectionResultResponse result=$result")
            // The raw int is wrapped in a WristDetectionResult so that the comparator's
            // valuesEqual and merge can work on it.
            WristDetectionListeners.WristDetectionResultComparator.update(
                WristDetectionResultHolder(result),
                true
            )
        }
    }

    override fun addClientListener() {
        Logger.debug(TAG, "addClientListener")
        // Registers the shared stub under the app's own package name. The returned Status is
        // discarded here.
        addWristDetectionListener(context.packageName, wristDetectionListener)
    }

    override fun getManager(iBinder: IBinder?): IDeviceManager? {
        return IDeviceManager.Stub.asInterface(iBinder)
    }

    override fun addWristDetectionListener(
        packageName: String?,
        listener: IWristDetectionListener
    ): Status {
        // Every service call is gated on checkManagerStatus, and that failure Status is returned
        // unchanged.
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return checkStatus
        }
        return try {
            Logger.debug(TAG, "addWristDetectionListener to service")
            val status = currentManager?.addWristDetectionListener(packageName, listener)
            // A null manager or a null reply from the service both become Status(1001).
            status ?: Status(1001)

        } catch (ex: Exception) {
            // Any exception from the remote call, such as a Binder failure, is turned into a
            // failed Status with code 8 rather than thrown.
            FailedStatusFactory.createFailedStatus("addWristDetectionListener exception, ", ex, TAG, 8)
        }
    }

    override fun removeWristDetectionListener(
        packageName: String?,
        listener: IWristDetectionListener?
    ): Status {
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return checkStatus
        }
        return try {
            Logger.debug(TAG, "removeWristDetectionListener to service")
            val status = currentManager?.removeWristDetectionListener(packageName, listener)
            status ?: Status(1001)

        } catch (ex: Exception) {
            FailedStatusFactory.createFailedStatus("removeWristDetectionListener exception, ", ex, TAG, 8)
        }
    }

    /**
     * Adds the app listener locally first, then registers the shared stub with the service. Every
     * call registers the same stub again.
     */
    fun addWristDetectionListener(
        packageName: String,
        listener: DeviceClient.OnWristDetectionListener
    ): Status {
        WristDetectionListeners.WristDetectionResultComparator.addListener(
            AnyListenerProxy(
                Looper.getMainLooper(), WristDetectionListeners.OnWristDetectionChangedListenerProxy(listener)
            )
        )

        // Undo the local registration when the service rejects the listener
        return addWristDetectionListener(packageName, wristDetectionListener).also {
            if (!it.isSuccess()) {
                // Removal builds a fresh wrapper around the same listener. Matching therefore
                // relies on wrapper equality, and OnWristDetectionChangedListenerProxy, a data
                // class, compares by its listener.
                WristDetectionListeners.unregisterListener(Looper.getMainLooper(), listener)
            }
        }
    }

    fun removeWristDetectionListener(
        packageName: String,
        listener: DeviceClient.OnWristDetectionListener
    ): Status {
        Logger.debug(TAG, "removeWristDetectionListener enter")
        WristDetectionListeners.unregisterListener(Looper.getMainLooper(), listener)
        // The shared stub stays with the service while another app listener still uses it.
        if (WristDetectionListeners.WristDetectionResultComparator.hasListeners()) {
            return Status.SUCCESS
        }
        // Only the removal of the last app listener reaches the service.
        return removeWristDetectionListener(packageName, wristDetectionListener)
    }

    override fun queryDeviceInfo(packageName: String?): DeviceInfoParcelable {
        Logger.debug(TAG, "queryDeviceInfo")
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            // Query failures are carried inside the returned parcelable rather than as a bare
            // Status.
            return DeviceInfoParcelable(checkStatus)
        }

        return try {
            val info = currentManager?.queryDeviceInfo(packageName)
            info ?: DeviceInfoParcelable(Status(1001))

        } catch (ex: Exception) {
            // Unlike add and remove, this logs directly and builds Status(8) itself instead of
            // using FailedStatusFactory.
            Logger.error(TAG, "queryDeviceInfo exception, $ex")
            DeviceInfoParcelable(
                Status(8)
            )
        }
    }

    private class WristDetectionResultHolder(override val result: Int) : WristDetectionResult
}
