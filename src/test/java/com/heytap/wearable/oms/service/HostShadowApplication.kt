/*
 * Robolectric shadows plus two waiting helpers for tests that reach WearEngineHost through normal
 * binding. The Application shadow registers the service package and binds its action to the single
 * host held in the companion. The package-manager shadow answers provider queries from registered
 * packages, and the ContextImpl shadow returns one shared vibrator. The helpers run the main
 * looper while a test waits for a condition or a task's success.
 */
package com.heytap.wearable.oms.service

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Looper
import android.os.linearmotorvibrator.LinearmotorVibrator
import com.oplus.ocs.base.task.Task
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowContextImpl

/**
 * The host's part under Robolectric: when the Application's onCreate begins (LianlianApplication
 * calls super.onCreate() first), the wear-engine service package is installed and binding to its
 * action reaches the stand-in host. One host lives as long as the process, as the watch's service
 * would; a new Application only points it at the new context.
 */
@Implements(Application::class)
class HostShadowApplication : ShadowApplication() {
    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        // Stored in current as soon as it is created, before the package and binding are set up,
        // so the host property works from this point on.
        val host = current?.also { it.context = application } ?: WearEngineHost(application).also { current = it }
        shadowOf(application.packageManager).installPackage(PackageInfo().apply {
            packageName = WearEngineHost.PACKAGE
            versionCode = 20000
            applicationInfo = ApplicationInfo().apply { packageName = WearEngineHost.PACKAGE; enabled = true }
        })
        // The host is handed over as the binder, so binding with this action and package returns
        // it under this component name.
        setComponentNameAndServiceForBindServiceForIntent(
            Intent(WearEngineHost.ACTION).setPackage(WearEngineHost.PACKAGE),
            ComponentName(WearEngineHost.PACKAGE, "${WearEngineHost.PACKAGE}.WearEngineService"), host
        )
    }

    companion object {
        private var current: WearEngineHost? = null
        /**
         * The !! throws NullPointerException if read before any shadowed onCreate has run.
         */
        val host: WearEngineHost get() = current!!
    }
}

/**
 * The system's package manager lists the app's own content providers, so the wear-engine client
 * finds its FileProvider (Robolectric's answers none).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class HostShadowPackageManager : ShadowApplicationPackageManager() {
    /**
     * An unknown process name, or a package with no providers, gives an empty list.
     */
    @Implementation
    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): List<ProviderInfo> =
        getInternalMutablePackageInfo(processName)?.providers?.toList() ?: emptyList()
}

/** The watch's system service "linearmotor" is its vibration motor. */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class HostShadowContextImpl : ShadowContextImpl() {
    @Implementation
    override fun getSystemService(name: String): Any? = if (name == "linearmotor") motor else super.getSystemService(name)

    companion object {
        // Built once when the companion loads, so every context returns the same instance.
        private val motor = LinearmotorVibrator()
    }
}

/** Runs the main looper, as the watch's main thread would, until the condition holds. */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        // Checked only between polls, so a condition that is already true returns at once even
        // with a 0 timeout.
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        // Runs everything already queued on the main looper; the sleep then lets other threads
        // post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The task's result, running the main looper (where listeners are called) until it comes. */
fun <R> Task<R>.result(): R {
    // A list rather than a nullable variable, so a null result still counts as arrived.
    val value = mutableListOf<R>()
    addOnSuccessListener { value.add(it) }
    waitUntil { value.isNotEmpty() }
    return value[0]
}
