/*
 * Defines a Binder callback that carries daily activity updates between processes. A caller wraps
 * a received IBinder with Stub.asInterface, which returns the local object when it is in the same
 * process and a Proxy otherwise. The Proxy writes a DailyActivityParcelable into a one-way
 * transaction, and the receiving Stub's onTransact reads it back and calls onDailyActivityChanged.
 * A static default implementation, settable at most once, takes calls whose transaction returns
 * false.
 */
package com.oplus.ocs.wearengine.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.oplus.ocs.wearengine.bean.DailyActivityParcelable;

public interface IDailyActivityListener extends IInterface {
  String DESCRIPTOR = "com.oplus.ocs.wearengine.aidl.IDailyActivityListener";

  void onDailyActivityChanged(DailyActivityParcelable dailyActivity);

  /**
   * No-op implementation with no underlying binder, usable as a fallback target.
   */
  class Default implements IDailyActivityListener {
    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public void onDailyActivityChanged(DailyActivityParcelable dailyActivity) {}
  }

  abstract class Stub extends Binder implements com.oplus.ocs.wearengine.aidl.IDailyActivityListener {
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * A null binder yields null; a binder that is not local to this process is wrapped in a new
     * Proxy.
     */
    public static com.oplus.ocs.wearengine.aidl.IDailyActivityListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof com.oplus.ocs.wearengine.aidl.IDailyActivityListener)
        return (com.oplus.ocs.wearengine.aidl.IDailyActivityListener)iInterface; 
      return new Proxy(binder);
    }
    
    public static com.oplus.ocs.wearengine.aidl.IDailyActivityListener getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * Returns true only for the first non-null implementation; a null argument returns false, and
     * any call after one has been stored throws.
     */
    public static boolean setDefaultImpl(com.oplus.ocs.wearengine.aidl.IDailyActivityListener impl) {
      if (Proxy.sDefaultImpl == null) {
        if (impl != null) {
          Proxy.sDefaultImpl = impl;
          return true;
        } 
      } else {
        throw new IllegalStateException("setDefaultImpl() called twice");
      } 
      return false;
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      try {
        // INTERFACE_TRANSACTION is answered with the descriptor so the caller can check the
        // interface; any code other than FIRST_CALL_TRANSACTION goes to Binder's default handling.
        if (code != INTERFACE_TRANSACTION) {
          if (code != FIRST_CALL_TRANSACTION)
            return super.onTransact(code, data, reply, flags);
          data.enforceInterface(DESCRIPTOR);
          DailyActivityParcelable dailyActivityParcelable = null;
          // The leading int mirrors the Proxy's marker: 0 means the sender passed null, and
          // anything else means a parcelable follows.
          if (data.readInt() != 0)
            dailyActivityParcelable = DailyActivityParcelable.CREATOR.createFromParcel(data); 
          onDailyActivityChanged(dailyActivityParcelable);
          return true;
        } 
        reply.writeString(DESCRIPTOR);
        return true;
      } catch (Throwable undeclared) {
        throw sneakyThrow(undeclared);
      }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
    
    private static class Proxy implements com.oplus.ocs.wearengine.aidl.IDailyActivityListener {
      public static com.oplus.ocs.wearengine.aidl.IDailyActivityListener sDefaultImpl;
      
      private IBinder binder;
      
      Proxy(IBinder binder) {
        this.binder = binder;
      }
      
      @Override
      public IBinder asBinder() {
        return this.binder;
      }
      
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
      
      @Override
      public void onDailyActivityChanged(DailyActivityParcelable dailyActivityParcelable) {
        try {
          Parcel parcel = Parcel.obtain();
          try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            // Marker 1 or 0 lets the Stub tell a present parcelable from null before reading
            // further.
            if (dailyActivityParcelable != null) {
              parcel.writeInt(1);
              dailyActivityParcelable.writeToParcel(parcel, 0);
            } else {
              parcel.writeInt(0);
            } 
            // FLAG_ONEWAY makes the call return without waiting for the receiver, so no reply
            // parcel is passed; only when transact reports false is the default implementation, if
            // set, called in its place.
            if (!this.binder.transact(FIRST_CALL_TRANSACTION, parcel, null, FLAG_ONEWAY) && com.oplus.ocs.wearengine.aidl.IDailyActivityListener.Stub.getDefaultImpl() != null) {
              com.oplus.ocs.wearengine.aidl.IDailyActivityListener.Stub.getDefaultImpl().onDailyActivityChanged(dailyActivityParcelable);
              return;
            } 
            return;
          } finally {
            // Recycling in finally returns the parcel to the pool even when transact or writing
            // throws.
            parcel.recycle();
          } 
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }

      // Rethrows any throwable, checked or not, without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
  }
}
