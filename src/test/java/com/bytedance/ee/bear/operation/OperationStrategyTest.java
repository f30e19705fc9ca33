package com.bytedance.ee.bear.operation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.bytedance.ee.bear.operation.view.OperationStrategyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperationStrategyTest {
    private static OperationStrategyActivity start(int code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationStrategyActivity.class)
                .putExtra("operation_strategy_code", code);
        return Robolectric.buildActivity(OperationStrategyActivity.class, intent).setup().get();
    }

    @Test
    public void editionNoticeShowsAndClosingItEndsTheHost() {
        OperationStrategyActivity activity = start(1);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edition_notice");
        assertNotNull(notice);
        assertFalse(activity.isFinishing());
        notice.requireView().findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCodeClosesAtOnce() {
        assertTrue(start(99).isFinishing());
    }
}
