package com.ss.android.lark.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.main.app.LayoutFactoryWrapper;
import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.main.app.MainActivityInvokePlaceholderActivity;
import com.ss.android.lark.maintab.export.TabAppInfo;
import com.ss.android.lark.maintab.export.TabItem;
import com.ss.android.lark.maintab.forseti.MagicWindowControlActivity;
import com.ss.android.lark.maintab.launcher.NavLauncherActivity;
import com.ss.android.lark.maintab.launcher.NavLauncherV2Activity;
import com.ss.android.lark.maintab.launcher.TabDataManagerHolder;
import com.ss.android.lark.maintab.launcher.TabInfoViewModel;
import com.ss.android.lark.maintab.launcher.service.LauncherService;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import com.ss.android.lark.passportc.entity.UserSession;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main window, its tabs and the app grid it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void placeholderClosesItselfOnStart() {
        assertTrue(Robolectric.buildActivity(MainActivityInvokePlaceholderActivity.class).setup().get().isFinishing());
    }

    @Test
    public void mainWindowInflatesThroughTheYogaWrapper() {
        MainActivity main = start(MainActivity.class);
        assertTrue(LayoutInflater.from(main).getFactory2() instanceof LayoutFactoryWrapper);
    }

    @Test
    public void mainWindowShowsTheTabsAndOpensTheGrid() {
        MainActivity main = start(MainActivity.class);
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        assertEquals(6, bar.getChildCount());
        assertEquals("Messenger", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals(Boolean.TRUE, MainTabServiceImpl.INSTANCE.getMainTabFragmentVisibility());
        main.findViewById(R.id.main_tab_launcher).performClick();
        assertEquals(NavLauncherActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void gridListsTheAppsAndATapRecordsTheVisit() {
        NavLauncherActivity launcher = start(NavLauncherActivity.class);
        RecyclerView grid = launcher.findViewById(R.id.nav_launcher_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(6, grid.getAdapter().getItemCount());
        View mail = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Mail", ((TextView) mail).getText().toString());
        mail.performClick();
        assertTrue(launcher.isFinishing());
        assertEquals("mail", TabDataManagerHolder.getTabDataManager().getTabInfo().getRecent().get(0).getAppId());
    }

    @Test
    public void v2LauncherHostsTheGridSizedToTheWindow() {
        NavLauncherV2Activity v2 = start(NavLauncherV2Activity.class);
        assertNotNull(v2.findViewById(R.id.nav_launcher_grid));
        assertEquals(Integer.valueOf(1), v2.getNavLauncherActivityViewModel().getShowModeLiveData().getValue());
    }

    @Test
    public void magicWindowControlClosesOnStart() {
        assertTrue(start(MagicWindowControlActivity.class).isFinishing());
    }

    @Test
    public void launcherServiceIsBuiltOnceForTheUserAndTabUpdatesReachTheViewModel() {
        UserSession user = new UserSession("u1", "token");
        UserSessions.setOnline(user);
        LauncherService service = DwarfLocator.locate(user, LauncherService.class);
        assertSame(service, DwarfLocator.locate(user, LauncherService.class));
        assertEquals("u1", service.getPassport().getCurrentUser().getUserId());

        TabInfoViewModel viewModel = new TabInfoViewModel();
        MainTabServiceImpl.INSTANCE.addVisitRecord(new TabItem("todo", TabAppInfo.BizType.NATIVE));
        ShadowLooper.idleMainLooper();
        assertEquals("todo", viewModel.getTabInfoUpdate().getValue().getRecent().get(0).getAppId());
        viewModel.unInit();
    }

    @Test
    public void favouritesAreKeptOnceAndVisitsMoveToTheFront() {
        MainTabServiceImpl tabs = MainTabServiceImpl.INSTANCE;
        TabItem mail = new TabItem("mail", TabAppInfo.BizType.NATIVE);
        IGetDataCallback<kotlin.Unit> done = new IGetDataCallback<kotlin.Unit>() {
            @Override
            public void onSuccess(kotlin.Unit data) {
            }

            @Override
            public void onError(ErrorResult err) {
            }
        };
        tabs.addFavoriteTab(mail, done, false);
        tabs.addFavoriteTab(mail, done, false);
        assertEquals(1, TabDataManagerHolder.getTabDataManager().getTabInfo().getFavorites().size());
        tabs.deleteFavoriteTab("mail", TabAppInfo.BizType.NATIVE, null);
        assertFalse(TabDataManagerHolder.getTabDataManager().isFavorite("mail", TabAppInfo.BizType.NATIVE));

        tabs.addVisitRecord(new TabItem("doc", TabAppInfo.BizType.NATIVE));
        tabs.addVisitRecord(mail);
        tabs.addVisitRecord(new TabItem("doc", TabAppInfo.BizType.NATIVE));
        assertEquals("doc", TabDataManagerHolder.getTabDataManager().getTabInfo().getRecent().get(0).getAppId());
        assertEquals("mail", TabDataManagerHolder.getTabDataManager().getTabInfo().getRecent().get(1).getAppId());
    }
}
