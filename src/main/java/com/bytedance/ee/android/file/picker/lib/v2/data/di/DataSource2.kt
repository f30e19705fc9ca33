package com.bytedance.ee.android.file.picker.lib.v2.data.di

import android.content.Context
import android.os.Environment
import com.bytedance.ee.android.file.picker.lib.media.FileEntry
import com.bytedance.ee.android.file.picker.lib.v2.data.source.DataSourceBase
import java.io.File

/**
 * The local files of one category: the files on the shared storage whose extension is one of the
 * category's (none: any file that no other category takes), newest first.
 */
class DataSource2(context: Context, val category: FileCategory) : DataSourceBase() {
    fun loadFiles(): List<FileEntry> {
        val root = Environment.getExternalStorageDirectory() ?: return emptyList()
        return root.walkTopDown()
            .onEnter { !it.name.startsWith(".") && it.canRead() }
            .filter { it.isFile && category.accepts(it) }
            .sortedByDescending { it.lastModified() }
            .map { it.toEntry() }
            .toList()
    }

    private fun File.toEntry() = FileEntry().also {
        it.path = path
        it.name = name
        it.size = length()
        it.lastModifyTime = lastModified()
        it.categoryId = category.id
    }
}

/** A kind of file the picker groups by: its id, title and extensions. */
enum class FileCategory(val id: Int, val titleRes: Int, val extensions: Set<String>) {
    DOCUMENT(1, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Documents,
        setOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "md", "csv", "rtf")),
    IMAGE(2, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Images, setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic")),
    VIDEO(3, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Videos, setOf("mp4", "mov", "avi", "mkv", "3gp", "webm")),
    AUDIO(4, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Audio, setOf("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr")),
    ARCHIVE(5, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Archives, setOf("zip", "rar", "7z", "tar", "gz")),
    APP(6, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Apps, setOf("apk")),
    EBOOK(7, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Ebooks, setOf("epub", "mobi", "azw3")),
    OTHER(8, com.ss.android.lark.kacrc.R.string.FilePicker_Category_Other, emptySet());

    fun accepts(file: File): Boolean {
        val extension = file.extension.lowercase()
        return if (this == OTHER) values().none { extension in it.extensions } else extension in extensions
    }
}

/** The picker's data sources, one a category. */
object DataModule {
    fun provideDataSourceD(context: Context) = DataSource2(context, FileCategory.DOCUMENT)
    fun provideDataSourceE(context: Context) = DataSource2(context, FileCategory.IMAGE)
    fun provideDataSourceF(context: Context) = DataSource2(context, FileCategory.VIDEO)
    fun provideDataSourceG(context: Context) = DataSource2(context, FileCategory.AUDIO)
    fun provideDataSourceH(context: Context) = DataSource2(context, FileCategory.ARCHIVE)
    fun provideDataSourceI(context: Context) = DataSource2(context, FileCategory.APP)
    fun provideDataSourceJ(context: Context) = DataSource2(context, FileCategory.EBOOK)
    fun provideDataSourceK(context: Context) = DataSource2(context, FileCategory.OTHER)
}
