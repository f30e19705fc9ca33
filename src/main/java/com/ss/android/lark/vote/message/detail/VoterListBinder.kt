/*
 * Creates and fills the rows of the voter list, each showing a voter's avatar, name, an initiator
 * badge and optional tags, and opening that voter's profile when tapped. onCreateViewHolder
 * inflates the row layout through inflateView, which times the inflation, and each holder binds
 * its views with ButterKnife when constructed. bindItem then fills a holder from one VoteUser,
 * using the initiator id and chat id given to the constructor.
 */
package com.ss.android.lark.vote.message.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.norriren.component.ui.imageview.LKUIRoundedImageView
import com.norriren.component.ui.tag.TagHelper
import com.ss.android.lark.biz.core.api.ContactSource
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.tag.TagData
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.entity.AvatarImage
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.kacrc.R2
import com.ss.android.lark.passport_api.IPassportApi
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.vote.message.content.VoteUser

class VoterListBinder(
        val context: Context,
        private val voteInitiatorId: Long?,
        val chatId: String): ItemBinder {

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return createViewHolder(parent = parent, position = position)
    }

    fun createViewHolder(parent: ViewGroup, position: Int): VoterListItemViewHolder {
        return VoterListItemViewHolder(inflateView(LayoutInflater.from(context), R.layout.lark_vote_detail_people_list_item, parent, false))
    }

    fun bindItem(holder: VoterListItemViewHolder, item:VoteUser) {
        // The badge shows when the initiator id's string form equals the row's user id, e.g. 42L
        // matches "42".
        val isInitiator = "${voteInitiatorId}" == item.userId
        val isNotOuter = item.tenantId == ApiUtils.getApi(IPassportApi::class.java).tenantId
        holder.voteMaster.visibility = if (isInitiator) View.VISIBLE else View.GONE
        // The tag view is hidden when the user has no tag data; otherwise its tags are built and
        // bound into it.
        holder.externalTag.visibility = if(item.tagData == null) View.GONE else View.VISIBLE
        item.tagData?.let {
            TagHelper.Builder(context)
                .setTags(TagData.toTagList(it))
                .build().bindTo(holder.externalTag)
        }
        holder.votePeopleName.text = item.name
        // The avatar is requested and drawn at 40dp by 40dp, keyed by avatar key and user id.
        val imageBuilder = AvatarImage.Builder.obtain(item.avatarKey, item.userId, UIHelper.dp2px(40f), UIHelper.dp2px(40f))
        ImageLoader.with(context).load(imageBuilder.build()).override(UIHelper.dp2px(40f), UIHelper.dp2px(40f)).into(holder.votePeopleAvator)
        // A tap opens this user's profile as a USER chatter, in the context of this binder's chat,
        // with a default contact source.
        holder.itemView.setOnClickListener {
            ApiUtils.getApi(ICoreApi::class.java).startUserProfile(context,item.userId,
                    Chatter.ChatterType.USER,chatId, ContactSource.Builder().build())
        }
    }

    companion object {
        // Inflates the layout and reports the inflation time to the lancet hook
        @JvmStatic
        fun inflateView(inflater: LayoutInflater, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            // The start time is taken right before inflate, so the reported interval covers only
            // the inflation.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(resource, root, attachToRoot)
            LancetHook.onInflateFinished(startTime, resource, view, inflater)
            return view
        }
    }

    /**
     * Views are bound in init, so the lateinit fields and their getters can be used as soon as the
     * holder is constructed.
     */
    class VoterListItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @BindView(R2.id.vote_people_avator)
        lateinit var mVotePeopleAvator: LKUIRoundedImageView

        @BindView(R2.id.vote_people_name)
        lateinit var mVotePeopleName: TextView

        @BindView(R2.id.vote_master)
        lateinit var mVoteMaster: TextView

        @BindView(R2.id.external_votter_tag)
        lateinit var mExternalTag: TextView

        /**
         * Read-only getters over the bound fields, used by bindItem.
         */
        val votePeopleAvator
        get() = mVotePeopleAvator
        val votePeopleName
        get() = mVotePeopleName
        val voteMaster
        get() = mVoteMaster
        val externalTag
        get() = mExternalTag

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
