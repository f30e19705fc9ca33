/*
 * Routes the overridden NetService calls to the NetService registered in the current user's scope,
 * so callers can hold one object while the active user changes. At construction the target is
 * found in the scope of the current session, or of the default session when there is none. When
 * preparing reports a session change, it finds the provider for the new session's scope and
 * retargets the proxy.
 */
package com.bytedance.ee.bear.integrator.usernet

import com.bytedance.ee.bear.contract.NetService
import com.ss.android.lark.passportc.accessor.UserScopeAccessor
import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.ServiceProxy
import com.ss.android.lark.passportc.convention.scope.UserScopedService
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.passportc.entity.SessionInfo

import java.lang.reflect.Type

import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class NetServiceProxy(
    passport: Passport,
    private val accessor: UserScopeAccessor,
    private val proxy: ServiceProxy<NetService> = ServiceProxy<NetService>(
        DwarfLocator.locate(accessor.getScope(passport.getCurrentSession() ?: UserSessions.getDefaultSession()), NetService::class.java),
        NetService::class.java
    )
) : UserScopedService(passport), NetService {
    /**
     * Taken from the proxy once at construction; preparing changes the proxy's target, not this
     * field.
     */
    private val delegate: NetService = proxy.getProxy()

    override fun preparing(preSession: SessionInfo?, sufSession: SessionInfo?) {
        // A null incoming session, or one whose getSession is null, falls back to the default
        // session, the same rule the constructor applies.
        val session = sufSession?.getSession() ?: UserSessions.getDefaultSession()
        val provider = DwarfLocator.locate(accessor.getScope(session), NetService::class.java)
        proxy.setTarget(provider)
    }

    override fun getConfig(): NetService.HostConfig {
        return delegate.getConfig()
    }

    override fun <R : NetService.Result<*>> createPuller(parser: NetService.Parser<R>): NetService.Puller<R> {
        return delegate.createPuller(parser)
    }

    override fun <R : NetService.Result<*>> createPuller(type: Type): NetService.Puller<R> {
        return delegate.createPuller<R>(type)
    }

    override fun sendRequestSync(request: Request?): Response? {
        return delegate.sendRequestSync(request)
    }

    override fun sendRequestAsync(request: Request?, callback: Callback?) {
        delegate.sendRequestAsync(request, callback)
    }

    override fun getEnv(): Int {
        return delegate.getEnv()
    }

    override fun isOverseaEnv(): Boolean {
        return delegate.isOverseaEnv()
    }

    override fun destroy() {
        delegate.destroy()
    }
}
