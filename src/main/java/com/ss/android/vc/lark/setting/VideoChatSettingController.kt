package com.ss.android.vc.lark.setting

import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.mvp.BasePresenter
import com.norriren.framework.mvp.IView
import com.ss.android.vc.meeting.framework.statemachine.StatusNode
import com.ss.android.vc.net.callback.Callback2
import com.ss.android.vc.net.callback.ErrorEntity

/** Joins the settings page to the settings kept by the client core: each change is saved at once. */
class VideoChatSettingController(model: VideoChatSettingData, view: VideoChatSettingPresenter) :
    BasePresenter<VideoChatSettingData, VideoChatSettingPresenter>(model, view),
    VideoChatSettingContract.View2.ViewDelegate, VideoChatSettingContract.Model.ModelListener {

    override fun create() {
        model.listener = this
        super.create()
    }

    override fun destroy() {
        model.listener = null
        super.destroy()
    }

    override fun createViewDelegate(): IView.IViewDelegate = this

    private fun change(update: VideoChatSetting.() -> Unit) {
        model.setting.update()
        applyOptions(true, false, null)
    }

    override fun onSettingsRefresh() = model.load()

    override fun applyOptions(saveToServer: Boolean, isReloadInBackground: Boolean, callback: Callback2<Boolean>?) {
        if (!saveToServer) {
            view.show(model.setting)
            callback?.onSuccess(true)
            return
        }
        model.save(object : IGetDataCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                if (isReloadInBackground) model.load()
                callback?.onSuccess(data)
            }

            override fun onError(err: ErrorResult) {
                view.showMessage(err.displayMsg ?: err.debugMsg)
                callback?.onError(ErrorEntity(err.errorCode, err.debugMsg))
            }
        })
    }

    override fun setAutoAccept(enabled: Boolean) = change { autoAccept = enabled }
    override fun setMirrorEnabled(enabled: Boolean) = change { mirror = enabled }
    override fun setNoiseCancelEnabled(enabled: Boolean) = change { noiseCancel = enabled }
    override fun setBeautifyEnabled(enabled: Boolean) = change { beautify = enabled }
    override fun setBackgroundBlurEnabled(enabled: Boolean) = change { backgroundBlur = enabled }
    override fun setHighQualityEnabled(enabled: Boolean) = change { highQuality = enabled }
    override fun setStereoEnabled(enabled: Boolean) = change { stereo = enabled }
    override fun setAudioOnlyEnabled(enabled: Boolean) = change { audioOnly = enabled }
    override fun setNotifyEnabled(enabled: Boolean) = change { notify = enabled }
    override fun setRecordEnabled(enabled: Boolean) = change { record = enabled }
    override fun setMissCallEnabled(enabled: Boolean) = change { missCall = enabled }
    override fun setCameraEnabled(enabled: Boolean) = change { camera = enabled }
    override fun setMicEnabled(enabled: Boolean) = change { mic = enabled }
    override fun setAutoRecordEnabled(enabled: Boolean) = change { autoRecord = enabled }
    override fun setSpeakerEnabled(enabled: Boolean) = change { speaker = enabled }
    override fun setReminder(reminder: VideoChatSetting.Reminder) = change { this.reminder = reminder }
    override fun setRecordLayout(recordLayout: VideoChatSetting.RecordLayoutType) = change { this.recordLayout = recordLayout }

    override fun updateDisplayStatus(status: VideoChatSetting.DisplayStatus, testResult: Boolean) =
        change { testResults[status.name] = testResult; hiddenStatus.remove(status.name) }

    override fun hideDisplayStatus(status: VideoChatSetting.DisplayStatus, effectiveness: Boolean) =
        change { if (effectiveness) hiddenStatus.add(status.name) }

    override fun sendBooleanRequest(callback: Callback2<Boolean>) = applyOptions(true, false, callback)

    override fun hideLoading() = view.hideLoading()

    override fun showMessage(message: String) = view.showMessage(message)

    override fun onSettingLoaded(setting: VideoChatSetting) = view.show(setting)

    override fun onStatusChanged(statusNode: StatusNode) = view.setInMeeting(statusNode != StatusNode.IDLE)

    override fun onSettingSaved(setting: VideoChatSetting) = view.show(setting)
}
