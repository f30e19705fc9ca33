package com.ss.android.lark.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import com.ss.android.lark.search.impl.func.pick.config.UserChatPickerActivity;
import com.ss.android.lark.search.impl.func.pick.input.UserInputPickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open-search pickers: user or chat, and text input. */
@RunWith(RobolectricTestRunner.class)
public class SearchPickerTest {
    private static SearchBaseInfo info(String id, String title) {
        SearchBaseInfo info = new SearchBaseInfo();
        info.setId(id);
        info.setTitle(title);
        return info;
    }

    @Test
    public void pickedChatIsReturnedOnConfirm() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = UserChatPickerActivity.Companion.createIntent(caller, Arrays.asList(info("1", "Ann"), info("2", "Team")), "app");
        UserChatPickerActivity page = Robolectric.buildActivity(UserChatPickerActivity.class, intent).setup().get();
        assertFalse("nothing picked yet", page.findViewById(R.id.search_pick_confirm).isEnabled());
        ListView list = page.findViewById(R.id.search_pick_list);
        list.performItemClick(list, 1, 1);
        assertTrue(page.findViewById(R.id.search_pick_confirm).isEnabled());
        page.findViewById(R.id.search_pick_confirm).performClick();
        List<?> result = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("open_search/picker/user_chat");
        assertEquals("2", ((SearchBaseInfo) result.get(0)).getId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void typedTextComesFirstInTheInputResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = UserInputPickerActivity.Companion.createIntent(caller, Arrays.asList("b", "c"), "Tags", "app");
        UserInputPickerActivity page = Robolectric.buildActivity(UserInputPickerActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.pick_input_text)).setText("a");
        page.findViewById(R.id.pick_input_confirm).performClick();
        assertEquals(new ArrayList<>(Arrays.asList("a", "b", "c")),
                shadowOf(page).getResultIntent().getStringArrayListExtra("open_search/picker/user_input"));
    }
}
