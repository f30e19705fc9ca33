package com.ss.android.lark.maintab

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.main.app.MainTabService
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabItem
import com.ss.android.lark.maintab.launcher.NavLauncherActivity
import com.ss.android.lark.maintab.launcher.TabDataManagerHolder
import com.ss.android.lark.utils.LarkContext

/**
 * The main tab's service over the kept navigation (TabDataManager); the main window shows its
 * tabs and opens the app grid through it.
 */
object MainTabServiceImpl : MainTabService {
    /** Whether the main window's tab container is showing; null before it first shows. */
    val tabContainerVisibility = MutableLiveData<Boolean>()

    private val tabDataManager get() = TabDataManagerHolder.tabDataManager

    override fun enableFgMainTabContainer(): Boolean =
        FeatureGatingModule.getFeatureGatingService().isEnable("lark.android.maintab.container")

    override fun getAllTabs(callback: IGetDataCallback<List<TabAppInfo>>) {
        callback.onSuccess(tabDataManager.getTabInfo().allTabs)
    }

    override fun getMainTabFragmentVisibility(): Boolean? = tabContainerVisibility.value

    override fun observerMainTabFragmentVisibility(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        tabContainerVisibility.observe(lifecycleOwner, observer)
    }

    override fun startNavLauncherActivity(context: Context, sharedView: View?) {
        NavLauncherActivity.open(context)
    }

    override fun makeLaunchBarSharedElementAbility(activity: FragmentActivity, sharedView: View) {
        ViewCompat.setTransitionName(sharedView, "launch_bar")
    }

    override fun isExistFavoriteTab(appId: String, bizType: TabAppInfo.BizType, callback: IGetDataCallback<Boolean>) {
        callback.onSuccess(tabDataManager.isFavorite(appId, bizType))
    }

    override fun addFavoriteTab(item: TabItem, callback: IGetDataCallback<Unit>, toastInfo: Boolean) {
        tabDataManager.addFavorite(item)
        if (toastInfo) {
            UDToast.show(LarkContext.getApplication(), R.string.main_tab_favorite_added)
        }
        callback.onSuccess(Unit)
    }

    override fun deleteFavoriteTab(appId: String, bizType: TabAppInfo.BizType, callback: IGetDataCallback<Unit>?) {
        tabDataManager.deleteFavorite(appId, bizType)
        callback?.onSuccess(Unit)
    }

    override fun addVisitRecord(item: TabItem) {
        tabDataManager.addVisitRecord(item)
    }
}
