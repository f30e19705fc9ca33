package com.ss.android.lark.invitation.v2.feat.external.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.kacrc.R

/** The views of the external-invite search page, and the fragment that hosts them. */
class InviteExternalView(root: View, val fragment: Fragment) {
    val input: EditText = root.findViewById(R.id.inv_search_input)
    val searchButton: View = root.findViewById(R.id.inv_search_button)
    val pickContact: View = root.findViewById(R.id.inv_pick_contact)
    val result: View = root.findViewById(R.id.inv_search_result)
    val resultName: TextView = root.findViewById(R.id.inv_result_name)
    val inviteButton: TextView = root.findViewById(R.id.inv_result_invite)
    val empty: TextView = root.findViewById(R.id.inv_search_empty)
}
