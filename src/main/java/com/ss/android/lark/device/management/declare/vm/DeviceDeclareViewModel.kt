package com.ss.android.lark.device.management.declare.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.security.v1.DeviceInfo
import com.bytedance.lark.pb.security.v1.GetDeviceApplyInfoResponse
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.device.management.declare.service.DeviceApplyService
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The declaration page's data: this device's declaration info, and the outcome of declaring who
 * owns it. Errors carry the server's code, or -1 when there is none.
 */
class DeviceDeclareViewModel @Inject constructor(private val service: DeviceApplyService) : ViewModel() {
    enum class GetDeviceInfoScene { INIT, AFTER_APPLY }

    /** Where the page was opened from. */
    var addition: String = ""

    private val deviceInfo = MutableLiveData<Pair<GetDeviceInfoScene, GetDeviceApplyInfoResponse>?>()
    val deviceInfoLiveData: LiveData<Pair<GetDeviceInfoScene, GetDeviceApplyInfoResponse>?> = deviceInfo

    private val netWorkError = MutableLiveData<Int?>()
    val netWorkErrorLiveData: LiveData<Int?> = netWorkError

    private val applied = MutableLiveData<DeviceInfo.Ownership>()
    /** The ownership the server accepted. */
    val appliedLiveData: LiveData<DeviceInfo.Ownership> = applied

    private val disposables = CompositeDisposable()

    fun getDeviceInfo(scene: GetDeviceInfoScene) {
        disposables.add(service.getDeviceApplyInfo().subscribe({ deviceInfo.postValue(scene to it.data) }, ::onError))
    }

    fun applyDevice(ownership: DeviceInfo.Ownership) {
        disposables.add(service.applyDevice(ownership).subscribe({
            applied.postValue(ownership)
            getDeviceInfo(GetDeviceInfoScene.AFTER_APPLY)
        }, ::onError))
    }

    private fun onError(error: Throwable) {
        ScsLogger.e("DeviceManagement_DeviceDeclareViewModel", "request failed: $error")
        netWorkError.postValue((error as? ErrorResult)?.errorCode ?: -1)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
