package com.ss.android.lark.chat.api

/** An API of the chat module that a chat page's menus reach through its chat context. */
interface ChatApi
