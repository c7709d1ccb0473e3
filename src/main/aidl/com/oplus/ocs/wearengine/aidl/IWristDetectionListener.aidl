package com.oplus.ocs.wearengine.aidl;

interface IWristDetectionListener {
    void onWristDetectionResultResponse(int result);
}
