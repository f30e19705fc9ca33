package com.bytedance.ee.bear.document.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.norriren.component.universe_design.checkbox.UDCheckBox;
import com.norriren.component.universe_design.udswitch.UDSwitch;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentSettingTest {
    private static final String SETTINGS = "/space/api/platform/common_setting/update/";

    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    @Test
    public void settingsShowTheServersValuesAndOpenTheAccessChoice() throws Exception {
        DocsTestSupport.signIn("setter");
        DocsTestSupport.seed(SETTINGS, "{\"permission_type\":2,\"auto_auth_leader\":true}");
        DocumentSettingActivity activity = Robolectric.setupActivity(DocumentSettingActivity.class);
        TextView access = activity.findViewById(R.id.right_tx);
        UDSwitch leader = activity.findViewById(R.id.ud_switch);
        // The two values reach the page in separate posts from the pulling thread.
        assertTrue(DocsTestSupport.await(() -> "Anyone in the organization with the link".contentEquals(access.getText())
                && leader.isChecked()));
        activity.findViewById(R.id.access_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DocumentPermTyeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("permission_type", 0));
    }

    @Test
    public void choosingInvitedOnlyIsSaved() throws Exception {
        DocsTestSupport.signIn("chooser");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentPermTyeActivity.class)
                .putExtra("permission_type", 2);
        DocumentPermTyeActivity activity = Robolectric.buildActivity(DocumentPermTyeActivity.class, intent).setup().get();
        assertTrue(((UDCheckBox) activity.findViewById(R.id.any_ck)).isChecked());
        activity.findViewById(R.id.only_layout).performClick();
        assertTrue(((UDCheckBox) activity.findViewById(R.id.only_ck)).isChecked());
        NetService net = KoinJavaComponent.get(NetService.class);
        assertTrue(DocsTestSupport.await(() -> "1".equals(net.createPuller(new RequestFactory())
                .pull(new NetService.PullRequest("/space/api/platform/common_setting/get/").method(2))
                .blockingFirst().getData().getString("permission_type"))));
    }
}
