package com.ss.android.vc.framework.ui.immersed

import com.ss.android.vc.common.log.VcLogger

/**
 * The blocks that keep the meeting screen from going immersed. While any block is pending the
 * screen is not immersed; each change is passed to ImmersedSetting's listeners.
 */
object ImmersedOperations {
    private val blocks = LinkedHashSet<BlockType>()

    @JvmStatic
    fun addBlock(op: MeetingOperation, type: BlockType, reason: String) {
        VcLogger.info("ImmersedOperations", "[addBlock]", "$op $type $reason")
        val changed = synchronized(blocks) { op == MeetingOperation.Pending && blocks.add(type) }
        if (changed) ImmersedSetting.notifyChanged()
    }

    @JvmStatic
    fun removeBlock(op: MeetingOperation, type: BlockType, reason: String) {
        VcLogger.info("ImmersedOperations", "[removeBlock]", "$op $type $reason")
        val changed = synchronized(blocks) { op == MeetingOperation.Handled && blocks.remove(type) }
        if (changed) ImmersedSetting.notifyChanged()
    }

    @JvmStatic
    fun isBlocked(): Boolean = synchronized(blocks) { blocks.isNotEmpty() }
}
