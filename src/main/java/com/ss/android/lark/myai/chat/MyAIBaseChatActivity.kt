/*
 * Base activity for the My AI chat screen, which relies on a fragment added under the tag
 * "MyAIBaseChatFragment". That fragment gets first say on back presses and also receives every
 * activity result. Before the base onCreate runs, it installs a Yoga view factory. Layout-inflater
 * lookups go to InflaterFactory, while "real_layout_inflater" still yields the platform inflater.
 * Chat window state is cleared only when the activity stops while finishing.
 */
package com.ss.android.lark.myai.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.facebook.yoga.android.YogaViewLayoutFactory
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.inflater.AsyncInflater
import com.ss.android.lark.inflater.ChatWindowHost
import com.ss.android.lark.inflater.InflaterFactory
import com.ss.android.lark.inflater.InflaterProvider
import com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup.MessageCacheWarmer
import com.ss.android.lark.chat.utils.ChatWindowCleaner

abstract class MyAIBaseChatActivity : BaseFragmentActivity(), ChatWindowHost {

    /**
     * Built on the first getInflater call; LazyThreadSafetyMode.NONE takes no lock, so first
     * access is expected from a single thread.
     */
    private val asyncInflater by lazy(LazyThreadSafetyMode.NONE) { AsyncInflater.from(this) }

    private fun findMyAIBaseChatFragment(): MyAIBaseChatFragment? =
        supportFragmentManager.findFragmentByTag("MyAIBaseChatFragment") as? MyAIBaseChatFragment

    override fun getInflater(): InflaterProvider = asyncInflater

    override fun onBackPressed() {
        // A null result means no fragment or no handler, and both fall through to default back
        // handling just like false.
        if (findMyAIBaseChatFragment()?.isBackHandled() != true) {
            super.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // Being merely backgrounded does not clear anything; only a stop that ends the activity
        // does.
        if (isFinishing) {
            ChatWindowCleaner.clear(this)
        }
    }

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            return InflaterFactory.create(this)
        } else if ("real_layout_inflater" == name) {
            // "real_layout_inflater" 返回系统原始的 LayoutInflater
            return super.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        }
        return super.getSystemService(name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // LayoutInflater.from goes through the getSystemService override, so the factory lands on
        // the inflater InflaterFactory.create returns, and this happens before the base onCreate.
        LayoutInflater.from(this).factory = YogaViewLayoutFactory.getInstance()
        super.onCreate(savedInstanceState)
        MessageCacheWarmer.warmUp(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unlike the back lookup, there is no cast here, so any fragment under this tag receives
        // the result.
        supportFragmentManager.findFragmentByTag("MyAIBaseChatFragment")?.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
