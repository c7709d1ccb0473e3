package com.oplus.ocs.wearengine.aidl;

import com.oplus.ocs.wearengine.aidl.IFileTransferListener;
import com.oplus.ocs.wearengine.aidl.IMessageListener;
import com.oplus.ocs.wearengine.bean.FileTransferPackageNameParcelable;
import com.oplus.ocs.wearengine.bean.SendFileInfoParcelable;
import com.oplus.ocs.wearengine.common.Status;

interface IP2pManager {
    Status addMessageListener(String packageName, IMessageListener listener);
    Status removeMessageListener(String packageName, IMessageListener listener);
    Status sendMessage(String packageName, int requestId, String path, in byte[] data);
    Status addFileTransferListener(String packageName, IFileTransferListener listener);
    Status removeFileTransferListener(String packageName, IFileTransferListener listener);
    SendFileInfoParcelable sendFile(String packageName, String fileUri, String fileInfo);
    Status receiveFile(String packageName, String taskId, String fileUri);
    Status cancelFile(String packageName, String taskId);
    Status rejectFile(String packageName, String taskId);
    FileTransferPackageNameParcelable getFileTransferPackageName(String packageName);
}
