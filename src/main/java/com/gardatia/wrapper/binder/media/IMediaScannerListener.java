package com.gardatia.wrapper.binder.media;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the sandbox's media scanner when a file is scanned: one one-way call, transaction 1.
 */
public interface IMediaScannerListener extends IInterface {
    String DESCRIPTOR = "com.gardatia.wrapper.binder.media.IMediaScannerListener";

    void scanCompleted(String path, Uri uri) throws RemoteException;

    abstract class Stub extends Binder implements IMediaScannerListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMediaScannerListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMediaScannerListener ? (IMediaScannerListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            scanCompleted(data.readString(), data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null);
            return true;
        }

        private static class Proxy implements IMediaScannerListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void scanCompleted(String path, Uri uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    if (uri == null) {
                        data.writeInt(0);
                    } else {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    }
                    mRemote.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
