package com.ss.android.lark.feed.app.refactor.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting
import com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting.FeedSlideActionType
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.sdk.SdkSender

/**
 * The user's feed swipe actions, kept by the client core. Until the user changes them, both sides
 * are on: a left swipe marks done, a right swipe flags or pins.
 */
class FeedSlideSettingHelper {
    private val settingLiveData = MutableLiveData<FeedSlideActionSetting>()

    fun getSettingLiveData(): LiveData<FeedSlideActionSetting> = settingLiveData

    /** The setting last read, or null before the first read. */
    fun current(): FeedSlideActionSetting? = settingLiveData.value

    /** Reads the setting again and hands it to the observers. */
    fun refresh() {
        SdkSender.sendPassThroughRequest(Command.GET_FEED_SLIDE_ACTION_SETTING, FeedSlideActionSetting.Builder(),
            object : IGetDataCallback<FeedSlideActionSetting> {
                override fun onSuccess(data: FeedSlideActionSetting) = settingLiveData.postValue(data)
                override fun onError(err: ErrorResult) = Log.e("FeedSlideSettingHelper", "refresh failed: ${err.debugMsg}")
            }) { bytes -> withDefaults(FeedSlideActionSetting.ADAPTER.decode(bytes)) }
    }

    /** Keeps the whole setting, then reads it back. */
    fun update(setting: FeedSlideActionSetting) {
        SdkSender.sendPassThroughRequest(Command.PUT_FEED_SLIDE_ACTION_SETTING, setting.newBuilder(),
            object : IGetDataCallback<Boolean> {
                override fun onSuccess(data: Boolean) = refresh()
                override fun onError(err: ErrorResult) = Log.e("FeedSlideSettingHelper", "update failed: ${err.debugMsg}")
            }) { true }
    }

    private fun withDefaults(kept: FeedSlideActionSetting): FeedSlideActionSetting {
        if (kept.left_slide_action_on != null || kept.right_slide_action_on != null) return kept
        return kept.newBuilder()
            .left_slide_action_on(true).left_slide_action(listOf(FeedSlideActionType.DONE))
            .right_slide_action_on(true).right_slide_action(listOf(FeedSlideActionType.FLAG, FeedSlideActionType.SHORTCUT))
            .build()
    }
}

/** A one-line account of the setting, for logs. */
fun FeedSlideActionSetting.formatToString(): String =
    "left(on=$left_slide_action_on, $left_slide_action) right(on=$right_slide_action_on, $right_slide_action)"
