package com.norriren.component.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norriren.component.webview.container.impl.download.WebContainerDownloadActivity;
import com.ss.android.lark.kacrc.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The web file download page, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class WebDownloadTest {
    private static String status(WebContainerDownloadActivity page) {
        return ((TextView) page.findViewById(R.id.web_download_status)).getText().toString();
    }

    @Test
    public void fileIsDownloadedIntoTheAppFolder() throws Exception {
        byte[] body = new byte[200_000];
        new Random(7).nextBytes(body);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report.pdf", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent().putExtra("download_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report.pdf")
                    .putExtra("mime_type", "application/pdf").putExtra("content_length", (long) body.length);
            WebContainerDownloadActivity page = Robolectric.buildActivity(WebContainerDownloadActivity.class, intent).setup().get();
            for (int i = 0; i < 500 && !status(page).startsWith("SUCCESS"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(status(page), status(page).startsWith("SUCCESS"));
            File file = new File(status(page).substring("SUCCESS ".length()));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void leavingThePageAndComingBackKeepsTheFileWhole() throws Exception {
        byte[] body = new byte[200_000];
        new Random(8).nextBytes(body);
        CountDownLatch back = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/notes.pdf", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                if (range == null) {
                    out.write(body, 0, 50_000);
                    out.flush();
                    back.await(10, TimeUnit.SECONDS);
                    from = 50_000;
                }
                out.write(body, from, body.length - from);
            } catch (IOException | InterruptedException ignored) {
            }
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent().putExtra("download_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/notes.pdf")
                    .putExtra("mime_type", "application/pdf").putExtra("content_length", (long) body.length);
            ActivityController<WebContainerDownloadActivity> controller = Robolectric.buildActivity(WebContainerDownloadActivity.class, intent).setup();
            WebContainerDownloadActivity page = controller.get();
            File dir = page.getExternalFilesDir(null);
            File file = new File(dir != null ? dir : page.getFilesDir(), "Download/notes.pdf");
            for (int i = 0; i < 500 && file.length() < 50_000; i++) {
                Thread.sleep(20);
            }
            controller.pause().stop();
            controller.start().resume();
            back.countDown();
            for (int i = 0; i < 500 && !status(page).startsWith("SUCCESS"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(status(page), status(page).startsWith("SUCCESS"));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void nonWebUrlFails() {
        Intent intent = new Intent().putExtra("download_url", "file:///etc/passwd");
        WebContainerDownloadActivity page = Robolectric.buildActivity(WebContainerDownloadActivity.class, intent).setup().get();
        assertTrue(status(page).startsWith("FAILED"));
    }
}
