package com.oplus.ocs.wearengine.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.McuMessageParcelable;
import com.oplus.ocs.wearengine.common.Status;

public interface IMcuDataListener extends IInterface {
    String DESCRIPTOR = "com.oplus.ocs.wearengine.aidl.IMcuDataListener";

    /**
     * One-way on the wire: the Proxy does not wait, and no return value or remote exception comes
     * back.
     */
    void onAck(int i, Status status) throws RemoteException;
    int onMessageReceived(McuMessageParcelable mcuMessageParcelable) throws RemoteException;

    public static abstract class Stub extends Binder implements IMcuDataListener {
        public static IMcuDataListener getDefaultImpl() {
            return sDefaultImpl;
        }
        public static boolean setDefaultImpl(IMcuDataListener impl) {
            if (sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IMcuDataListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IMcuDataListener) {
                return (IMcuDataListener) iInterface;
            }
            return new Proxy(iBinder);
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                // one-way call: no reply is written
                parcel.enforceInterface(DESCRIPTOR);
                // The int argument is read before the Status presence flag, matching the Proxy's
                // write order. A zero flag yields a null status.
                onAck(parcel.readInt(), parcel.readInt() != 0 ? Status.CREATOR.createFromParcel(parcel) : null);
                return true;
            } else if (i == 2) {
                parcel.enforceInterface(DESCRIPTOR);
                // A zero presence flag delivers null to onMessageReceived. The int result is
                // written after the exception header, which is the order the Proxy reads it.
                int onMessageReceived = onMessageReceived(parcel.readInt() != 0 ? McuMessageParcelable.CREATOR.createFromParcel(parcel) : null);
                parcel2.writeNoException();
                parcel2.writeInt(onMessageReceived);
                return true;
            } else if (i != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IMcuDataListener{
            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAck(int i, Status status) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.IMcuDataListener");
                    data.writeInt(i);
                    if (status != null) {
                        data.writeInt(1);
                        // Arguments are written with flags 0. The Stub decodes the body with
                        // Status.CREATOR right after the presence int.
                        status.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flag 1 sends the call one-way with a null reply parcel, so only the data
                    // parcel needs recycling.
                    if (!this.remote.transact(1, data, (Parcel)null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onAck(i, status);
                    }
                } finally {
                    data.recycle();
                }

            }

            @Override
            public int onMessageReceived(McuMessageParcelable message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // Assigned on both exits. The default's result is returned directly, and the
                // remote's comes from the reply after readException.
                int result;
                try {
                    data.writeInterfaceToken("com.oplus.ocs.wearengine.aidl.IMcuDataListener");
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The local default answers only when the remote did not handle code 2 and a
                    // default is installed.
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().onMessageReceived(message);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getInterfaceDescriptor() {
                return "com.oplus.ocs.wearengine.aidl.IMcuDataListener";
            }

        }

        private static IMcuDataListener sDefaultImpl;
    }

    /**
     * No-op listener. onAck does nothing and onMessageReceived returns 0, so it can serve as the
     * installed default.
     */
    public static class Default implements IMcuDataListener {
        @Override
        public void onAck(int i, Status status) throws RemoteException {

        }

        @Override public int onMessageReceived(McuMessageParcelable mcuMessageParcelable) throws RemoteException {
            return 0;
        }

        @Override public IBinder asBinder() {
            return null;
        }
    }
}
