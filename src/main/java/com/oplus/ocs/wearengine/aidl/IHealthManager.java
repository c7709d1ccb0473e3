/*
 * Defines a Binder IPC contract for health queries and daily-activity listener registration keyed
 * by a node id, and the two sides that carry it across processes. Stub.asInterface gives callers
 * either the local object or a Proxy. Each Proxy method writes the interface token and arguments
 * into a Parcel, sends it under a fixed transaction code, then reads back an exception slot, a
 * presence int and, if that int is nonzero, the result body. Stub.onTransact does the same reads
 * in the same order, calls the concrete implementation and writes the reply. A process-wide
 * default implementation, settable once, answers locally when transact returns false, and Default
 * returns null from every method.
 */
package com.oplus.ocs.wearengine.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.oplus.ocs.wearengine.bean.DailyHealthDataListParcelable;
import com.oplus.ocs.wearengine.bean.EcgDataParcelable;
import com.oplus.ocs.wearengine.bean.HeartRateParcelable;
import com.oplus.ocs.wearengine.bean.SleepOxygenParcelable;
import com.oplus.ocs.wearengine.bean.SportSleepDataParcelable;
import com.oplus.ocs.wearengine.common.Status;

/**
 * Every method takes a node id first; a result comes back as a Parcelable bean, or as null when
 * the service's implementation returned null and the reply carries presence int 0.
 */
public interface IHealthManager extends IInterface {
    /**
     * Written as the interface token by every Proxy call and checked by enforceInterface on the
     * Stub side, so both ends must use the same string; it is also the key attachInterface and
     * queryLocalInterface use to find an object in the same process.
     */
    String DESCRIPTOR = "com.oplus.ocs.wearengine.aidl.IHealthManager";

    /**
     * The int array crosses with writeIntArray and createIntArray, and the listener travels as its
     * binder, which the Stub side rewraps with IDailyActivityListener.Stub.asInterface instead of
     * receiving the caller's object.
     */
    Status addDailyActivityListener(String nodeId,int[] types,IDailyActivityListener listener) throws RemoteException;
    Status removeDailyActivityListener(String nodeId,IDailyActivityListener listener) throws RemoteException;
    Status flushDailyActivityData(String nodeId) throws RemoteException;
    /**
     * startDate and endDate are plain ints that this code passes through unchanged with no range
     * check, start first on the wire.
     */
    DailyHealthDataListParcelable queryDailyActivityDetailData(String nodeId,int[] types,int startDate,int endDate) throws RemoteException;
    SportSleepDataParcelable querySleepData(String nodeId,int startDate,int endDate) throws RemoteException;
    HeartRateParcelable queryRecentlyHeartRate(String nodeId) throws RemoteException;
    EcgDataParcelable queryEcgData(String nodeId) throws RemoteException;
    SleepOxygenParcelable querySleepOxygenData(String nodeId,int startDate,int endDate) throws RemoteException;

