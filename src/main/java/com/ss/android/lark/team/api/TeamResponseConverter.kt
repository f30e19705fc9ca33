/*
 * Turns protobuf responses and pushes from the team, feed and IM services into the app's team
 * result objects. Items and teams are converted by TeamEntityConverter, while chats and feed
 * previews go through the chat and feed dependencies held by the TeamModule singleton. Those
 * dependencies are read with a non-null assertion, so they must be set before any method that uses
 * them is called. Missing collections become empty lists or maps, and missing single fields stay
 * null in the result. The object holds no state, and each method works on its argument alone.
 */
package com.ss.android.lark.team.api

import com.bytedance.lark.pb.feed.v1.GetItemsResponse
import com.bytedance.lark.pb.feed.v1.PushTeamItemChats
import com.bytedance.lark.pb.im.v1.BindTeamChatResponse
import com.bytedance.lark.pb.im.v1.CreateTeamChatResponse
import com.bytedance.lark.pb.im.v1.GetTeamsForChatResponse
import com.bytedance.lark.pb.im.v1.PushItems
import com.bytedance.lark.pb.im.v1.UnbindTeamChatResponse
import com.ss.android.lark.chat.entity.Item
import com.ss.android.lark.pb.entities.TeamEvent
import com.ss.android.lark.pb.entities.TeamEventTemplateValue
import com.ss.android.lark.pb.team.PullTeamEventsResponse
import com.ss.android.lark.team.TeamModule
import com.ss.android.lark.team.api.entity.BindTeamChatResult
import com.ss.android.lark.team.api.entity.CreateTeamChatResult
import com.ss.android.lark.team.api.entity.PullTeamEventsResult
import com.ss.android.lark.team.api.entity.TeamChatPreviews
import com.ss.android.lark.team.api.entity.TeamEventContent
import com.ss.android.lark.team.api.entity.TeamEventEntityType
import com.ss.android.lark.team.api.entity.TeamEventItem
import com.ss.android.lark.team.api.entity.TeamEventValue
import com.ss.android.lark.team.api.entity.TeamItemsResult
import com.ss.android.lark.team.api.entity.TeamsForChatResult
import com.ss.android.lark.team.api.entity.UnbindTeamChatResult
import com.ss.android.lark.team.converter.TeamEntityConverter
import com.ss.android.lark.team.entity.PushItemsAction
import com.ss.android.lark.team.entity.PushItemsResult
import com.ss.android.lark.team.entity.Team

object TeamResponseConverter {

    /**
     * 解析 PushItems
     */
    @JvmStatic
    fun convertPushItems(pbData: PushItems): PushItemsResult {
        // When the push carries no action, it falls back to UNKNOWN; otherwise the raw enum value
        // is mapped through PushItemsAction.fromValue.
        val action = pbData.action?.let { PushItemsAction.fromValue(it.value) } ?: PushItemsAction.UNKNOWN
        val items = pbData.items?.map {
            TeamEntityConverter.convertItem(it)
        } ?: emptyList()
        // Entries with a null key or a null value are dropped before conversion. The remaining
        // keys are kept unchanged, and each value is converted to a team.
        val chats = pbData.teams
            ?.filter { it.key != null && it.value != null }
            ?.mapValues {
                TeamEntityConverter.convertTeam(it.value)
            } ?: emptyMap()
        return PushItemsResult(action, items, chats)
    }

    /**
     * 解析 GetItemsWithChats
     */
    @JvmStatic
    fun convertGetItemsWithChats(pbData: GetItemsResponse): TeamItemsResult {
        val items = collectItems(pbData)
        // Only the map's values are used, so the chat keys are lost and the order follows the
        // map's iteration order. A null map gives an empty preview list.
        val chats = pbData.chats?.values?.toList()?.let {
            TeamModule.getInstance().lazyFeedDependency.get()!!.toFeedPreviews(it)
        } ?: emptyList()
        // This variant fills chat previews and leaves the team list empty, while
        // convertGetItemsWithTeams does the reverse.
        return TeamItemsResult(items, emptyList(), chats)
    }

    private fun collectItems(response: GetItemsResponse): List<Item> {
        // Items from every result group are flattened into one list, and a null group or a null
        // item list adds nothing. For example, groups with 2 and 3 items give 5 items in map
        // iteration order.
        return response.results?.values?.flatMap { it?.items?.map {
            TeamEntityConverter.convertItem(it)
        } ?: emptyList() } ?: emptyList()
    }

