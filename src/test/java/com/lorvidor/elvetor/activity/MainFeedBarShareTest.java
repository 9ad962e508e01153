package com.lorvidor.elvetor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.libs.feed.FeedColumnCategoryViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category panel's share sheet: its zxing QR image, and the large view of it. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedBarShareTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tappingTheSharedQrImageTwiceShowsItLarge() {
        AppHost.onWifiWithTwoSecondVideos();
        AppHost host = new AppHost();
        host.launch();
        MainFeedActivity main = (MainFeedActivity) host.runUntil(MainFeedActivity.class, 15000);
        host.run(300);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.main_feed_recycler);
        ((FeedColumnCategoryViewHolder) rows.findViewHolderForAdapterPosition(0)).getViewPager().setCurrentItem(0);
        host.run(1000);

        host.click("bar_share_button");
        View sheet = popup().getContentView();
        ImageView qr = (ImageView) sheet.findViewById(R.id.qr_code_container);
        Bitmap shared = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertNotNull(shared);

        View qrOption = sheet.findViewById(R.id.bar_share_qr_code_layout);
        qrOption.performClick();
        qrOption.performClick();
        host.run(300);
        assertTrue(popup().getContentView() != sheet);
        assertTrue(popup().isShowing());
        ImageView big = (ImageView) popup().getContentView().findViewById(R.id.iv_big_image);
        assertEquals(shared, ((BitmapDrawable) big.getDrawable()).getBitmap());
    }
}
