package com.bytedance.ee.bear.bitable.pro.applypro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.log.Logger
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/**
 * Tells the user the base uses advanced permissions they have no role in, and sends the owner a
 * request for one.
 */
class BitableApplyProFragment : Fragment() {
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bitable_apply_pro_layout, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.apply_pro_owner).text =
            getString(R.string.Bitable_AdvancedPermission_ApplyDesc, args.getString(ARG_OWNER_NAME))
        view.findViewById<View>(R.id.apply_pro_button).setOnClickListener { apply(args.getString(ARG_TOKEN), args.getString(ARG_OWNER_UID)) }
        return view
    }

    private fun apply(token: String?, ownerUid: String?) {
        val pull = NetService.Request<NetService.Result<Any>>(APPLY_PATH)
        pull.setMethod(2)
        pull.addParam("token", token ?: "")
        pull.addParam("owner_id", ownerUid ?: "")
        request = KoinJavaComponent.get(NetService::class.java)
            .createPuller<NetService.Result<Any>>(NetService.Result::class.java)
            .pull(pull)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ context?.let { UDToast.show(it, R.string.Bitable_AdvancedPermission_Applied) } },
                { Logger.e("BitableApplyProFragment", "apply failed", it) })
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        const val APPLY_PATH = "/space/api/bitable/pro/apply/"
        private const val ARG_OWNER_NAME = "owner_name"
        private const val ARG_OWNER_UID = "owner_uid"
        private const val ARG_TOKEN = "token"

        @JvmStatic
        fun createArguments(ownerName: String, ownerUid: String?, token: String?): Bundle = Bundle().apply {
            putString(ARG_OWNER_NAME, ownerName)
            putString(ARG_OWNER_UID, ownerUid)
            putString(ARG_TOKEN, token)
        }
    }
}
