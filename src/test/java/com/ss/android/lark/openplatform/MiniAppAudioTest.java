package com.ss.android.lark.openplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.ee.lark.infra.sandbox.context.IAppContext;
import com.ss.android.lark.gadget.lifecycle.router.jumplist.Folder;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.openplatform.openapi.api.audio.AudioController;
import com.ss.android.lark.openplatform.openapi.api.audio.AudioPlayer;
import com.ss.android.lark.openplatform.openapi.api.audio.BgAudioDetailActivity;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioManager;
import com.ss.android.lark.openplatform.openapi.api.audio.background.BgAudioModel;
import com.ss.android.lark.openplatform.openapi.api.entity.MediaEntity;
import com.ss.android.lark.openplatform.openapi.component.chooser.folder.FolderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Mini apps' audio: the player API, the background audio page and the media folder list. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppAudioTest {
    private static void media(String src, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerPlaysAfterPrepareAndReportsToTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        IAppContext miniApp = () -> app;
        media("https://audio.example/a.mp3", 90_000);
        AudioController controller = AudioController.getInstance(miniApp);
        assertTrue("one controller per mini app", controller == AudioController.getInstance(miniApp));
        List<String> events = new ArrayList<>();
        AudioController.getAudioData().callback = (id, evt, data) -> events.add(id + ":" + evt);
        AudioController.getAudioData().active = true;
        String[] failed = {null};
        AudioController.AudioCallback callback = new AudioController.AudioCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String msg, Throwable error) {
                failed[0] = msg;
            }
        };
        AudioController.AudioOptions options = new AudioController.AudioOptions();
        options.src = "https://audio.example/a.mp3";
        options.volume = 1f;
        controller.addListener(new AudioPlayer(7, options), callback);
        controller.requestAudio(7, callback);
        assertFalse("plays once prepared", controller.isPlaying(7, null));
        idle();
        assertTrue(controller.isPlaying(7, null));
        assertEquals(List.of("7:canplay", "7:play"), events);
        assertEquals(90_000, controller.getState(7, null).duration);

        controller.stopAll();
        assertFalse(controller.isPlaying(7, null));
        assertTrue(controller.getState(7, null).paused);
        controller.removeListener(7, callback);
        assertNull(controller.getState(7, null));
        controller.seekTo(7, 10, callback);
        assertEquals("player 7 not ready", failed[0]);
        AudioController.getAudioData().callback = null;
    }

    @Test
    public void detailPageControlsTheBackgroundAudio() {
        media("https://audio.example/bg.mp3", 3_723_000);
        BgAudioManager.getInstance().setAudio(new BgAudioModel("https://audio.example/bg.mp3", "Morning talk", null));
        idle();
        assertTrue(BgAudioManager.getInstance().isPlaying());

        Activity miniApp = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        BgAudioDetailActivity.BgAudioClickCallback callback = new BgAudioDetailActivity.BgAudioClickCallback() {
            @Override
            public void onPlayStateChanged(boolean isPlay) {
                calls.add("playing=" + isPlay);
            }

            @Override
            public void onRootClick() {
                calls.add("root");
            }

            @Override
            public void onExit() {
                calls.add("exit");
            }
        };
        ActivityController<BgAudioDetailActivity> page = Robolectric.buildActivity(BgAudioDetailActivity.class,
                BgAudioDetailActivity.genIntent(miniApp, callback)).setup();
        BgAudioDetailActivity detail = page.get();
        assertEquals("Morning talk", ((TextView) detail.findViewById(R.id.bg_audio_title)).getText().toString());
        assertEquals("01:02:03", ((TextView) detail.findViewById(R.id.bg_audio_duration)).getText().toString());

        detail.findViewById(R.id.bg_audio_play_pause).performClick();
        assertFalse(BgAudioManager.getInstance().isPlaying());
        assertEquals(List.of("playing=false"), calls);

        // Leaving the page (not by exit) puts the floating cover up, in the paused colour.
        page.pause();
        View floatView = detail.findViewById(R.id.bg_audio_float_view);
        assertNotNull(floatView);
        assertFalse(floatView.isSelected());
        page.resume();
        assertNull("the float goes while the page shows", detail.findViewById(R.id.bg_audio_float_view));

        detail.findViewById(R.id.bg_audio_exit).performClick();
        assertEquals("exit", calls.get(calls.size() - 1));
        assertTrue(detail.isFinishing());
        assertNull("the audio is gone", BgAudioManager.getInstance().getTitle());
        page.pause();
        assertNull("no float after exit", detail.findViewById(R.id.bg_audio_float_view));
    }

    @Test
    public void folderListShowsCountAndSelection() {
        Context app = RuntimeEnvironment.getApplication();
        Folder camera = new Folder("Camera");
        camera.getMediaList().add(new MediaEntity("/sdcard/DCIM/1.jpg"));
        camera.getMediaList().add(new MediaEntity("/sdcard/DCIM/2.jpg"));
        Folder empty = new Folder("Empty");
        ArrayList<Folder> folders = new ArrayList<>(List.of(camera, empty));
        FolderAdapter adapter = new FolderAdapter(folders, app);
        FrameLayout parent = new FrameLayout(app);
        View row = adapter.getView(1, null, parent);
        assertEquals("Empty", ((TextView) row.findViewById(R.id.microapp_m_name)).getText().toString());
        assertEquals("0 items", ((TextView) row.findViewById(R.id.microapp_m_size)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.microapp_m_indicator).getVisibility());

        adapter.setSelectedPosition(1);
        row = adapter.getView(0, row, parent);
        assertEquals("2 items", ((TextView) row.findViewById(R.id.microapp_m_size)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.microapp_m_indicator).getVisibility());
        assertTrue(adapter.getSelectedEntities().isEmpty());
    }
}
