package com.ss.android.lark.export.api

/** Marks the chat preview page that other modules open through the chat module's exported API. */
interface ChatPreviewExportApi : ExportApi
