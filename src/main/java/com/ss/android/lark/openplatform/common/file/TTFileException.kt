/*
 * Defines an unchecked exception that carries a file error type and an optional file, and passes
 * any underlying throwable to RuntimeException as its cause.
 */
package com.ss.android.lark.openplatform.common.file

import com.bytedance.covode.number.Covode

/**
 * [ttFileError] 文件错误类型
 * [ttFile] 异常文件
 * [e] 实际抛出的异常
 */
class TTFileException @JvmOverloads constructor(
    val ttFileError: TTFileError,
    val ttFile: TTFile? = null,
    e: Throwable? = null
) : RuntimeException(e) {

    /**
     * The text shows only the error type and file; the wrapped cause is left out and is reached
     * through getCause.
     */
    override fun toString(): String {
        return "TTFileException(ttFileError=$ttFileError, ttFile=$ttFile)"
    }

    companion object {
        init {
            Covode.recordClassIndex(133512)
        }
    }
}
