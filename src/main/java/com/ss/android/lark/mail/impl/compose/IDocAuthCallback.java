package com.ss.android.lark.mail.impl.compose;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * How the doc sharing page answers the compose page that opened it, across processes: the doc
 * URLs to share with the permission chosen for each, or that the user went back.
 */
public interface IDocAuthCallback extends IInterface {
    void onConfirmSend(String[] docUrls, int[] permissions) throws RemoteException;

    void onCancelReturn() throws RemoteException;

    abstract class Stub extends Binder implements IDocAuthCallback {
        private static final String DESCRIPTOR = "com.ss.android.lark.mail.impl.compose.IDocAuthCallback";
        static final int TRANSACTION_onConfirmSend = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCancelReturn = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback itself in its own process, else a proxy that calls it through the binder. */
        public static IDocAuthCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDocAuthCallback ? (IDocAuthCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onConfirmSend || code == TRANSACTION_onCancelReturn) {
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_onConfirmSend) {
                    onConfirmSend(data.createStringArray(), data.createIntArray());
                } else {
                    onCancelReturn();
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IDocAuthCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConfirmSend(String[] docUrls, int[] permissions) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStringArray(docUrls);
                data.writeIntArray(permissions);
                call(TRANSACTION_onConfirmSend, data);
            }

            @Override
            public void onCancelReturn() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_onCancelReturn, data);
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
