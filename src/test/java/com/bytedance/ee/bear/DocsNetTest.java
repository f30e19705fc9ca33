package com.bytedance.ee.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.bytedance.ee.bear.contract.net.SimpleRequestResult;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The docs API client as the docs code gets it from Koin, against the docs API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocsNetTest {
    @After
    public void signOut() {
        while (UserSessions.getDefaultSession() != UserSessions.absent()) {
            UserSessions.setOffline(UserSessions.getDefaultSession());
        }
    }

    @Test
    public void signedInUserPostsThenReadsBack() {
        UserSessions.setOnline(new UserSession("u32", "token-32"));
        NetService net = KoinJavaComponent.get(NetService.class);
        NetService.ApiRequest<SimpleRequestResult> create = new NetService.ApiRequest<>("/space/api/test/settings/");
        create.addParam("scene", "docs");
        assertEquals(0, net.createPuller(new RequestFactory()).pull(create).blockingFirst().getCode());
        NetService.PullRequest read = new NetService.PullRequest("/space/api/test/settings/").method(2);
        SimpleRequestResult result = net.createPuller(new RequestFactory()).pull(read).blockingFirst();
        assertEquals("docs", result.getData().getString("scene"));
    }

    @Test
    public void signedOutUserIsRefusedBeforeAnyRequest() {
        signOut();
        NetService net = KoinJavaComponent.get(NetService.class);
        Throwable error = null;
        try {
            net.createPuller(new RequestFactory()).pull(new NetService.SimpleRequest<>("/space/api/test/any/")).blockingFirst();
        } catch (RuntimeException e) {
            error = e.getCause() == null ? e : e.getCause();
        }
        assertTrue(String.valueOf(error), error instanceof NetService.HttpErrorException);
        assertEquals(401, ((NetService.HttpErrorException) error).code);
    }
}
