package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.bean.BinderParcelable;

interface IWearEngineService {
    BinderParcelable getBinder(String packageName, int type);
    int getSelfServiceVersion(String packageName);
    void setSDKVersion(String packageName, int sdkVersion);
}
