package com.ss.android.lark.calendar

import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.eventbus.BaseEvent
import com.ss.android.eventbus.EventBus
import com.ss.android.eventbus.ThreadMode
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.TextRes
import com.ss.android.lark.calendar.impl.features.common.widget.globalloadingtoast.GlobalLoadingToastActivity
import com.ss.android.lark.calendar.impl.features.common.widget.globalloadingtoast.LoadingToastLoadDataLogic
import com.ss.android.lark.calendar.impl.features.init.CalendarInitializer
import com.ss.android.lark.calendar.impl.framework.event.RoomAttendeeEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The calendar's base screens and events, and the global loading toast. */
@RunWith(RobolectricTestRunner::class)
class CalendarFrameworkTest {
    /** A logic that shows "Saving" while it works, then "Saved". */
    class SaveDependency : LoadingToastLoadDataLogic.DataDependency {
        override fun buildLogic(ui: LoadingToastLoadDataLogic.Host2) = object : LoadingToastLoadDataLogic {
            override val content = LoadingToastLoadDataLogic.ToastContent(TextRes("Saving"), null)
            override suspend fun loadContent(): LoadingToastLoadDataLogic.ToastContent {
                delay(100)
                return LoadingToastLoadDataLogic.ToastContent(TextRes("Saved"), null)
            }
        }
    }

    @Test
    fun loadingToastShowsWhileTheLogicLoadsThenItsResult() {
        val page = Robolectric.buildActivity(GlobalLoadingToastActivity::class.java,
            GlobalLoadingToastActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), SaveDependency())).setup().get()
        assertTrue(CalendarInitializer.isStarted())
        assertFalse(page.isFinishing)
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(page.isFinishing)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loadingToastGoesWhenThePageIsClosedWhileLoading() {
        val controller = Robolectric.buildActivity(GlobalLoadingToastActivity::class.java,
            GlobalLoadingToastActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), SaveDependency())).setup()
        val toast = controller.get().loadingToast!!
        assertTrue(toast.isShowing)
        controller.destroy()
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(toast.isShowing)
    }

    @Test
    fun roomEventsAreMadeForLiveResourcesAndReachTheBus() {
        val event = CalendarEvent("k1", 5L, listOf(
            CalendarEventAttendee("room1", true, CalendarEventAttendee.Status.ACCEPTED),
            CalendarEventAttendee("room2", true, CalendarEventAttendee.Status.REMOVED),
            CalendarEventAttendee("person", false, CalendarEventAttendee.Status.ACCEPTED)))
        val rooms = RoomAttendeeEvent.createEvents(event)!!
        assertEquals(1, rooms.size)
        val heard = ArrayList<BaseEvent>()
        val subscriber = Any()
        EventBus.getDefault().register(subscriber, RoomAttendeeEvent::class.java, { heard.add(it) }, ThreadMode.POSTING)
        EventBus.getDefault().post(rooms[0])
        EventBus.getDefault().unregister(subscriber)
        EventBus.getDefault().post(rooms[0])
        assertEquals(listOf<BaseEvent>(rooms[0]), heard)
    }
}
