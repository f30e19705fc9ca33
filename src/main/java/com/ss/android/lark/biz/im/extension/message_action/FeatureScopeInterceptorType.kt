package com.ss.android.lark.biz.im.extension.message_action

/** The feature scopes whose interceptors may take away message actions. */
enum class FeatureScopeInterceptorType {
    VC_VISITOR
}
