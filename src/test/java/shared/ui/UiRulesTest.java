package shared.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norriren.component.universe_design.dialog.UDDialog;
import com.norriren.component.universe_design.dialog.UDDialogBuilder;
import com.norriren.component.universe_design.toast.LoadingToast;
import com.norriren.component.universe_design.toast.UDToast;
import com.norriren.framework.callback.CallbackManager;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules pages rest on: a closed page's callbacks drop their results, a dialog button closes
 * its dialog unless told not to, and a loading toast stays until its time is up or it is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    @Test
    public void cancelledCallbacksDropTheirResults() {
        List<String> seen = new ArrayList<>();
        IGetDataCallback<String> target = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                seen.add(data);
            }

            @Override
            public void onError(ErrorResult err) {
                seen.add(err.getDisplayMsg("error"));
            }
        };
        CallbackManager manager = new CallbackManager();
        IGetDataCallback<String> wrapped = manager.wrapAndAddCallback(target);
        wrapped.onSuccess("first");
        manager.cancelCallbacks();
        wrapped.onSuccess("late");
        wrapped.onError(ErrorResult.Builder.create().errorCode(-1).build());
        assertEquals(List.of("first"), seen);
    }

    @Test
    public void dialogButtonClosesDialogUnlessAutoDismissIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        UDDialog closing = new UDDialogBuilder(activity).title("t").message("m")
                .addActionButton(R.id.ud_dialog_btn_primary, "ok", (dialog, which) -> clicks.add(which))
                .show();
        closing.findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertFalse(closing.isShowing());

        UDDialog staying = new UDDialogBuilder(activity).message("m").autoDismiss(false).cancelable(false)
                .addActionButton(R.id.ud_dialog_btn_primary, "ok", (dialog, which) -> clicks.add(which))
                .show();
        staying.findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertTrue(staying.isShowing());
        assertEquals(List.of(R.id.ud_dialog_btn_primary, R.id.ud_dialog_btn_primary), clicks);
    }

    @Test
    public void loadingToastStaysForItsDurationOrUntilCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] dismissed = {0};
        LoadingToast toast = UDToast.build(activity).setText("saving").setDuration(10000L)
                .setOnDismissListener(() -> dismissed[0]++).build();
        toast.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertTrue(toast.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(toast.isShowing());
        assertEquals(1, dismissed[0]);
        // A system toast lasts 3.5 s at most, so a 10 s toast is put up three times.
        assertEquals(3, ShadowToast.shownToastCount());

        toast.show();
        toast.cancel();
        toast.cancel();
        assertFalse(toast.isShowing());
        assertEquals(2, dismissed[0]);
    }
}
