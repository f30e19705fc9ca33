package com.ss.android.lark.mm.module.list.control

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.minutes.v1.MinutesList
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.mm.logger.MmLogger
import com.ss.android.lark.sdk.SdkSender

/**
 * Loads the minutes lists of a space from the client core and keeps each until it is cleared, so
 * that a list page shown again needs no second load. A list kept for another space reads as empty.
 */
class MmListControl {
    enum class DataSource(val command: Command) {
        ClipList(Command.GET_MINUTES_CLIP_LIST)
    }

    private val lists = HashMap<DataSource, List<String>>()

    /** Hands the list's item topics to onLoaded on the main thread; an error gives an empty list. */
    fun load(repoId: String, source: DataSource, onLoaded: (List<String>) -> Unit) {
        lists[source]?.let {
            onLoaded(it)
            return
        }
        SdkSender.sendPassThroughRequest(source.command, MinutesList.Builder().repo_id(repoId),
            UIGetDataCallback(object : IGetDataCallback<List<String>> {
                override fun onSuccess(data: List<String>) {
                    lists[source] = data
                    onLoaded(data)
                }

                override fun onError(err: ErrorResult) {
                    MmLogger.error("MmListControl", "load $source failed: ${err.debugMsg}")
                    onLoaded(emptyList())
                }
            })) { bytes ->
            MinutesList.ADAPTER.decode(bytes).takeIf { it.repo_id == repoId }?.topics ?: emptyList()
        }
    }

    fun clear(source: DataSource) {
        lists.remove(source)
    }
}
