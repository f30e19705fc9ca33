/*
 * Drives a log pack-and-upload screen: it asks the main-window launcher service to pack and upload
 * logs, and turns that service's result callback and its pushed progress into UploadState values
 * on one StateFlow. The progress push is registered when the view model is created and
 * unregistered in onCleared, so it lives as long as the view model. The text the user types is
 * kept in contentFlow and read as the upload's time value, while editBg carries one-off signals
 * for how the input's background should look.
 */
package com.ss.lark.android.passport.biz.feature.logupload

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.entity.LogUploadResult
import com.ss.android.lark.passport.infra.service.MainWindowLauncher
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.android.lark.passport.infra.util.CallbackUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LogUploadViewModel : ViewModel() {
    /**
     * Starts at Idle; because StateFlow drops a value equal to the current one, a repeated
     * UpLoading with the same progress is not re-emitted.
     */
    private val _stateFlow = MutableStateFlow<UploadState>(UploadState.Idle)
    val stateFlow = _stateFlow.asStateFlow()

    private val _contentFlow = MutableStateFlow<String>("")
    val contentFlow = _contentFlow.asStateFlow()

    /**
     * No replay: a background signal emitted while nothing collects is lost, so the screen only
     * sees changes made while it is collecting.
     */
    private val _editBgFlow = MutableSharedFlow<Boolean>()
    val editBg = _editBgFlow.asSharedFlow()

    /**
     * Set only from outside through upDateUIUploading; nothing in this class changes it as the
     * upload state moves.
     */
    private var _isUIUploading: Boolean = false

    init {
        registerProgressPush()
    }

    // 注册rust主动推送的上传日志进度信息
    private fun registerProgressPush() {
        PassportServiceLocator.getService(MainWindowLauncher::class.java)
            .push
            .registerUploadProgressCallback(
                CallbackUtils.wrap(object : IGetDataCallback<Int> {
                    override fun onSuccess(progress: Int) {
                        // Each pushed progress replaces the state, so progress and the final
                        // result from beginUploadLog share one flow.
                        _stateFlow.value = UploadState.UpLoading(progress)
                        PassportLog.info(TAG, "n_action_get_log, upload progress: %${progress}")
                    }

                    override fun onError(err: ErrorResult) {
                        PassportLog.error(TAG, " n_action_get_log, rust push callback error ${err.debugMsg}")
                    }
                })
            )
    }

    // 解注册rust主动推送的信息
    private fun unRegisterProgressPush() {
        PassportServiceLocator.getService(MainWindowLauncher::class.java)
        .push.unregisterUploadProgressCallback()
    }

    // 发起打包、上传
    fun beginUploadLog() {
        PassportLog.info(TAG, "n_action_get_log, start uploading")
        _stateFlow.value = UploadState.UpLoading(0)
        // Empty or non-numeric text, such as "" or "abc", falls back to 123, while "30" is passed
        // as 30.
        val validTime = _contentFlow.value.toIntOrNull() ?: 123
        PassportServiceLocator
            .getService(MainWindowLauncher::class.java)
            .packAndUploadLog( validTime, object : IGetDataCallback<LogUploadResult> {
                override fun onSuccess(result: LogUploadResult?) {
                    // A null result is treated as a failure with reason 0, the same state onError
                    // produces.
                    if (result == null) {
                        _stateFlow.value = UploadState.Fail(0)
                        PassportLog.error(TAG, " n_action_get_log, rust callback return null")
                        return
                    }
                    if (!result.isSuccess) {
                        // Reason 1 also flags the input as abnormal through editBg, before the
                        // Fail state is set.
                        if (result.failReason() == 1) {
                            emitEditTextBg(false)
                        }

                        _stateFlow.value = UploadState.Fail(result.failReason())
                        PassportLog.error(TAG, " n_action_get_log, log upload fail!, " +
                                "fail reason: ${result.failReason()}")
                    } else {
                        _stateFlow.value = UploadState.Success
                        PassportLog.info(TAG, "n_action_get_log, log upload success!")
                    }
                }

                override fun onError(err: ErrorResult) {
                    PassportLog.error(TAG, " n_action_get_log, rust callback error ${err.debugMsg}")
                    _stateFlow.value = UploadState.Fail(0)
            }
        })
    }

    fun isUIUpLoading(): Boolean {
        return this._isUIUploading
    }

    override fun onCleared() {
        super.onCleared()
        PassportLog.info(TAG, "LogUploadViewModel onCleared")
        unRegisterProgressPush()
    }

    /**
     * emit is a suspending call, so it is launched in viewModelScope, which cancels pending emits
     * when the view model is cleared.
     */
    fun emitEditTextBg(isNormal: Boolean) {
        viewModelScope.launch {
            _editBgFlow.emit(isNormal)
        }
    }

    fun upDateContent(content: String) {
        // Only a real change updates the text and resets the input background to normal, so
        // retyping the same value after a reason-1 failure keeps the abnormal look.
        if (!TextUtils.equals(_contentFlow.value, content)) {
            _contentFlow.value = content
            emitEditTextBg(true)
        }
    }

    fun upDateUIUploading(isUploading: Boolean) {
        this._isUIUploading = isUploading
    }

    /**
     * Idle and Success are singletons; UpLoading carries the pushed progress value and Fail
     * carries the service's reason code.
     */
    sealed class UploadState {
        object Idle : UploadState()

        data class UpLoading(val progress: Int) : UploadState()

        object Success : UploadState()

        data class Fail(val failReason: Int) : UploadState()
    }

    companion object {
        private const val TAG = "LogUploadViewModel"
    }
}
