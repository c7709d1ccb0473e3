package com.oplus.ocs.wearengine.aidl;

interface IFileTransferListener {
    void onTransferRequested(String taskId, long fileSize, String fileName, String fileInfo);
    void onProgressChanged(String taskId, int progress);
    void onTransferCompleted(String taskId, String fileName, int errorCode);
}
