package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.collect.CollectVideoToggleReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectedPreviewActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void collectedVideosShowAsTilesAndATileOpensThePlayer() {
        AppHost host = new AppHost();
        for (long vid : new long[] {2003, 2006}) {
            ApiSteps.send(host, ApiSteps.api().getApi().toggleCollect(new Gson().toJson(new CollectVideoToggleReq(vid, true))));
        }

        Activity page = host.start(new Intent(AppHost.context(), CollectedPreviewActivity.class));
        LinearLayout first = page.findViewById(R.id.first_column);
        LinearLayout second = page.findViewById(R.id.second_column);
        for (int i = 0; i < 100 && first.getChildCount() + second.getChildCount() < 2; i++) host.run(50);
        assertTrue(first.getChildCount() + second.getChildCount() >= 2);
        assertEquals(View.GONE, page.findViewById(R.id.layout_video_collected_empty).getVisibility());

        View tile = first.getChildAt(0);
        assertTrue(tile.getLayoutParams().height > 0);
        tile.performClick();
        Activity player = host.runUntil(MyVideoActivity.class, 3000);
        assertTrue(player instanceof MyVideoActivity);
        ArrayList<VideoData> list = player.getIntent().getParcelableArrayListExtra("videoCollectedList");
        java.util.List<Long> vids = new ArrayList<>();
        for (VideoData v : list) vids.add(v.getVid());
        assertTrue(vids.contains(2003L) && vids.contains(2006L));
        assertEquals(tile.getTag(R.id.collect_video_index), player.getIntent().getStringExtra("videoIndex"));
    }
}
