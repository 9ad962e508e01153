package ugc.shark;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.LoginSteps;
import com.lorvidor.elvetor.host.Album;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.util.TokenManager2;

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
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import uhuh.ugc.shark.view.CustomMosaicView;
import uhuh.ugc.shark.view.MosaicLayout;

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

    static void pass(AppHost host, long millis) {
        for (long t = 0; t < millis; t += 50) {
            host.run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        host.run(0);
    }

    /** Opens the editor on a portrait clip whose encoded copy is ready, and picks subtitle style 3. */
    private static UgcEditActivity openWithSubtitleStyle(AppHost host, File video) throws Exception {
        AppHost.installFfmpeg();
        Album.add(video);
        UgcEditActivity editor = (UgcEditActivity) host.start(new Intent(AppHost.context(), UgcEditActivity.class)
                .putExtra("video_raw_info", "y").putExtra("ugc_video_path", video.getPath()).putExtra("category_id", 1));
        TextureView screen = (TextureView) host.find("ugc_texture_view"); // the display hands the player its surface
        screen.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        for (int i = 0; i < 60 && editor.getToolLayout().getChildCount() == 0; i++) pass(host, 250);
        host.click("ugc_edit_controll_texture_3");
        return editor;
    }

    /** Leaves subtitle mode, adds one mosaic in mosaic mode and confirms it. */
    private void addMosaic(AppHost host) throws Exception {
        host.click("ugc_fin_bottom_edit_ass_sure_btn");
        host.click("ugc_edit_ok");
        host.click("iv_publish_mosaic");
        assertTrue(host.texts().contains("马赛克"));
        host.click("iv_add_mosaic");
        pass(host, 500);
        host.screenshot(new File(tmp.getRoot(), "frame.png").getPath()); // the display draws the frame
        host.click("ugc_edit_ok");
    }

    @Test
    public void openingTheEditorPadsEncodesAndFillsTheThumbnailStrip() throws Exception {
        AppHost.installFfmpeg();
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

    @Test
    public void confirmingTheExitPopupOnBackLeavesTheEditor() throws Exception {
        AppHost.installFfmpeg();
        File video = Album.makeVideo(tmp.getRoot(), "clip.mp4", 3);
        Album.add(video, 3000, 160, 120);
        AppHost host = new AppHost();
        UgcEditActivity editor = (UgcEditActivity) host.start(new Intent(AppHost.context(), UgcEditActivity.class)
                .putExtra("video_raw_info", "y").putExtra("ugc_video_path", video.getPath()).putExtra("category_id", 1));
        for (int i = 0; i < 60 && editor.getToolLayout().getChildCount() == 0; i++) pass(host, 250);

        host.back();
        assertTrue(AppHost.texts(host.windows().get(0)).containsAll(Arrays.asList("确认返回?", "退出正在编辑的视频", "确定")));
        host.click("确定");
        pass(host, 250);
        assertTrue(host.texts().toString(), editor.isFinishing());
        assertTrue(host.current() != editor);
    }

    @Test
    public void aSubtitleAddedOnTheVideoGoesIntoTheOverlayScript() throws Exception {
        File video = Album.makeVideo(tmp.getRoot(), "clip.mp4", 3, "120x160");
        AppHost host = new AppHost();
        UgcEditActivity editor = openWithSubtitleStyle(host, video);
        host.type("ugc_fin_bottom_edit_ass_et", "今天好开心");
        host.click("ugc_fin_bottom_edit_ass_sure_btn");
        host.click("ugc_edit_ok");
        assertTrue(host.texts().containsAll(Arrays.asList("今天好开心", "发布")));

        host.click("ugc_publish_send");
        File[] scripts = new File(AppHost.context().getExternalCacheDir(), "script").listFiles();
        assertEquals(1, scripts.length);
        String script = new String(Files.readAllBytes(scripts[0].toPath()));
        Matcher m = Pattern.compile(" -i (\\S+\\.png) .* -filter_complex \"\\[0:v]\\[1:v]overlay=\\d+:\\d+:enable=between'\\(t,0,1\\)'").matcher(script);
        assertTrue(script, m.find());
        assertTrue(new File(m.group(1)).length() > 0);
        for (int i = 0; i < 60 && editor.getProcessor().isUploading(); i++) pass(host, 250); // lets the run end
    }

    @Test
    public void aMosaicAddedInMosaicModeIsKeptForTheDelogoFilter() throws Exception {
        File video = Album.makeVideo(tmp.getRoot(), "clip.mp4", 3, "120x160");
        AppHost host = new AppHost();
        UgcEditActivity editor = openWithSubtitleStyle(host, video);
        addMosaic(host);

        assertTrue(host.texts().contains("发布"));
        MosaicLayout mosaics = (MosaicLayout) host.find("ugc_edit_mosaic_layout");
        assertTrue(mosaics.hasMosaics());
        assertTrue(mosaics.getChildAt(mosaics.getChildCount() - 1) instanceof CustomMosaicView);
        assertTrue(editor.getOutputPath(), editor.getOutputPath().matches("\\[tmp] delogo=x=40:y=40:w=40:h=40:enable='between\\(t,0,3\\)' \"")); // a third of the 120 px frame, the whole 3 s
    }

    @Test
    public void aMosaicOnAClipWiderThan720IsPlacedOnItsScaledDownCopy() throws Exception {
        File video = Album.makeVideo(tmp.getRoot(), "wide.mp4", 3, "960x1280"); // encoded at 720x960
        AppHost host = new AppHost();
        UgcEditActivity editor = openWithSubtitleStyle(host, video);
        addMosaic(host);

        assertTrue(editor.getOutputPath(), editor.getOutputPath().matches("\\[tmp] delogo=x=240:y=238:w=240:h=238:.*")); // the box at (320, 318) on the source, 3/4 of it on the copy
    }

    @Test
    public void publishingOverlaysCutsTheCoverUploadsAndShowsTheSuccessScreen() throws Exception {
        LoginSteps.signedIn();
        File video = Album.makeVideo(tmp.getRoot(), "clip.mp4", 3, "120x160");
        AppHost host = new AppHost();
        openWithSubtitleStyle(host, video);
        host.click("ugc_fin_bottom_edit_ass_sure_btn");
        host.click("ugc_edit_ok");
        host.click("ugc_publish_send");
        for (int i = 0; i < 80 && !(host.current() instanceof UgcSuccessActivity); i++) pass(host, 250);

        assertTrue(host.current() instanceof UgcSuccessActivity);
        assertTrue(host.texts().contains("发布成功"));
        File output = SharkCacheFiles.videoFile(AppHost.context(), SharkCacheFiles.forkForkVideoFile(AppHost.context(), video.getPath()).getPath());
        assertTrue(output.length() > 0);
        assertTrue(SharkCacheFiles.coverFile(AppHost.context()).length() > 0);
        String idText = host.texts().stream().filter(t -> t.startsWith("视频ID ")).findFirst().get();
        JsonObject uploaded = server.backend.video(Long.parseLong(idText.substring(5)));
        assertEquals(1001, uploaded.get("author_id").getAsLong());
        assertEquals(3, uploaded.get("duration").getAsLong());
        assertTrue(server.getCalls().contains("upload/video/ A0000"));
    }

    @Test
    public void publishingAgainAfterAFailedUploadRunsItsStepsAgain() throws Exception {
        LoginSteps.signedIn();
        TokenManager2.getInstance().getValidToken();
        File video = Album.makeVideo(tmp.getRoot(), "clip.mp4", 3, "120x160");
        AppHost host = new AppHost();
        UgcEditActivity editor = openWithSubtitleStyle(host, video);
        host.click("ugc_fin_bottom_edit_ass_sure_btn");
        host.click("ugc_edit_ok");
        server.down();
        host.click("ugc_publish_send");
        pass(host, 500);
        for (int i = 0; i < 80 && editor.getProcessor().isUploading(); i++) pass(host, 250);
        server.up();
        host.click("ugc_publish_send"); // the same overlay and cover commands as the first time
        for (int i = 0; i < 80 && !(host.current() instanceof UgcSuccessActivity); i++) pass(host, 250);

        assertTrue(host.current() instanceof UgcSuccessActivity);
    }

}
