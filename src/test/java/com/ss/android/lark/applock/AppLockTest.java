package com.ss.android.lark.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ss.android.lark.applock.lock.ui.UnlockActivity;
import com.ss.android.lark.applock.settings.ui.PinSettingActivity;
import com.ss.android.lark.applock.settings.viewmodel.AppLockSettingViewModel;
import com.ss.android.lark.applock.util.RomDetector;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import com.ss.android.lark.applock.state.AppLockStateManager;
import com.ss.android.lark.applock.util.PinHasher;
import com.ss.android.lark.applock.util.SimplePasscodeChecker;
import com.ss.android.lark.kacrc.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The app lock: setting the code, the unlock page, the code rules. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /** The lock state is process-wide: a lock left on would cover the next tests' pages. */
    @After
    public void turnTheLockOff() {
        AppLockStateManager.setLockEnabled(false);
    }

    private static void type(Activity activity, String code) {
        EditText input = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            input = f.getView().findViewById(R.id.app_lock_pin_input);
        }
        input.setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<PinSettingActivity> enroll(String first, String second) {
        Intent intent = new Intent().putExtra("key_setting_type", "enroll");
        ActivityController<PinSettingActivity> controller = Robolectric.buildActivity(PinSettingActivity.class, intent).setup();
        type(controller.get(), first);
        type(controller.get(), second);
        return controller;
    }

    @Test
    public void enrollSavesTheHashedCodeAndTurnsTheLockOn() {
        PinSettingActivity page = enroll("1357", "1357").get();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        LockData data = AppLockManager.instance().dataService().lockStore().getLockData();
        assertTrue(data.getEnable());
        assertEquals(PinHasher.hash(Arrays.asList(1, 3, 5, 7)), data.getPinData());
        assertTrue(AppLockStateManager.isLockEnabled());
    }

    @Test
    public void mismatchedOrWeakCodesAreRefused() {
        PinSettingActivity page = enroll("1357", "2468").get();
        assertFalse(page.isFinishing());
        assertEquals("The codes do not match. Enter it again.", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent().putExtra("key_setting_type", "enroll");
        page = Robolectric.buildActivity(PinSettingActivity.class, intent).setup().get();
        type(page, "4321");
        assertEquals("only the setting page is shown", 1, page.getSupportFragmentManager().getFragments().size());
        assertTrue(SimplePasscodeChecker.isWeakCode("7777"));
        assertFalse(SimplePasscodeChecker.isWeakCode("1357"));
    }

    @Test
    public void backgroundLocksAndTheUnlockPageNeedsTheCode() {
        enroll("2580", "2580").pause().stop();
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        main.pause().stop();
        assertTrue(AppLockStateManager.INSTANCE.isLocked());
        main.start();
        Intent unlock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());

        UnlockActivity page = Robolectric.buildActivity(UnlockActivity.class, unlock).setup().get();
        page.onBackPressed();
        assertFalse("back is blocked", page.isFinishing());
        type(page, "1111");
        assertTrue(AppLockStateManager.INSTANCE.isLocked());
        type(page, "2580");
        assertFalse(AppLockStateManager.INSTANCE.isLocked());
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingModelSavesTheLockAndTheRomIsTold() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppLockSettingViewModel model = DwarfLocator.locate(host, AppLockSettingViewModel.class);
        model.updateData(data -> new LockData(true, PinHasher.hash(Arrays.asList(2, 4, 6, 8))));
        assertEquals(PinHasher.hash(Arrays.asList(2, 4, 6, 8)), AppLockManager.instance().dataService().lockStore().getLockData().getPinData());
        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("xiaomi", RomDetector.INSTANCE.getRomInfo().getIdentifier());
    }
}
