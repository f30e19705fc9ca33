package com.ss.android.lark.export.api

/** Marks a page that hosts the messenger's exported pages. */
interface ExportApiHost
