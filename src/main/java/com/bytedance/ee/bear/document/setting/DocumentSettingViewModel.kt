package com.bytedance.ee.bear.document.setting

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.net.RequestFactory
import com.bytedance.ee.log.Logger
import com.ss.android.lark.kacrc.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * The user's document settings, kept on the docs server under the "doc_setting" scene: whether
 * new documents are opened to the user's leader, and who may open them by default (1 invited
 * users only, 2 anyone with the link in the organization).
 */
class DocumentSettingViewModel : ViewModel() {
    val autoAuthLeader = MutableLiveData<Boolean>()
    val permissionType = MutableLiveData<Int>()
    val hasLeader = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    private val netService: NetService get() = KoinJavaComponent.get(NetService::class.java)

    fun init() = pull(all = true)

    fun refreshPermType() = pull(all = false)

    private fun pull(all: Boolean) {
        disposables.add(DocCommonSettingsPuller(netService).pullSettings(DocCommonSettingsPuller.Params(SCENE))
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                val data = result.data ?: return@subscribe
                data.getInteger("permission_type")?.let { permissionType.postValue(it) }
                if (all) {
                    autoAuthLeader.postValue(data.getBooleanValue("auto_auth_leader"))
                    hasLeader.postValue(data.getBooleanValue("has_leader"))
                }
            }, { Logger.e(TAG, "pull settings failed", it) }))
    }

    fun leaderAuthClick(isChecked: Boolean) {
        autoAuthLeader.value = isChecked
        update("auto_auth_leader", isChecked.toString())
    }

    fun permissionTypeClick(type: Int) {
        permissionType.value = type
        update("permission_type", type.toString())
    }

    private fun update(key: String, value: String) {
        val request = NetService.SimpleRequest<Any>("/space/api/platform/common_setting/update/")
        request.addParam("scene", SCENE)
        request.addParam(key, value)
        disposables.add(netService.createPuller(RequestFactory()).pull(request)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Logger.e(TAG, "update $key failed", it) }))
    }

    fun getAnyText(context: Context): String = context.getString(R.string.LarkCCM_Docs_Settings_AnyoneInOrgWithLink)

    fun onDestroyed() = disposables.clear()

    companion object {
        private const val TAG = "DocumentSettingViewModel"
        private const val SCENE = "doc_setting"
    }
}
