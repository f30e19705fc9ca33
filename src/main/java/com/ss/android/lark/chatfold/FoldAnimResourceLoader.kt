/*
 * Preloads the fold-message Lottie animation. load() asks SettingManager for the
 * FoldLottieAnimConf setting through a callback. On success with a non-empty cnUrl, it starts a
 * Lottie composition fetch from that URL and records the URL with FoldLottieAnimConf.cacheUrl.
 * Errors are only logged, and nothing here retries.
 */
package com.ss.android.lark.chatfold

import android.content.Context
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.covode.number.Covode
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.chat.chatwindow.chat.message.cell.fold.FoldLottieAnimConf
import com.ss.android.lark.chat.chatwindow.chat.model.preload.ResourcePreloader.PreloadLoader
import com.ss.android.lark.log.Log

class FoldAnimResourceLoader: PreloadLoader<Any> {
    companion object {
        init {
            Covode.recordClassIndex(91361)
            Covode.recordClassIndex(91362)
        }
    }

    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    override fun getName(): String {
        return "FoldAnimResourceLoader"
    }

    override fun load() {
        loadAnimation();
    }

    private fun loadAnimation(){
        SettingManager.getInstance().get(FoldLottieAnimConf::class.java, object: UIGetDataCallback<FoldLottieAnimConf>(){
            override fun onSuccessed(data: FoldLottieAnimConf?) {
                val cnUrl = data?.cnUrl;
                Log.d("ChatResourceLoader", data?.cnUrl)
                // A null or empty URL skips both the fetch and the caching. The task returned by
                // fromUrl is not kept, so the call only starts the download.
                if (!cnUrl.isNullOrEmpty()) {
                    LottieCompositionFactory.fromUrl(context, cnUrl)
                    // isNullOrEmpty has already ruled out null here, so the empty-string fallback
                    // is never taken.
                    FoldLottieAnimConf.cacheUrl(cnUrl ?: "")
                }
            }

            override fun onErrored(errorResult: ErrorResult?) {
                Log.d("ChatResourceLoader", errorResult?.displayMsg)
            }
        })
    }
}
