package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.bean.MessageEventParcelable;
import com.oplus.ocs.wearengine.common.Status;

interface IMessageListener {
    int onMessageReceived(in MessageEventParcelable message);
    void onAck(int requestId, in Status status);
}