    /**
     * Service implementations extend this class; the constructor registers the object under
     * DESCRIPTOR, so asInterface in the same process returns it directly and calls skip parceling.
     */
    public static abstract class Stub extends Binder implements IHealthManager{
        public static IHealthManager getDefaultImpl() {
            return sDefaultImpl;
        }
        /**
         * One-shot: a call after a successful install throws IllegalStateException, while passing
         * null stores nothing and returns false, so null can be passed repeatedly without error.
         */
        public static boolean setDefaultImpl(IHealthManager impl) {
            if (sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }
        /**
         * Returns null for a null binder, and the local IHealthManager when the binder lives in
         * this process and was attached under DESCRIPTOR. Otherwise it builds a new Proxy on every
         * call, including when the local interface is some other type.
         */
        public static IHealthManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof IHealthManager) {
                    return (IHealthManager) iInterface;
                }
                return new Proxy(iBinder);
            }
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the descriptor query; it is answered with the string alone,
            // without an interface token check.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_addDailyActivityListener:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates these arguments left to right, so the reads run string,
                        // int array, binder, which matches the Proxy's write order.
                        Status _result_addDailyActivityListener = this.addDailyActivityListener(data.readString(),data.createIntArray(),IDailyActivityListener.Stub.asInterface(data.readStrongBinder()));
                        // The exception slot must precede the presence int, because the Proxy
                        // calls readException before readInt.
                        reply.writeNoException();
                        if (_result_addDailyActivityListener != null){
                            reply.writeInt(1);
                            // The Proxy reads the body with CREATOR right after the presence int.
                            _result_addDailyActivityListener.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            // A null Status is sent as a bare 0 with no body, and the Proxy then
                            // returns null.
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_removeDailyActivityListener:
                        data.enforceInterface(DESCRIPTOR);
                        // No int array here: the read order is string then binder, matching the
                        // shorter request that removeDailyActivityListener writes.
                        Status _result_removeDailyActivityListener = this.removeDailyActivityListener(data.readString(),IDailyActivityListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        if (_result_removeDailyActivityListener != null){
                            reply.writeInt(1);
                            _result_removeDailyActivityListener.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_flushDailyActivityData:
                        data.enforceInterface(DESCRIPTOR);
                        // The request carries only the node id after the token, so one readString
                        // consumes all of it.
                        Status _result_flushDailyActivityData = this.flushDailyActivityData(data.readString());
                        reply.writeNoException();
                        if (_result_flushDailyActivityData != null){
                            reply.writeInt(1);
                            _result_flushDailyActivityData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryDailyActivityDetailData:
                        data.enforceInterface(DESCRIPTOR);
                        // The two readInt calls yield startDate then endDate by left-to-right
                        // evaluation; for example, a Proxy call with 20 and 27 writes 20 then 27,
                        // and the first readInt returns 20 as startDate.
                        DailyHealthDataListParcelable _result_queryDailyActivityDetailData = this.queryDailyActivityDetailData(data.readString(),data.createIntArray(),data.readInt(),data.readInt());
                        reply.writeNoException();
                        if (_result_queryDailyActivityDetailData != null){
                            reply.writeInt(1);
                            _result_queryDailyActivityDetailData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_querySleepData:
                        data.enforceInterface(DESCRIPTOR);
                        // One string, then two ints read as startDate and endDate, the same layout
                        // querySleepOxygenData uses below.
                        SportSleepDataParcelable _result_querySleepData = this.querySleepData(data.readString(),data.readInt(),data.readInt());
                        reply.writeNoException();
                        if (_result_querySleepData != null){
                            reply.writeInt(1);
                            _result_querySleepData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryRecentlyHeartRate:
                        data.enforceInterface(DESCRIPTOR);
                        // Only the node id is read; the result may be null and is then sent as
                        // presence 0.
                        HeartRateParcelable _result_queryRecentlyHeartRate = this.queryRecentlyHeartRate(data.readString());
                        reply.writeNoException();
                        if (_result_queryRecentlyHeartRate != null){
                            reply.writeInt(1);
                            _result_queryRecentlyHeartRate.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_queryEcgData:
                        data.enforceInterface(DESCRIPTOR);
                        EcgDataParcelable _result_queryEcgData = this.queryEcgData(data.readString());
                        reply.writeNoException();
                        if (_result_queryEcgData != null){
                            reply.writeInt(1);
                            _result_queryEcgData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_querySleepOxygenData:
                        data.enforceInterface(DESCRIPTOR);
                        SleepOxygenParcelable _result_querySleepOxygenData = this.querySleepOxygenData(data.readString(),data.readInt(),data.readInt());
                        reply.writeNoException();
                        if (_result_querySleepOxygenData != null){
                            reply.writeInt(1);
                            _result_querySleepOxygenData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }else {
                            reply.writeInt(0);
                        }
                        return true;
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes that no case handles go to Binder's default handling, which returns false for
            // codes it does not know, so the caller's transact reports the call as unhandled.
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * Client-side object for a service in another process. Its only state is the remote
         * binder, so one instance serves any number of calls.
         */
        private static class Proxy implements IHealthManager{
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            /**
             * Returns the same token each request writes before its arguments.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Status addDailyActivityListener(String nodeId, int[] types, IDailyActivityListener listener) throws RemoteException {
                Status _result_status = null;
                // Both parcels come from the pool and go back in finally, also on the early
                // default-impl return and when readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    data.writeIntArray(types);
                    // A null listener is sent as a null binder rather than being skipped, so the
                    // Stub still finds a binder at that position.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // A false result means the remote did not handle the code; only then, and only
                    // with a default installed, the call is answered locally with the original
                    // arguments. With no default installed, the method goes on to read the reply.
                    if (!this.remote.transact(Stub.TRANSACTION_addDailyActivityListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().addDailyActivityListener(nodeId,types,listener);
                    }
                    // Rethrows any exception the service recorded in the reply; it is read first
                    // because the Stub wrote that slot before the presence int.
                    reply.readException();
                    // Presence marker: 0 leaves the result null; any other value means a Status
                    // body follows, rebuilt through its CREATOR.
                    if (reply.readInt() != 0) {
                        _result_status = Status.CREATOR.createFromParcel(reply);
                    }
                    return _result_status;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Status removeDailyActivityListener(String nodeId, IDailyActivityListener listener) throws RemoteException {
                Status _result_status = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.remote.transact(Stub.TRANSACTION_removeDailyActivityListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The default receives the original listener object, not its binder.
                        return Stub.getDefaultImpl().removeDailyActivityListener(nodeId,listener);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result_status = Status.CREATOR.createFromParcel(reply);
                    }
                    return _result_status;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Status flushDailyActivityData(String nodeId) throws RemoteException {
                Status _result_status = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    if (!this.remote.transact(Stub.TRANSACTION_flushDailyActivityData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().flushDailyActivityData(nodeId);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result_status = Status.CREATOR.createFromParcel(reply);
                    }
                    return _result_status;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DailyHealthDataListParcelable queryDailyActivityDetailData(String nodeId, int[] types, int startDate, int endDate) throws RemoteException {
                DailyHealthDataListParcelable _result_dailyHealthDataListParcelable = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    // The field order here, node id, types, startDate, endDate, is the contract
                    // with the queryDailyActivityDetailData case of onTransact.
                    data.writeIntArray(types);
                    data.writeInt(startDate);
                    data.writeInt(endDate);
                    if (!this.remote.transact(Stub.TRANSACTION_queryDailyActivityDetailData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryDailyActivityDetailData(nodeId,types,startDate,endDate);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result_dailyHealthDataListParcelable = DailyHealthDataListParcelable.CREATOR.createFromParcel(reply);
                    }
                    return _result_dailyHealthDataListParcelable;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SportSleepDataParcelable querySleepData(String nodeId, int startDate, int endDate) throws RemoteException {
                SportSleepDataParcelable _result_sportSleepDataParcelable = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    data.writeInt(startDate);
                    data.writeInt(endDate);
                    if (!this.remote.transact(Stub.TRANSACTION_querySleepData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().querySleepData(nodeId,startDate,endDate);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result_sportSleepDataParcelable = SportSleepDataParcelable.CREATOR.createFromParcel(reply);
                    }
                    return _result_sportSleepDataParcelable;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public HeartRateParcelable queryRecentlyHeartRate(String nodeId) throws RemoteException {
                // Stays null when the reply's presence int is 0.
                HeartRateParcelable _result_heartRateParcelable = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    if (!this.remote.transact(Stub.TRANSACTION_queryRecentlyHeartRate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryRecentlyHeartRate(nodeId);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result_heartRateParcelable = HeartRateParcelable.CREATOR.createFromParcel(reply);
                    }
                    return _result_heartRateParcelable;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public EcgDataParcelable queryEcgData(String nodeId) throws RemoteException {
                EcgDataParcelable _result_ecgDataParcelable = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    if (!this.remote.transact(Stub.TRANSACTION_queryEcgData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryEcgData(nodeId);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result_ecgDataParcelable = EcgDataParcelable.CREATOR.createFromParcel(reply);
                    }
                    return _result_ecgDataParcelable;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SleepOxygenParcelable querySleepOxygenData(String nodeId, int startDate, int endDate) throws RemoteException {
                SleepOxygenParcelable _result_sleepOxygenParcelable = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    data.writeInt(startDate);
                    data.writeInt(endDate);
                    if (!this.remote.transact(Stub.TRANSACTION_querySleepOxygenData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().querySleepOxygenData(nodeId,startDate,endDate);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result_sleepOxygenParcelable = SleepOxygenParcelable.CREATOR.createFromParcel(reply);
                    }
                    return _result_sleepOxygenParcelable;
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        /**
         * Shared by every Proxy in the process; it starts null, which leaves the local fallback
         * off until setDefaultImpl succeeds.
         */
        private static IHealthManager sDefaultImpl;

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so these run 1 through 8 in
         * declaration order; querySleepOxygenData, for example, is 1 + 7 = 8. The Stub switch and
         * the Proxy calls both use these constants, and a remote peer must send the same number
         * for the same method.
         */
        static final int TRANSACTION_addDailyActivityListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_removeDailyActivityListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_flushDailyActivityData = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_queryDailyActivityDetailData = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_querySleepData = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_queryRecentlyHeartRate = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_queryEcgData = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_querySleepOxygenData = (IBinder.FIRST_CALL_TRANSACTION + 7);
    }

    /**
     * Every query and registration returns null, which callers cannot tell apart from a reply with
     * presence int 0.
     */
    public static class Default implements IHealthManager {
        @Override
        public Status addDailyActivityListener(String nodeId, int[] types, IDailyActivityListener listener) throws RemoteException {
            return null;
        }

        @Override
        public Status removeDailyActivityListener(String nodeId, IDailyActivityListener listener) throws RemoteException {
            return null;
        }

        @Override
        public Status flushDailyActivityData(String nodeId) throws RemoteException {
            return null;
        }

        @Override
        public DailyHealthDataListParcelable queryDailyActivityDetailData(String nodeId, int[] types, int startDate, int endDate) throws RemoteException {
            return null;
        }

        @Override public SportSleepDataParcelable querySleepData(String nodeId, int startDate, int endDate) throws RemoteException {
            return null;
        }

        @Override
        public HeartRateParcelable queryRecentlyHeartRate(String nodeId) throws RemoteException {
            return null;
        }

        @Override
        public EcgDataParcelable queryEcgData(String nodeId) throws RemoteException {
            return null;
        }

        @Override
        public SleepOxygenParcelable querySleepOxygenData(String nodeId, int startDate, int endDate) throws RemoteException {
            return null;
        }

        /**
         * No binder backs this object, so anything that takes its binder through asBinder gets
         * null.
         */
        @Override public IBinder asBinder() {
            return null;
        }
    }
}
