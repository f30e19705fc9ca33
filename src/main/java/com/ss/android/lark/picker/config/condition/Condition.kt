package com.ss.android.lark.picker.config.condition

/**
 * A condition on what a picker offers, as a kind and the value it asks for. Conditions multiplied
 * together make one element of a filter, which asks for all of them.
 */
interface Condition {
    val constraints: Map<String, String>

    operator fun times(other: Condition): Condition = Element(constraints + other.constraints)

    class Element(override val constraints: Map<String, String>) : Condition
}

enum class Tenant : Condition { ALL; override val constraints get() = mapOf("tenant" to name) }

enum class TalkStatus : Condition { ALL; override val constraints get() = mapOf("talk_status" to name) }

enum class JobStatus : Condition { ON_JOB; override val constraints get() = mapOf("job_status" to name) }

enum class Contact : Condition { ALL; override val constraints get() = mapOf("contact" to name) }

enum class JoinStatus : Condition { JOINED; override val constraints get() = mapOf("join_status" to name) }

enum class ManageStatus : Condition { ALL; override val constraints get() = mapOf("manage_status" to name) }

enum class GroupPrivacy : Condition { ALL; override val constraints get() = mapOf("group_privacy" to name) }

enum class ShieldStatus : Condition { NONE; override val constraints get() = mapOf("shield_status" to name) }

enum class FrozenChat : Condition { NO_FROZEN; override val constraints get() = mapOf("frozen_chat" to name) }

enum class CryptoStatus : Condition { NORMAL; override val constraints get() = mapOf("crypto_status" to name) }
