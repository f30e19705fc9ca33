/*
 * Defines the Binder IPC contract for a keyword service with four calls: read an audit type id,
 * set a list of audit strings, check a text with two long values, and match a text against an
 * audit type with an optional Bundle. A caller wraps an IBinder with Stub.asInterface. It returns
 * the local object when the binder is in the same process, and otherwise a Proxy that writes each
 * argument into a Parcel, sends it under a transaction code and reads the reply. On the service
 * side, Stub.onTransact reads the arguments in the same order they were written and dispatches to
 * the abstract methods that a concrete service implements. A fallback implementation can be
 * registered once per process with setDefaultImpl. The Proxy uses it when a transaction returns
 * false. Default is a do-nothing implementation that returns zero or null.
 */
package com.gardatia.emm.client.service.keyword;

import com.bytedance.covode.number.Covode;

public interface IKeywordServiceInterface extends android.os.IInterface {
    /**
     * Initialized by calling begin$(), so the Covode call runs when the interface is initialized;
     * the stored value is always true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(190231);
        return true;
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.gardatia.emm.client.service.keyword.IKeywordServiceInterface {
        /**
         * Both ends use this string: the Proxy writes it as the interface token and the Stub
         * checks it with enforceInterface, so the two sides must use the identical value.
         */
        private static final java.lang.String DESCRIPTOR = "com.gardatia.emm.client.service.keyword.IKeywordServiceInterface";

        static {
            Covode.recordClassIndex(190233);
        }

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // returns it directly to callers in the same process and no parceling happens.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.gardatia.emm.client.service.keyword.IKeywordServiceInterface interface,
         * generating a proxy if needed.
         */
        public static com.gardatia.emm.client.service.keyword.IKeywordServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, so callers must check the result before using
            // it.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The local lookup only succeeds when the binder is this Stub in the caller's own
            // process; then calls go straight to the implementation.
            if (((iin != null) && (iin instanceof com.gardatia.emm.client.service.keyword.IKeywordServiceInterface))) {
                return ((com.gardatia.emm.client.service.keyword.IKeywordServiceInterface) iin);
            }
            // A remote binder gets a new Proxy on every call; proxies are not cached.
            return new com.gardatia.emm.client.service.keyword.IKeywordServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case must read the arguments in exactly the order and with exactly the types
            // that the matching Proxy method writes them, or the values will be misread.
            switch (code) {
                // Answers a descriptor query without enforceInterface, since such a parcel carries
                // no interface token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getAuditTypeId:
                {
                    // Rejects a parcel whose interface token does not match DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getAuditTypeId();
                    // The no-exception status is written before the result, because the Proxy
                    // calls readException first and only then reads the value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setAudit:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> _arg0;
                    // createStringArrayList is the counterpart of the Proxy's writeStringList, so
                    // a null list sent by the caller arrives here as null.
                    _arg0 = data.createStringArrayList();
                    this.setAudit(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkText:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // Reads text, now and delay in the order the Proxy writes them: one string,
                    // then two longs.
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    java.util.List<java.lang.String> _result = this.checkText(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_match:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    android.os.Bundle _arg2;
                    // A leading int says whether a Bundle follows. For example, 1 means the Proxy
                    // wrote the Bundle after the flag, and 0 means it sent null and nothing more.
                    if ((0 != data.readInt())) {
                        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    java.util.List<java.lang.String> _result = this.match(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                default:
                {
                    // Codes this interface does not know go to Binder's default handling, which
                    // returns false for an unknown code.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.gardatia.emm.client.service.keyword.IKeywordServiceInterface {
            /**
             * The remote binder that every transaction is sent to; asBinder also returns it.
             */
            private android.os.IBinder mRemote;

            static {
                Covode.recordClassIndex(190234);
            }

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getAuditTypeId() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAuditTypeId, _data, _reply, 0);
                    // If transact reports false and a default implementation is registered, the
                    // call is served locally instead. Otherwise the code goes on to read the
                    // reply.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAuditTypeId();
                    }
                    // Rethrows any exception that the service side recorded in the reply, before
                    // the result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // the transaction or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAudit(java.util.List<java.lang.String> arg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The list is written as a string list, which the Stub reads back with
                    // createStringArrayList.
                    _data.writeStringList(arg);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setAudit, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setAudit(arg);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<java.lang.String> checkText(java.lang.String text, long now, long delay) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<java.lang.String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeLong(now);
                    _data.writeLong(delay);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_checkText, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().checkText(text, now, delay);
                    }
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.util.List<java.lang.String> match(java.lang.String text, int auditTypeId, android.os.Bundle others) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<java.lang.String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeInt(auditTypeId);
                    // Writes the presence flag that onTransact expects. For example, a non-null
                    // Bundle is sent as 1 followed by its contents, and null is sent as 0 alone.
                    if ((others != null)) {
                        _data.writeInt(1);
                        others.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_match, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().match(text, auditTypeId, others);
                    }
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One fallback shared by every Proxy in the process; it is assigned only through
             * Stub.setDefaultImpl.
             */
            public static com.gardatia.emm.client.service.keyword.IKeywordServiceInterface sDefaultImpl;
        }

        /**
         * The transaction codes count up from FIRST_CALL_TRANSACTION in declaration order. Stub
         * and Proxy are compiled from the same constants, and a client and service built with
         * different orders would call the wrong methods.
         */
        static final int TRANSACTION_getAuditTypeId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_setAudit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_checkText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_match = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * The fallback can be set only once. For example, a second call, or a call with null,
         * leaves the existing value and returns false.
         */
        public static boolean setDefaultImpl(com.gardatia.emm.client.service.keyword.IKeywordServiceInterface impl) {
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.gardatia.emm.client.service.keyword.IKeywordServiceInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    public int getAuditTypeId() throws android.os.RemoteException;

    public void setAudit(java.util.List<java.lang.String> arg) throws android.os.RemoteException;

    /**
     * On the wire this call is one string followed by two longs, in the order text, now, delay.
     */
    public java.util.List<java.lang.String> checkText(java.lang.String text, long now, long delay) throws android.os.RemoteException;

    public java.util.List<java.lang.String> match(java.lang.String text, int auditTypeId, android.os.Bundle others) throws android.os.RemoteException;

    /**
     * Do-nothing implementation: the int call returns 0, the list calls return null, setAudit does
     * nothing and asBinder returns null.
     */
    public static class Default implements com.gardatia.emm.client.service.keyword.IKeywordServiceInterface {
        static {
            Covode.recordClassIndex(190232);
        }

        @Override
        public int getAuditTypeId() throws android.os.RemoteException {
            return 0;
        }

        @Override
        public void setAudit(java.util.List<java.lang.String> arg) throws android.os.RemoteException {
        }

        @Override
        public java.util.List<java.lang.String> checkText(java.lang.String text, long now, long delay) throws android.os.RemoteException {
            return null;
        }

        @Override
        public java.util.List<java.lang.String> match(java.lang.String text, int auditTypeId, android.os.Bundle others) throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
