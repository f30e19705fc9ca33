package com.ss.android.lark.forwardv3.data.result

/**
 * 转发数据请求的结果
 * 发数据请求有4种结果：
 * Loading 加载中
 * Failure 加载失败
 * Empty 为空数据
 * Success 加载成功
 */
sealed class DataResult<out Data, out Error> {
    class Loading<out Data, out Error> : DataResult<Data, Error>()
    /**
     * Carries no error value; Error appears only as a type parameter.
     */
    class Failure<out Data, out Error> : DataResult<Data, Error>()
    class Empty<out Data, out Error> : DataResult<Data, Error>()
    class Success<out Data, out Error>(val data: Data) : DataResult<Data, Error>()
}
