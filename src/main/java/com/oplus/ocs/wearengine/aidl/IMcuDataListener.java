/*
 * Defines a Binder callback contract with two calls: an acknowledgement carrying a request id and
 * an optional Status, sent one-way, and a message delivery that waits for an int answer.
 * Stub.asInterface returns the local object or wraps the binder in a Proxy. Proxy methods flatten
 * arguments into a Parcel with a presence int before each nullable object, and Stub.onTransact
 * reads them back in the same order before calling the implementation. A default implementation
 * that can be set once answers locally when transact returns false.
 */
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

    void onAck(int requestId, Status status) throws RemoteException;
    int onMessageReceived(McuMessageParcelable mcuMessageParcelable) throws RemoteException;

    public static abstract class Stub extends Binder implements IMcuDataListener {
        public static IMcuDataListener getDefaultImpl() {
            return sDefaultImpl;
        }
        /**
         * Same one-shot rule: a second successful install throws, and null returns false without
         * being stored.
         */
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
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes are literal offsets here: FIRST_CALL_TRANSACTION is onAck and the next one is
            // onMessageReceived, and the Proxy uses the same literals.
            if (code == FIRST_CALL_TRANSACTION) {
                // one-way call: no reply is written
                data.enforceInterface(DESCRIPTOR);
                // The first readInt is the request id and the second is the presence flag, by
                // left-to-right evaluation; for example, requestId 5 with a Status arrives as 5,
                // 1, then the Status body, and with a null Status as 5, 0.
                onAck(data.readInt(), data.readInt() != 0 ? Status.CREATOR.createFromParcel(data) : null);
                return true;
            } else if (code == FIRST_CALL_TRANSACTION + 1) {
                data.enforceInterface(DESCRIPTOR);
                // The implementation's int goes back after the exception slot and becomes the
                // Proxy's return value.
                int result = onMessageReceived(data.readInt() != 0 ? McuMessageParcelable.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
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
            public void onAck(int requestId, Status status) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    if (status != null) {
                        data.writeInt(1);
                        status.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // A one-way call has a null reply parcel, so only the data parcel needs
                    // recycling.
                    if (!this.remote.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        // onAck returns nothing, so nothing comes back from the fallback; with no
                        // default installed, a call the remote did not handle has no further
                        // effect.
                        Stub.getDefaultImpl().onAck(requestId, status);
                    }
                } finally {
                    data.recycle();
                }

            }

            @Override
            public int onMessageReceived(McuMessageParcelable message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The local default answers only when the remote did not handle the call and a
                    // default is installed.
                    if (!this.remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().onMessageReceived(message);
                        return result;
                    }

                    reply.readException();
                    // Reads the int that the Stub wrote after writeNoException; readException has
                    // already rethrown any exception the remote recorded.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }

        /**
         * Starts null and is shared by every Proxy in this process.
         */
        private static IMcuDataListener sDefaultImpl;
    }

    /**
     * Does nothing on an acknowledgement, answers 0 to every message, and returns null from
     * asBinder.
     */
    public static class Default implements IMcuDataListener {
        @Override
        public void onAck(int requestId, Status status) throws RemoteException {

        }

        @Override public int onMessageReceived(McuMessageParcelable mcuMessageParcelable) throws RemoteException {
            return 0;
        }

        @Override public IBinder asBinder() {
            return null;
        }
    }
}
