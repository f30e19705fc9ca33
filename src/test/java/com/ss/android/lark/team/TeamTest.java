package com.ss.android.lark.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.feed.v1.GetItemsResponse;
import com.bytedance.lark.pb.im.v1.ChatInfo;
import com.bytedance.lark.pb.im.v1.Item;
import com.bytedance.lark.pb.im.v1.Team;
import com.bytedance.lark.pb.im.v1.TeamMember;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.sdk.SdkSender;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.alchemy.applink.IAppLinkApi;
import com.ss.android.lark.chat.entity.chat.TeamChatType;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.entities.TeamEvent;
import com.ss.android.lark.pb.entities.TeamEventTemplateValue;
import com.ss.android.lark.pb.team.PullTeamEventsResponse;
import com.ss.android.lark.team.api.TeamResponseConverter;
import com.ss.android.lark.team.api.entity.PullTeamEventsResult;
import com.ss.android.lark.team.api.entity.TeamEventEntityType;
import com.ss.android.lark.team.entity.TeamResult;
import com.ss.android.lark.team.page.ChatTypeSelectActivity;
import com.ss.android.lark.main.app.MainActivity;
import com.norriren.component.ui.imageview.LKUIRoundedImageView2;
import com.ss.android.lark.biz.im.api.FeedPreviewInfo;
import com.ss.android.lark.team.feed.FeedAtAvatar;
import com.ss.android.lark.team.feed.HiddenChatListActivity;
import com.ss.android.lark.team.feed.TeamFeedManager;
import com.ss.android.lark.team.feed.hiddenlist.HiddenChatListViewModel;
import com.ss.android.lark.team.page.AttachTeamActivity;
import com.ss.android.lark.team.page.AttachTeamDialogActivity;
import com.ss.android.lark.team.page.ChatPrivacySettingActivity;
import com.ss.android.lark.team.page.TeamNameEditActivity;
import com.ss.android.lark.team.page.attach.BaseAttachTeamViewModel;
import com.ss.android.lark.team.page.TeamDialogActivity;
import com.ss.android.lark.team.page.TeamMemberActivity;
import com.ss.android.lark.team.page.TeamSettingActivity;
import com.ss.android.lark.team.page.member.MemberPageMode;
import com.ss.android.lark.team.page.member.TeamMemberViewModel;
import com.ss.android.lark.team.page.privacy.ChatPrivacyViewModel;
import com.ss.android.lark.team.page.setting.TeamSettingViewModel;
import com.ss.android.lark.team.page.TeamEventActivity;
import com.ss.android.lark.team.page.event.TeamEventViewModel;
import com.ss.android.lark.team.page.chat_type.ChatTypeSelectViewModel;
import com.ss.android.lark.team.page.editor.NameFieldStrategy;
import com.ss.android.lark.team.service.TeamService;
import com.ss.android.lark.utils.ApiUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The team pages over the client core: links, the make-open flow, the chat type picker, the codec and editors. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    private static final long TEAM = 7L;
    private static final long CHAT = 42L;

    @Before
    public void keepOneTeamWithOneChat() throws Exception {
        ChatInfo chat = new ChatInfo.Builder().id(CHAT).name("Design").is_secret(false)
                .all_message_visible(false).operator_in_chat(true).build();
        Item item = new Item.Builder().id(1L).team_id(TEAM).chat_id(CHAT).chat_type(TeamChatType.PRIVATE.getValue()).chat(chat).build();
        SdkCore.getInstance().send(Command.PUT_ITEMS, new GetItemsResponse.Builder()
                .teams(Collections.singletonMap(TEAM, new Team.Builder().id(TEAM).name("Apollo").user_role(2).build()))
                .results(Collections.singletonMap(TEAM, new GetItemsResponse.ItemsResult.Builder()
                        .items(Collections.singletonList(item)).build()))
                .build().encode());
    }

    @Test
    public void setOpenChatLinkOpensTheMakeOpenFlow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAppLinkApi links = ApiUtils.getApi(IAppLinkApi.class);
        assertTrue(links.openAppLink(app, "https://applink.example/client/team/set_open_chat?teamId=7&chatId=42"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TeamDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("intent_team_id"));
        assertEquals("42", started.getStringExtra("intent_chat_id"));
        // A link with a bad team id is taken and opens nothing; an unknown path is not taken.
        assertTrue(links.openAppLink(app, "https://applink.example/client/team/set_open_chat?teamId=x&chatId=42"));
        assertFalse(links.openAppLink(app, "https://applink.example/client/team/none"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The updates and feed links, with the team feature on.
        app.getSharedPreferences("feature_gating", Context.MODE_PRIVATE).edit().putBoolean("lark.team.search", true).commit();
        assertTrue(links.openAppLink(app, "https://applink.example/client/team/dynamic?teamId=7"));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(TeamEventActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TEAM, started.getLongExtra(TeamEventViewModel.KEY_TEAM_ID, 0L));
        assertTrue(links.openAppLink(app, "https://applink.example/client/team/feed?teamId=7"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Long.valueOf(TEAM), TeamFeedManager.getInstance().selectedTeam().getValue());
    }

    @Test
    public void updatesPageShowsTheTeamsUpdates() throws Exception {
        TeamEventTemplateValue.Item chat = new TeamEventTemplateValue.Item.Builder().mid("42").mtext("Design")
                .mtype(TeamEventTemplateValue.Type.CHAT).build();
        SdkCore.getInstance().send(Command.PUT_TEAM_EVENTS, new PullTeamEventsResponse.Builder().mevents(List.of(
                new TeamEvent.Builder().mtemplate("{{chat}} joined the team").mcreate_time(2L).mtemplateKv(Collections.singletonMap(
                        "chat", new TeamEventTemplateValue.Builder().mitems(List.of(chat)).build())).build(),
                new TeamEvent.Builder().mtemplate("Team renamed").mcreate_time(1L).build()))
                .mhas_more(false).build().encode());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TeamNavigator.openTeam(caller, TEAM);
        ActivityController<TeamEventActivity> controller = Robolectric.buildActivity(TeamEventActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.widget.TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.team_event_text);
        assertEquals("Design joined the team", first.getText().toString());
        controller.destroy();
    }

    @Test
    public void makeOpenFlowOpensTheHistoryThenTheChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDialogActivity.class)
                .putExtra("intent_team_id", "7").putExtra("intent_chat_id", "42");
        ActivityController<TeamDialogActivity> controller = Robolectric.buildActivity(TeamDialogActivity.class, intent).setup();
        Dialog history = awaitDialog(null);
        history.findViewById(R.id.ud_dialog_btn_primary).performClick();
        Dialog confirm = awaitDialog(history);
        confirm.findViewById(R.id.ud_dialog_btn_primary).performClick();
        await(() -> controller.get().isFinishing());
        GetItemsResponse kept = GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null));
        Item item = kept.results.get(TEAM).items.get(0);
        assertEquals(TeamChatType.OPEN.getValue(), (int) item.chat_type);
        assertTrue(item.chat.all_message_visible);
        controller.destroy();

        // Now that it is open, the flow only says so.
        ActivityController<TeamDialogActivity> again = Robolectric.buildActivity(TeamDialogActivity.class, intent).setup();
        Dialog already = awaitDialog(confirm);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Project_T_OkGotIt),
                ((android.widget.TextView) already.findViewById(R.id.ud_dialog_btn_primary)).getText().toString());
        again.destroy();
    }

    @Test
    public void chatTypePickerReturnsOpenOnceHistoryIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatTypeSelectActivity.class).putExtra(
                ChatTypeSelectViewModel.KEY_PARAM, new ChatTypeSelectViewModel.Param("42", false, TeamChatType.PRIVATE, false));
        ActivityController<ChatTypeSelectActivity> controller = Robolectric.buildActivity(ChatTypeSelectActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitDialog(null).findViewById(R.id.ud_dialog_btn_primary).performClick();
        await(() -> controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(TeamChatType.OPEN.getValue(), shadowOf(controller.get()).getResultIntent().getIntExtra("selected_chat_type_id", 0));
        controller.destroy();
    }

    @Test
    public void eventsConvertAndTheNameEditorSaves() throws Exception {
        TeamEventTemplateValue.Item chatItem = new TeamEventTemplateValue.Item.Builder().mid("42").mtext("Design")
                .mtype(TeamEventTemplateValue.Type.CHAT).mchat_info(new TeamEventTemplateValue.ChatInfo.Builder()
                        .moperator_in_chat(true).mis_team_open_chat(false).build()).build();
        PullTeamEventsResponse pb = PullTeamEventsResponse.ADAPTER.decode(new PullTeamEventsResponse.Builder()
                .mevents(Collections.singletonList(new TeamEvent.Builder().mtemplate("{{chat}} joined").mcreate_time(5L)
                        .mtemplateKv(Collections.singletonMap("chat", new TeamEventTemplateValue.Builder()
                                .mitems(Collections.singletonList(chatItem)).mitems_joiner(", ").build())).build()))
                .mnext_offset(20L).mhas_more(true).build().encode());
        PullTeamEventsResult events = TeamResponseConverter.convertPullTeamEvents(pb);
        assertEquals(Long.valueOf(20L), events.getNextOffset());
        assertEquals(TeamEventEntityType.CHAT, events.getEvents().get(0).getValues().get("chat").getItems().get(0).getType());
        assertEquals(Boolean.FALSE, events.getEvents().get(0).getValues().get("chat").getItems().get(0).isTeamOpenChat());

        NameFieldStrategy name = new NameFieldStrategy(new TeamService());
        assertEquals(60, name.getMaxLength());
        AtomicReference<Object> result = new AtomicReference<>();
        com.ss.android.lark.team.entity.Team team = com.ss.android.lark.team.converter.TeamEntityConverter.convertTeam(
                new Team.Builder().id(TEAM).name("Apollo").build());
        name.updateValue(team, "Artemis", callback(result));
        await(() -> result.get() != null);
        assertEquals("Artemis", ((TeamResult) result.get()).getTeam().getName());
        name.updateValue(team.copy(99L, "", "", "", "", 0, 0, false), "Nobody", callback(result));
        await(() -> result.get() instanceof ErrorResult);
        GetItemsResponse kept = GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null));
        assertEquals("Artemis", kept.teams.get(TEAM).name);
    }

    @Test
    public void hiddenChatShowsAgainAndTheListCloses() throws Exception {
        GetItemsResponse kept = GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null));
        Item hidden = kept.results.get(TEAM).items.get(0).newBuilder().is_hidden(true).build();
        SdkCore.getInstance().send(Command.UPDATE_ITEMS, new GetItemsResponse.Builder().results(Collections.singletonMap(TEAM,
                new GetItemsResponse.ItemsResult.Builder().items(Collections.singletonList(hidden)).build())).build().encode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiddenChatListActivity.class)
                .putExtra(HiddenChatListViewModel.KEY_TEAM_ID, TEAM);
        ActivityController<HiddenChatListActivity> controller = Robolectric.buildActivity(HiddenChatListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Design", ((android.widget.TextView) row.findViewById(R.id.hidden_chat_name)).getText().toString());
        row.findViewById(R.id.hidden_chat_show).performClick();
        await(() -> controller.get().isFinishing());
        kept = GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null));
        assertFalse(kept.results.get(TEAM).items.get(0).is_hidden);
        controller.destroy();

        // A feed row's mention badge shows for a mention of the user, and hides with none.
        LKUIRoundedImageView2 avatar = new LKUIRoundedImageView2(RuntimeEnvironment.getApplication());
        FeedAtAvatar.bindAtInfo(avatar, new FeedPreviewInfo.AtInfo(FeedPreviewInfo.AtInfo.AtType.USER, "u2", "key"));
        assertEquals(android.view.View.VISIBLE, avatar.getVisibility());
        FeedAtAvatar.bindAtInfo(avatar, null);
        assertEquals(android.view.View.GONE, avatar.getVisibility());
    }

    @Test
    public void ownerLeavesAfterChoosingTheNewOwner() throws Exception {
        keepMembers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamSettingActivity.class)
                .putExtra(TeamSettingViewModel.KEY_TEAM, team());
        ActivityController<TeamSettingActivity> controller = Robolectric.buildActivity(TeamSettingActivity.class, intent).setup();
        TeamSettingActivity page = controller.get();
        await(() -> textView(page.getWindow().getDecorView(), "3 members") != null);
        android.widget.TextView leave = textView(page.getWindow().getDecorView(), "Leave team");
        // The row shows inside the window, under the title bar and the gap between groups.
        int[] at = new int[2];
        leave.getLocationInWindow(at);
        assertTrue(leave.getHeight() > 0 && at[1] + leave.getHeight() <= page.getWindow().getDecorView().getHeight());
        leave.performClick();
        awaitDialog(null).findViewById(R.id.ud_dialog_btn_primary).performClick();
        Intent transfer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(TeamMemberActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(MemberPageMode.TransferOwner, transfer.getSerializableExtra(TeamMemberViewModel.KEY_MODE));
        shadowOf(page).receiveResult(transfer, Activity.RESULT_OK, new Intent().putExtra("key_new_team_owner", "u2"));
        await(page::isFinishing);
        Team kept = GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null)).teams.get(TEAM);
        assertEquals("u2", kept.owner_id);
        assertEquals(0, (int) kept.user_role);
        assertEquals(2, (int) kept.member_count);
        controller.destroy();
    }

    @Test
    public void transferPageHandsBackTheChosenMember() throws Exception {
        keepMembers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMemberActivity.class)
                .putExtra(TeamMemberViewModel.KEY_TEAM, team())
                .putExtra(TeamMemberViewModel.KEY_MODE, MemberPageMode.TransferOwner)
                .putExtra(TeamMemberViewModel.KEY_QUIT, true);
        ActivityController<TeamMemberActivity> controller = Robolectric.buildActivity(TeamMemberActivity.class, intent).setup();
        TeamMemberActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.team_members_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The owner comes first and cannot be chosen; Bob can.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        textView(page.getWindow().getDecorView(), "Done").performClick();
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("u2", shadowOf(page).getResultIntent().getStringExtra("key_new_team_owner"));
        controller.destroy();
    }

    @Test
    public void privacyPageMakesTheChatSecret() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPrivacySettingActivity.class).putExtra(
                ChatPrivacyViewModel.KEY_PARAM, new ChatPrivacyViewModel.Param(TEAM, CHAT, "Apollo", TeamChatType.PRIVATE));
        ActivityController<ChatPrivacySettingActivity> controller =
                Robolectric.buildActivity(ChatPrivacySettingActivity.class, intent).setup();
        ChatPrivacySettingActivity page = controller.get();
        assertTrue(((android.widget.TextView) page.findViewById(R.id.chat_privacy_title)).getText().toString().contains("Apollo"));
        assertTrue(((android.widget.CompoundButton) page.findViewById(R.id.chat_privacy_private)).isChecked());
        page.findViewById(R.id.chat_privacy_secret).performClick();
        assertFalse(((android.widget.CompoundButton) page.findViewById(R.id.chat_privacy_private)).isChecked());
        textView(page.getWindow().getDecorView(), "Done").performClick();
        await(page::isFinishing);
        GetItemsResponse kept = GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null));
        assertEquals(TeamChatType.SECRET.getValue(), (int) kept.results.get(TEAM).items.get(0).chat_type);
        controller.destroy();
    }

    @Test
    public void chatJoinsAnotherTeamOrANewOne() throws Exception {
        SdkCore.getInstance().send(Command.UPDATE_ITEMS, new GetItemsResponse.Builder().teams(Collections.singletonMap(8L,
                new Team.Builder().id(8L).name("Hermes").user_role(1).build())).build().encode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachTeamDialogActivity.class)
                .putExtra(BaseAttachTeamViewModel.KEY_CHAT_ID, "42");
        ActivityController<AttachTeamDialogActivity> dialog = Robolectric.buildActivity(AttachTeamDialogActivity.class, intent).setup();
        await(() -> dialog.get().isFinishing());
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AttachTeamActivity.class.getName(), list.getComponent().getClassName());
        dialog.destroy();

        ActivityController<AttachTeamActivity> controller = Robolectric.buildActivity(AttachTeamActivity.class, list).setup();
        AttachTeamActivity page = controller.get();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The last row makes a new team, named on its own page and offered back.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent create = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<TeamNameEditActivity> edit = Robolectric.buildActivity(TeamNameEditActivity.class, create).setup();
        ((android.widget.EditText) edit.get().findViewById(R.id.team_name_input)).setText("Zeus");
        edit.get().findViewById(R.id.team_name_save).performClick();
        await(() -> edit.get().isFinishing());
        shadowOf(page).receiveResult(create, Activity.RESULT_OK, shadowOf(edit.get()).getResultIntent());
        edit.destroy();
        awaitDialog(null).findViewById(R.id.ud_dialog_btn_primary).performClick();
        await(page::isFinishing);
        GetItemsResponse kept = GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null));
        assertEquals("Zeus", kept.teams.get(9L).name);
        assertEquals(42L, (long) kept.results.get(9L).items.get(0).chat_id);
        controller.destroy();
    }

    @Test
    public void dialogDecidesOnTheWholeAnswerWhenItLandsAtStart() throws Exception {
        SdkCore.getInstance().send(Command.UPDATE_ITEMS, new GetItemsResponse.Builder().teams(Collections.singletonMap(8L,
                new Team.Builder().id(8L).name("Hermes").user_role(1).build())).build().encode());
        // The sender is held while the page starts, then answers before the main loop turns again.
        CompletableFuture<Void> held = new CompletableFuture<>();
        CompletableFuture<Void> answered = new CompletableFuture<>();
        SdkSender.sendPassThroughRequest(Command.GET_ITEMS, new GetItemsResponse.Builder(), null, bytes -> held.join());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachTeamDialogActivity.class)
                .putExtra(BaseAttachTeamViewModel.KEY_CHAT_ID, "42");
        ActivityController<AttachTeamDialogActivity> dialog = Robolectric.buildActivity(AttachTeamDialogActivity.class, intent).create().start();
        SdkSender.sendPassThroughRequest(Command.GET_ITEMS, new GetItemsResponse.Builder(), null, bytes -> answered.complete(null));
        held.complete(null);
        answered.join();
        dialog.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Hermes does not hold the chat yet: the team list, not the new-team page.
        assertEquals(AttachTeamActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.get().isFinishing());
        dialog.destroy();
    }

    private static void keepMembers() throws Exception {
        Team team = new Team.Builder().id(TEAM).name("Apollo").user_role(3).owner_id("u1").member_count(3).members(List.of(
                new TeamMember.Builder().user_id("u1").name("Alice").role(3).build(),
                new TeamMember.Builder().user_id("u3").name("Carol").role(2).build(),
                new TeamMember.Builder().user_id("u2").name("Bob").role(1).build())).build();
        SdkCore.getInstance().send(Command.UPDATE_ITEMS, new GetItemsResponse.Builder()
                .teams(Collections.singletonMap(TEAM, team)).build().encode());
    }

    private static com.ss.android.lark.team.entity.Team team() throws Exception {
        return com.ss.android.lark.team.converter.TeamEntityConverter.convertTeam(
                GetItemsResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ITEMS, null)).teams.get(TEAM));
    }

    private static android.widget.TextView textView(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static IGetDataCallback<TeamResult> callback(AtomicReference<Object> result) {
        result.set(null);
        return new IGetDataCallback<TeamResult>() {
            @Override
            public void onSuccess(TeamResult data) {
                result.set(data);
            }

            @Override
            public void onError(ErrorResult err) {
                result.set(err);
            }
        };
    }

    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The client core answers on its own thread: wait in real time, running the main looper.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure, names what the client core's thread is doing (a rare stall in full runs).
        assertTrue(Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().equals("sdk-sender"))
                .map(e -> java.util.Arrays.toString(e.getValue())).findFirst().orElse("no sdk-sender"), condition.getAsBoolean());
    }
}
