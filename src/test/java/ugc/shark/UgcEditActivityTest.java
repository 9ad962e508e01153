package ugc.shark;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.lorvidor.elvetor.host.Album;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UgcEditActivityTest {
    private static StubServer server;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @After
    public void forgetAlbum() {
        Album.clear();
    }

    /**
     * Puts Debian's ffmpeg where the editor runs its installed binary (cacheDir/shark/shark_200).
     * The editor lower-cases its thumbnail and cover commands, paths included, as a device's app
     * folders are; Robolectric's folders have capitals, so they get lower-case aliases.
     */
    static void installFfmpeg() throws Exception {
        File dir = new File(AppHost.context().getCacheDir(), "shark");
        dir.mkdirs();
        File bin = new File(dir, "shark_200");
        if (!bin.exists()) Files.createSymbolicLink(bin.toPath(), new File("/usr/bin/ffmpeg").toPath());
        List<File> path = new ArrayList<>();
        for (File f = AppHost.context().getCacheDir().getAbsoluteFile(); f.getParentFile() != null; f = f.getParentFile()) {
            path.add(0, f);
        }
        for (File f : path) {
            File lower = new File(f.getPath().toLowerCase());
            if (!lower.getPath().equals(f.getPath()) && !lower.exists()) {
                Files.createSymbolicLink(lower.toPath(), f.toPath());
            }
        }
    }

    static void pass(AppHost host, long millis) {
        for (long t = 0; t < millis; t += 50) {
            host.run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        host.run(0);
    }

    @Test
    public void openingTheEditorPadsEncodesAndFillsTheThumbnailStrip() throws Exception {
        installFfmpeg();
        File video = Album.makeVideo(tmp.getRoot(), "clip.mp4", 3);
        Album.add(video, 3000, 160, 120);
        AppHost host = new AppHost();
        host.start(new Intent(AppHost.context(), UgcEditActivity.class).putExtra("video_raw_info", "y")
                .putExtra("ugc_video_path", video.getPath()).putExtra("category_id", 1).putExtra("category", "搞笑"));
        File thumbs = new File(AppHost.context().getExternalCacheDir(), "thumbs");
        UgcEditActivity editor = (UgcEditActivity) host.current();
        for (int i = 0; i < 60 && editor.getToolLayout().getChildCount() == 0; i++) pass(host, 250);

        assertTrue(host.current() == editor);
        assertTrue(host.texts().containsAll(Arrays.asList("添加字幕", "发布")));
        File[] encoded = new File(AppHost.context().getExternalCacheDir(), "video").listFiles((d, n) -> n.startsWith("shark_fork_fork_"));
        assertEquals(1, encoded.length);
        assertTrue(encoded[0].length() > 0);
        File[] frames = thumbs.listFiles()[0].listFiles((d, n) -> n.endsWith(".jpeg"));
        assertTrue(frames.length >= 3); // one a second
        assertEquals(frames.length, editor.getToolLayout().getChildCount());
        assertTrue(editor.getToolLayout().getChildAt(0) instanceof ImageView);
    }

}
