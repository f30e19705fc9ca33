package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ss.android.lark.utils.LarkContext

/**
 * The wiki's local tables: the space lists of the wiki home (kind 1 recent, 2 starred, each under
 * a space type and class), the tree nodes and the wiki entries.
 */
class WikiDatabase private constructor(private val context: Context) : SQLiteOpenHelper(context, "wiki.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE wiki_space_list (kind INTEGER NOT NULL, space_type_id TEXT NOT NULL, space_class_id TEXT NOT NULL, " +
                "position INTEGER NOT NULL, space_id TEXT, space_name TEXT, space_type INTEGER NOT NULL, starred INTEGER NOT NULL)"
        )
        db.execSQL("CREATE TABLE tree_node (wiki_token TEXT PRIMARY KEY, space_id TEXT, parent_wiki_token TEXT, obj_token TEXT, title TEXT)")
        db.execSQL("CREATE TABLE wiki_entry (wiki_token TEXT PRIMARY KEY, space_id TEXT, obj_token TEXT, parent_wiki_token TEXT, title TEXT, extra TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun wikiSpaceListDao() = WikiSpaceListDao(writableDatabase)

    fun treeNodeDao() = TableDao(writableDatabase, "tree_node")

    fun wikiEntryDao() = WikiEntryDao(writableDatabase)

    companion object {
        @Volatile
        private var instance: WikiDatabase? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): WikiDatabase {
            // One database per application: a new application (a restart) opens its own.
            val application = LarkContext.getApplication()
            return instance?.takeIf { it.context === application } ?: WikiDatabase(application).also { instance = it }
        }

        @JvmStatic
        fun getDb(): WikiDatabase = getInstance()
    }
}

/** A table that can only be emptied. */
open class TableDao(protected val db: SQLiteDatabase, private val table: String) {
    fun clear() {
        db.delete(table, null, null)
    }
}

class WikiEntryDao(db: SQLiteDatabase) : TableDao(db, "wiki_entry") {
    fun insert(entity: WikiNodeEntity, extra: String?) {
        val values = ContentValues().apply {
            put("wiki_token", entity.wikiToken)
            put("space_id", entity.spaceId)
            put("obj_token", entity.objToken)
            put("parent_wiki_token", entity.parentWikiToken)
            put("title", entity.title)
            put("extra", extra)
        }
        db.insertWithOnConflict("wiki_entry", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}

class WikiSpaceListDao(db: SQLiteDatabase) : TableDao(db, "wiki_space_list") {
    fun clearAll() = clear()

    fun querySpaces(kind: Int, spaceTypeId: String, spaceClassId: String): List<WikiSpaceEntity> {
        val spaces = ArrayList<WikiSpaceEntity>()
        db.rawQuery(
            "SELECT space_id, space_name, space_type, starred FROM wiki_space_list WHERE kind = ? AND space_type_id = ? AND space_class_id = ? ORDER BY position",
            arrayOf(kind.toString(), spaceTypeId, spaceClassId)
        ).use {
            while (it.moveToNext()) {
                spaces.add(WikiSpaceEntity(it.getString(0), it.getString(1), it.getInt(2), it.getInt(3) != 0))
            }
        }
        return spaces
    }

    /** Replaces the list kept for the kind and filter. */
    fun replaceSpaces(spaces: List<WikiSpaceEntity>, kind: Int, spaceTypeId: String, spaceClassId: String) {
        db.beginTransaction()
        try {
            db.delete("wiki_space_list", "kind = ? AND space_type_id = ? AND space_class_id = ?", arrayOf(kind.toString(), spaceTypeId, spaceClassId))
            insert(spaces, kind, spaceTypeId, spaceClassId, 0)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Adds the spaces after those kept for the kind and filter. */
    fun appendSpaces(spaces: List<WikiSpaceEntity>, kind: Int, spaceTypeId: String, spaceClassId: String) {
        insert(spaces, kind, spaceTypeId, spaceClassId, querySpaces(kind, spaceTypeId, spaceClassId).size)
    }

    fun updateStarred(spaceId: String, starred: Boolean) {
        db.update("wiki_space_list", ContentValues().apply { put("starred", if (starred) 1 else 0) }, "space_id = ?", arrayOf(spaceId))
    }

    fun deleteSpace(kind: Int, spaceId: String) {
        db.delete("wiki_space_list", "kind = ? AND space_id = ?", arrayOf(kind.toString(), spaceId))
    }

    private fun insert(spaces: List<WikiSpaceEntity>, kind: Int, spaceTypeId: String, spaceClassId: String, start: Int) {
        spaces.forEachIndexed { index, space ->
            db.insert("wiki_space_list", null, ContentValues().apply {
                put("kind", kind)
                put("space_type_id", spaceTypeId)
                put("space_class_id", spaceClassId)
                put("position", start + index)
                put("space_id", space.spaceId)
                put("space_name", space.spaceName)
                put("space_type", space.spaceType)
                put("starred", if (space.starred) 1 else 0)
            })
        }
    }
}
