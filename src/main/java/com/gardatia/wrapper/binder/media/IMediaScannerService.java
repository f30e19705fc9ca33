package com.gardatia.wrapper.binder.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The sandbox's media scanner: asks it to scan a file or folder, with a listener told of each
 * scanned file. One call, transaction 1.
 */
public interface IMediaScannerService extends IInterface {
    String DESCRIPTOR = "com.gardatia.wrapper.binder.media.IMediaScannerService";

    void requestScanFile(String path, String mimeType, IMediaScannerListener listener) throws RemoteException;

    /** A scan with no listener. */
    void scanFile(String path, String mimeType) throws RemoteException;

    abstract class Stub extends Binder implements IMediaScannerService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMediaScannerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMediaScannerService ? (IMediaScannerService) local : new Proxy(binder);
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
            requestScanFile(data.readString(), data.readString(),
                    IMediaScannerListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IMediaScannerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void requestScanFile(String path, String mimeType, IMediaScannerListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeString(mimeType);
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    mRemote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void scanFile(String path, String mimeType) throws RemoteException {
                requestScanFile(path, mimeType, null);
            }
        }
    }
}
