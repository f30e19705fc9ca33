package com.ss.android.lark.filedetail.impl.folder.manage.service

/** Which archives the folder page can open: zip files up to 1 GB. */
object PreviewSupportChecker {
    private const val MAX_PACKAGE_SIZE = 1L shl 30

    @JvmStatic
    fun isSupportedPackage(size: Long, name: String) =
        size in 1..MAX_PACKAGE_SIZE && name.substringAfterLast('.', "").equals("zip", ignoreCase = true)
}
