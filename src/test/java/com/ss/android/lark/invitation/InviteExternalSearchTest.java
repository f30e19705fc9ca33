package com.ss.android.lark.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.contact.v1.ContactPointUser;
import com.bytedance.lark.pb.contact.v1.SearchUserByContactPointResponse;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.invitation.v2.feat.external.search.InviteExternalSearchFragment;
import com.ss.android.lark.kacrc.R;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching an external user by contact point and inviting them. */
@RunWith(RobolectricTestRunner.class)
public class InviteExternalSearchTest {
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000L); // real time: the main looper's clock is paused
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void foundUserIsInvitedAndNotFoundIsSaid() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("invite_msg", "Join us");
        args.putString("unique_id", "u-1");
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, InviteExternalSearchFragment.FragmentFactory.newInstance(args)).commitNow();
        View page = host.findViewById(R.id.inv_search_input).getRootView();
        TextView empty = page.findViewById(R.id.inv_search_empty);

        SdkCore.getInstance().send(Command.PUT_USER_BY_CONTACT_POINT, new SearchUserByContactPointResponse.Builder().build().encode());
        ((EditText) page.findViewById(R.id.inv_search_input)).setText("+1 555 0100");
        page.findViewById(R.id.inv_search_button).performClick();
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No user found for +1 555 0100", empty.getText().toString());

        SdkCore.getInstance().send(Command.PUT_USER_BY_CONTACT_POINT, new SearchUserByContactPointResponse.Builder()
                .users(List.of(new ContactPointUser.Builder().user_id("7").name("Kim").is_friend(false).build())).build().encode());
        page.findViewById(R.id.inv_search_button).performClick();
        View result = page.findViewById(R.id.inv_search_result);
        await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("Kim", ((TextView) page.findViewById(R.id.inv_result_name)).getText().toString());
        TextView invite = page.findViewById(R.id.inv_result_invite);
        invite.performClick();
        await(() -> !invite.isEnabled());
        assertFalse(invite.isEnabled());
        assertEquals("Invited", invite.getText().toString());
    }
}
