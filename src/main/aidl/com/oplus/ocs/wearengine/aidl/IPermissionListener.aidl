package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.bean.PermissionResultParcelable;

interface IPermissionListener {
    void onRequestPermission(int requestId, in PermissionResultParcelable result);
}
