package com.ss.android.lark.team.service

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.feed.v1.GetItemsResponse
import com.bytedance.lark.pb.im.v1.ChatInfo
import com.bytedance.lark.pb.im.v1.Item
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.TeamChatType
import com.ss.android.lark.pb.team.PullTeamEventsRequest
import com.ss.android.lark.pb.team.PullTeamEventsResponse
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.team.api.TeamResponseConverter
import com.ss.android.lark.team.api.entity.PullTeamEventsResult
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.converter.TeamEntityConverter
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamMemberInfo
import com.ss.android.lark.team.entity.TeamResult
import javax.inject.Inject

/**
 * The teams and their chats, through the client core: the teams, each team's chat items and the
 * chats are read with GET_ITEMS; a change is merged back with UPDATE_ITEMS, by team id.
 * Callbacks run on the sender thread.
 */
class TeamService @Inject constructor() {

    fun getTeam(teamId: Long, callback: IGetDataCallback<Team>) = read(callback) { items ->
        TeamEntityConverter.convertTeam(items.teams[teamId] ?: throw notFound("team $teamId"))
    }

    /** The chat as the team shows it; its item is null when the chat is not in the team. */
    fun getTeamChat(teamId: Long, chatId: Long, callback: IGetDataCallback<TeamChat>) = read(callback) { items ->
        val item = items.results[teamId]?.items?.firstOrNull { it.chat_id == chatId }
        val chat = item?.chat ?: items.chats[chatId] ?: throw notFound("chat $chatId")
        TeamEntityConverter.convertChat(chat, item)
    }

    fun updateTeamName(teamId: Long, name: String, callback: IGetDataCallback<TeamResult>) =
        updateTeam(teamId, callback) { it.name(name) }

    fun updateTeamDescription(teamId: Long, description: String, callback: IGetDataCallback<TeamResult>) =
        updateTeam(teamId, callback) { it.description(description) }

    /** The current user leaves the team; an owner hands it to the new owner first. */
    fun quitTeam(teamId: Long, newOwnerId: String?, callback: IGetDataCallback<TeamResult>) = updateTeam(teamId, callback) { team ->
        if (newOwnerId != null) {
            team.owner_id(newOwnerId)
            team.members(team.members.map { if (it.user_id == newOwnerId) it.newBuilder().role(Team.ROLE_OWNER).build() else it })
        }
        team.user_role(0).member_count(maxOf(0, (team.member_count ?: 0) - 1))
    }

    fun disbandTeam(teamId: Long, callback: IGetDataCallback<TeamResult>) = updateTeam(teamId, callback) { it.is_dissolved(true) }

    /** The team's members, owner first. */
    fun getTeamMembers(teamId: Long, callback: IGetDataCallback<List<TeamMemberInfo>>) = read(callback) { items ->
        (items.teams[teamId] ?: throw notFound("team $teamId")).members
            .map { TeamMemberInfo(it.user_id.orEmpty(), it.name.orEmpty(), it.role ?: 0) }
            .sortedByDescending { it.role }
    }

    fun removeMembers(teamId: Long, userIds: Set<String>, callback: IGetDataCallback<TeamResult>) = updateTeam(teamId, callback) { team ->
        val kept = team.members.filter { it.user_id !in userIds }
        team.member_count(maxOf(0, (team.member_count ?: 0) - (team.members.size - kept.size))).members(kept)
    }

    /** Hands the team to another member, who becomes its owner; the current user stays as an admin. */
    fun transferOwner(teamId: Long, newOwnerId: String, callback: IGetDataCallback<TeamResult>) = updateTeam(teamId, callback) { team ->
        team.owner_id(newOwnerId).user_role(Team.ROLE_ADMIN)
            .members(team.members.map { if (it.user_id == newOwnerId) it.newBuilder().role(Team.ROLE_OWNER).build() else it })
    }

    /** The teams the current user is in, and the ids of those that hold the chat. */
    fun getTeamsForChat(chatId: Long, callback: IGetDataCallback<Pair<List<Team>, List<Long>>>) = read(callback) { items ->
        val teams = items.teams.values.filter { (it.user_role ?: 0) > 0 && it.is_dissolved != true }.map { TeamEntityConverter.convertTeam(it) }
        val bound = items.results.filterValues { result -> result.items.any { it.chat_id == chatId } }.keys.toList()
        teams to bound
    }

    /** Puts the chat into the team, as a private chat of it. */
    fun bindTeamChat(teamId: Long, chatId: Long, callback: IGetDataCallback<TeamChat>) = read(callback) { items ->
        if (items.teams[teamId] == null) throw notFound("team $teamId")
        val result = items.results[teamId] ?: GetItemsResponse.ItemsResult.Builder().build()
        result.items.firstOrNull { it.chat_id == chatId }?.let { return@read TeamEntityConverter.convertChat(it.chat ?: ChatInfo.Builder().id(chatId).build(), it) }
        val chat = items.chats[chatId] ?: items.results.values.flatMap { it.items }.firstOrNull { it.chat_id == chatId }?.chat
            ?: ChatInfo.Builder().id(chatId).build()
        val nextId = (items.results.values.flatMap { it.items }.maxOfOrNull { it.id ?: 0L } ?: 0L) + 1
        val item = Item.Builder().id(nextId).team_id(teamId).chat_id(chatId).chat_type(TeamChatType.PRIVATE.value).chat(chat).build()
        write(GetItemsResponse.Builder().results(mapOf(teamId to result.newBuilder().items(result.items + item).build())))
        TeamEntityConverter.convertChat(chat, item)
    }

