package com.ss.android.lark.export.api

/** Marks a page that other modules open through the chat module's exported API. */
interface ExportApi
