package com.ss.android.lark.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.lark.chat.message.tabledetail.TableDetailActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.widget.photo.preview.PhotoPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Pages that show one part of a chat message in full. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDetailTest {

    @Test
    public void tableDetailShowsTheCellsAndOpensTheirLinksAndImages() {
        Intent intent = new Intent()
                .putExtra("key:table:info", "{tableRootId:'t9',rowSpan:2,columnSpan:2,rows:["
                        + "[{text:'Plan'},{text:'Doc',href:'https://docs.example/plan'}],"
                        + "[{text:'Owner'},{text:'chart',imageKey:'img1'}]]}")
                .putExtra("key:rich:text", "{images:[{key:'img1',width:40,height:30,urls:['https://img.example/1']}]}")
                .putExtra("key:message:id", "m1");
        ActivityController<TableDetailActivity> controller = Robolectric.buildActivity(TableDetailActivity.class, intent).setup();
        TableDetailActivity page = controller.get();
        ScrollView vertical = page.findViewById(R.id.table_detail_vertical_scroll_view);
        ViewGroup rows = (ViewGroup) vertical.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        TextView link = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        assertEquals("Doc", link.getText().toString());
        link.performClick();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://docs.example/plan", opened.getDataString());
        ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(PhotoPagerActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("m1:key:t9", page.getMTableUniqueKey());
        controller.destroy();
    }

    @Test
    public void tableDetailWithoutATableCloses() {
        ActivityController<TableDetailActivity> controller =
                Robolectric.buildActivity(TableDetailActivity.class, new Intent().putExtra("key:table:info", "{rowSpan:0}")).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
