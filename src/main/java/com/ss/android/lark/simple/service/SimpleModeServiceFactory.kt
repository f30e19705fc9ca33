/*
 * Function object that builds a new SimpleModeService on every invocation.
 */
package com.ss.android.lark.simple.service

internal object SimpleModeServiceFactory : () -> SimpleModeService {

    override fun invoke(): SimpleModeService {
        return SimpleModeService()
    }
}
