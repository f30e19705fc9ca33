package com.ss.android.lark.openplatform.common.file

/** Why a mini-app file operation failed. */
enum class TTFileError {
    NOT_FOUND,
    ALREADY_EXISTS,
    PERMISSION_DENIED,
    IO_ERROR
}
