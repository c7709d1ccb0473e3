package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.aidl.IPermissionListener;
import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;
import com.oplus.ocs.wearengine.common.Status;

interface IPermissionManager {
    Status addListener(String packageName, IPermissionListener listener);
    PermissionResultParcelable checkPermission(String packageName, in String[] permissions);
    Status requestPermission(String packageName, int requestId, in String[] permissions);
}
