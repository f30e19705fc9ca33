package com.ss.android.lark.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.basic.v1.PreviewHangPoint;
import com.bytedance.lark.pb.basic.v1.UrlPreviewEntity;
import com.bytedance.lark.pb.im.v1.ChatWidget;
import com.bytedance.lark.pb.im.v1.GetChatWidgetsResponse;
import com.bytedance.lark.pb.url.v1.PushPreviewsRequest;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.ChatWidgetContext;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.ChatWidgetModel;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.setting.SettingWidgetVO;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.urlpreview.UrlPreviewWidgetVO;
import com.ss.android.lark.chat.entity.chat.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The cards at the top of a group chat: URL previews and the "manage widgets" card. */
@RunWith(RobolectricTestRunner.class)
public class ChatWidgetTest {
    private static Chat group() {
        Chat chat = new Chat();
        chat.setId("c1");
        chat.setType(Chat.Type.GROUP);
        return chat;
    }

    private static PushPreviewsRequest previews(String title, long version) {
        return new PushPreviewsRequest.Builder().preview_entities(Collections.singletonMap("p1",
                new UrlPreviewEntity.Builder().preview_id("p1").title(title).version(version).build())).build();
    }

    @Test
    public void appA23_urlWidgetsShowTheirLazyLoadedPreviewAndItsPushedChange() throws Exception {
        SdkCore.getInstance().send(Command.PUSH_URL_PREVIEWS, previews("Roadmap", 2).encode());
        ChatWidget url = new ChatWidget.Builder().id(7L).widget_type(ChatWidget.WidgetType.URL_PREVIEW)
                .preview_content(new ChatWidget.PreviewContent.Builder().base_url("https://docs.example/roadmap")
                        .preview_hang_point(new PreviewHangPoint.Builder().previewId("p1").url("https://docs.example/roadmap")
                                .isLazyLoad(true).build()).build()).build();
        ChatWidget other = new ChatWidget.Builder().id(8L).widget_type(ChatWidget.WidgetType.UNKNOWN).build();
        SdkCore.getInstance().send(Command.PUT_CHAT_WIDGETS,
                new GetChatWidgetsResponse.Builder().widgets(Arrays.asList(url, other)).build().encode());

        ChatWidgetModel model = new ChatWidgetModel(new ChatWidgetContext(RuntimeEnvironment.getApplication(), group(), null));
        model.pull();
        List<WidgetVO> cards = model.getChatWidgetVOLiveData().getValue();
        assertEquals(2, cards.size());
        assertEquals(7L, cards.get(0).getWidgetId());
        assertEquals("Roadmap", ((UrlPreviewWidgetVO) cards.get(0)).getTitle());
        assertFalse(((SettingWidgetVO) cards.get(1)).isManageable());

        model.onPushPreviews(previews("Roadmap 2027", 3));
        assertEquals("Roadmap 2027", ((UrlPreviewWidgetVO) model.getChatWidgetVOLiveData().getValue().get(0)).getTitle());
    }

    @Test
    public void aWidgetWithoutAPreviewShowsItsLinkAndAP2PChatGetsNoSettingCard() throws Exception {
        ChatWidget url = new ChatWidget.Builder().id(9L).widget_type(ChatWidget.WidgetType.URL_PREVIEW)
                .preview_content(new ChatWidget.PreviewContent.Builder().base_url("https://plain.example").build()).build();
        SdkCore.getInstance().send(Command.PUT_CHAT_WIDGETS,
                new GetChatWidgetsResponse.Builder().widgets(Collections.singletonList(url)).build().encode());
        Chat p2p = group();
        p2p.setType(Chat.Type.P2P);
        ChatWidgetModel model = new ChatWidgetModel(new ChatWidgetContext(RuntimeEnvironment.getApplication(), p2p, null));
        model.pull();
        List<WidgetVO> cards = model.getChatWidgetVOLiveData().getValue();
        assertEquals(1, cards.size());
        assertEquals("https://plain.example", ((UrlPreviewWidgetVO) cards.get(0)).getTitle());
        assertTrue(cards.get(0).isVisible());
    }
}
