package com.norriren.component.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriren.component.card.component.avatar.UniversalCardLynxAvatarUI;
import com.norriren.component.card.component.chart.CardElementActivity;
import com.norriren.component.card.component.table.TableDetailActivity;
import com.norriren.component.card.component.table.TableMarkdownUI;
import com.norriren.component.card.component.table.TableMarkdownUI$$MethodInvoker;
import com.norriren.component.card.component.table.TableMarkdownUI$$PropsSetter;
import com.ss.android.lark.kacrc.R;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card's full-screen table and chart pages and its Lynx tags. */
@RunWith(RobolectricTestRunner.class)
public class CardComponentsTest {
    private static ReadableMap map(Map<String, Object> values) {
        return () -> new HashMap<>(values);
    }

    @Test
    public void tableDetailRendersTheBundledTemplateAndChartCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableDetailActivity.class)
                .putExtra("props", "{\"rows\":2}").putExtra("global_props", "{\"theme\":\"light\"}");
        TableDetailActivity table = Robolectric.buildActivity(TableDetailActivity.class, intent).setup().get();
        TextView lynxView = (TextView) ((ViewGroup) table.findViewById(R.id.root_container)).getChildAt(0);
        assertEquals("local://open_card/template.js\nprops: {\"rows\":2}\nglobal props: {\"theme\":\"light\"}\nparams: {in_detail=true}",
                lynxView.getText().toString());

        CardElementActivity.Companion.setShareData("{\"chart\":1}");
        CardElementActivity chart = Robolectric.buildActivity(CardElementActivity.class).setup().get();
        chart.findViewById(R.id.close_icon).performClick();
        assertTrue(chart.isFinishing());
    }

    @Test
    public void theTableTagAnswersItsMethodsAndTheAvatarTagFallsBackWithoutPerson() throws Exception {
        LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
        TableMarkdownUI table = (TableMarkdownUI) TableMarkdownUI.getBehavior().createUI(context);
        table.setIdSelector("table-1");
        Object[] answer = new Object[2];
        TableMarkdownUI$$MethodInvoker invoker = new TableMarkdownUI$$MethodInvoker();
        invoker.invoke(table, "requestUIInfo", null, args -> System.arraycopy(args, 0, answer, 0, args.length));
        assertEquals(0, answer[0]);
        assertEquals("table-1", ((Map<?, ?>) answer[1]).get("id"));
        invoker.invoke(table, "unknown", null, args -> answer[0] = args[0]);
        assertEquals(3, answer[0]);

        LynxBaseUI avatar = UniversalCardLynxAvatarUI.getBehavior().createUI(context);
        Map<String, Object> props = new HashMap<>();
        props.put("props", map(new HashMap<>()));
        new TableMarkdownUI$$PropsSetter().setProperty(avatar, "props", new StylesDiffMap(map(props)));
        assertNotNull(((UniversalCardLynxAvatarUI) avatar).getView().getDrawable());
    }
}
