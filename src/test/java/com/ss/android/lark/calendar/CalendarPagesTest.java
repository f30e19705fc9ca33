package com.ss.android.lark.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.calendar.v1.ZoomMeetingSetting;
import com.bytedance.lark.sdk.SdkCore;
import com.bytedance.lark.pb.calendar.v1.EventCheckInInfo;
import com.bytedance.lark.pb.calendar.v1.RoundRobinAppointment;
import com.bytedance.lark.pb.calendar.v1.RoundRobinHost;
import com.ss.android.lark.calendar.impl.features.messagecard.general.schedule.roundrobin.changehost.RoundRobinChangeHostActivity;
import android.widget.CheckedTextView;
import com.norriren.component.universe_design.tab.UDTabLayout;
import com.ss.android.lark.calendar.impl.features.events.detail.checkin.CheckInInfoActivity;
import com.ss.android.lark.calendar.impl.features.events.detail.widget.videomeeting.MeetingListAdapter;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.ss.android.lark.calendar.impl.features.events.detail.widget.videomeeting.MeetingListBottomSheet;
import com.ss.android.lark.calendar.impl.features.events.edit.dependency.zoom.ZoomSettingActivity;
import com.ss.android.lark.calendar.impl.wrapper.doc.CalendarAIPayloadData;
import com.ss.android.lark.calendar.impl.wrapper.doc.OpenDocActivity;
import com.bytedance.ee.bear.doccomponent.DocComponentFragment;
import android.webkit.WebView;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;

