package com.garnonia.crm.sdk.sensitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnonia.crm.sdk.sensitive.data.DataFile;
import com.garnonia.crm.sdk.sensitive.file.FileConfig;
import com.garnonia.crm.sdk.sensitive.http.SDKHttp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sensitive-rules client against a rules server on this machine, and the rule files it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class SensitiveRulesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;
    private String requestBody;
    private String reply;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/quality/queryRules.do", exchange -> {
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private SDKHttp client() {
        return new SDKHttp(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/", dir.getRoot());
    }

    @Test
    public void rulesComeFromTheDataOfA200Reply() {
        reply = "{\"resultCode\":\"200\",\"data\":\"[rules]\"}";
        assertEquals("[rules]", client().request(Collections.singletonMap("app id", "a&b")));
        assertEquals("app+id=a%26b", requestBody);
        reply = "{\"resultCode\":\"500\",\"resultMsg\":\"busy\"}";
        assertNull(client().request(Collections.singletonMap("k", "v")));
    }

    @Test
    public void modelFileKeepsCompleteRulesPerEnvironment() throws Exception {
        DataFile rule = new DataFile();
        rule.mID = "1";
        rule.mName = "phone";
        rule.mMD5 = "m";
        rule.mRegex = "\\d{11}";
        FileConfig prd = new FileConfig(dir.getRoot(), true);
        assertFalse(prd.hasModelFile());
        assertTrue(prd.saveConfig(Collections.singletonList(rule)));
        List<DataFile> loaded = prd.loadConfig();
        assertEquals(Collections.singletonList(rule), loaded);
        assertEquals("\\d{11}", loaded.get(0).mRegex);
        assertFalse(new FileConfig(dir.getRoot(), false).hasModelFile());
        java.nio.file.Files.write(new File(dir.getRoot(), "model_file_stg").toPath(),
                Arrays.asList("2;card;m2;;", "3;mail;m3;.+@.+"));
        List<DataFile> stg = new FileConfig(dir.getRoot(), false).loadConfig();
        assertEquals(1, stg.size());
        assertEquals("3", stg.get(0).mID);
    }
}
