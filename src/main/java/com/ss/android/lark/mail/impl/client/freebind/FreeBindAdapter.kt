package com.ss.android.lark.mail.impl.client.freebind

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.utils.UIHelper

/**
 * The providers a business mailbox can be linked from, each with the sign-in page of the mail
 * server's OAuth service (its address is the app's mail OAuth setting) for the user.
 */
class FreeBindAdapter(private val services: MailUserServiceCollections, private val context: Context, @Suppress("UNUSED_PARAMETER") rootView: View) :
    RecyclerView.Adapter<FreeBindAdapter.ProviderHolder>() {
    interface OnBindItemClickListener {
        fun onBindItemClick(link: String, iconId: Int, color: Int)
    }

    private class Provider(val key: String, val nameRes: Int, val color: Int)

    private val providers = listOf(
        Provider("google", R.string.Mail_FreeBind_Google, Color.rgb(0x42, 0x85, 0xF4)),
        Provider("exchange", R.string.Mail_FreeBind_Exchange, Color.rgb(0x00, 0x78, 0xD4))
    )
    private var listener: OnBindItemClickListener? = null

    class ProviderHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setOnBindItemClickListener(listener: OnBindItemClickListener) {
        this.listener = listener
    }

    private fun linkOf(provider: Provider): String =
        UIHelper.getString(R.string.mail_oauth_base_url) + provider.key + "?user=" + services.userSession.userId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderHolder = ProviderHolder(TextView(context).apply {
        val padding = UIHelper.dp2px(16f)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_body))
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ProviderHolder, position: Int) {
        val provider = providers[position]
        holder.text.setText(provider.nameRes)
        holder.text.setTextColor(provider.color)
        holder.text.setOnClickListener { listener?.onBindItemClick(linkOf(provider), R.drawable.mail_check_mark, provider.color) }
    }

    override fun getItemCount(): Int = providers.size
}
