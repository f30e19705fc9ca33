package shared.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.passportc.api.PassportApi;
import com.ss.android.lark.passportc.api.PassportUserStatusListener;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.convention.SessionHelper;
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import com.ss.android.lark.passportc.dwarf.UserScope;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.passportc.entity.UserState;
import com.ss.android.lark.passportc.entity.UserStatusEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@RunWith(RobolectricTestRunner.class)
public class DwarfLocatorTest {
    @UserScope
    public static class PerUser {
        @Inject
        public PerUser() {
        }
    }

    @Singleton
    public static class PerApp {
        @Inject
        public PerApp() {
        }
    }

    public static class Unscoped {
        @Inject
        public Unscoped() {
        }
    }

    /** A screen like the app's ActivityHost pages, with its own injector interface. */
    public static class Screen implements ActivityHost {
        private final UserSession session;
        @Inject
        PassportApi passport;
        @Inject
        PerUser perUser;

        Screen(UserSession session) {
            this.session = session;
        }

        @Override
        public UserSession provideUserSession() {
            return session;
        }
    }

    public interface ScreenInjector {
        void inject(Screen screen);
    }

    @Test
    public void scopesKeepOneInstancePerUserOrAppAndDropTheUserOnSignOut() {
        UserSession alice = new UserSession("scope-alice", "a");
        UserSession bob = new UserSession("scope-bob", "b");
        UserSessions.setOnline(alice);

        PerUser alices = DwarfLocator.locate(alice, PerUser.class);
        assertSame(alices, DwarfLocator.locate(alice, PerUser.class));
        assertNotSame(alices, DwarfLocator.locate(bob, PerUser.class));
        assertSame(DwarfLocator.locate(alice, PerApp.class), DwarfLocator.locate(bob, PerApp.class));
        assertNotSame(DwarfLocator.locate(alice, Unscoped.class), DwarfLocator.locate(alice, Unscoped.class));

        List<UserStatusEvent> heard = new ArrayList<>();
        PassportApi passport = DwarfLocator.locate(alice, PassportApi.class);
        assertEquals(UserState.ONLINE, passport.getUserStatus().getState());
        passport.addUserStatusListener(new PassportUserStatusListener() {
            @Override
            public PassportApi getPassport() {
                return passport;
            }

            @Override
            public void afterUserOffline(UserStatusEvent event) {
                heard.add(event);
            }
        });
        UserSessions.setOffline(alice);
        assertEquals(1, heard.size());
        assertEquals(UserState.OFFLINE, passport.getUserStatus().getState());
        assertNotSame(alices, DwarfLocator.locate(alice, PerUser.class));
    }

    @Test
    public void hostComponentInjectsTheHostFromItsUsersScope() {
        UserSession carol = new UserSession("host-carol", "c");
        Screen screen = new Screen(carol);

        Object component = screen.provideComponent();
        assertSame(component, screen.provideComponent());
        ((ScreenInjector) component).inject(screen);

        assertEquals(carol, screen.passport.getCurrentUser());
        assertSame(DwarfLocator.locate(carol, PerUser.class), screen.perUser);
    }

    @Test
    public void aHostThatIsGoneIsNotKeptByItsComponent() throws InterruptedException {
        Screen screen = new Screen(new UserSession("host-gina", "g"));
        ((ScreenInjector) screen.provideComponent()).inject(screen);
        WeakReference<Screen> gone = new WeakReference<>(screen);
        screen = null;
        for (int i = 0; i < 20 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(gone.get());
    }

    @Test
    public void sessionTravelsWithTheIntentElseTheForegroundUserIsUsed() {
        UserSession dave = new UserSession("convention-dave", "d");
        UserSession erin = new UserSession("convention-erin", "e");
        UserSessions.setOnline(erin);
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent();
        SessionHelper.attachSession(intent, dave);
        Activity carried = Robolectric.buildActivity(Activity.class, intent).get();
        assertEquals(dave, SessionHelper.getSession(carried));
        assertEquals(erin, SessionHelper.getSession(Robolectric.buildActivity(Activity.class).get()));

        Bundle arguments = new Bundle();
        SessionHelper.putSession(arguments, carried);
        Fragment fragment = new Fragment();
        fragment.setArguments(arguments);
        assertEquals(dave, SessionHelper.getUserSessionFrom(fragment));
        assertTrue(SessionHelper.getSession(new Fragment()) == UserSessions.getDefaultSession());
    }
}
