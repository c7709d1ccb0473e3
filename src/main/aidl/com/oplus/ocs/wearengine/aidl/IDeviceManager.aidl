package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.aidl.IWristDetectionListener;
import com.oplus.ocs.wearengine.bean.DeviceInfoParcelable;
import com.oplus.ocs.wearengine.common.Status;

interface IDeviceManager {
    Status addWristDetectionListener(String packageName, IWristDetectionListener listener);
    Status removeWristDetectionListener(String packageName, IWristDetectionListener listener);
    DeviceInfoParcelable queryDeviceInfo(String packageName);
}
