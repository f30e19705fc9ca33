package com.bytedance.ee.bear.middleground.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.bytedance.ee.bear.middleground.record.privacy.PrivacySettingsFragment;
import com.norriren.component.universe_design.udswitch.UDSwitch;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {
    private static final String SETTING = "/space/api/obj_stats/user_setting/";

    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    private static View show(String token) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PrivacySettingsFragment.newInstance(2, token)).commitNow();
        return host.findViewById(android.R.id.content);
    }

    private static String kept(String key) {
        NetService net = KoinJavaComponent.get(NetService.class);
        return net.createPuller(new RequestFactory()).pull(new NetService.PullRequest(SETTING).method(2))
                .blockingFirst().getData().getString(key);
    }

    @Test
    public void settingsShowTheServersValuesAndSaveAToggle() throws Exception {
        DocsTestSupport.signIn("private");
        DocsTestSupport.seed(SETTING, "{\"privacy_enabled\":true,\"show_avatar\":false}");
        View root = show("doc1");
        UDSwitch open = root.findViewById(R.id.ud_switch);
        UDSwitch avatar = root.findViewById(R.id.avatar_ud_switch);
        assertTrue(DocsTestSupport.await(() -> root.findViewById(R.id.avatar_root).getVisibility() == View.VISIBLE));
        assertTrue(open.isChecked());
        assertEquals(View.VISIBLE, root.findViewById(R.id.open_root).getVisibility());
        avatar.setChecked(true);
        assertTrue(DocsTestSupport.await(() -> "true".equals(kept("show_avatar"))));
        open.setChecked(false);
        assertTrue(DocsTestSupport.await(() -> "false".equals(kept("privacy_enabled"))));
    }

    @Test
    public void deniedPrivacyShowsTheNoPermissionPage() throws Exception {
        DocsTestSupport.signIn("denied");
        DocsTestSupport.seed(SETTING, "{\"privacy_permission\":false}");
        View root = show("doc2");
        assertTrue(DocsTestSupport.await(() -> root.findViewById(R.id.found_empty_state).getVisibility() == View.VISIBLE));
        DocsTestSupport.seed(SETTING, "{\"privacy_permission\":true}");
    }
}
