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

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.WidgetModifyView;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.drag.DragTouchCallback;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify.model.ChatWidgetModifyViewModel;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.WidgetContext;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.binder.setting.SettingWidgetBinder;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.view.WidgetView;
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.view.adapter.WidgetCardAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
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
        return previews("p1", title, version);
    }

    private static PushPreviewsRequest previews(String id, String title, long version) {
        return new PushPreviewsRequest.Builder().preview_entities(Collections.singletonMap(id,
                new UrlPreviewEntity.Builder().preview_id(id).title(title).version(version).build())).build();
    }

    @Test
    public void urlWidgetsShowTheirLazyLoadedPreviewAndItsPushedChange() throws Exception {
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
    public void anOlderPushedPreviewDoesNotReplaceTheNewerOne() throws Exception {
        ChatWidget url = new ChatWidget.Builder().id(7L).widget_type(ChatWidget.WidgetType.URL_PREVIEW)
                .preview_content(new ChatWidget.PreviewContent.Builder().base_url("https://docs.example/plan")
                        .preview_hang_point(new PreviewHangPoint.Builder().previewId("p23").url("https://docs.example/plan")
                                .isLazyLoad(true).build()).build()).build();
        SdkCore.getInstance().send(Command.PUT_CHAT_WIDGETS,
                new GetChatWidgetsResponse.Builder().widgets(Collections.singletonList(url)).build().encode());
        ChatWidgetModel model = new ChatWidgetModel(new ChatWidgetContext(RuntimeEnvironment.getApplication(), group(), null));
        model.pull();
        model.onPushPreviews(previews("p23", "Plan", 1));
        model.onPushPreviews(previews("p23", "Plan draft", 0));
        assertEquals("Plan", ((UrlPreviewWidgetVO) model.getChatWidgetVOLiveData().getValue().get(0)).getTitle());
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

    private static ChatWidget urlWidget(long id) {
        return new ChatWidget.Builder().id(id).widget_type(ChatWidget.WidgetType.URL_PREVIEW)
                .preview_content(new ChatWidget.PreviewContent.Builder().base_url("https://site.example/" + id).build()).build();
    }

    @Test
    public void manageCardOpensForAManagerAndDraggedWidgetsKeepTheirNewOrder() throws Exception {
        WidgetVO[] tapped = new WidgetVO[1];
        WidgetContext context = new WidgetContext(group(), (widget, type) -> tapped[0] = widget);
        SettingWidgetBinder binder = new SettingWidgetBinder(context);
        SettingWidgetVO manage = new SettingWidgetVO(true, -1000);
        SettingWidgetBinder.SettingWidgetHolder holder = binder.createHolder(manage, new FrameLayout(RuntimeEnvironment.getApplication()));
        binder.bindData(manage, holder);
        holder.mSettingItemZone.performClick();
        assertEquals(manage, tapped[0]);

        SdkCore.getInstance().send(Command.PUT_CHAT_WIDGETS,
                new GetChatWidgetsResponse.Builder().widgets(Arrays.asList(urlWidget(1), urlWidget(2))).build().encode());
        ChatWidgetModel model = new ChatWidgetModel(new ChatWidgetContext(RuntimeEnvironment.getApplication(), group(), null));
        model.pull();
        ChatWidgetModifyViewModel viewModel = new ChatWidgetModifyViewModel("c1");
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        WidgetCardAdapter adapter = new WidgetCardAdapter(Collections.singletonList(binder));
        list.setAdapter(adapter);
        WidgetModifyView modifyView = new WidgetModifyView(list, new WidgetModifyView.ModelProvider() {
            public ChatWidgetModel getWidgetModel() { return model; }
            public ChatWidgetModifyViewModel getViewModel() { return viewModel; }
        }, () -> WidgetView.WidgetViewStatus.TOTAL);
        modifyView.createSnapshot();
        adapter.setData(viewModel.getModifyWidgetVOLiveData().getValue());
        list.measure(400, 2000);
        list.layout(0, 0, 400, 2000);
        DragTouchCallback drag = (DragTouchCallback) modifyView.createItemTouchCallback();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertTrue(drag.getMovementFlags(list, first) != 0);
        assertTrue(drag.onMove(list, first, list.findViewHolderForAdapterPosition(1)));
        drag.clearView(list, first);

        model.pull();
        List<WidgetVO> cards = model.getChatWidgetVOLiveData().getValue();
        assertEquals(2L, cards.get(0).getWidgetId());
        assertEquals(1L, cards.get(1).getWidgetId());
    }

    @Test
    public void manageCardTellsWhyItCannotOpen() {
        Chat chat = group();
        SettingWidgetBinder binder = new SettingWidgetBinder(new WidgetContext(chat, (widget, type) -> { throw new AssertionError(); }));
        SettingWidgetVO manage = new SettingWidgetVO(false, -1000);
        SettingWidgetBinder.SettingWidgetHolder holder = binder.createHolder(manage, new FrameLayout(RuntimeEnvironment.getApplication()));
        binder.bindData(manage, holder);
        holder.mSettingItemZone.performClick();
        assertEquals("Only the group owner and admins can manage this.", ShadowToast.getTextOfLatestToast());
        chat.setFrozen(true);
        holder.mSettingItemZone.performClick();
        assertEquals("This group was disbanded, so this can't be done.", ShadowToast.getTextOfLatestToast());
    }
}
