package com.bytedance.ee.bear.bitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.bitable.plugin.BitableReportPlugin;
import com.bytedance.ee.bear.document.DocumentFragment;
import com.bytedance.ee.bear.document.DocumentPages;
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel;
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer;
import com.bytedance.ee.bear.bitable.statistic.NormalConsumer;
import com.bytedance.ee.bear.bitable.statistic.business.recordcell.RecordCellEditTrace;
import com.bytedance.ee.bear.bitable.statistic.jsb.BitableJsbMonitor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BitableStatisticTest {
    @Before
    public void setUp() {
        ShadowLog.clear();
        RecordCellEditTrace.clear();
    }

    /** The events sent so far under this name, as their JSON params. */
    static List<JSONObject> events(String name) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics")) {
            int brace = item.msg.indexOf('{');
            if (item.msg.startsWith(name + " ") && brace > 0) {
                result.add(new JSONObject(item.msg.substring(brace, item.msg.lastIndexOf('}') + 1)));
            }
        }
        return result;
    }

    static JSONObject awaitEvent(String name, String key, String value) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        DocsTestSupport.await(() -> {
            try {
                for (JSONObject event : events(name)) {
                    if (value.equals(event.optString(key))) {
                        found[0] = event;
                        return true;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void recordCellEditIsReportedWhenItsRenderFinishes() throws Exception {
        String traceId = RecordCellEditTrace.startTrace();
        RecordCellEditTrace.addStartPoint(traceId);
        RecordCellEditTrace.onRequestRecordDataStart(traceId);
        RecordCellEditTrace.onRequestRecordDataFinish(traceId);
        RecordCellEditTrace.finishRenderTrace();
        JSONObject result = awaitEvent("base_mobile_performance_item_view_edit", "result", "success");
        assertTrue(result.has("BASE_ITEM_VIEW_EDIT_REQUEST_RECORD_DATA_FINISH"));
        assertEquals(traceId, result.getString("trace_id"));
        assertEquals("BASE_ITEM_VIEW_EDIT_RENDER_UI_FINISH", result.getString("stage"));
    }

    @Test
    public void jsbCallsAreReportedWithTheirMessageSizeOnly() throws Exception {
        BitableJsbMonitor.INSTANCE.start();
        BitableJsbMonitor.INSTANCE.reportJsb("javascript:biz.bitable.performCardAction", 12, "{\"action\":\"open\"}", "web");
        JSONObject event = awaitEvent("base_mobile_jsb_call_dev", "jsb_name", "biz.bitable.performCardAction");
        assertEquals("open", event.getString("action"));
        assertEquals(17, event.getInt("msg_size"));
        assertTrue(!event.has("msg"));
        BitableJsbMonitor.INSTANCE.stop();
    }

    @Test
    public void basePageReportsItsOpeningAndEachBridgeCall() throws Exception {
        DocumentFragment page = DocumentPages.open(BitablePluginsTest.BASE);
        String trace = page.findPlugin(BitableReportPlugin.class).getTraceId();
        DocumentPages.call(page, "biz.bitable.reportOpenFile", "{\"name\":\"docx_load_begin\",\"timestamp\":1000}", null);
        DocumentPages.call(page, "biz.bitable.reportOpenFile", "{\"name\":\"first_paint\",\"timestamp\":1300,"
                + "\"extra\":{\"passThroughData\":{\"grid\":{\"rows\":12}}}}", null);
        DocumentPages.call(page, "biz.bitable.reportOpenFile", "{\"name\":\"docx_load_end\",\"timestamp\":1500}", null);
        JSONObject opened = awaitEvent("base_mobile_performance_open_file", "trace_id", trace);
        assertEquals("success", opened.getString("result"));
        assertEquals(300, opened.getInt("OPEN_FILE_SDK_FIRST_PAINT"));
        assertEquals(12, opened.getJSONObject("grid").getInt("rows"));
        assertEquals(500, opened.getInt("duration"));
        assertTrue(awaitEvent("base_mobile_jsb_call_dev", "jsb_name", "biz.bitable.reportOpenFile") != null);
    }

    @Test
    public void childTraceEventsCarryParentExtrasUnderTheirOwn() throws Exception {
        BitableStatisticTracer tracer = KoinJavaComponent.get(BitableStatisticTracer.class);
        String parent = tracer.startTrace();
        tracer.addTraceExtra(parent, "a", "1");
        tracer.addTraceExtra(parent, "b", "2");
        String child = tracer.createDefaultNormalTrace("base_test_child_event", parent);
        tracer.addTraceExtra(child, "b", "3");
        tracer.addNormalPoint(child, NormalPointModel.build("P1", 1L));
        JSONObject event = awaitEvent("base_test_child_event", "point", "P1");
        assertEquals("1", event.getString("a"));
        assertEquals("3", event.getString("b"));
    }

    @Test
    public void uniquePointIsDroppedWhileAnEqualOneIsHeld() throws Exception {
        BitableStatisticTracer tracer = KoinJavaComponent.get(BitableStatisticTracer.class);
        String trace = tracer.startTrace();
        AtomicInteger seen = new AtomicInteger();
        tracer.addNormalConsumer(trace, new NormalConsumer() {
            @Override
            public String getName() {
                return "counting";
            }

            @Override
            public List<NormalPointModel> consumePoint(com.bytedance.ee.bear.bitable.statistic.StatisticLogger logger,
                    com.bytedance.ee.bear.bitable.statistic.NormalTraceHost host, NormalPointModel point, List<NormalPointModel> all) {
                seen.incrementAndGet();
                return null;
            }
        });
        tracer.addNormalPoint(trace, NormalPointModel.build("U", 1L, true));
        tracer.addNormalPoint(trace, NormalPointModel.build("U", 2L, true));
        tracer.addNormalPoint(trace, NormalPointModel.build("N", 3L));
        assertTrue(DocsTestSupport.await(() -> seen.get() >= 2));
        Thread.sleep(100);
        assertEquals(2, seen.get());
    }
}