    /**
     * 解析 GetItemsWithTeams
     */
    @JvmStatic
    fun convertGetItemsWithTeams(pbData: GetItemsResponse): TeamItemsResult {
        val items = collectItems(pbData)
        val teams = pbData.teams?.values?.map {
            TeamEntityConverter.convertTeam(it)
        } ?: emptyList()
        // Teams go in the second slot and the chat previews stay empty.
        return TeamItemsResult(items, teams, emptyList())
    }

    /**
     * 解析 GetTeamsForChat
     */
    @JvmStatic
    fun convertTeamsForChat(pbResponse: GetTeamsForChatResponse): TeamsForChatResult {
        // Teams stay keyed by the response's Long keys, and the name-weight map is passed through
        // unchanged, or as empty when absent.
        val teams: Map<Long, Team> = pbResponse.teams?.mapValues {
            TeamEntityConverter.convertTeam(it.value)
        } ?: emptyMap()
        val weightMap: Map<Long, String> = pbResponse.teams_name_weight ?: emptyMap()
        return TeamsForChatResult(teams, weightMap)
    }

    /**
     * 解析 PullTeamEvents
     */
    @JvmStatic
    fun convertPullTeamEvents(pbResponse: PullTeamEventsResponse): PullTeamEventsResult {
        // Every event is converted in order, and the next offset and has-more flag are copied
        // as-is so the caller can request the following page.
        val items = pbResponse.mevents.map { convertTeamEvent(it) }
        return PullTeamEventsResult(items, pbResponse.mnext_offset, pbResponse.mhas_more)
    }

    /**
     * 解析 BindTeamChat
     */
    @JvmStatic
    fun convertBindTeamChat(pbResponse: BindTeamChatResponse): BindTeamChatResult {
        // Team, chat and item are converted independently, so any of them can be null in the
        // result when absent from the response.
        val team = pbResponse.team?.let { TeamEntityConverter.convertTeam(it) }
        val chat = pbResponse.chat?.let {
            TeamModule.getInstance().lazyChatDependency.get()!!.getChatParser().getChat(it)
        }
        val item = pbResponse.item?.let { TeamEntityConverter.convertItem(it) }
        return BindTeamChatResult(team, chat, item)
    }

    /**
     * 解析 UnbindTeamChat
     */
    @JvmStatic
    fun convertUnbindTeamChat(pbResponse: UnbindTeamChatResponse): UnbindTeamChatResult {
        val chat = pbResponse.chat?.let {
            TeamModule.getInstance().lazyChatDependency.get()!!.getChatParser().getChat(it)
        }
        val item = pbResponse.item?.let { TeamEntityConverter.convertItem(it) }
        return UnbindTeamChatResult(
            chat,
            item
        )
    }

    /**
     * 解析 CreateTeamChat
     */
    @JvmStatic
    fun convertCreateTeamChat(response: CreateTeamChatResponse): CreateTeamChatResult {
        val chat = response.chat?.let {
            TeamModule.getInstance().lazyChatDependency.get()!!.getChatParser().getChat(it)
        }
        return CreateTeamChatResult(chat)
    }

    /**
     * 解析 PushTeamItemChats
     */
    @JvmStatic
    fun convertPushTeamItemChats(pbData: PushTeamItemChats): TeamChatPreviews {
        val chats = pbData.team_chats?.let {
            TeamModule.getInstance().lazyFeedDependency.get()!!.toFeedPreviews(it)
        } ?: emptyList()
        return TeamChatPreviews(chats)
    }

    /**
     * The template string and creation time are copied, and each value in the template's key-value
     * map is converted while its key is kept.
     */
    private fun convertTeamEvent(event: TeamEvent) =
        TeamEventContent(event.mtemplate, event.mtemplateKv.mapValues { convertTemplateValue(it.value) }, event.mcreate_time)

    private fun convertTemplateValue(value: TeamEventTemplateValue) =
        TeamEventValue(value.mitems.map { convertTemplateItem(it) }, value.mitems_joiner)

    /**
     * When an item has no chat info, both the operator-in-chat and team-open-chat fields are null.
     */
    private fun convertTemplateItem(item: TeamEventTemplateValue.Item) = TeamEventItem(item.mid, item.mtext,
        TeamEventEntityType.fromValue(item.mtype.value), item.mchat_info?.moperator_in_chat,item.mchat_info?.mis_team_open_chat)

}
