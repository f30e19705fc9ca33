package com.bytedance.ee.bear.unbundle

/** The user's plan benefits (such as "base_create_base"), as their plan grants them. */
fun interface BenefitManagerAPI {
    fun getBenefitManager(): BenefitManager
}

/**
 * The benefits the user's plan grants. No plan service answers in this app, so no benefit is
 * granted until one is put in with grant.
 */
class BenefitManager {
    private val granted = java.util.concurrent.CopyOnWriteArraySet<String>()

    fun hasBenefit(key: String): Boolean = key in granted

    fun grant(keys: Collection<String>) {
        granted.addAll(keys)
    }
}
