/*
 * Runs the app as on the watch for a manual session, with system properties choosing the screen
 * shape, whether the phone app is present and a steps file. It prints Watch.report after the
 * launch and after each step, prefixed by the step line.
 */
package com.telbeza.lianlian.oppowatch

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The app's start (see README): runs the app as the watch would, with the phone connected, then
 * plays the steps of the file named by -Dsteps, printing the top screen and the phone's messages
 * after each. -Dround=true picks a round screen; -DphoneApp=missing leaves the phone app out.
 */
@RunWith(RobolectricTestRunner::class)
class WatchStart {
    @Test
    fun start() {
        // Any value but true gives a square screen.
        val watch = Watch(System.getProperty("round") == "true")
        watch.host.phoneAppInstalled = System.getProperty("phoneApp") != "missing"
        watch.host.connectPhone("AA:BB:CC:DD:EE:FF")
        watch.launch()
        println(watch.report())
        // Without -Dsteps only the first report is printed.
        val steps = System.getProperty("steps")?.let { File(it).readLines() }.orEmpty()
        // Lines are trimmed, and blank lines and lines starting with # are skipped.
        for (line in steps.map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            watch.step(line)
            println(watch.report())
        }
    }
}
