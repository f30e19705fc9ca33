package com.ss.android.vc.lark.setting

import com.alibaba.fastjson.JSON
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.videoconference.v1.VideoChatSettings
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.norriren.framework.mvp.BaseModel
import com.ss.android.lark.sdk.SdkSender

/** The settings as the client core keeps them; loads and saves tell the listener on the main thread. */
class VideoChatSettingData : BaseModel(), VideoChatSettingContract.Model {
    var listener: VideoChatSettingContract.Model.ModelListener? = null
    var setting = VideoChatSetting()
        private set

    fun load() {
        SdkSender.sendPassThroughRequest(Command.GET_VC_SETTINGS, VideoChatSettings.Builder(), UIGetDataCallback(object : IGetDataCallback<VideoChatSetting> {
            override fun onSuccess(data: VideoChatSetting) {
                setting = data
                listener?.onSettingLoaded(data)
            }

            override fun onError(err: ErrorResult) {
                listener?.onSettingLoaded(setting)
            }
        })) { bytes ->
            VideoChatSettings.ADAPTER.decode(bytes).settings_json?.let { JSON.parseObject(it, VideoChatSetting::class.java) } ?: VideoChatSetting()
        }
    }

    fun save(callback: IGetDataCallback<Boolean>) {
        val saved = setting
        SdkSender.sendPassThroughRequest(Command.PUT_VC_SETTINGS,
            VideoChatSettings.Builder().settings_json(JSON.toJSONString(saved)), UIGetDataCallback(object : IGetDataCallback<Boolean> {
                override fun onSuccess(data: Boolean) {
                    listener?.onSettingSaved(saved)
                    callback.onSuccess(data)
                }

                override fun onError(err: ErrorResult) = callback.onError(err)
            })) { true }
    }
}
