package com.ss.android.lark.templatefactory

/** The targets the user visited last, most recent first, for the forward picker's recent list. */
object ForwardTools {
    enum class RecentVisitTargetType { MSG_THREAD }

    private const val MAX_RECENT_VISITS = 20

    private val recentVisits = ArrayList<Pair<String, RecentVisitTargetType>>()

    @JvmStatic
    fun addRecentVisit(id: String?, type: RecentVisitTargetType) {
        if (id.isNullOrEmpty()) return
        synchronized(recentVisits) {
            val visit = Pair(id, type)
            recentVisits.remove(visit)
            recentVisits.add(0, visit)
            if (recentVisits.size > MAX_RECENT_VISITS) recentVisits.removeAt(MAX_RECENT_VISITS)
        }
    }
}
