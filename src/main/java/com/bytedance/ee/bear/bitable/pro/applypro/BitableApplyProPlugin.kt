/*
 * Decides what a bitable document shows when its permission data changes (a no-permission view, an
 * apply-for-upgrade fragment, a page reload, or removal of those views) and serves the
 * "biz.util.showProModal" bridge call that opens the pro panel. handlePermissionData is the entry
 * point: it works out whether an upgrade must be applied for, asks PermApplyPlugin whether a
 * permission view is already on screen, and then branches on code and permissionStatusCode. The
 * bridge handler calls showBitablePro at once when document info is loaded; otherwise it waits for
 * the first non-null value from DocumentInfoAbility. showBitablePro runs several permission and
 * type checks before handing the document and table data to BitableProPlugin.
 */
package com.bytedance.ee.bear.bitable.pro.applypro

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.bitable.pro.BitableProPlugin
import com.bytedance.ee.bear.bitable.utils.BitablePermissionChecker
import com.bytedance.ee.bear.contract.LocaleProvider
import com.bytedance.ee.bear.document.BasePermissionChangePlugin
import com.bytedance.ee.bear.document.DocumentFragmentFactory
import com.bytedance.ee.bear.document.DocumentFragmentHost
import com.bytedance.ee.bear.document.bitable.BitableProMoreItem
import com.bytedance.ee.bear.document.bitable.BitableProParams
import com.bytedance.ee.bear.document.documentinfo.DocumentInfo
import com.bytedance.ee.bear.document.documentinfo.DocumentInfoAbility
import com.bytedance.ee.bear.document.more.MoreModel
import com.bytedance.ee.bear.document.permapply.PermApplyPlugin
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler
import com.bytedance.ee.bear.middleground_permission_export.model.permission.LeaderPermissionModel
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.format.NameFormatter
import com.bytedance.ee.util.io.NonProguard
import com.ss.android.lark.docs.icon.type.DocumentTypes
import org.koin.java.KoinJavaComponent

/**
 * 多维表格申请升级大版本。
 */
class BitableApplyProPlugin : BasePermissionChangePlugin<BitablePermissionData>() {

    /**
     * Payload of the showProModal bridge call. showBitablePro treats a null openDefaultRole as
     * false and a null proInfo as nothing to show.
     */
    class BitableProData : NonProguard {
        var openDefaultRole: Boolean? = null
        var proInfo: MoreModel.Bitable? = null
    }

    class ShowProModalHandler(private val plugin: BitableApplyProPlugin) : JsTypedRequestHandler<BitableProData> {
        override fun handle(data: BitableProData?, callback: JsCallback) {
            // A null payload ends the call without showing anything.
            data ?: return
            val docViewModel = plugin.docViewModel
            val documentInfo = docViewModel?.documentInfoData
            if (documentInfo != null) {
                plugin.showBitablePro(data, documentInfo)
            } else {
                Logger.info(
                    TAG,
                    "show bitable pro data docViewModel ${docViewModel == null}"
                )
                // Document info is not loaded yet, so the handler observes the ability's live data
                // under the plugin's lifecycle owner and opens the panel once info arrives.
                val documentInfoAbility =
                    plugin.getHostAbility(DocumentInfoAbility::class.java)
                val liveData = documentInfoAbility.state.liveData
                liveData.observe(
                    plugin.lifecycleOwner,
                    DocumentInfoObserver(liveData, plugin, data)
                )
            }
        }

        class DocumentInfoObserver(
            val liveData: MutableLiveData<DocumentInfo>,
            val plugin: BitableApplyProPlugin,
            val data: BitableProData
        ) : Observer<DocumentInfo> {

            override fun onChanged(t: DocumentInfo?) {
                // Null values are skipped so the observer stays attached until real document info
                // arrives.
                t ?: return
                // The observer removes itself before showing, so later document info updates do
                // not open the panel again.
                liveData.removeObserver(this)
                plugin.showBitablePro(data, t)
            }

        }
    }

    companion object {
        private const val TAG = "BitableApplyProPlugin"
    }

