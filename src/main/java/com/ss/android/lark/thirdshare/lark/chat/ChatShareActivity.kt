package com.ss.android.lark.thirdshare.lark.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.contact.v1.Chatters
import com.ss.android.lark.im.sdk.service.ImServices
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchChatterInfo
import com.ss.android.lark.search.impl.func.pick.config.UserChatPickerActivity
import com.ss.android.lark.thirdshare.lark.export.platform.ChatShareApi
import java.io.File
import java.util.UUID

/**
 * Sends shared text or an image to chats in the app: the app's chat picker offers the chatters the
 * client core knows, and each picked chat gets a message through the client core.
 */
class ChatShareActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val offered = SdkSender.sendRequest(Command.GET_CHATTERS, Chatters.Builder()) { Chatters.ADAPTER.decode(it).chatters }
            .data.orEmpty().map { chatter -> SearchChatterInfo().apply { id = chatter.id; title = chatter.name } }
        startActivityForResult(UserChatPickerActivity.createIntent(this, offered, "chat_share"), REQUEST_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val picked = data?.getSerializableExtra(PICKED) as? List<SearchBaseInfo>
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && picked != null) {
            val me = UserSessions.getDefaultSession().userId
            val sender = ImServices.chatterService().getChatters(listOf(me))[me]?.name ?: me
            val messages = picked.map {
                MessageEntity.Builder().id(UUID.randomUUID().toString()).chat_id(it.id).sender_name(sender)
                    .text(intent.getStringExtra(EXTRA_TEXT)).image_key(intent.getStringExtra(EXTRA_IMAGE_KEY))
                    .create_time(System.currentTimeMillis()).build()
            }
            SdkSender.sendRequest(Command.UPDATE_MESSAGES, MessagesResponse.Builder().messages(messages)) { it }
        }
        finish()
    }

    companion object {
        const val EXTRA_TEXT = "chat_share_text"
        const val EXTRA_IMAGE_KEY = "chat_share_image_key"
        private const val PICKED = "open_search/picker/user_chat"
        private const val REQUEST_PICK = 1

        fun start(context: Context, extras: Intent) {
            val intent = Intent(context, ChatShareActivity::class.java).putExtras(extras)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

/** The app's ChatShareApi: the share goes to chats picked in [ChatShareActivity]. */
class ChatShareApiImpl : ChatShareApi {
    override fun shareLarkChatText(context: Context, title: String?, content: String?, listType: Int) =
        ChatShareActivity.start(context, Intent().putExtra(ChatShareActivity.EXTRA_TEXT, listOfNotNull(title, content).joinToString("\n")))

    /** The image is kept in the app's cache, and its file is the message's image key. */
    override fun shareLarkChatImage(context: Context, image: Bitmap, listType: Int) {
        val file = File(context.cacheDir, "chat_share_${UUID.randomUUID()}.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ChatShareActivity.start(context, Intent().putExtra(ChatShareActivity.EXTRA_IMAGE_KEY, file.absolutePath))
    }
}