import com.bytedance.lark.pb.contact.v1.ChatterInfo;
import com.bytedance.lark.pb.contact.v1.Chatters;
import com.ss.android.lark.calendar.impl.features.calendars.info.share.CalendarInfoShareActivity;
import com.ss.android.lark.pb.calendars.GetCalendarShareInfoResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Calendar pages opened through the calendar's router. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPagesTest {
    private static final UserSession USER = new UserSession("calendar-user", "t");

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void zoomPasscodeIsShownAndAChangeIsSavedOnBack() throws Exception {
        UserSessions.setOnline(USER);
        SdkCore.getInstance().send(Command.PUT_ZOOM_MEETING_SETTING,
                new ZoomMeetingSetting.Builder().meeting_id(42L).pass_code("1234").build().encode());
        ZoomSettingActivity.Companion.start(RuntimeEnvironment.getApplication(), 42L, 7, USER);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZoomSettingActivity page = Robolectric.buildActivity(ZoomSettingActivity.class, started).setup().get();
        EditText passCode = page.findViewById(R.id.zoom_pass_code);
        await(() -> passCode.getText().length() > 0);
        assertEquals("1234", passCode.getText().toString());
        passCode.setText("9876");
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        byte[] kept = SdkCore.getInstance().send(Command.GET_ZOOM_MEETING_SETTING, new byte[0]);
        assertEquals("9876", ZoomMeetingSetting.ADAPTER.decode(kept).pass_code);
    }

    @Test
    public void meetingSheetListsMeetingsAndHandsTheTappedOneOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<MeetingListAdapter.MeetingItem> picked = new ArrayList<>();
        MeetingListBottomSheet sheet = MeetingListBottomSheet.Companion.create(host);
        sheet.setClickListener(picked::add);
        sheet.showMeetings(Arrays.asList(new MeetingListAdapter.MeetingItem("1", "Weekly sync", "https://vc.example/1"),
                new MeetingListAdapter.MeetingItem("2", "Design review", "https://vc.example/2")));
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.getDialog().isShowing());
        RecyclerView list = sheet.getDialog().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals("Design review", picked.get(0).getTopic());
        sheet.getDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(!sheet.getDialog().isShowing());
    }

    @Test
    public void meetingNotesDocAnswersTheAssistantWithTheEventsSummary() {
        Intent intent = new Intent().putExtra("open_doc_url", "https://docs.example/notes")
                .putExtra("open_ai_payload_param", new CalendarAIPayloadData("Agreed on Q3 plan", "1h", "4", "cal1", "ev1", "0", "1700000000"));
        OpenDocActivity page = Robolectric.buildActivity(OpenDocActivity.class, intent).setup().get();
        DocComponentFragment doc = (DocComponentFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("https://docs.example/notes", Shadows.shadowOf((WebView) doc.getView()).getLastLoadedUrl());
        doc.bizEvent("GET_AI_INFO", "{}", "cb1");
        ShadowLooper.idleMainLooper();
        String answered = Shadows.shadowOf((WebView) doc.getView()).getLastEvaluatedJavascript();
        assertTrue(answered, answered.startsWith("window.docComponentCallback(\"cb1\"") && answered.contains("Agreed on Q3 plan"));
    }

    @Test
    public void notesWithoutADocCloseAtOnce() {
        OpenDocActivity page = Robolectric.buildActivity(OpenDocActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void checkInShowsTheEventsLinkAndSharingWithoutAnAppSaysSo() throws Exception {
        UserSessions.setOnline(USER);
        SdkCore.getInstance().send(Command.PUT_EVENT_CHECK_IN_INFO, new EventCheckInInfo.Builder().key("ev7")
                .check_in_url("https://cal.example/checkin/ev7").checked_in_count(3).attendee_count(5).build().encode());
        Intent intent = new Intent().putExtra("key", "ev7").putExtra("tab", "stats");
        com.ss.android.lark.passportc.convention.SessionHelper.putSession(intent, USER);
        CheckInInfoActivity page = Robolectric.buildActivity(CheckInInfoActivity.class, intent).setup().get();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, ((UDTabLayout) page.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        pager.setCurrentItem(0, false);
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            found.clear();
            page.getWindow().getDecorView().findViewsWithText(found, "https://cal.example/checkin/ev7", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View share = ((View) found.get(0).getParent()).findViewById(R.id.check_in_share);
        share.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        ArrayList<View> action = new ArrayList<>();
        panel.getWindow().getDecorView().findViewsWithText(action, "Share to an app", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> toast = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(toast, "No app to share to", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, toast.size());
    }

    @Test
    public void anotherHostIsChosenAndConfirmed() throws Exception {
        SdkCore.getInstance().send(Command.PUT_ROUND_ROBIN_APPOINTMENT, new RoundRobinAppointment.Builder().appointment_id("a1").host_id("u1")
                .candidates(Arrays.asList(new RoundRobinHost.Builder().id("u1").name("Ann").build(),
                        new RoundRobinHost.Builder().id("u2").name("Bo").build())).build().encode());
        RoundRobinChangeHostActivity.Companion.open(RuntimeEnvironment.getApplication(), "a1", "ann@example.com", "s1",
                0L, 0L, "UTC", "", "u1", "u1", "c1");
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RoundRobinChangeHostActivity page = Robolectric.buildActivity(RoundRobinChangeHostActivity.class, started).setup().get();
        RecyclerView hosts = page.findViewById(R.id.recycler_view);
        await(() -> {
            hosts.measure(0, 0);
            hosts.layout(0, 0, 1000, 1000);
            return hosts.getChildCount() == 2;
        });
        assertTrue(((CheckedTextView) hosts.getChildAt(0)).isChecked());
        hosts.getChildAt(1).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        page.findViewById(R.id.title_bar).findViewsWithText(confirm, "Confirm", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("u2", RoundRobinAppointment.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_ROUND_ROBIN_APPOINTMENT, new byte[0])).host_id);
    }

    @Test
    public void calendarIsSharedToPickedMembersAndItsLinkShown() throws Exception {
        SdkCore.getInstance().send(Command.PUT_CALENDAR_SHARE_INFO, new GetCalendarShareInfoResponse.Builder().calendar_id("cal1")
                .share_url("https://cal.example/share/cal1").build().encode());
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().chatters(Arrays.asList(
                new ChatterInfo.Builder().id("u1").name("Ann").build(), new ChatterInfo.Builder().id("u2").name("Bo").build())).build().encode());
        Intent intent = CalendarInfoShareActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                new CalendarInfoShareActivity.Dependency("cal1", true));
        CalendarInfoShareActivity page = Robolectric.buildActivity(CalendarInfoShareActivity.class, intent).setup().get();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        RecyclerView members = (RecyclerView) page.getSupportFragmentManager().getFragments().get(0).getView();
        await(() -> {
            members.measure(0, 0);
            members.layout(0, 0, 1000, 1000);
            return members.getChildCount() == 2;
        });
        View titleBar = page.findViewById(R.id.title_bar);
        ArrayList<View> action = new ArrayList<>();
        titleBar.findViewsWithText(action, "Select", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        members.getChildAt(0).performClick();
        members.getChildAt(1).performClick();
        action.clear();
        titleBar.findViewsWithText(action, "Done (2)", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        await(() -> decodeShareInfo().shared_chatter_ids.size() == 2);
        assertEquals(Arrays.asList("u1", "u2"), decodeShareInfo().shared_chatter_ids);
        pager.setCurrentItem(1, false);
        ArrayList<View> link = new ArrayList<>();
        await(() -> {
            link.clear();
            page.getWindow().getDecorView().findViewsWithText(link, "https://cal.example/share/cal1", View.FIND_VIEWS_WITH_TEXT);
            return !link.isEmpty();
        });
        assertEquals(1, link.size());
    }

    private static GetCalendarShareInfoResponse decodeShareInfo() {
        try {
            return GetCalendarShareInfoResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_CALENDAR_SHARE_INFO, new byte[0]));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