    private fun reloadDocumentFragment() {
        // Does nothing when the host is not a DocumentFragmentHost. Otherwise it rebuilds the
        // fragment from the origin url and the container's own arguments and swaps it in, which
        // reloads the page.
        val documentFragmentHost = host as? DocumentFragmentHost ?: return
        val documentContainer = documentFragmentHost.documentContainer
        val originUrl = docViewModel?.originUrl
        if (documentContainer != null && !TextUtils.isEmpty(originUrl)) {
            val documentFragmentManager: FragmentManager? = documentContainer.fragmentManager
            if (documentFragmentManager != null) {
                // commitAllowingStateLoss lets the replace go through even after the host's state
                // has been saved, instead of throwing.
                documentFragmentManager
                    .beginTransaction()
                    ?.replace(
                        documentContainer.id,
                        DocumentFragmentFactory.create(
                            originUrl,
                            documentContainer.arguments
                        )!!
                    )
                    ?.commitAllowingStateLoss()
            }
        } else {
            Logger.error(TAG, "the documentFragment or its origin url is null")
        }
    }


    private fun removeBitableApplyPro() {
        // The fragment is detached only when the UI container is attached and currently holds a
        // fragment for this plugin.
        if (!isUIContainerAttached) {
            return
        }
        uiContainer.getFragment(this) ?: return
        uiContainer.remove(this)
    }

    /**
     * 是否有管理权限设置的权限
     */
    private fun isFa(documentInfo: DocumentInfo): Boolean {
        // When the leader permission config is enabled, the check goes through
        // BitablePermissionChecker with the MANAGE_PERMISSION_META key. Otherwise it uses the
        // document's current permission object.
        val leaderModel = KoinJavaComponent.get<LeaderPermissionModel>(LeaderPermissionModel::class.java)
        val needLeaderModelCheck = leaderModel.config.isEnabled
        return if (needLeaderModelCheck) {
            BitablePermissionChecker.check(documentInfo, "MANAGE_PERMISSION_META")
        } else {
            documentInfo.docPermission.current.canManagePermissionMeta()
        }
    }

    private fun isMatchPerceive(documentInfo: DocumentInfo): Boolean {
        // Same two-way switch as isFa, here for the PERCEIVE_CONTROL key.
        val leaderModel = KoinJavaComponent.get<LeaderPermissionModel>(LeaderPermissionModel::class.java)
        val needLeaderModelCheck = leaderModel.config.isEnabled
        return if (needLeaderModelCheck) {
            BitablePermissionChecker.check(documentInfo, "PERCEIVE_CONTROL")
        } else {
            documentInfo.docPermission.current.matchPerceiveControl()
        }
    }

    private fun reloadAndRemoveAllPermissionView(permApplyPlugin: PermApplyPlugin?) {
        // 1.移除所有权限视图
        // 2.重新加载文档页面
        if (permApplyPlugin?.isPermissionShow() == true) {
            permApplyPlugin.removeAllPermissionView()
            reloadDocumentFragment()
        }
    }

    private fun removeAllPermissionView(permApplyPlugin: PermApplyPlugin?) {
        if (permApplyPlugin?.isPermissionShow() == true) {
            permApplyPlugin.removeAllPermissionView()
        }
    }

    private fun showBitableApplyPro(data: BitablePermissionData) {
        if (!isUIContainerAttached) return
        // If no owner source yields a value, the fragment gets an empty name and an empty uid.
        var ownerName = ""
        var uid: String? = ""
        // 优先级顺序：data.owner，否则按配置开关取 data.bitableProInfo.extra.ownerInfo 或 data.bitableProInfo.owner
        if (data.owner != null) {
            ownerName = NameFormatter.format(KoinJavaComponent.get<LocaleProvider>(LocaleProvider::class.java).locale, data.owner?.display_name, data.owner?.name, data.owner?.en_name)
            uid = data.owner?.id
        } else if(AppSettings.get().isEnabled("ccm.bitable.advanced_permission.apply_owner_info")) {
            data.bitableProInfo?.extra?.ownerInfo?.let {
                ownerName = NameFormatter.format(KoinJavaComponent.get<LocaleProvider>(LocaleProvider::class.java).locale, it.i18nName, it.name, it.enName)
                uid = it.userID
            }
        } else {
            data.bitableProInfo?.owner?.let {
                ownerName = NameFormatter.format(KoinJavaComponent.get<LocaleProvider>(LocaleProvider::class.java).locale, it.displayName, it.name, it.enName)
                uid = it.id
            }
        }


        // The fragment needs the resolved owner name, the owner uid and this document's token.
        val arguments =
            BitableApplyProFragment.createArguments(ownerName, uid, documentMetadata.token)
        uiContainer.attach(
            this,
            instantiateFragment(BitableApplyProFragment::class.java, arguments)
        )
    }

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        super.getBridgeHandlers(handlersHolder)

