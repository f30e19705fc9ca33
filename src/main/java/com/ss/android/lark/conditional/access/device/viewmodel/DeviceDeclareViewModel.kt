/*
 * Holds the state of the device declaration flow and runs its network requests. Each request
 * (device info, apply switch, apply, ping) goes through networkDependency, is switched with
 * io2Main and subscribed into disposables. It then posts the response data to its LiveData, or
 * posts null (false for ping) on error. Observers therefore cannot tell a failed call from a
 * successful one with null data. launchReasonEditPage stores the chosen ownership and fires the
 * event the activity turns into the reason-edit page, and reason and ownership are kept as mutable
 * fields between calls.
 */
package com.ss.android.lark.conditional.access.device.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.lark.conditional.access.network.model.response.ApplyDeviceData
import com.ss.android.lark.conditional.access.network.model.response.GetDeviceApplySwitchData
import com.ss.android.lark.conditional.access.network.model.response.GetDeviceInfoData
import com.ss.android.lark.conditional.access.network.service.ConditionalAccessNetDependency
import com.ss.android.lark.conditional.access.report.NoPermissionReporter
import com.ss.android.lark.conditional.access.utils.BaseViewModel
import com.ss.android.lark.featuregate.service.FeatureGateService
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.security.compliance.infra.rx.autoSubscribe
import com.ss.android.lark.security.compliance.infra.rx.io2Main
import javax.inject.Inject

@Deprecated("待下线")
class DeviceDeclareViewModel @Inject constructor(
    private val fgService: FeatureGateService
) : BaseViewModel() {
    /**
     * Field-injected, so it must be set before any request method runs, or the lateinit access
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkDependency: ConditionalAccessNetDependency

    private val _deviceInfoLiveData = MutableLiveData<GetDeviceInfoData?>()
    val deviceInfoLiveData: LiveData<GetDeviceInfoData?> = _deviceInfoLiveData

    private val _deviceApplySwitchLiveData = MutableLiveData<GetDeviceApplySwitchData?>()
    val deviceApplySwitchLiveData: LiveData<GetDeviceApplySwitchData?> = _deviceApplySwitchLiveData

    private val _applyDeviceLiveData = MutableLiveData<ApplyDeviceData?>()
    val applyDeviceLiveData: LiveData<ApplyDeviceData?> = _applyDeviceLiveData

    /**
     * Used as an event: launchReasonEditPage always posts a fresh Any, so each call gives
     * observers a new value.
     */
    private val _launchReasonEditLiveData = MutableLiveData<Any>()
    val launchReasonEditLiveData: LiveData<Any> = _launchReasonEditLiveData

    private val _pinLiveData = MutableLiveData<Boolean>()
    val pinLiveData: LiveData<Boolean> = _pinLiveData

    // 申请原因
    var reason = ""

    // 设备用途
    var ownership: Int = ConditionalAccessNetDependency.DeviceOwnership.Unknown.value

    /**
     * Feature-gate key read by deviceApplyReasonEnable.
     */
    private val deviceApplyReasonFG = "lark.security.device_apply_approval"

    companion object {
        private const val TAG = "SecurityPolicy_UserScopeDeviceDeclareViewModel"
    }

    fun getDeviceInfo() {
        networkDependency.getDeviceInfo()
            .io2Main()
            .autoSubscribe(disposables, {
                ScsLogger.i(TAG, "getDeviceInfo success: ${it.data}")
                _deviceInfoLiveData.value = it.data
            }, {
                _deviceInfoLiveData.value = null
                ScsLogger.e(TAG, "getDeviceInfo error: ${it.message} \n ${it.stackTraceToString()}")
            })
    }

    fun getDeviceApplySwitchData() {
        networkDependency.getDeviceApplySwitch()
            .io2Main()
            .autoSubscribe(disposables, {
                ScsLogger.i(TAG, "getDeviceApplySwitchData success ${it.data}")
                _deviceApplySwitchLiveData.value = it.data
            }, {
                ScsLogger.e(
                    TAG,
                    "getDeviceApplySwitchData error: ${it.message} \n ${it.stackTraceToString()}"
                )
                _deviceApplySwitchLiveData.value = null
            })
    }

    /**
     * Reports "declare" before the request, whatever its outcome. Only a successful response
     * clears reason.
     */
    fun applyDevice(ownership: Int, applyReason: String = "") {
        NoPermissionReporter.instance.report("declare")
        networkDependency.applyDevice(ownership, applyReason)
            .io2Main()
            .autoSubscribe(disposables, {
                ScsLogger.i(TAG, "applyDevice success: ${it.data}")
                reason = ""
                _applyDeviceLiveData.value = it.data
            }, {
                ScsLogger.e(TAG, "applyDevice error: ${it.message} \n ${it.stackTraceToString()}")
                _applyDeviceLiveData.value = null
            })
    }

    /**
     * Clears the previous apply result before firing the event, so observers of
     * applyDeviceLiveData see null while the reason page is open.
     */
    fun launchReasonEditPage(ownership: Int) {
        this.ownership = ownership
        _applyDeviceLiveData.value = null
        _launchReasonEditLiveData.value = Any()
    }

    fun deviceApplyReasonEnable(): Boolean {
        return fgService.isEnable(deviceApplyReasonFG)
    }

    /**
     * Posts true when the ping succeeds and false on any error, and the response data is only
     * logged.
     */
    fun pin() {
        networkDependency.sendNetworkPing().io2Main()
            .autoSubscribe(disposables, {
                _pinLiveData.value = true
                ScsLogger.i(TAG, "ping success: ${it.data}")
            }, {
                _pinLiveData.value = false
                ScsLogger.e(TAG, "ping error: ${it.message}, \n ${it.stackTraceToString()}")
            })
    }
}
