/*
 * Bridges daily activity registration, activity flushing and the health data queries to the health
 * service over Binder. App listeners go into DailyActivityEventComparator, while the service
 * receives only the one private stub, dailyActivityListener. Events from the stub are pushed into
 * the observable and delivered to the wrapped app listeners on the main looper. The activity types
 * from the latest app registration are kept, so addClientListener can register the stub again with
 * them. Every call reports failure through a Status, or through a parcelable carrying one, rather
 * than throwing.
 */
package com.oplus.ocs.wearengine.internal.healthclient

import android.content.Context
import android.os.IBinder
import android.os.Looper
import com.oplus.ocs.wearengine.aidl.IDailyActivityListener
import com.oplus.ocs.wearengine.aidl.IHealthManager
import com.oplus.ocs.wearengine.bean.DailyActivityParcelable
import com.oplus.ocs.wearengine.bean.DailyHealthDataListParcelable
import com.oplus.ocs.wearengine.bean.EcgDataParcelable
import com.oplus.ocs.wearengine.bean.HeartRateParcelable
import com.oplus.ocs.wearengine.bean.SleepOxygenParcelable
import com.oplus.ocs.wearengine.bean.SportSleepDataParcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.core.AnyListenerProxy
import com.oplus.ocs.wearengine.core.BinderClient
import com.oplus.ocs.wearengine.core.FailedStatusFactory
import com.oplus.ocs.wearengine.core.Logger
import com.oplus.ocs.wearengine.healthclient.HealthClient

