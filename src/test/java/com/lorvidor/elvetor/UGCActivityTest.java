package com.lorvidor.elvetor;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.google.gson.Gson;
import com.lorvidor.elvetor.host.Album;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGCActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @After
    public void forgetAlbum() {
        Album.clear();
    }

    private static double seconds(File video) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }

    /**
     * Records a segment of the given seconds on the app's clock (the host's recorder writes a clip
     * that long); the screen's progress timer runs on the wall clock meanwhile.
     */
    private static void recordSegment(AppHost host, UGCActivity camera, int seconds) {
        UGCHostActivityTest.touch(camera.findViewById(R.id.ugc_capture_start));
        host.run(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        UGCHostActivityTest.touch(camera.findViewById(R.id.ugc_capture_start));
        host.run(100);
    }

    /** Opens the bar's shoot page as a logged-in user and taps its shoot button. */
    private static UGCActivity openCamera(AppHost host) {
        host.start(new Intent(AppHost.context(), UGCHostActivity.class)
                .putExtra("category_id", 1).putExtra("category", "搞笑").putExtra("source", "bar"));
        UGCHostActivityTest.logIn(server, host, "13800000001");
        host.run(300);
        UGCHostActivityTest.touch(host.find("ugc_click_shot"));
        return (UGCActivity) host.runUntil(UGCActivity.class, 3000);
    }

    @Test
    public void aClientConfigWithoutVideoDurationStillOpensTheRecordingScreen() {
        ClientConfigStore.saveConfig(AppHost.context(), new Gson().fromJson(
                "{\"ab_group_id\":\"1\",\"video_size\":204800,\"toast\":{\"video_publish_succ\":\"发布成功！\"}}", Object.class));
        AppHost host = new AppHost();
        UGCActivity camera = openCamera(host);

        assertTrue(camera.isResumed() && !camera.isFinishing());
        assertTrue(host.find("ugc_capture_start").isShown());
    }

    @Test
    public void recordingTwoSegmentsMergesThemAndOpensTheEditor() throws Exception {
        AppHost host = new AppHost();
        UGCActivity camera = openCamera(host);

        // the system hands the preview its surface
        TextureView preview = (TextureView) host.find("ugc_camera_view");
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertTrue(shadowOf(camera.camera).isPreviewing());

        recordSegment(host, camera, 1);
        assertEquals(View.GONE, host.find("ugc_capture_to_publish").getVisibility());
        recordSegment(host, camera, 2);
        assertEquals(View.VISIBLE, host.find("ugc_capture_to_publish").getVisibility());

        UGCHostActivityTest.touch(host.find("ugc_capture_to_publish"));
        // the merge runs on its own thread and clears the parts when done
        for (int i = 0; i < 200 && !camera.mediaPartManager.getMedaParts().isEmpty(); i++) Thread.sleep(50);
        File merged = new File(camera.storageDir, "lazy_upload.mp4");
        assertEquals(3.0, seconds(merged), 0.15);

        assertTrue(host.runUntil(UgcEditActivity.class, 5000) instanceof UgcEditActivity);
        assertEquals(merged.getPath(), host.current().getIntent().getStringExtra("ugc_video_path"));
        for (int i = 0; i < 30; i++) {
            host.run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(host.current() instanceof UgcEditActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("搞笑", "发布", "剪辑")));
    }
}
