package com.bytedance.ee.bear.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.search.picker.filter.chat.ChatPickerActivity;
import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatPickerTest {
    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void pickedChatsGoBackToTheSearchFilter() throws Exception {
        DocsTestSupport.signIn("searcher");
        DocsTestSupport.seed("/space/api/search/filter/chats/",
                "{\"chats\":[{\"id\":\"c1\",\"name\":\"Design\"},{\"id\":\"c2\",\"name\":\"Sales\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPickerActivity.class)
                .putExtra("EXTRA_SELECTED_CHAT", new ArrayList<>(Arrays.asList("c1")));
        ChatPickerActivity activity = Robolectric.buildActivity(ChatPickerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.chat_picker_list);
        assertTrue(DocsTestSupport.await(() -> row(list, 1) != null));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.select_type_checkbox)).isChecked());
        row(list, 1).performClick();
        withText(activity.findViewById(R.id.chat_picker_title_bar), "Done").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("c1", "c2"), shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_SELECTED_CHAT"));
    }
}
