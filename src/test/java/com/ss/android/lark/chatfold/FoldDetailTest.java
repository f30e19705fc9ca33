package com.ss.android.lark.chatfold;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.im.v1.GetMessageFoldFollowsResponse;
import com.bytedance.lark.pb.im.v1.MessageFoldFollow;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.chatwindow.chat.message.cell.fold.FoldLottieAnimConf;
import com.ss.android.lark.kacrc.R;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The senders of a folded message, and the fold animation's preload. */
@RunWith(RobolectricTestRunner.class)
public class FoldDetailTest {
    private static MessageFoldFollow follow(String id, String name, int count) {
        return new MessageFoldFollow.Builder().user_id(id).name(name).count(count).build();
    }

    @Test
    public void foldSendersAreListedWithTheirCounts() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGE_FOLD_FOLLOWS, new GetMessageFoldFollowsResponse.Builder()
                .follows(List.of(follow("1", "Ann", 3), follow("2", "Bo", 1))).has_more(false).build().encode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoldDetailActivity.class)
                .putExtra("key::fold::id", "f1").putExtra("key::chat::id", "c1");
        FoldDetailActivity page = Robolectric.buildActivity(FoldDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.fold_list_rv);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            LockSupport.parkNanos(10_000_000L); // real time: the main looper's clock is paused
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder ann = list.findViewHolderForAdapterPosition(0);
        assertEquals("Ann", ((FoldFollowAdapter.Holder) ann).getName().getText().toString());
        assertEquals("×3", ((FoldFollowAdapter.Holder) ann).getCount().getText().toString());

        // The fold cell's animation is preloaded from the server setting's URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("fold_lottie_anim_conf", "{\"cnUrl\":\"http://127.0.0.1:9/fold.json\"}").commit();
        new FoldAnimResourceLoader(page).load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:9/fold.json", FoldLottieAnimConf.getCachedUrl());
    }
}
