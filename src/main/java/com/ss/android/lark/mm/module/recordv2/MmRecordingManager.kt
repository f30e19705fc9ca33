package com.ss.android.lark.mm.module.recordv2

import com.ss.android.lark.mm.module.recordv2.core.MmRecordingSession
import java.util.concurrent.ConcurrentHashMap

/** The recordings under way, by token. */
class MmRecordingManager private constructor() {

    private val sessions = ConcurrentHashMap<String, MmRecordingSession>()

    fun addSession(session: MmRecordingSession) {
        sessions[session.sessionId()] = session
    }

    fun removeSession(session: MmRecordingSession) {
        sessions.remove(session.sessionId(), session)
    }

    fun findSessionByToken(token: String): MmRecordingSession? = sessions[token]

    companion object {
        private val INSTANCE = MmRecordingManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
