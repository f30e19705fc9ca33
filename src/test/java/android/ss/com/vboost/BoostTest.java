package android.ss.com.vboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.ss.com.vboost.provider.CapabilityProviderManager;
import android.ss.com.vboost.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The boost SDK as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    @Test
    public void taskPriorityIsRaisedAndRestoredByThePlatform() {
        CapabilityProviderManager manager = CapabilityProviderManager.getInstance();
        Request request = new Request(CapabilityType.TASK_PRIORITY);
        request.tid = Process.myTid();
        request.level = FrequencyLevel.LEVEL_3;
        int before = Process.getThreadPriority(request.tid);
        assertTrue(manager.hasAbility(request));
        assertEquals(0, manager.requestAbility(request));
        assertEquals(-6, Process.getThreadPriority(request.tid));
        request.restore = true;
        assertEquals(0, manager.restoreAbility(request));
        assertEquals(before, Process.getThreadPriority(request.tid));
        Request cpu = new Request(CapabilityType.CPU_FREQ_MAX);
        cpu.level = FrequencyLevel.LEVEL_1;
        assertFalse(manager.isSupportCapability(CapabilityType.CPU_FREQ_MAX));
        assertNull(manager.requestAbility(cpu));
    }
}
