/*
 * Binder interface with three argument-less void callbacks, sent as transaction codes 1
 * (onForgetGesture), 2 (onResume) and 3 (onDestroy). Proxy turns each call into a synchronous
 * transaction carrying the descriptor token. Stub checks that token and dispatches the code to the
 * implementing subclass. asInterface hands back the local object when the binder lives in the same
 * process, otherwise it wraps the binder in a Proxy. Both sides must agree on the descriptor
 * string and the code numbers.
 */
package com.gardatia.sandboxsdk.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.covode.number.Covode;

public interface IApplockCallback extends IInterface
{
  public static abstract class Stub extends Binder implements IApplockCallback
  {
    
    /**
     * Each method obtains two parcels, writes the token, and transacts with flags 0 so it blocks
     * for the reply. readException rethrows an exception raised by the remote side, and both
     * parcels are recycled in finally even when that throws.
     */
    private static class Proxy implements IApplockCallback {
      private IBinder mRemote;
      
      static {
        Covode.recordClassIndex(191713);
      }
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.gardatia.sandbox.IApplockCallback";
      }
      
      public void onDestroy() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        
        try {
          data.writeInterfaceToken("com.gardatia.sandbox.IApplockCallback");
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
        
      }
      
      public void onForgetGesture() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        
        try {
          data.writeInterfaceToken("com.gardatia.sandbox.IApplockCallback");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
        
      }
      
      public void onResume() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        
        try {
          data.writeInterfaceToken("com.gardatia.sandbox.IApplockCallback");
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
        
      }
    }
    static {
      Covode.recordClassIndex(191712);
    }
    /**
     * attachInterface lets queryLocalInterface find this object for callers in the same process.
     */
    public Stub() {
      this.attachInterface(this, "com.gardatia.sandbox.IApplockCallback");
    }
    
    public static IApplockCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      } else {
        IInterface localInterface = binder.queryLocalInterface("com.gardatia.sandbox.IApplockCallback");
        // The instanceof check keeps a mismatched local object from being cast; such binders get a
        // Proxy instead.
        return localInterface != null && localInterface instanceof IApplockCallback?(IApplockCallback)localInterface:new Proxy(binder);
      }
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * enforceInterface throws SecurityException when the caller's token differs. After a known
     * code runs, writeNoException lets the proxy's readException return normally, and unknown
     * codes fall through to Binder.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
        data.enforceInterface("com.gardatia.sandbox.IApplockCallback");
        this.onForgetGesture();
        break;
      case 2:
        data.enforceInterface("com.gardatia.sandbox.IApplockCallback");
        this.onResume();
        break;
      case 3:
        data.enforceInterface("com.gardatia.sandbox.IApplockCallback");
        this.onDestroy();
        break;
      // Descriptor queries get the name without a no-exception header, matching what the platform
      // expects for this code.
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.gardatia.sandbox.IApplockCallback");
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
      
      reply.writeNoException();
      return true;
    }
  }
  
  
  /**
   * Interface fields are implicitly public static final, so beginInit runs once when the interface
   * is initialised and the value is always true.
   */
  boolean initialized = beginInit();
  
  public static boolean beginInit() {
    Covode.recordClassIndex(191711);
    return true;
  }
  
  public void onDestroy() throws RemoteException;
  
  public void onForgetGesture() throws RemoteException;
  
  public void onResume() throws RemoteException;
}
