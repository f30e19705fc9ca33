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
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web file download page (app-b-74), against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class WebDownloadTest {
    private static String status(WebContainerDownloadActivity page) {
        return ((TextView) page.findViewById(R.id.web_download_status)).getText().toString();
    }

    @Test
    public void appB74_fileIsDownloadedIntoTheAppFolder() throws Exception {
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
    public void nonWebUrlFails() {
        Intent intent = new Intent().putExtra("download_url", "file:///etc/passwd");
        WebContainerDownloadActivity page = Robolectric.buildActivity(WebContainerDownloadActivity.class, intent).setup().get();
        assertTrue(status(page).startsWith("FAILED"));
    }
}
