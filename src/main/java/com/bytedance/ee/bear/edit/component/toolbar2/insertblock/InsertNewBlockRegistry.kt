/*
 * Builds a fixed lookup table from each insertable block's key to its InsertNewBlockData entry,
 * filled once when the registry is constructed. Callers then resolve a key they received, such as
 * a toolbar item key, through findBlock, which returns the matching entry or null. The table is
 * private and never changed after init, so the set of resolvable blocks is exactly the entries put
 * there.
 */
package com.bytedance.ee.bear.edit.component.toolbar2.insertblock

import android.text.TextUtils

import java.util.LinkedHashMap

class InsertNewBlockRegistry {

    /**
     * LinkedHashMap keeps entries in the order the init block puts them. A repeated key would
     * overwrite the earlier value but keep its original position.
     */
    private val blocksByKey: MutableMap<CharSequence, InsertNewBlockData> = LinkedHashMap()

    /**
     * Headings h1 to h9 come first, then lists, quote, link, media, mentions and embedded-document
     * blocks. Adding a block here is the only way findBlock can return it.
     */
    init {
        blocksByKey[InsertNewBlockData.h1.key] = InsertNewBlockData.h1
        blocksByKey[InsertNewBlockData.h2.key] = InsertNewBlockData.h2
        blocksByKey[InsertNewBlockData.h3.key] = InsertNewBlockData.h3
        blocksByKey[InsertNewBlockData.h4.key] = InsertNewBlockData.h4
        blocksByKey[InsertNewBlockData.h5.key] = InsertNewBlockData.h5
        blocksByKey[InsertNewBlockData.h6.key] = InsertNewBlockData.h6
        blocksByKey[InsertNewBlockData.h7.key] = InsertNewBlockData.h7
        blocksByKey[InsertNewBlockData.h8.key] = InsertNewBlockData.h8
        blocksByKey[InsertNewBlockData.h9.key] = InsertNewBlockData.h9
        blocksByKey[InsertNewBlockData.orderedList.key] = InsertNewBlockData.orderedList
        blocksByKey[InsertNewBlockData.unorderedList.key] = InsertNewBlockData.unorderedList
        blocksByKey[InsertNewBlockData.checkbox.key] = InsertNewBlockData.checkbox
        blocksByKey[InsertNewBlockData.checkList.key] = InsertNewBlockData.checkList
        blocksByKey[InsertNewBlockData.codeList.key] = InsertNewBlockData.codeList
        blocksByKey[InsertNewBlockData.blockQuote.key] = InsertNewBlockData.blockQuote
        blocksByKey[InsertNewBlockData.hyperLink.key] = InsertNewBlockData.hyperLink
        blocksByKey[InsertNewBlockData.insertImage.key] = InsertNewBlockData.insertImage
        blocksByKey[InsertNewBlockData.insertTable.key] = InsertNewBlockData.insertTable
        blocksByKey[InsertNewBlockData.insertFile.key] = InsertNewBlockData.insertFile
        blocksByKey[InsertNewBlockData.insertSeparator.key] = InsertNewBlockData.insertSeparator
        blocksByKey[InsertNewBlockData.mentionUser.key] = InsertNewBlockData.mentionUser
        blocksByKey[InsertNewBlockData.mentionChat.key] = InsertNewBlockData.mentionChat
        blocksByKey[InsertNewBlockData.mentionFile.key] = InsertNewBlockData.mentionFile
        blocksByKey[InsertNewBlockData.equation.key] = InsertNewBlockData.equation
        blocksByKey[InsertNewBlockData.calloutBlock.key] = InsertNewBlockData.calloutBlock
        blocksByKey[InsertNewBlockData.insertCalendar.key] = InsertNewBlockData.insertCalendar
        blocksByKey[InsertNewBlockData.insertReminder.key] = InsertNewBlockData.insertReminder
        blocksByKey[InsertNewBlockData.insertTask.key] = InsertNewBlockData.insertTask
        blocksByKey[InsertNewBlockData.insertSheet.key] = InsertNewBlockData.insertSheet
        blocksByKey[InsertNewBlockData.insertBitable.key] = InsertNewBlockData.insertBitable
        blocksByKey[InsertNewBlockData.insertMindnote.key] = InsertNewBlockData.insertMindnote
        blocksByKey[InsertNewBlockData.insertOkrBlock.key] = InsertNewBlockData.insertOkrBlock
        blocksByKey[InsertNewBlockData.INSERT_AGENDA_BLOCK.key] = InsertNewBlockData.INSERT_AGENDA_BLOCK
        blocksByKey[InsertNewBlockData.INSERT_TASK_LIST.key] = InsertNewBlockData.INSERT_TASK_LIST
        blocksByKey[InsertNewBlockData.INSERT_FOLDER_BLOCK.key] = InsertNewBlockData.INSERT_FOLDER_BLOCK

        blocksByKey[InsertNewBlockData.INSERT_SYNCED_SOURCE.key] = InsertNewBlockData.INSERT_SYNCED_SOURCE

        blocksByKey[InsertNewBlockData.WHITE_BOARD.key] = InsertNewBlockData.WHITE_BOARD
    }

    /**
     * Null and empty keys are rejected before the map is touched, so the `!!` below cannot throw.
     * For example, findBlock("") and findBlock(null) both return null.
     */
    fun findBlock(key: String?): InsertNewBlockData? {
        if (TextUtils.isEmpty(key)) {
            return null
        }
        // An unregistered key falls through to the map's own null result.
        return blocksByKey[key!!]
    }
}
