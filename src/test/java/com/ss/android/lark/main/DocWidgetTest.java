package com.ss.android.lark.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.main.widget.doc.DocListWidgetProvider;
import com.ss.android.lark.main.widget.doc.DocListWidgetService;
import com.ss.android.lark.main.widget.doc.DocWidgetActivity;
import com.ss.android.lark.main.widget.doc.model.DocStructParser;
import com.ss.android.lark.main.widget.doc.model.StaticDataProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The docs widget: picking a doc from the docs server's list, and the widget's rows. */
@RunWith(RobolectricTestRunner.class)
public class DocWidgetTest {
    private HttpServer server;

    @Before
    public void serveDocs() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/space/api/explorer/v2/pin/list/", exchange -> {
            byte[] body = ("{\"data\":{\"has_more\":false,\"last_label\":\"\",\"entities\":["
                    + "{\"name\":\"\",\"type\":3,\"url\":\"https://docs.example/sheet/1\"},"
                    + "{\"name\":\"Plan.pdf\",\"type\":12,\"url\":\"https://docs.example/file/2\"}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("doc_widget", 0).edit()
                .putString("api_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        DocListWidgetService.Companion.getDocs().clear();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void pickedDocIsHandedBackAndJoinsTheWidget() throws Exception {
        DocWidgetActivity activity = Robolectric.buildActivity(DocWidgetActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.docs_list_view);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Untitled sheet", result.getStringExtra("user_selected"));
        assertEquals(1, DocListWidgetService.Companion.getDocs().size());
    }

    @Test
    public void widgetRowsComeFromThePickedDocs() {
        DocListWidgetService.Companion.getDocs().addAll(DocStructParser.parse(
                "{\"data\":{\"entities\":[{\"name\":\"Plan.pdf\",\"type\":12,\"url\":\"https://docs.example/file/2\"}]}}").getDocs());
        DocListWidgetService service = Robolectric.setupService(DocListWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        assertEquals(1, factory.getCount());
        assertNotNull(factory.getViewAt(0));
        assertNull(factory.getViewAt(1));
        RemoteViewsService.RemoteViewsFactory other = service.onGetViewFactory(new Intent());
        factory.onCreate();
        other.onCreate();
        other.onDestroy();
        assertEquals(1, factory.getCount());
        factory.onDestroy();
    }

    @Test
    public void unknownTypesFallBackToTheDefaultsAndBadAnswersGiveAnEmptyPage() {
        assertEquals("pdf", StaticDataProvider.INSTANCE.getNameKey("Plan.PDF", 12));
        assertEquals("", StaticDataProvider.INSTANCE.getNameKey("Plan.pdf", 2));
        assertNull(DocStructParser.parse("not json").getDocs());
    }

    @Test
    public void aPlacedWidgetsListShowsThePickedDocs() throws Exception {
        DocListWidgetService.Companion.getDocs().addAll(DocStructParser.parse(
                "{\"data\":{\"entities\":[{\"name\":\"Plan.pdf\",\"type\":12,\"url\":\"https://docs.example/file/2\"}]}}").getDocs());
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(DocListWidgetProvider.class, R.layout.doc_list_widget_layout);
        // The views the provider handed to the manager, applied in a widget host as a launcher does.
        Field infos = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
        infos.setAccessible(true);
        Object info = ((Map<?, ?>) infos.get(shadowOf(manager))).get(id);
        Field views = info.getClass().getDeclaredField("lastRemoteViews");
        views.setAccessible(true);
        AppWidgetHostView host = new AppWidgetHostView(RuntimeEnvironment.getApplication());
        ListView list = ((RemoteViews) views.get(info)).apply(RuntimeEnvironment.getApplication(), host).findViewById(R.id.doc_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.doc_title);
        assertEquals("Plan.pdf", title.getText().toString());
    }
}
