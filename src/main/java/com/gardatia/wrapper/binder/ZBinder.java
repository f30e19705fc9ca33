package com.gardatia.wrapper.binder;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder through which the sandbox controller and a sandboxed app pass requests to each other:
 * one remote method, transaction 1, an Intent in and an Intent out. The request's "bdk_typ" extra
 * names what it asks for.
 */
public interface ZBinder extends IInterface {
    String DESCRIPTOR = "com.gardatia.wrapper.binder.ZBinder";

    Intent onTransport(Intent request) throws RemoteException;

    abstract class Stub extends Binder implements ZBinder {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ZBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ZBinder ? (ZBinder) local : new Proxy(binder);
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
            Intent result = onTransport(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            Parcels.writeOptional(reply, result);
            return true;
        }

        private static class Proxy implements ZBinder {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Intent onTransport(Intent request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    Parcels.writeOptional(data, request);
                    mRemote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
