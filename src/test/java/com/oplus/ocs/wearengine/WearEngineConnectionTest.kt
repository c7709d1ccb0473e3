/*
 * Takes one capability client through the life of its service connection in a single test, because
 * the connection belongs to the process and each step depends on the one before. The first call
 * gives up when connect cannot complete. A successful bind then reports the service version and
 * records this app's SDK version with the host. After that the client rebinds following
 * onServiceDisconnected. Finally the service package is replaced by one that is too old, and then
 * deleted.
 */
package com.oplus.ocs.wearengine

import android.app.Application
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.heytap.wearable.oms.service.HostShadowApplication
import com.heytap.wearable.oms.service.WearEngineHost
import com.heytap.wearable.oms.service.waitUntil
import com.oplus.ocs.base.task.Tasks
import com.oplus.ocs.wearengine.capabilityclient.ServiceVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The connection to the wear-engine service and its error paths; the connection is the process's, so they run as one story. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearEngineConnectionTest {
    @Test
    fun bindsTimesOutReconnectsAndReportsAMissingOrOldService() {
        val app = RuntimeEnvironment.getApplication()
        WESdk.init(app)
        val host = HostShadowApplication.host
        val client = WearableUnit.getCapabilityClient()
        fun version(): ServiceVersion {
            var result: ServiceVersion? = null
            // The result is collected through a success listener and waitUntil, not through
            // Tasks.await, which in the first assertion keeps onServiceConnected from arriving.
            client.getSelfServiceVersion().addOnSuccessListener { result = it }
            waitUntil { result != null }
            return result!!
        }

        // nothing runs the main thread, so onServiceConnected cannot arrive within connect's 5 s
        assertEquals(3015, Tasks.await(client.getSelfServiceVersion(), 8, TimeUnit.SECONDS).status.statusCode)
        host.serviceVersion = 1001
        // waitUntil repeats the call until the bind has completed and the reported version
        // matches.
        waitUntil { version().serviceVersion == 1001 }
        assertEquals(100001, host.sdkVersions[app.packageName])

        // the service dies and the client binds again
        shadowOf(app).boundServiceConnections.last().onServiceDisconnected(ComponentName(WearEngineHost.PACKAGE, "service"))
        host.serviceVersion = 1002
        waitUntil { version().serviceVersion == 1002 }
        assertTrue(client.isSupportWearEngine())

        // a service too old for the client, then none at all
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = WearEngineHost.PACKAGE
            versionCode = 19999
            applicationInfo = ApplicationInfo().apply { packageName = WearEngineHost.PACKAGE; enabled = true }
        })
        // Installing the service package with versionCode 19999 turns isSupportWearEngine false,
        // so the check reads the installed package version.
        assertFalse(client.isSupportWearEngine())
        shadowOf(app.packageManager).deletePackage(WearEngineHost.PACKAGE)
        shadowOf(app).boundServiceConnections.last().onServiceDisconnected(ComponentName(WearEngineHost.PACKAGE, "service"))
        // With the package gone and the connection dropped, the version call ends with status code
        // 4.
        waitUntil { version().status.statusCode == 4 }
    }
}
