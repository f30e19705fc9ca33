package com.ss.android.lark.export.api

/** A page whose content the user may export (screenshot or share); it adds no members. */
interface ExportablePage
