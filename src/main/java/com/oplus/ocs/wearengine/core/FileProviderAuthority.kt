/*
 * Finds this app's FileProvider authority by querying the content providers declared for its own
 * package and uid. It returns the authority of the first provider whose class name is the AndroidX
 * or support-library FileProvider, compared without regard to case.
 */
package com.oplus.ocs.wearengine.core

import android.content.Context
import android.content.pm.ProviderInfo
import android.os.Process

fun getFileProviderAuthority(context: Context): String {
    val packageName = context.getPackageName()
    var providerInfos: List<ProviderInfo?>? = null
    try {
        providerInfos = context.getPackageManager()
            .queryContentProviders(packageName, Process.myUid(), 0)
    } catch (e: RuntimeException) {
        // A failed lookup falls through to the empty result
    }
    if (providerInfos != null) {
        // Order matters: the first provider in the list that matches either class name wins, even
        // if a later entry is the AndroidX one.
        for (info in providerInfos) {
            if ("androidx.core.content.FileProvider".equals(
                    info!!.name,
                    ignoreCase = true
                )
            ) {
                return info.authority
            }
            if ("android.support.v4.content.FileProvider".equals(
                    info.name,
                    ignoreCase = true
                )
            ) {
                return info.authority
            }
        }
    }
    // An empty string means that no matching provider was found or that the query threw a
    // RuntimeException.
    return ""
}
