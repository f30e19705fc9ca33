package com.bytedance.ee.bear.bitable.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.document.bitable.BitableProParams
import com.ss.android.lark.kacrc.R

/** The advanced-permission panel: on or off, what it covers, and the manage item for managers. */
class BitableProFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bitable_pro_panel_layout, container, false)
        val args = requireArguments()
        val params = args.getSerializable(ARG_PARAMS) as BitableProParams
        view.findViewById<TextView>(R.id.bitable_pro_state).setText(
            if (params.isPro) R.string.Bitable_AdvancedPermission_On else R.string.Bitable_AdvancedPermission_Off
        )
        view.findViewById<TextView>(R.id.bitable_pro_scope).text = getString(
            R.string.Bitable_AdvancedPermission_Scope, args.getInt(ARG_TABLES), args.getInt(ARG_BLOCKS)
        )
        view.findViewById<View>(R.id.bitable_pro_manage).visibility =
            if (params.showManageItem && params.isTemplateSupported) View.VISIBLE else View.GONE
        return view
    }

    companion object {
        const val ARG_TOKEN = "token"
        const val ARG_OWNER = "owner_uid"
        const val ARG_DEFAULT_ROLE = "open_default_role"
        const val ARG_PARAMS = "params"
        const val ARG_TABLES = "tables"
        const val ARG_BLOCKS = "blocks"
    }
}
