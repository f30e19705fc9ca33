/*
 * Declares the main navigation tab contract: feature-gate and visibility queries, the nav
 * launcher, and favourite-tab and visit-record operations, most of which report results through
 * IGetDataCallback rather than return values.
 */
package com.ss.android.lark.main.app

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabItem

interface MainTabService {

    /**
     * 主导航容器 FG 是否开启
     */
    fun enableFgMainTabContainer(): Boolean

    /**
     * 获取所有标签页
     */
    fun getAllTabs(callback: IGetDataCallback<List<TabAppInfo>>)

    /**
     * 主导航容器是否可见
     */
    fun getMainTabFragmentVisibility(): Boolean?

    /**
     * 监听主导航容器是否可见
     */
    fun observerMainTabFragmentVisibility(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>)

    /**
     * 启动九宫格
     */
    fun startNavLauncherActivity(context: Context, sharedView: View? = null)

    /**
     * 为启动栏设置共享元素能力
     */
    fun makeLaunchBarSharedElementAbility(activity: FragmentActivity, sharedView: View)

    /**
     * App id and business type together identify a tab for this lookup and for deletion.
     */
    fun isExistFavoriteTab(appId: String, bizType: TabAppInfo.BizType, callback: IGetDataCallback<Boolean>)

    /**
     * toastInfo defaults to false; the callback is required here but optional on delete.
     */
    fun addFavoriteTab(item: TabItem, callback: IGetDataCallback<Unit>, toastInfo: Boolean = false)

    fun deleteFavoriteTab(appId: String, bizType: TabAppInfo.BizType, callback: IGetDataCallback<Unit>? = null)

    fun addVisitRecord(item: TabItem)
}
