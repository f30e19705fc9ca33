package shared.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.piece.core.Piece;
import com.ss.android.lark.piece.core.PieceManager;
import com.ss.android.lark.piece.layout.LinearPieceGroup;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The rules screens rest on: back goes to the hosted fragment first, a single-click listener
 * drops repeats inside its interval, pieces are asked for back last-added first and found by type,
 * and a title bar action's tap reaches the action.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsRulesTest {

    public static class BackFragment extends BaseFragment {
        boolean consume = true;

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public boolean onBackPressed() {
            return consume;
        }
    }

    @Test
    public void backGoesToTheVisibleFragmentFirst() {
        ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        BaseFragmentActivity activity = controller.get();
        BackFragment fragment = new BackFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        fragment.consume = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleClickDropsRepeatsInsideItsInterval() {
        final List<View> clicks = new ArrayList<>();
        OnSingleClickListener listener = new OnSingleClickListener(500) {
            @Override
            public void onSingleClick(View view) {
                clicks.add(view);
            }
        };
        View view = new View(Robolectric.setupActivity(BaseFragmentActivity.class));
        listener.onClick(view);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        listener.onClick(view);
        assertEquals(1, clicks.size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        listener.onClick(view);
        assertEquals(2, clicks.size());
    }

    static class BackPiece extends Piece {
        final boolean consume;
        final List<BackPiece> asked;

        BackPiece(boolean consume, List<BackPiece> asked) {
            this.consume = consume;
            this.asked = asked;
        }

        @Override
        protected View onCreateView(Context context) {
            return new View(context);
        }

        @Override
        protected boolean onBackPressed() {
            asked.add(this);
            return consume;
        }
    }

    @Test
    public void piecesAreAskedForBackLastAddedFirstAndFoundByType() {
        BaseFragmentActivity activity = Robolectric.setupActivity(BaseFragmentActivity.class);
        List<BackPiece> asked = new ArrayList<>();
        BackPiece first = new BackPiece(true, asked);
        BackPiece second = new BackPiece(false, asked);
        LinearPieceGroup group = new LinearPieceGroup(LinearLayout.VERTICAL).add(first).add(second);
        activity.setContentView(group.createView(activity));
        PieceManager manager = new PieceManager.PieceManagerBuilder(group, activity).withDefaults().build();

        assertTrue(manager.isBackHandled());
        assertEquals(2, asked.size());
        assertSame(second, asked.get(0));
        assertSame(first, manager.getPiece(BackPiece.class));
        assertSame(manager, first.getHost());
    }

    @Test
    public void titleBarActionTapReachesTheAction() {
        BaseFragmentActivity activity = Robolectric.setupActivity(BaseFragmentActivity.class);
        CommonTitleBar titleBar = new CommonTitleBar(activity);
        final List<View> performed = new ArrayList<>();
        View actionView = titleBar.addAction(new IActionTitlebar.TextAction("Save") {
            @Override
            public void performAction(View view) {
                performed.add(view);
            }
        });
        assertSame(actionView, titleBar.getRightText());
        actionView.performClick();
        assertEquals(1, performed.size());
    }
}
