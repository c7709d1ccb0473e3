package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.aidl.ICapabilityListener;
import com.oplus.ocs.wearengine.bean.BluetoothNetworkTypeParcelable;
import com.oplus.ocs.wearengine.common.Status;

interface ICapabilityManager {
    Status addListener(String packageName, ICapabilityListener listener);
    Status removeListener(String packageName, ICapabilityListener listener);
    Status checkInstalled(String packageName, int requestId);
    Status tryInstall(String packageName, int requestId);
    Status tryAwaken(String packageName, int requestId, String path, int flag, String action, String extra);
    Status tryOpenUrl(String packageName, int requestId, String url);
    Status getServiceVersion(String packageName, int requestId);
    Status getPackageInfo(String packageName, int requestId);
    BluetoothNetworkTypeParcelable queryBluetoothNetworkType(String packageName);
}
