package com.tormelix.yhtool.ugcsource;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.UGCHostActivityTest;
import com.lorvidor.elvetor.host.Album;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.tormelix.yhtool.ugcsource.category.CategoryData2;
import com.tormelix.yhtool.ugcsource.category.CategoryUpdateEvent;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.PublishManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.mosaic.fragment.UgcEditMixtureFragment;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.subtitle.fragment.UgcEditSubtitleFragment;
import com.tormelix.yhtool.ugcsource.videopreviewpart.fragment.UgcEditPizzaFragment;
import com.tormelix.yhtool.ugcsource.videosourcehandlepart.fragment.UgcDishesFragment;
import com.tormelix.yhtool.ugcsource.view.seekbar.RangeSeekBar;
import org.elvetor.nativePort.CGEFFmpegNativeLibrary;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import ugc.shark.UgcSuccessActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    private UgcEditActivity editor;

    /** Leaves the editor as its exit path does, so its singletons start afresh for the next test. */
    @After
    public void leaveEditor() {
        if (editor != null) editor.releaseResources();
        Album.clear();
    }

    /** Picks a 3 s video in the album (logging in on the way) and goes on to the editor. */
    private UgcEditActivity openEditor(AppHost host) throws Exception {
        return openEditor(host, Album.makeVideo(tmp.getRoot(), "clip.mp4", 3), 3000, 160, 120);
    }

    private UgcEditActivity openEditor(AppHost host, File video, long ms, int width, int height) throws Exception {
        Album.add(video, ms, width, height);
        host.start(new Intent(AppHost.context(), UGCHostActivity.class)
                .putExtra("category_id", 1).putExtra("category", "搞笑").putExtra("source", "bar"));
        UGCHostActivityTest.logIn(server, host, "13800000001");
        host.run(300);
        Thread.sleep(2100); // the album's next button ignores taps within 2 s of the last one
        UGCHostActivityTest.touch(host.find("ugc_album_next"));
        host.runUntil(UgcEditActivity.class, 5000);
        pass(host, 1500);
        editor = (UgcEditActivity) host.current();
        return editor;
    }

    /** Lets the given time pass, on the wall clock and on the main looper's clock. */
    static void pass(AppHost host, long millis) {
        for (long t = 0; t < millis; t += 50) {
            host.run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        host.run(0);
    }

    /** Taps the view in the shown fragment of that type (hidden fragments hold the same ids). */
    static void tap(AppHost host, Class<? extends Fragment> in, String idName) {
        pass(host, 600); // the editor drops taps within 500 ms of the last one
        tapNow(host, in, idName);
    }

    static void tapNow(AppHost host, Class<? extends Fragment> in, String idName) {
        FragmentActivity a = (FragmentActivity) host.current();
        View root = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (in.isInstance(f) && !f.isHidden()) root = f.getView();
        }
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        root.findViewById(id).performClick();
        host.run(0);
    }

    /** Drags the range bar's right thumb to the given fraction of its track. */
    static void dragRight(RangeSeekBar bar, float fraction) {
        if (bar.getWidth() == 0) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 400, 60);
        }
        float left = bar.getPaddingLeft(), width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - bar.getPaddingRight() - 5, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, left + width * fraction, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, left + width * fraction, 30, 0));
    }

    static Fragment shown(AppHost host) {
        Fragment top = null;
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) top = f;
        }
        return top;
    }

    /** Cuts the first 2 s (the least the bar allows) and goes on to the preview. */
    private void cutTwoSeconds(AppHost host) {
        dragRight((RangeSeekBar) host.find("rs_dishes_edit_seekbar"), 0.5f);
        pass(host, 1200);
        tap(host, UgcDishesFragment.class, "tv_title_ugc_next");
        pass(host, 1000);
    }

    private void addSubtitle(AppHost host) {
        tap(host, UgcEditPizzaFragment.class, "ll_ugc_pizza_acc");
        pass(host, 1000);
        tap(host, UgcEditSubtitleFragment.class, "ib_ugc_subtitle_1");
        pass(host, 500);
        tap(host, UgcEditSubtitleFragment.class, "iv_title_ugc_done");
        pass(host, 1000);
    }

    private static double seconds(String video) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return Double.parseDouble(out);
    }

    @Test
    public void cuttingARangeShowsItsLengthAndCarriesItToThePreview() throws Exception {
        AppHost host = new AppHost();
        openEditor(host);
        assertTrue(host.texts().contains("已选 3.0 秒"));
        dragRight((RangeSeekBar) host.find("rs_dishes_edit_seekbar"), 0.5f);
        pass(host, 1200);
        assertTrue(host.texts().contains("已选 2.0 秒"));
        tap(host, UgcDishesFragment.class, "tv_title_ugc_next");
        pass(host, 1000);
        assertTrue(shown(host) instanceof UgcEditPizzaFragment);
        assertTrue(host.texts().containsAll(Arrays.asList("搞笑", "发布", "字幕", "马赛克")));
        assertEquals(0.0, UgcCache.getInstance().metrics.startMs, 0.5);
        assertEquals(2000.0, UgcCache.getInstance().metrics.endMs, 2.0);
    }

    @Test
    public void addingASubtitleKeepsItForTheBurn() throws Exception {
        AppHost host = new AppHost();
        openEditor(host);
        cutTwoSeconds(host);
        assertFalse(ModelManager.getInstance().hasSubtitleModel());
        tap(host, UgcEditPizzaFragment.class, "ll_ugc_pizza_acc");
        pass(host, 1000);
        assertTrue(shown(host) instanceof UgcEditSubtitleFragment);
        tap(host, UgcEditSubtitleFragment.class, "ib_ugc_subtitle_1");
        pass(host, 500);
        tap(host, UgcEditSubtitleFragment.class, "iv_title_ugc_done");
        pass(host, 1000);
        assertTrue(shown(host) instanceof UgcEditPizzaFragment);
        assertTrue(ModelManager.getInstance().hasSubtitleModel());
        CGEFFmpegNativeLibrary.filterUnit unit = ModelManager.getInstance().buildFilterUnits().get(0);
        assertEquals(1, unit.proType);
        assertTrue(new File(unit.picUrl).exists());
        assertTrue(unit.w > 0 && unit.h > 0);
    }

    @Test
    public void aSubtitleAddedFurtherAlongTheStripStartsThereAndLastsTwoSeconds() throws Exception {
        AppHost host = new AppHost();
        openEditor(host, Album.makeVideo(tmp.getRoot(), "long.mp4", 20), 20000, 160, 120);
        tap(host, UgcDishesFragment.class, "tv_title_ugc_next");
        pass(host, 1000);
        tap(host, UgcEditPizzaFragment.class, "ll_ugc_pizza_acc");
        pass(host, 1000);
        host.find("sv_subtitle_edit_seek").scrollTo((int) (UgcCache.getInstance().viewport.stripWidth / 10), 0);
        tap(host, UgcEditSubtitleFragment.class, "ib_ugc_subtitle_1");
        pass(host, 500);
        CGEFFmpegNativeLibrary.filterUnit unit = ModelManager.getInstance().buildFilterUnits().get(0);
        assertEquals(2000, unit.start, 20);
        assertEquals(4000, unit.end, 20);
    }

    @Test
    public void addingAMosaicPlacesItOnTheFrame() throws Exception {
        AppHost host = new AppHost();
        openEditor(host);
        cutTwoSeconds(host);
        tap(host, UgcEditPizzaFragment.class, "ll_ugc_pizza_mixture");
        pass(host, 1000);
        assertTrue(shown(host) instanceof UgcEditMixtureFragment);
        tap(host, UgcEditMixtureFragment.class, "ib_ugc_mosaic");
        pass(host, 500);
        tap(host, UgcEditMixtureFragment.class, "iv_title_ugc_done");
        pass(host, 1000);
        assertTrue(shown(host) instanceof UgcEditPizzaFragment);
        List<CGEFFmpegNativeLibrary.filterUnit> units = ModelManager.getInstance().buildFilterUnits();
        assertEquals(1, units.size());
        assertEquals(2, units.get(0).proType);
        assertTrue(units.get(0).w > 0 && units.get(0).w <= 1 && units.get(0).h > 0 && units.get(0).h <= 1);
        assertEquals(3000, units.get(0).end);
    }

    @Test
    public void publishingBurnsTheCutUploadsItAndShowsTheSuccessScreen() throws Exception {
        AppHost host = new AppHost();
        openEditor(host);
        cutTwoSeconds(host);
        addSubtitle(host);
        tap(host, UgcEditPizzaFragment.class, "tv_title_ugc_next");
        assertTrue(host.texts().contains("正在发布…"));
        for (int i = 0; i < 60 && !(host.current() instanceof UgcSuccessActivity); i++) pass(host, 250);
        assertTrue(host.current() instanceof UgcSuccessActivity);

        String output = UgcCache.getInstance().state.outputPath;
        assertEquals(2.0, seconds(output), 0.15);
        String idText = host.texts().stream().filter(t -> t.startsWith("视频ID ")).findFirst().get();
        long vid = Long.parseLong(idText.substring(5));
        JsonObject video = server.backend.video(vid);
        assertEquals(1001, video.get("author_id").getAsLong());
        assertEquals(1, video.get("category_id").getAsInt());
        assertTrue(video.get("cover").getAsString().endsWith("_up.png"));
        try (java.io.InputStream cover = new java.net.URL(server.getBaseUrl() + "files/" + video.get("cover").getAsString()).openStream()) {
            assertTrue(cover.readAllBytes().length > 0);
        }
        assertTrue(server.getCalls().contains("upload/video/ A0000"));
    }

    @Test
    public void closingTheEditorAfterAPublishLetsTheScreenSleep() throws Exception {
        AppHost host = new AppHost();
        UgcEditActivity shown = openEditor(host);
        assertTrue(shown.wakeLock.isHeld());
        Bundle published = new Bundle();
        published.putInt("categoryId", 1);
        EventBus.getDefault().post(new CategoryUpdateEvent(published)); // as PublishManager does when the upload is taken
        pass(host, 500);
        assertTrue(shown.isDestroyed());
        assertFalse(shown.wakeLock.isHeld());
        assertFalse(EventBus.getDefault().isRegistered(shown)); // no later event reaches the closed editor
    }

    @Test
    public void cancellingAPublishStopsTheBurnAndUploadsNothing() throws Exception {
        AppHost host = new AppHost();
        openEditor(host, Album.makeVideo(tmp.getRoot(), "long.mp4", 20, "1280x720"), 20000, 1280, 720);
        tap(host, UgcDishesFragment.class, "tv_title_ugc_next");
        pass(host, 1000);
        addSubtitle(host);
        int uploads = Collections.frequency(server.getCalls(), "upload/video/ A0000");
        tap(host, UgcEditPizzaFragment.class, "tv_title_ugc_next");
        for (int i = 0; i < 40 && !VideoEffectManager.getInstance().isGenerating(); i++) pass(host, 50);
        assertTrue(VideoEffectManager.getInstance().isGenerating());
        host.back();
        assertTrue(host.texts().contains(AppHost.context().getString(R.string.pizza_dialog_content_publish)));
        tap(host, UgcEditPizzaFragment.class, "bt_message_done");
        for (int i = 0; i < 40 && PublishManager.getInstance().getPublishState() != 0; i++) pass(host, 250);
        assertEquals(0, PublishManager.getInstance().getPublishState());
        pass(host, 1000);
        assertTrue(host.current() instanceof UgcEditActivity);
        assertTrue(shown(host) instanceof UgcEditPizzaFragment);
        assertFalse(host.texts().contains("正在发布…"));
        assertFalse(ShadowToast.showedToast("发布失败"));
        assertFalse(VideoEffectManager.getInstance().isGenerating());
        assertEquals(uploads, Collections.frequency(server.getCalls(), "upload/video/ A0000"));
    }

    @Test
    public void choosingABarKeepsEachBarOnceInTheBarList() throws Exception {
        AppHost host = new AppHost();
        openEditor(host);
        cutTwoSeconds(host);
        tap(host, UgcEditPizzaFragment.class, "ll_title_ugc_selbar");
        pass(host, 500);
        host.click("萌宠");
        pass(host, 500);
        assertEquals("萌宠", ((TextView) host.find("tv_title_ugc_barname")).getText().toString());
        List<Integer> ids = new ArrayList<>();
        for (CategoryData2 bar : UgcCache.getInstance().state.categories) ids.add(bar.getCategoryId());
        assertTrue(ids.contains(2));
        assertEquals(new HashSet<>(ids).size(), ids.size());
    }
}
