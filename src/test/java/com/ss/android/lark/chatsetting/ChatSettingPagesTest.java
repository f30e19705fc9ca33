package com.ss.android.lark.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;


import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.share_group.ShareGroupActivity;
import com.ss.android.lark.chatsetting.impl.transassistant.TranslateAssistantActivity;
import com.bytedance.lark.pb.im.v1.UpdateChatRequest;
import com.norriren.component.universe_design.udswitch.UDSwitch;
import com.ss.android.lark.pb.im.TypingTranslateSetting;
import android.content.Intent;
import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingCommonActivity;
import com.ss.android.lark.chatsetting.impl.group.ownership.restricted.RestrictedToBeBurnedTimeActivity;
import org.robolectric.Shadows;
import com.bytedance.lark.pb.im.v2.ChatTheme;
import com.bytedance.lark.pb.im.v2.ChatThemeType;
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo;
import com.ss.android.lark.chat.entity.wallpaper.ImageStyle;
import com.ss.android.lark.chatsetting.impl.custom_wallpaper.CustomWallpaperPreviewActivity;
import com.ss.android.lark.chatsetting.impl.custom_wallpaper.WallpaperPreviewData;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.ChatShareLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Chat settings pages: sharing a group, translation, wallpaper preview, the piece-built settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingPagesTest {
    private static Chat chat(String id) {
        Chat chat = new Chat();
        chat.setId(id);
        chat.setType(Chat.Type.GROUP);
        return chat;
    }

    private static UpdateChatRequest savedChat(String chatId) {
        try {
            UpdateChatRequest chat = UpdateChatRequest.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_CHAT, new byte[0]));
            return chatId.equals(chat.chat_id) ? chat : new UpdateChatRequest.Builder().build();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void groupLinkIsShownCopiedAndItsExpiryFollowsAnotherDevice() throws Exception {
        SdkCore.getInstance().send(Command.PUT_CHAT_SHARE_LINK, new ChatShareLink.Builder().chat_id("s1")
                .url("https://share.example/g/s1").expire_time(0L).build().encode());
        Intent settingsIntent = new Intent().putExtra("current_page_type", 2).putExtra("extra_key_chat", chat("s1"));
        ActivityController<ChatSettingCommonActivity> settings = Robolectric.buildActivity(ChatSettingCommonActivity.class, settingsIntent).setup();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        settings.get().getWindow().getDecorView().findViewsWithText(rows, "Share group", android.view.View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        ActivityController<ShareGroupActivity> host = Robolectric.buildActivity(ShareGroupActivity.class,
                Shadows.shadowOf(settings.get()).getNextStartedActivity()).setup();
        TextView valid = host.get().findViewById(R.id.group_share_link_valid);
        assertEquals("https://share.example/g/s1", ((TextView) host.get().findViewById(R.id.group_share_link)).getText().toString());
        assertEquals("The link never expires", valid.getText().toString());

        SdkCore.getInstance().send(Command.PUT_CHAT_SHARE_LINK, new ChatShareLink.Builder().chat_id("s1")
                .url("https://share.example/g/s1").expire_time(86400L * 365).build().encode());
        settle(() -> valid.getText().toString().startsWith("The link is valid until"));
        assertTrue(valid.getText().toString().contains("1971"));

        host.get().findViewById(R.id.group_share_link_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/g/s1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.destroy();
        settings.destroy();
    }

    @Test
    public void autoTranslateIsSavedToTheChatAndTypingTranslateForTheUser() throws Exception {
        Intent intent = new Intent().putExtra("key::translate::assistant::chat", chat("t1"));
        ActivityController<TranslateAssistantActivity> page = Robolectric.buildActivity(TranslateAssistantActivity.class, intent).setup();
        UDSwitch auto = page.get().findViewById(R.id.switch_auto_trans);
        UDSwitch typing = page.get().findViewById(R.id.switch_typing_translate);
        UDSwitch withOrigin = page.get().findViewById(R.id.switch_translate_with_origin);
        assertEquals(false, withOrigin.isEnabled());
        auto.performClick();
        typing.performClick();
        settle(() -> withOrigin.isEnabled() && Boolean.TRUE.equals(savedChat("t1").is_auto_translate));
        assertTrue(withOrigin.isEnabled());
        assertEquals(Boolean.TRUE, savedChat("t1").is_auto_translate);
        assertTrue(auto.isChecked());
        TypingTranslateSetting typingSaved = TypingTranslateSetting.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_TYPING_TRANSLATE_SETTING, new byte[0]));
        assertEquals(Boolean.TRUE, typingSaved.is_open);
        page.destroy();
    }

    @Test
    public void translationPageIsBuiltAgainWhenRecreated() {
        Intent intent = new Intent().putExtra("key::translate::assistant::chat", chat("t2"));
        ActivityController<TranslateAssistantActivity> page = Robolectric.buildActivity(TranslateAssistantActivity.class, intent).setup();
        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
        page.destroy();
    }

    @Test
    public void pickedImageIsUploadedAndSetAsMyWallpaperDrawnForADarkImage() throws Exception {
        java.io.File image = java.io.File.createTempFile("wallpaper", ".png");
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        WallpaperPreviewData data = new WallpaperPreviewData(1, chat("w1"), new ChatThemeInfo(0, null, ChatThemeInfo.Scene.DEFAULT_SCENE));
        data.mLocalImagePath = image.getPath();
        data.mImageStyle = ImageStyle.DARK;
        Intent intent = new Intent().putExtra("data", data).putExtra("enter_from", "EnterFromP2POrGroupSetting");
        ActivityController<CustomWallpaperPreviewActivity> page = Robolectric.buildActivity(CustomWallpaperPreviewActivity.class, intent).setup();
        assertEquals("Set as my wallpaper", page.get().getTvBtnConfirm().getText().toString());
        assertEquals(android.view.View.GONE, page.get().getMaskPreview().getVisibility());
        page.get().getTvBtnConfirm().performClick();
        ChatTheme[] saved = new ChatTheme[1];
        settle(() -> {
            try {
                saved[0] = ChatTheme.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_CHAT_THEME, new byte[0]));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return "w1".equals(saved[0].chat_id) && saved[0].image_key != null;
        });
        assertEquals(ChatThemeType.PERSONAL_CHAT_THEME, saved[0].theme_type);
        assertEquals("039058c6f2c0cb492c533b0a4d14ef77cc0f78abccced5287d84a1a2011cfb81", saved[0].image_key);
        assertEquals(Integer.valueOf(ChatThemeInfo.Scene.DARK.ordinal()), saved[0].component_scene);
        page.destroy();
    }

    @Test
    public void ownershipPageListsTheTimerItemAndOpensItForTheItemAskedFor() throws Exception {
        Intent intent = new Intent().putExtra("current_page_type", 4).putExtra("scroll_to_item", 2)
                .putExtra("extra_key_chat", chat("c1"));
        ActivityController<ChatSettingCommonActivity> page = Robolectric.buildActivity(ChatSettingCommonActivity.class, intent).setup();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        page.get().getWindow().getDecorView().findViewsWithText(rows, "Self-destruct timer", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
        assertEquals(null, Shadows.shadowOf(page.get()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent opened = Shadows.shadowOf(page.get()).getNextStartedActivity();
        assertEquals(RestrictedToBeBurnedTimeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1", opened.getStringExtra("chat_id"));
        page.destroy();
    }
}
