/*
 * Carries six content-provider-style operations (call, update, delete, insert, getType,
 * bulkInsert) between processes over Binder. A caller gets an implementation through
 * Stub.asInterface. In the same process that is the Stub subclass itself; otherwise it is a Proxy
 * that writes the arguments into a Parcel, sends them with a per-method transaction code and reads
 * the result from the reply. On the receiving side Stub.onTransact reads the same fields in the
 * same order, calls the abstract method and writes the result back, so each Proxy method's write
 * order and the matching Stub case's read order must stay identical. One fallback implementation
 * per process can be registered through setDefaultImpl, and the Proxy uses it when the remote side
 * reports a transaction as unhandled.
 */
package com.gardatia.wrapper.binder.pipe;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.covode.number.Covode;

public interface IMedProfileInterface extends android.os.IInterface {

    /**
     * The field is initialised by calling begin$(), so that method runs as part of the interface's
     * static initialisation; its value is always true.
     */
    public static boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(192819);
        return true;
    }

    /**
     * Base class for the receiving side: a subclass supplies the six operations, and incoming
     * transactions on this Binder are routed to them by onTransact.
     */
    public static abstract class Stub extends android.os.Binder implements IMedProfileInterface {

        static {
            Covode.recordClassIndex(192821);
        }

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface hand it back directly to same-process callers, with no Proxy and no
         * parcelling.
         */
        public Stub() {
            this.attachInterface(this, "com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case decodes exactly the fields the matching Proxy method wrote, in the same
            // order; reading one field too many or too few shifts every later read.
            switch (code) {
                // Answers a descriptor query by writing the descriptor string, with no token check
                // and no call into the implementation.
                case android.os.IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    return true;
                case TRANSACTION_call: {
                    // Reads the token the Proxy wrote with writeInterfaceToken and throws if it
                    // names a different descriptor, so a parcel meant for another interface is
                    // rejected before any argument is read.
                    data.enforceInterface("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    android.os.Bundle _arg2;
                    // A nullable Parcelable travels as an int flag followed by the object: a flag
                    // of 0 means null and nothing follows, and any other value means the object
                    // comes next. The Proxy writes 1 before a non-null Bundle and 0 for null.
                    if ((0 != data.readInt())) {
                        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    android.os.Bundle _result = this.call(_arg0, _arg1, _arg2);
                    // The status goes in before the result because the Proxy calls readException
                    // first and only then reads the return value.
                    reply.writeNoException();
                    // The same null-flag scheme applies to the reply: 1 then the Bundle, or just 0
                    // when the implementation returned null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a value being returned
                        // from a call rather than an argument.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_update: {
                    data.enforceInterface("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    android.content.ContentValues _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.content.ContentValues.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _arg2 = data.readString();
                    // Mirrors writeStringArray on the Proxy side, which encodes a null array
                    // distinctly, so a null selectionArgs arrives as null rather than an empty
                    // array.
                    String[] _arg3 = data.createStringArray();
                    // The int result is written without a flag because a primitive cannot be null.
                    int _result = this.update(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_delete: {
                    data.enforceInterface("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _arg1 = data.readString();
                    String[] _arg2 = data.createStringArray();
                    int _result = this.delete(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_insert: {
                    data.enforceInterface("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    android.content.ContentValues _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.content.ContentValues.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    // Returns the Uri under the same null-flag scheme as call, so the Proxy can
                    // tell a null result from an empty one.
                    android.net.Uri _result = this.insert(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getType: {
                    data.enforceInterface("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _result = this.getType(_arg0);
                    reply.writeNoException();
                    // A null String is carried as such by writeString, so getType can return null
                    // through the binder.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_bulkInsert: {
                    data.enforceInterface("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    android.content.ContentValues[] _arg1;
                    // Reads an element count and then each element, matching writeTypedArray in
                    // the Proxy's bulkInsert.
                    _arg1 = data.createTypedArray(android.content.ContentValues.CREATOR);
                    int _result = this.bulkInsert(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Codes outside this interface go to Binder's own handler, which covers
                    // platform-defined codes and reports any other code as unhandled by returning
                    // false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a new Proxy around it. For example, a binder received from a
         * service in another process has no local interface, so a Proxy is built.
         */
        public static IMedProfileInterface asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            android.os.IInterface iIf = iBinder.queryLocalInterface("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
            // The instanceof check keeps an object registered under the same descriptor but of
            // another type from being cast and returned.
            if (iIf != null && (iIf instanceof IMedProfileInterface)) {
                return (IMedProfileInterface) iIf;
            }
            return new Proxy(iBinder);
        }

        private static class Proxy implements IMedProfileInterface {
            /**
             * Shared by all Proxy instances in the process; written only through setDefaultImpl
             * and read through getDefaultImpl.
             */
            public static IMedProfileInterface sDefaultImpl;

            static {
                Covode.recordClassIndex(192822);
            }

            /**
             * The binder that every transaction is sent to; fixed at construction.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return "com.gardatia.wrapper.binder.pipe.IMedProfileInterface";
            }

            @Override
            public android.os.Bundle call(String method, String arg, android.os.Bundle extras)
                    throws RemoteException {
                // Both parcels come from the platform pool; the finally block returns them on
                // every path, including an early return to the fallback and an exception from
                // transact or readException.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token has to be the first thing written, because the Stub's
                    // enforceInterface reads it before any argument.
                    data.writeInterfaceToken("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    data.writeString(method);
                    data.writeString(arg);
                    if ((extras != null)) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags of 0 make this a blocking call that waits for the reply parcel to be
                    // filled in.
                    boolean bTransact = this.mRemote.transact(Stub.TRANSACTION_call, data, reply, 0);
                    // A false result means the remote side did not handle the code; the call is
                    // then repeated on the registered fallback if there is one, and otherwise
                    // execution falls through and reads the reply as usual.
                    if (!bTransact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().call(method, arg, extras);
                    }
                    // Rethrows any exception the remote side recorded, so it has to run before the
                    // return value is read.
                    reply.readException();
                    android.os.Bundle bundle;
                    if ((0 != reply.readInt())) {
                        bundle = android.os.Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        bundle = null;
                    }
                    return bundle;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues values, String whereClause, String[] selectionArgs) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    if ((uri != null)) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((values != null)) {
                        data.writeInt(1);
                        values.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(whereClause);
                    // writeStringArray also encodes a null array, so null selectionArgs reaches
                    // the Stub as null.
                    data.writeStringArray(selectionArgs);
                    boolean bTransact = this.mRemote.transact(Stub.TRANSACTION_update, data, reply, 0);
                    if (!bTransact && Stub.getDefaultImpl() != null) {
                        // The fallback gets the original Java arguments, not the parcel, so it
                        // works without any parcelling.
                        return Stub.getDefaultImpl().update(uri, values, whereClause, selectionArgs);
                    }
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int delete(android.net.Uri uri, String selection, String[] selectionArgs) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    if ((uri != null)) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(selection);
                    data.writeStringArray(selectionArgs);
                    boolean bTransact = this.mRemote.transact(Stub.TRANSACTION_delete, data, reply, 0);
                    if (!bTransact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().delete(uri, selection, selectionArgs);
                    }
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    if ((uri != null)) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((values != null)) {
                        data.writeInt(1);
                        values.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The local boolean shares the field's name, but this.mRemote in the call
                    // still refers to the field, so the transaction goes to the wrapped binder.
                    boolean mRemote = this.mRemote.transact(Stub.TRANSACTION_insert, data, reply, 0);
                    if (!mRemote && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().insert(uri, values);
                    }
                    reply.readException();
                    android.net.Uri _result;
                    if ((0 != reply.readInt())) {
                        _result = android.net.Uri.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getType(android.net.Uri uri) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    if ((uri != null)) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean mRemote = this.mRemote.transact(Stub.TRANSACTION_getType, data, reply, 0);
                    if (!mRemote && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getType(uri);
                    }
                    reply.readException();
                    String _result = reply.readString();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int bulkInsert(android.net.Uri uri, android.content.ContentValues[] values) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardatia.wrapper.binder.pipe.IMedProfileInterface");
                    if ((uri != null)) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Writes the array length and then each element; the Stub's createTypedArray
                    // reads them back in that order.
                    data.writeTypedArray(values, 0);
                    boolean mRemote = this.mRemote.transact(Stub.TRANSACTION_bulkInsert, data, reply, 0);
                    if (!mRemote && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().bulkInsert(uri, values);
                    }
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept: a null argument, or any call after one
         * has already been stored, returns false and changes nothing. For example, registering A
         * and then B returns true then false, and A stays in place.
         */
        public static boolean setDefaultImpl(IMedProfileInterface imp) {
            if (Proxy.sDefaultImpl == null && imp != null) {
                Proxy.sDefaultImpl = imp;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has succeeded once.
         */
        public static IMedProfileInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, and both sides switch on
         * them. Renumbering changes what goes over the wire, so a peer still using the old numbers
         * would reach the wrong method.
         */
        static final int TRANSACTION_call = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_update = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_delete = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_insert = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getType = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_bulkInsert = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
    }

    /**
     * Operations each Stub subclass must implement; over a Proxy every one can throw
     * RemoteException when the transaction fails.
     */
    public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) throws android.os.RemoteException;

    public int delete(android.net.Uri uri, String selection, String[] selectionArgs) throws android.os.RemoteException;

    public int update(android.net.Uri uri, android.content.ContentValues values, String whereClause, String[] selectionArgs) throws android.os.RemoteException;

    public int bulkInsert(android.net.Uri uri, android.content.ContentValues[] values) throws android.os.RemoteException;

    public String getType(android.net.Uri uri) throws android.os.RemoteException;

    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) throws android.os.RemoteException;

    /**
     * Implementation whose every operation does nothing: methods return null or 0, so it can serve
     * as a fallback passed to setDefaultImpl or as a base for overriding a subset of methods.
     */
    class Default implements IMedProfileInterface {
        static {
            Covode.recordClassIndex(192820);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) throws RemoteException {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) throws RemoteException {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String whereClause, String[] selectionArgs) throws RemoteException {
            return 0;
        }

        @Override
        public int bulkInsert(Uri uri, ContentValues[] values) throws RemoteException {
            return 0;
        }

        @Override
        public String getType(Uri uri) throws RemoteException {
            return null;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            // Returns null, so this object is not backed by any binder and cannot itself be sent
            // to another process.
            return null;
        }
    }
}
