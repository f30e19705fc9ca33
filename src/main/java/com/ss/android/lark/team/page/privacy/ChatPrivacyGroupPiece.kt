package com.ss.android.lark.team.page.privacy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.ss.android.lark.chat.entity.chat.TeamChatType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.piece.core.Piece

/** The privacy the page saves: the type chosen, and whether it is on. */
interface ChatPrivacyInfo {
    fun getType(): TeamChatType

    fun isEnabled(): Boolean
}

/** The private and secret switches of a team chat; at most one is on. */
class ChatPrivacyGroupPiece : Piece(), ChatPrivacyInfo {
    private var title: CharSequence = ""
    private var param: ChatPrivacyViewModel.Param? = null
    private var chatType = TeamChatType.UNKNOWN
    private var switchEnabled = true
    private var privateChecked = false
    private var secretChecked = false
    private var lastType = TeamChatType.PRIVATE

    fun setTitle(title: CharSequence) {
        this.title = title
    }

    fun setParam(param: ChatPrivacyViewModel.Param) {
        this.param = param
    }

    fun setChatType(chatType: TeamChatType) {
        this.chatType = chatType
        if (chatType == TeamChatType.SECRET) lastType = TeamChatType.SECRET
    }

    fun setSwitchEnabled(enabled: Boolean) {
        switchEnabled = enabled
    }

    fun setPrivateChecked(checked: Boolean) {
        privateChecked = checked
    }

    fun setSecretChecked(checked: Boolean) {
        secretChecked = checked
    }

    /** The switch that is on, or else the one switched off last. */
    override fun getType(): TeamChatType = when {
        secretChecked -> TeamChatType.SECRET
        privateChecked -> TeamChatType.PRIVATE
        else -> lastType
    }

    override fun isEnabled(): Boolean = privateChecked || secretChecked

    override fun onCreateView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.team_chat_privacy, null, false)
        view.findViewById<TextView>(R.id.chat_privacy_title).text = title
        val private = view.findViewById<CompoundButton>(R.id.chat_privacy_private)
        val secret = view.findViewById<CompoundButton>(R.id.chat_privacy_secret)
        private.isChecked = privateChecked
        secret.isChecked = secretChecked
        private.isEnabled = switchEnabled
        secret.isEnabled = switchEnabled
        private.setOnCheckedChangeListener { _, checked ->
            privateChecked = checked
            lastType = TeamChatType.PRIVATE
            if (checked) secret.isChecked = false
        }
        secret.setOnCheckedChangeListener { _, checked ->
            secretChecked = checked
            lastType = TeamChatType.SECRET
            if (checked) private.isChecked = false
        }
        return view
    }
}