internal class HealthManagerProxy(context: Context) : BinderClient<IHealthManager>(context, BinderClient.TYPE_HEALTH, "HealthManagerProxy"),
    IHealthManager {

    companion object {
        @Volatile
        private var instance: HealthManagerProxy? = null

        @JvmStatic
        fun getInstance(context: Context): HealthManagerProxy {
            // Double-checked locking over the volatile field. Only the application context is
            // kept.
            return instance ?: synchronized(this) {
                instance ?: HealthManagerProxy(context.applicationContext).also { instance = it }
            }
        }
    }

    override fun getManager(iBinder: IBinder?): IHealthManager? {
        return IHealthManager.Stub.asInterface(iBinder)
    }

    /**
     * Holds the activity types from the most recent app registration, or null before any
     * registration. It is shared by all listeners, so a later registration replaces earlier types.
     */
    private var activityTypes: IntArray? = null
    /**
     * The single stub handed to the service. Incoming parcelables go into the observable as they
     * are, without wrapping.
     */
    private val dailyActivityListener = object : IDailyActivityListener.Stub() {
        override fun onDailyActivityChanged(result: DailyActivityParcelable) {
            DailyActivityListeners.DailyActivityEventComparator.update(
                result,
                true
            )
        }
    }

    override fun addClientListener() {
        Logger.debug(TAG, "addClientListener activityTypes=$activityTypes")
        // Uses the stored activityTypes. If no app listener has registered yet, they are null and
        // this call fails with Status(8). The returned Status is discarded.
        addDailyActivityListener(context.packageName, activityTypes, dailyActivityListener)
    }

    override fun addDailyActivityListener(
        packageName: String?,
        activityTypes: IntArray?,
        listener: IDailyActivityListener?
    ): Status {
        // The null check runs before the manager check, so null types fail with Status(8) even
        // when the service is unavailable.
        if (activityTypes == null) {
            Logger.error(TAG, "addDailyActivityListener activityTypes is null")
            return Status(8)
        }

        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return checkStatus
        }

        return try {
            Logger.debug(TAG, "addDailyActivityListener to service")
            val status =
                currentManager?.addDailyActivityListener(packageName, activityTypes, listener)
            // A null manager or a null reply from the service becomes Status(1001). Exceptions
            // become code 8 through FailedStatusFactory.
            status ?: Status(1001)

        } catch (ex: Exception) {
            FailedStatusFactory.createFailedStatus("addDailyActivityListener exception, ", ex, TAG, 8)
        }
    }

    override fun removeDailyActivityListener(
        packageName: String?,
        listener: IDailyActivityListener?
    ): Status {
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return checkStatus
        }

        return try {
            Logger.debug(TAG, "removeDailyActivityListener to service")
            val status = currentManager?.removeDailyActivityListener(packageName, listener)
            status ?: Status(1001)

        } catch (ex: Exception) {
            FailedStatusFactory.createFailedStatus("removeDailyActivityListener exception, ", ex, TAG, 8)
        }
    }

    /**
     * Follows the same gate, null and exception mapping as the listener calls.
     */
    override fun flushDailyActivityData(packageName: String?): Status {
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return checkStatus
        }

        return try {
            val status = currentManager?.flushDailyActivityData(packageName)
            status ?: Status(1001)
        } catch (ex: Exception) {
            FailedStatusFactory.createFailedStatus("flushDailyActivityData exception, ", ex, TAG, 8)
        }
    }

    fun addDailyActivityListener(
        packageName: String?,
        activityTypes: IntArray,
        listener: HealthClient.OnDailyActivityChangedListener
    ): Status {
        // This is stored before registration and is not restored if registration fails, so a
        // rejected call still changes the types used by addClientListener.
        this.activityTypes = activityTypes
        DailyActivityListeners.DailyActivityEventComparator.addListener(
            AnyListenerProxy(
                Looper.getMainLooper(), DailyActivityListeners.OnDailyActivityChangedListenerProxy(listener)
            )
        )

        // Undo the local registration when the service rejects the listener
        return addDailyActivityListener(packageName, activityTypes, dailyActivityListener).also {
            // Undoes only the local registration. The service was never given the stub on this
            // path.
            if (!it.isSuccess()) {
                DailyActivityListeners.unregisterListener(Looper.getMainLooper(), listener)
            }
        }
    }

    fun removeDailyActivityListener(
        packageName: String?,
        listener: HealthClient.OnDailyActivityChangedListener
    ): Status {
        // The wrapper is removed first, so hasListeners below only reports other app listeners
        // still registered.
        DailyActivityListeners.unregisterListener(Looper.getMainLooper(), listener)
        // The shared stub stays with the service while another app listener still uses it.
        if (DailyActivityListeners.DailyActivityEventComparator.hasListeners()) {
            return Status.SUCCESS
        }
        // Detaches the shared stub from the service only after the last app listener is removed.
        return removeDailyActivityListener(packageName, dailyActivityListener)
    }

    /**
     * The time bounds are passed to the service unchecked, and each failure is wrapped in the
     * returned parcelable.
     */
    override fun queryDailyActivityDetailData(
        packageName: String?,
        activityTypes: IntArray,
        startTime: Int,
        endTime: Int
    ): DailyHealthDataListParcelable {
        Logger.debug(TAG, "queryDailyActivityDetailData startTime=$startTime endTime=$endTime")
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            // A failed manager check is carried inside the result rather than returned as a bare
            // Status.
            return DailyHealthDataListParcelable(checkStatus)
        }

        return try {
            val info = currentManager?.queryDailyActivityDetailData(
                packageName,
                activityTypes,
                startTime,
                endTime
            )
            info ?: DailyHealthDataListParcelable(Status(1001))

        } catch (ex: Exception) {
            // Exceptions are logged and mapped to Status(8) directly, without FailedStatusFactory.
            Logger.error(TAG, "queryDailyActivityDetailData exception, $ex")
            DailyHealthDataListParcelable(Status(8))
        }
    }

    /**
     * Queries with no listener state all follow one pattern: gate on checkManagerStatus, map a
     * null manager or reply to 1001, and map exceptions to 8.
     */
    override fun queryEcgData(packageName: String?): EcgDataParcelable {
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return EcgDataParcelable(checkStatus)
        }

        return try {
            val info = currentManager?.queryEcgData(packageName)
            info ?: EcgDataParcelable(Status(1001))

        } catch (ex: Exception) {
            Logger.error(TAG, "queryEcgData exception, $ex")
            EcgDataParcelable(Status(8))
        }
    }

    /**
     * Uses the same null and exception mapping, wrapped in a HeartRateParcelable.
     */
    override fun queryRecentlyHeartRate(packageName: String?): HeartRateParcelable {
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return HeartRateParcelable(checkStatus)
        }

        return try {
            val info = currentManager?.queryRecentlyHeartRate(packageName)
            info ?: HeartRateParcelable(Status(1001))

        } catch (ex: Exception) {
            Logger.error(TAG, "queryRecentlyHeartRate exception, $ex")
            HeartRateParcelable(Status(8))
        }
    }

    /**
     * The start and end times are logged and then forwarded unchanged.
     */
    override fun querySleepData(
        packageName: String?,
        startTime: Int,
        endTime: Int
    ): SportSleepDataParcelable {
        Logger.debug(TAG, "querySleepData startTime=$startTime endTime=$endTime")
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return SportSleepDataParcelable(checkStatus)
        }

        return try {
            val info = currentManager?.querySleepData(packageName, startTime, endTime)
            info ?: SportSleepDataParcelable(Status(1001))

        } catch (ex: Exception) {
            Logger.error(TAG, "querySleepData exception, $ex")
            SportSleepDataParcelable(Status(8))
        }
    }

    /**
     * Like querySleepData, but it does not log the time range.
     */
    override fun querySleepOxygenData(
        packageName: String?,
        startTime: Int,
        endTime: Int
    ): SleepOxygenParcelable {
        val checkStatus = checkManagerStatus()
        if (!checkStatus.isSuccess()) {
            return SleepOxygenParcelable(checkStatus)
        }

        return try {
            val info = currentManager?.querySleepOxygenData(packageName, startTime, endTime)
            info ?: SleepOxygenParcelable(Status(1001))

        } catch (ex: Exception) {
            Logger.error(TAG, "querySleepOxygenData exception, $ex")
            SleepOxygenParcelable(Status(8))
        }
    }

}
