package com.gardatia.sdp.proguard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SDP process's lookup service for other processes of the app: whether a domain or address
 * goes through the tunnel, the domain of a tunnel address, and DHCP of a name.
 */
public interface ISdpProxyService extends IInterface {
    String proxyLookupDomainFromIP(String ip) throws RemoteException;

    boolean proxyLookupDomain(String domain) throws RemoteException;

    boolean proxyLookupResource(String ip) throws RemoteException;

    int proxyDhcp(String name) throws RemoteException;

    abstract class Stub extends Binder implements ISdpProxyService {
        private static final String DESCRIPTOR = "com.gardatia.sdp.proguard.ISdpProxyService";
        static final int TRANSACTION_LOOKUP_DOMAIN_FROM_IP = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_LOOKUP_DOMAIN = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_LOOKUP_RESOURCE = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_DHCP = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISdpProxyService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISdpProxyService ? (ISdpProxyService) local : new Proxy(binder);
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
            if (code < TRANSACTION_LOOKUP_DOMAIN_FROM_IP || code > TRANSACTION_DHCP) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String arg = data.readString();
            reply.writeNoException();
            if (code == TRANSACTION_LOOKUP_DOMAIN_FROM_IP) {
                reply.writeString(proxyLookupDomainFromIP(arg));
            } else if (code == TRANSACTION_LOOKUP_DOMAIN) {
                reply.writeInt(proxyLookupDomain(arg) ? 1 : 0);
            } else if (code == TRANSACTION_LOOKUP_RESOURCE) {
                reply.writeInt(proxyLookupResource(arg) ? 1 : 0);
            } else {
                reply.writeInt(proxyDhcp(arg));
            }
            return true;
        }

        private static final class Proxy implements ISdpProxyService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, String arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public String proxyLookupDomainFromIP(String ip) throws RemoteException {
                Parcel reply = call(TRANSACTION_LOOKUP_DOMAIN_FROM_IP, ip);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean proxyLookupDomain(String domain) throws RemoteException {
                Parcel reply = call(TRANSACTION_LOOKUP_DOMAIN, domain);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean proxyLookupResource(String ip) throws RemoteException {
                Parcel reply = call(TRANSACTION_LOOKUP_RESOURCE, ip);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int proxyDhcp(String name) throws RemoteException {
                Parcel reply = call(TRANSACTION_DHCP, name);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