        // The key is the bridge method name that ShowProModalHandler answers.
        handlersHolder["biz.util.showProModal"] =
            ShowProModalHandler(this)
    }

    override fun handlePermissionData(data: BitablePermissionData) {
        // A missing bitableProInfo counts as no upgrade needed.
        val needApplyPro = data.bitableProInfo?.needApplyPro() ?: false
        // Example: an advanced base, a non-admin user and no apply role ids give needApplyPro
        // true. If disableApplyPerm() is also true, this flag is still true, so the no-permission
        // view is shown instead of the apply fragment.
        val noNeedApplyProOrDisable = !needApplyPro || data.disableApplyPerm()
        val permApplyPlugin = findPlugin(PermApplyPlugin::class.java)
        Logger.info(TAG, "handlePermissionData: permissionCode=${data.code}," +
                " permissionStatusCode=${data.permissionStatusCode}," +
                " noNeedApplyProOrDisable=${noNeedApplyProOrDisable}," +
                " isPermissionShow=${permApplyPlugin?.isPermissionShow()}")
        when (data.code) {
            // For code 4, document info is refreshed first. The apply fragment is kept only when
            // the status is 0 and no upgrade is to be applied for. Otherwise it is removed, and
            // the branches below may attach a fresh one.
            4 -> {
                updateDocumentInfo()
                if (data.permissionStatusCode != 0 || !noNeedApplyProOrDisable) {
                    removeBitableApplyPro()
                }
            }
        }
        when {  //场景：文档无权限，需要显示无权限视图
            // Branches are tried in order and only the first match runs. So the needApplyPro
            // branch also covers code 4 with a status other than 0 or 10016.
            data.code == 4 && data.permissionStatusCode == 0 -> {
                if (noNeedApplyProOrDisable) {
                    //无需申请升级大版本/禁用申请升级大版本列表
                    permApplyPlugin?.showNoPermission(data)
                } else {
                    //需要申请升级大版本，移除已有的权限视图
                    removeAllPermissionView(permApplyPlugin)
                    showBitableApplyPro(data)
                }
            }
            data.code == 4 && data.permissionStatusCode == 10016 -> {
                updateDocumentInfo()
                reloadAndRemoveAllPermissionView(permApplyPlugin)
            }
            needApplyPro -> {
                removeAllPermissionView(permApplyPlugin)
                showBitableApplyPro(data)
            }
            //文档已经取有权限的信号
            data.code == 0 && data.userPermissionsV2 != null && data.userPermissionsV2?.code == 0 -> {
                reloadAndRemoveAllPermissionView(permApplyPlugin)
                removeBitableApplyPro()
            }
            else -> {
                /* no op */
            }
        }
    }

    fun showBitablePro(
        bitableInfoData: BitableProData,
        documentInfo: DocumentInfo
    ) {
        // Returning here when proInfo is null is what makes the later !! uses of proInfo hold.
        bitableInfoData.proInfo ?: let {
            Logger.warn(TAG, "bitable proInfo is null")
            return
        }
        val defaultRole = bitableInfoData.openDefaultRole ?: false
        // Without a doc view model nothing is shown, because the type checks below need it.
        val docViewModel = docViewModel ?: return
        val isTemplateSupported =
            BitableProMoreItem.isSupportedTemplate(documentInfo.docMetaInfo.template_type)
        val shouldShowBitablePro =
            BitableProMoreItem.shouldShow(
                isTemplateSupported,
                isMatchPerceive(documentInfo),
                bitableInfoData.proInfo!!.isPro,
                documentInfo.isOwner,
                isFa(documentInfo),
                docViewModel.isType(DocumentTypes.BITABLE),
                docViewModel.isDocumentType(DocumentTypes.DOCUMENT)

            )

        if (shouldShowBitablePro) {
            val token = documentInfo.objToken
            val uid = documentInfo.ownerUid
            val tenantId = documentInfo.creatorTenantId
            val tables = bitableInfoData.proInfo!!.tables
            val blocks = bitableInfoData.proInfo!!.blocks
            // The manage entry is offered to the owner or whenever isFa passes, even if the user
            // is not the owner.
            val showManageItem = documentInfo.isOwner || isFa(documentInfo)
            val param = BitableProParams(
                isTemplateSupported,
                bitableInfoData.proInfo!!.isPro,
                showManageItem,
                tenantId
            )
            // Nothing is shown when no BitableProPlugin is registered.
            findPlugin(BitableProPlugin::class.java)?.showBitableProFragment(
                token,
                uid,
                defaultRole,
                param,
                tables,
                blocks
            )

        }
    }
}
