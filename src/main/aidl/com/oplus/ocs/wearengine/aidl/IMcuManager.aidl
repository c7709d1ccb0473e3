package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.aidl.IMcuDataListener;
import com.oplus.ocs.wearengine.common.Status;

interface IMcuManager {
    Status addMessageListener(String packageName, IMcuDataListener listener);
    Status removeMessageListener(String packageName, IMcuDataListener listener);
    Status sendMessage(String packageName, int requestId, in byte[] data);
}
