package com.gardatia.sandbox.relate;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.covode.number.Covode;

/**
 * This is a Binder interface with one remote method, sent as transaction code 1. The Stub and the
 * Proxy must keep the same argument layout.
 */
public interface IClientProvider extends IInterface {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(191580);
        return true;
    }

    Bundle call(Uri uri, String s, String s2, Bundle bundle) throws RemoteException;
    public static abstract class Stub extends Binder implements IClientProvider {
        private static class Proxy implements IClientProvider {
            static {
                Covode.recordClassIndex(191583);
            }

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
             * The request is written as: interface token, a presence flag plus the Uri, s, s2,
             * then a presence flag plus the Bundle. onTransact reads these in exactly this order,
             * so any change must be made on both sides.
             */
            @Override
            public Bundle call(Uri uri, String s, String s2, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.gardatia.sandbox.relate.IClientProvider");
                    if (uri != null) {
                        obtain.writeInt(1);
                        uri.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeString(s);
                    obtain.writeString(s2);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // A false return from transact falls back to the default implementation, but
                    // only when one has been set.
                    if (!mRemote.transact(1, obtain, obtain2, 0) && IClientProvider.Stub.getDefaultImpl() != null) {
                        return IClientProvider.Stub.getDefaultImpl().call(uri, s, s2, bundle);
                    }
                    // This rethrows any exception the remote side recorded, before the result flag
                    // is read.
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        return android.os.Bundle.CREATOR.createFromParcel(obtain2);
                    }
                    return null;
                } finally {
                    // Both parcels are recycled on every path, including when an exception is
                    // thrown.
                    obtain2.recycle();
                    obtain.recycle();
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
         * A binder that lives in this process returns its local object directly, with no
         * parceling. Any other binder is wrapped in a Proxy, and a null binder gives null.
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

        /**
         * The default can be set only once. Later attempts, and null, return false.
         */
        public static boolean setDefaultImpl(IClientProvider iClientProvider) {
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

        /**
         * 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor.
         * Every other code except 1 goes to Binder.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.gardatia.sandbox.relate.IClientProvider");
                return true;
            }
            // This throws SecurityException when the caller's token does not match the descriptor.
            parcel.enforceInterface("com.gardatia.sandbox.relate.IClientProvider");
            Bundle call = call(0 != parcel.readInt() ? android.net.Uri.CREATOR.createFromParcel(parcel) : null, parcel.readString(), parcel.readString(), 0 != parcel.readInt() ? android.os.Bundle.CREATOR.createFromParcel(parcel) : null);
            parcel2.writeNoException();
            if (call != null) {
                parcel2.writeInt(1);
                // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, because the Bundle is being written as
                // a reply value.
                call.writeToParcel(parcel2, 1);
            } else {
                parcel2.writeInt(0);
            }
            return true;
        }
    }

    /**
     * This no-op implementation returns a null binder and a null result.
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
        public Bundle call(Uri uri, String s, String s1, Bundle bundle) throws RemoteException {
            return null;
        }
    }
}
