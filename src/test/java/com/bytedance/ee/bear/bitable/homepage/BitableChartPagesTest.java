package com.bytedance.ee.bear.bitable.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataSource;
import com.bytedance.ee.bear.bitable.homepage.chart.entity.BaseChartEntity;
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity;
import com.bytedance.ee.bear.bitable.homepage.chart.home.fullscreen.BitableChartFullscreenActivity;
import com.bytedance.ee.bear.bitable.homepage.chart.playground.BitableChartPlaygroundActivity;
import com.bytedance.ee.docsapi.DocsApiServer;
import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BitableChartPagesTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        DocsTestSupport.signOutAll();
    }

    private <T extends android.app.Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @Test
    public void fullscreenChartShowsItsDataAndOpensItsBase() throws Exception {
        DocsTestSupport.signIn("viewer");
        DocsTestSupport.seed(ChartDataSource.PATH, "{\"series\":[3,5,8]}");
        ChartEntity entity = new BaseChartEntity("bascnBase1", "", "chartA", false, 1);
        entity.setChartName("Sales");
        entity.setBaseUrl("https://docs.example/base/bascnBase1");
        android.app.Activity home = start(android.app.Activity.class, null);
        BitableChartFullscreenActivity.ChartLauncher.launch(home, entity, "larktab_bitable", "hp");
        Intent launched = shadowOf(home).getNextStartedActivity();
        BitableChartFullscreenActivity page = start(BitableChartFullscreenActivity.class, launched);
        assertEquals("Sales", ((TextView) page.findViewById(R.id.chart_title)).getText().toString());
        assertEquals("Untitled base", ((TextView) page.findViewById(R.id.base_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.template_tag).getVisibility());
        assertTrue(DocsTestSupport.await(() -> page.getChartItemView().getChartData() != null));
        assertTrue(page.getChartItemView().describe().contains("[3,5,8]"));
        page.findViewById(R.id.base_info_layout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri link = opened.getData();
        assertEquals("base_hp_larktab_dashboard_hpmobile_v2", link.getQueryParameter("ccm_open_type"));
        assertEquals("/base/bascnBase1", link.getPath());
        page.findViewById(R.id.back_iv).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void playgroundLoadsTheTemplateThenTheChartData() throws Exception {
        DocsTestSupport.signIn("developer");
        DocsTestSupport.seed(ChartDataSource.PATH, "{\"series\":[1]}");
        BitableChartPlaygroundActivity page = start(BitableChartPlaygroundActivity.class, null);
        EditText input = page.findViewById(R.id.template_url_input);
        Button load = page.findViewById(R.id.load_button);
        input.setText("https://docs.example/template");
        load.performClick();
        assertEquals("make sure chartToken argument exists in url", ShadowToast.getTextOfLatestToast());
        assertNull(page.chartToken);
        String template = DocsApiServer.get().url() + "/bitable/chart/template?chartToken=ct9";
        input.setText(template);
        load.performClick();
        assertTrue(DocsTestSupport.await(() -> page.getChartItemView().getChartData() != null));
        assertNotNull(page.getChartItemView().getTemplateData());
        assertEquals("ct9", page.getChartItemView().getEntity().getChartToken());
        assertTrue(page.getChartItemView().getBizDataContainer().containsKey("chart_entity"));
        BitableChartPlaygroundActivity again = start(BitableChartPlaygroundActivity.class, null);
        assertEquals(template, ((EditText) again.findViewById(R.id.template_url_input)).getText().toString());
    }
}