    /** Makes a team owned by the current user, its only member. */
    fun createTeam(name: String, callback: IGetDataCallback<Team>) = read(callback) { items ->
        val id = (items.teams.keys.maxOrNull() ?: 0L) + 1
        val team = com.bytedance.lark.pb.im.v1.Team.Builder().id(id).name(name).user_role(Team.ROLE_OWNER).member_count(1).build()
        write(GetItemsResponse.Builder().teams(mapOf(id to team)))
        TeamEntityConverter.convertTeam(team)
    }

    /** Lets new members of the chat read its history, in every team that holds it. */
    fun setChatAllMessageVisible(chatId: Long, callback: IGetDataCallback<Boolean>) = read(callback) { items ->
        val update = GetItemsResponse.Builder()
        items.chats[chatId]?.let { update.chats(mapOf(chatId to it.newBuilder().all_message_visible(true).build())) }
        update.results(items.results.filterValues { result -> result.items.any { it.chat_id == chatId } }.mapValues { (_, result) ->
            result.newBuilder().items(result.items.map { item ->
                if (item.chat_id != chatId || item.chat == null) item
                else item.newBuilder().chat(item.chat.newBuilder().all_message_visible(true).build()).build()
            }).build()
        })
        if (update.chats.isEmpty() && update.results.isEmpty()) throw notFound("chat $chatId")
        write(update)
        true
    }

    /** The team's chats, each with its item. */
    fun getTeamChats(teamId: Long, callback: IGetDataCallback<List<TeamChat>>) = read(callback) { items ->
        items.results[teamId]?.items.orEmpty().mapNotNull { item ->
            (item.chat ?: items.chats[item.chat_id])?.let { TeamEntityConverter.convertChat(it, item) }
        }
    }

    /** Sets how the chat shows in the team. */
    fun updateTeamChatType(teamId: Long, chatId: Long, type: TeamChatType, callback: IGetDataCallback<TeamChat>) =
        updateItem(teamId, chatId, callback) { it.chat_type(type.value) }

    /** Hides the chat in the team's feed, or shows it again. */
    fun updateTeamChatHidden(teamId: Long, chatId: Long, hidden: Boolean, callback: IGetDataCallback<TeamChat>) =
        updateItem(teamId, chatId, callback) { it.is_hidden(hidden) }

    private fun updateItem(teamId: Long, chatId: Long, callback: IGetDataCallback<TeamChat>,
                           change: (Item.Builder) -> Unit) = read(callback) { items ->
        val result = items.results[teamId] ?: throw notFound("team $teamId")
        val item = result.items.firstOrNull { it.chat_id == chatId } ?: throw notFound("chat $chatId in team $teamId")
        val changed: Item = item.newBuilder().also(change).build()
        write(GetItemsResponse.Builder().results(mapOf(teamId to result.newBuilder().items(result.items.map {
            if (it === item) changed else it
        }).build())))
        TeamEntityConverter.convertChat(changed.chat ?: items.chats[chatId] ?: throw notFound("chat $chatId"), changed)
    }

    /** A page of the team's updates, from the offset. */
    fun pullTeamEvents(teamId: Long, offset: Long, limit: Int, callback: IGetDataCallback<PullTeamEventsResult>) {
        val request = PullTeamEventsRequest.Builder().mteam_id(teamId).moffset(offset).mlimit(limit)
        SdkSender.sendPassThroughRequest(Command.PULL_TEAM_EVENTS, request, callback) { bytes ->
            TeamResponseConverter.convertPullTeamEvents(PullTeamEventsResponse.ADAPTER.decode(bytes))
        }
    }

    private fun updateTeam(teamId: Long, callback: IGetDataCallback<TeamResult>,
                           change: (com.bytedance.lark.pb.im.v1.Team.Builder) -> Unit) = read(callback) { items ->
        val builder = (items.teams[teamId] ?: throw notFound("team $teamId")).newBuilder()
        change(builder)
        val team = builder.build()
        write(GetItemsResponse.Builder().teams(mapOf(teamId to team)))
        TeamResult(TeamEntityConverter.convertTeam(team))
    }

    private fun <T> read(callback: IGetDataCallback<T>, answer: (GetItemsResponse) -> T) {
        SdkSender.sendPassThroughRequest(Command.GET_ITEMS, GetItemsResponse.Builder(), object : IGetDataCallback<GetItemsResponse> {
            override fun onSuccess(data: GetItemsResponse) {
                val value = try {
                    answer(data)
                } catch (e: ErrorResult) {
                    callback.onError(e)
                    return
                }
                callback.onSuccess(value)
            }

            override fun onError(err: ErrorResult) = callback.onError(err)
        }) { bytes -> GetItemsResponse.ADAPTER.decode(bytes) }
    }

    private fun write(update: GetItemsResponse.Builder) {
        val response = SdkSender.sendRequest(Command.UPDATE_ITEMS, update) { it }
        response.error?.let { throw it }
    }

    private fun notFound(what: String) = ErrorResult(NOT_FOUND, "", "$what not found")

    companion object {
        const val NOT_FOUND = 404
    }
}
