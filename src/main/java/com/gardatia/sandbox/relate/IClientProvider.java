/*
 * Binder IPC contract with one operation, call, which takes a Uri, a method name, a string
 * argument and a Bundle and returns a Bundle. Stub is the receiving side: its onTransact
 * unmarshals transaction code 1 and dispatches to the subclass's call. asInterface gives callers
 * either the in-process object or a Proxy that marshals the arguments into a Parcel and transacts
 * with the remote Binder. A process-wide default implementation can be registered once; the Proxy
 * falls back to it when the remote does not handle the transaction. Default is a do-nothing
 * implementation.
 */
package com.gardatia.sandbox.relate;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.covode.number.Covode;

public interface IClientProvider extends IInterface {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191580);
        return true;
    }

    Bundle call(Uri uri, String method, String arg, Bundle extras) throws RemoteException;
    public static abstract class Stub extends Binder implements IClientProvider {
        private static class Proxy implements IClientProvider {
            static {
                Covode.recordClassIndex(191583);
            }

            /**
             * Shared by all Proxy instances; written at most once through setDefaultImpl and read
             * through getDefaultImpl.
             */
            public static IClientProvider sDefaultImpl;
            private IBinder mRemote;
            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The request is written as: interface token, a presence flag plus the Uri, method, arg,
             * then a presence flag plus the Bundle. onTransact reads these in exactly this order,
             * so any change must be made on both sides.
             */
            @Override
            public Bundle call(Uri uri, String method, String arg, Bundle extras) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, including
                // on the default-impl return and on exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardatia.sandbox.relate.IClientProvider");
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(method);
                    data.writeString(arg);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle code 1; only
                    // then, and only with a registered default, the call is repeated locally. With
                    // no default registered, execution continues to readException.
                    if (!mRemote.transact(1, data, reply, 0) && IClientProvider.Stub.getDefaultImpl() != null) {
                        return IClientProvider.Stub.getDefaultImpl().call(uri, method, arg, extras);
                    }
                    // Rethrows on this side any exception the remote recorded in the reply header;
                    // after that, a nonzero int signals that a Bundle follows.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return android.os.Bundle.CREATOR.createFromParcel(reply);
                    }
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.gardatia.sandbox.relate.IClientProvider";
            }
        }

        static {
            Covode.recordClassIndex(191582);
        }

        public Stub() {
            attachInterface(this, "com.gardatia.sandbox.relate.IClientProvider");
        }

        /**
         * Returns null for a null binder. A same-process binder whose local interface is an
         * IClientProvider is used directly with no marshalling; anything else is wrapped in a new
         * Proxy.
         */
        public static IClientProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.gardatia.sandbox.relate.IClientProvider");
            if (queryLocalInterface != null && (queryLocalInterface instanceof IClientProvider)) {
                return (IClientProvider) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static IClientProvider getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IClientProvider iClientProvider) {
            // Only the first non-null registration takes effect; later calls, and a null argument,
            // return false and leave the existing default in place.
            if (Proxy.sDefaultImpl != null || iClientProvider == null) {
                return false;
            }
            Proxy.sDefaultImpl = iClientProvider;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is call, INTERFACE_TRANSACTION is answered with the descriptor, and every
            // other code goes to Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.gardatia.sandbox.relate.IClientProvider");
                return true;
            }
            // Checks the interface token the Proxy wrote first. The arguments are then read inline
            // in Java's left-to-right order (flag and Uri, method, arg, flag and Bundle), which
            // matches the Proxy's write order.
            data.enforceInterface("com.gardatia.sandbox.relate.IClientProvider");
            Bundle call = call(0 != data.readInt() ? android.net.Uri.CREATOR.createFromParcel(data) : null, data.readString(), data.readString(), 0 != data.readInt() ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            if (call != null) {
                reply.writeInt(1);
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE; the presence int written
                // before it is what the Proxy checks before creating the Bundle.
                call.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }

    /**
     * Both methods return null, and a null asBinder means this object has no Binder to pass across
     * processes.
     */
    public static class Default implements IClientProvider {
        static {
            Covode.recordClassIndex(191581);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public Bundle call(Uri uri, String method, String arg, Bundle extras) throws RemoteException {
            return null;
        }
    }
}
