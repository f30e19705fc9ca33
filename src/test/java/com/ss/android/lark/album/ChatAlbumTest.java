package com.ss.android.lark.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.forwardpreview.ForwardMessagePreviewActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** A chat's album: its photo and video messages, picked and forwarded. */
@RunWith(RobolectricTestRunner.class)
public class ChatAlbumTest {
    private static ActivityController<FragmentActivity> open(String chatId, boolean canForward) throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Arrays.asList(
                new MessageEntity.Builder().id("m40a").chat_id("c40").sender_name("Ann").image_key("img_beach").build(),
                new MessageEntity.Builder().id("m40b").chat_id("c40").sender_name("Bo").text("Nice").build(),
                new MessageEntity.Builder().id("m40c").chat_id("c40").sender_name("Bo").image_key("img_hill").build())).build().encode());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ChatAlbumFragment album = new ChatAlbumFragment();
        Bundle args = new Bundle();
        args.putString(ChatAlbumFragment.CHAT_ID_KEY, chatId);
        args.putBoolean(ChatAlbumFragment.CAN_FORWARD_KEY, canForward);
        album.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            GridLayout grid = host.get().findViewById(R.id.album_grid);
            if (grid.getChildCount() > 0 || host.get().findViewById(R.id.album_empty).getVisibility() == View.VISIBLE) break;
        }
        return host;
    }

    @Test
    public void theChatsPhotosArePickedAndForwarded() throws Exception {
        ActivityController<FragmentActivity> host = open("c40", true);
        GridLayout grid = host.get().findViewById(R.id.album_grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("img_hill", ((CheckBox) grid.getChildAt(1)).getText().toString());
        ((CheckBox) grid.getChildAt(1)).setChecked(true);
        host.get().findViewById(R.id.album_forward_merged).performClick();
        Intent preview = Shadows.shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ForwardMessagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("c40", preview.getStringExtra("key_chat_id"));
        assertEquals(Arrays.asList("m40c"), preview.getStringArrayListExtra("message_id_list"));
        host.destroy();
    }

    @Test
    public void withoutForwardingNothingCanBePickedAndAChatWithoutMediaIsEmpty() throws Exception {
        ActivityController<FragmentActivity> host = open("c40", false);
        GridLayout grid = host.get().findViewById(R.id.album_grid);
        assertFalse(grid.getChildAt(0).isEnabled());
        assertEquals(View.GONE, host.get().findViewById(R.id.album_forward_bar).getVisibility());
        host.destroy();

        ActivityController<FragmentActivity> empty = open("c40x", true);
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.album_empty).getVisibility());
        assertFalse(empty.get().findViewById(R.id.album_forward).isEnabled());
        assertNull(Shadows.shadowOf(empty.get()).getNextStartedActivity());
        empty.destroy();
    }
}
