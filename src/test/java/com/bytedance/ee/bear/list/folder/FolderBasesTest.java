package com.bytedance.ee.bear.list.folder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.list.dto.Document;
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost;

import java.util.Arrays;
import java.util.Collections;

import javax.inject.Inject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderBasesTest {
    /** A folder page as the list module builds one on the base. */
    public static class FolderPage extends FolderBaseFragment implements FolderFragmentInjectable, ActivityHost {
        @Inject
        NetService netService;
    }

    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    private static Document entry(int type, int version, String... permissions) {
        Document document = new Document();
        document.setToken("t" + type + version);
        document.setType(type);
        document.setDocVersion(version);
        document.setPermissions(Arrays.asList(permissions));
        return document;
    }

    @Test
    public void folderPageIsInjectedAndRootDeleteFollowsPermissions() {
        DocsTestSupport.signIn("owner");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FolderPage page = new FolderPage();
        host.getSupportFragmentManager().beginTransaction().add(page, "folder").commitNow();
        assertNotNull(page.netService);

        assertTrue(new MyRootFolderDeleteItemV2(entry(2, 1), true, 0, null).isEnable());
        assertTrue(new MyRootFolderDeleteItemV2(entry(22, 2, "DELETE_ENTITY"), true, 0, null).isEnable());
        assertFalse(new MyRootFolderDeleteItemV2(entry(22, 2, "EDIT"), true, 0, null).isEnable());
        assertTrue(new MyRootFolderDeleteItemV2(entry(0, 0, "MOVE_THIS_NODE"), true, 0, null).isEnable());
        assertFalse(new MyRootFolderDeleteItemV2(entry(0, 0), false, 0, null).isEnable());
        assertFalse(new MyRootFolderDeleteItemV2(entry(2, 1), false, 0, null).isVisible());
    }

    @Test
    public void rootDeleteIsOffWhileTheDocsAreOffForTheTenant() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("ccm.enable", "false").commit();
        Document document = entry(2, 1);
        document.setPermissions(Collections.singletonList("DELETE_ENTITY"));
        assertFalse(new MyRootFolderDeleteItemV2(document, true, 0, null).isEnable());
    }
}
