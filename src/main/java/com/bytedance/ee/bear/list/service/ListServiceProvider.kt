package com.bytedance.ee.bear.list.service

import com.bytedance.ee.bear.contract.NetService
import org.koin.java.KoinJavaComponent

/** The docs API client that the docs lists use. */
object ListServiceProvider {
    @JvmStatic
    fun getService(): NetService = KoinJavaComponent.get(NetService::class.java)
}
