package com.ss.android.lark.filedetail.impl.folder.manage.service

import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderInfo
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem
import java.io.File
import java.util.zip.ZipFile

/** Takes an archive apart into a folder, and tells what each of its folders holds. */
object PackageExtractor {

    /**
     * Extracts the archive into dest. The result maps each folder's key to its content: the
     * archive's own key for its top, "key/path" for the folders inside.
     */
    fun extract(archive: File, dest: File, rootKey: String): Map<String, FolderInfo> {
        val folders = linkedMapOf<String, MutableList<FolderItem>>(rootKey to mutableListOf())

        // A folder's list, made (and listed in its parent) the first time a path names it.
        fun folder(path: String): MutableList<FolderItem> {
            val key = if (path.isEmpty()) rootKey else "$rootKey/$path"
            return folders[key] ?: mutableListOf<FolderItem>().also {
                folders[key] = it
                folder(path.substringBeforeLast('/', ""))
                    .add(FolderItem(key, path.substringAfterLast('/'), FileType.FOLDER, 0, ""))
            }
        }

        ZipFile(archive).use { zip ->
            for (entry in zip.entries()) {
                val path = entry.name.trimEnd('/')
                if (entry.isDirectory) {
                    folder(path)
                    continue
                }
                val file = File(dest, path)
                if (!file.canonicalPath.startsWith(dest.canonicalPath + File.separator)) continue
                file.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                folder(path.substringBeforeLast('/', ""))
                    .add(FolderItem("$rootKey/$path", file.name, FileType.FILE, file.length(), file.path))
            }
        }
        return folders.mapValues { FolderInfo(it.value) }
    }
}
