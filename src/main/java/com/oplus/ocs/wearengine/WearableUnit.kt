/*
 * Hands out wear-engine clients, each built in two steps: fetch a manager proxy from its
 * getInstance using WESdk.applicationContext, then wrap that proxy in the matching client
 * implementation together with the same context. The seven getters follow the identical pattern
 * and share no state here beyond that context. Every call constructs a new client object. Because
 * applicationContext is lateinit, calling any getter before WESdk.init throws
 * UninitializedPropertyAccessException.
 */
package com.oplus.ocs.wearengine

import com.oplus.ocs.wearengine.capabilityclient.CapabilityClient
import com.oplus.ocs.wearengine.core.CapabilityClientImpl
import com.oplus.ocs.wearengine.core.DeviceClientImpl
import com.oplus.ocs.wearengine.core.HealthClientImpl
import com.oplus.ocs.wearengine.core.McuClientImpl
import com.oplus.ocs.wearengine.core.NodeClientImpl
import com.oplus.ocs.wearengine.core.P2pClientImpl
import com.oplus.ocs.wearengine.core.PermissionClientImpl
import com.oplus.ocs.wearengine.deviceclient.DeviceClient
import com.oplus.ocs.wearengine.healthclient.HealthClient
import com.oplus.ocs.wearengine.internal.capabilityclient.CapabilityManagerProxy
import com.oplus.ocs.wearengine.internal.deviceclient.DeviceManagerProxy
import com.oplus.ocs.wearengine.internal.healthclient.HealthManagerProxy
import com.oplus.ocs.wearengine.internal.mcuclient.McuManagerProxy
import com.oplus.ocs.wearengine.internal.nodeclient.NodeManagerProxy
import com.oplus.ocs.wearengine.internal.p2pclient.P2pManagerProxy
import com.oplus.ocs.wearengine.internal.permissionclient.PermissionManagerProxy
import com.oplus.ocs.wearengine.mcuclient.McuClient
import com.oplus.ocs.wearengine.nodeclient.NodeClient
import com.oplus.ocs.wearengine.p2pclient.P2pClient
import com.oplus.ocs.wearengine.permissionclient.PermissionClient
import kotlin.jvm.JvmStatic

object WearableUnit {
    @JvmStatic
    fun getCapabilityClient(): CapabilityClient {
        // Inside run the proxy is the receiver, so the this passed to the constructor is the
        // proxy, not WearableUnit.
        return CapabilityManagerProxy.getInstance(WESdk.applicationContext).run {
            CapabilityClientImpl(
                WESdk.applicationContext, this
            )
        }
    }

    @JvmStatic
    fun getDeviceClient(): DeviceClient {
        // Same proxy-then-client pattern; only the proxy type and client implementation change.
        return DeviceManagerProxy.getInstance(WESdk.applicationContext).run {
            DeviceClientImpl(
                WESdk.applicationContext, this
            )
        }
    }

    @JvmStatic
    fun getHealthClient(): HealthClient {
        // The health proxy is obtained first and then passed as the client's backing manager.
        return HealthManagerProxy.getInstance(WESdk.applicationContext).run {
            HealthClientImpl(
                WESdk.applicationContext, this
            )
        }
    }

    @JvmStatic
    fun getMcuClient(): McuClient {
        return McuManagerProxy.getInstance(WESdk.applicationContext).run {
            McuClientImpl(
                WESdk.applicationContext, this
            )
        }
    }

    @JvmStatic
    fun getNodeClient(): NodeClient {
        // Node, MCU, P2P and permission getters repeat this shape, so a change to construction
        // must be copied to each.
        return NodeManagerProxy.getInstance(WESdk.applicationContext).run {
            NodeClientImpl(
                WESdk.applicationContext, this
            )
        }
    }

    @JvmStatic
    fun getP2pClient(): P2pClient {
        return P2pManagerProxy.getInstance(WESdk.applicationContext).run {
            P2pClientImpl(
                WESdk.applicationContext, this
            )
        }
    }

    @JvmStatic
    fun getPermissionClient(): PermissionClient {
        return PermissionManagerProxy.getInstance(WESdk.applicationContext).run {
            PermissionClientImpl(
                WESdk.applicationContext, this
            )
        }
    }
}
