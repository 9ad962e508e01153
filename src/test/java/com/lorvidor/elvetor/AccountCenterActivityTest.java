package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.event.LogoutSuccessEvent;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.lorvidor.elvetor.LoginActivityTest.logIn;
import static com.lorvidor.elvetor.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterActivityTest {
    private static StubServer server;
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Subscribe
    public void on(LogoutSuccessEvent event) {
        events.add(event);
    }

    /** Opens the account center as the profile does; signed out, it sends the user to log in first. */
    private static Activity openSignedIn(AppHost host, String phone) {
        host.start(AppHost.intentOf(".AccountCenterActivity"));
        Activity center = host.started.get(0);
        logIn(host, server, phone);
        assertTrue(host.current() == center);
        return center;
    }

    private static View popupView(String idName) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View v = popup.getContentView().findViewById(AppHost.context().getResources()
                .getIdentifier(idName, "id", AppHost.context().getPackageName()));
        assertTrue(idName, v != null);
        return v;
    }

    private static void waitForCall(AppHost host, String call) {
        for (int i = 0; i < 200 && !server.getCalls().contains(call); i++) host.run(50);
        host.run(200);
    }

    @Test
    public void changedNickGoesToTheServerIsShownAndHandedBack() {
        AppHost host = new AppHost();
        Activity center = openSignedIn(host, "13912340011");
        assertEquals("\u7528\u62370011", ((TextView) host.find("account_center_tv_user_nick")).getText().toString());
        tap(host.find("layout_edit_user_nick"));
        ((EditText) popupView("pop_user_nick")).setText("\u5c0f\u6811");
        tap(popupView("btn_continue_update"));
        waitForCall(host, "user/change_nick/ A0000");
        assertEquals("\u5c0f\u6811", ((TextView) host.find("account_center_tv_user_nick")).getText().toString());
        assertEquals("\u5c0f\u6811", UserPrefs.getNickName(center));

        host.back();
        assertEquals("\u5c0f\u6811", shadowOf(center).getResultIntent().getStringExtra("nick_name"));
    }

    @Test
    public void emptyNickIsRefusedWithoutAsking() {
        AppHost host = new AppHost();
        openSignedIn(host, "13912340012");
        int calls = server.getCalls().size();
        tap(host.find("layout_edit_user_nick"));
        ((EditText) popupView("pop_user_nick")).setText("");
        tap(popupView("btn_continue_update"));
        host.run(300);
        assertEquals("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        assertFalse(server.getCalls().subList(calls, server.getCalls().size()).toString().contains("change_nick"));
    }

    @Test
    public void pickedAndCroppedHeadPictureIsUploaded() throws Exception {
        AppHost host = new AppHost();
        Activity center = openSignedIn(host, "13912340013");
        tap(host.find("layout_edit_head"));
        tap(popupView("head_layout_album"));
        host.run(100);
        Intent pick = new Intent(Intent.ACTION_PICK, null)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        host.run(100);
        // The crop app writes its output where the screen asked, then returns.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "tempAlbum.jpg"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent crop = shadowOf(center).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForCall(host, "upload/icon/ A0000");
        assertTrue(UserPrefs.getIcon(center), UserPrefs.getIcon(center).startsWith(server.getBaseUrl() + "files/avatar/"));
        assertEquals("\u5934\u50cf\u4fee\u6539\u6210\u529f", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheApp() {
        AppHost host = new AppHost();
        Activity center = openSignedIn(host, "13912340014");
        EventBus.getDefault().register(this);
        try {
            tap(host.find("account_center_ll_logout"));
            tap(popupView("btn_sure_logout"));
            waitForCall(host, "user/logout/ A0000");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(center.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(center));
        assertEquals(1, events.size());
        assertEquals("\u9000\u51fa\u6210\u529f", ShadowToast.getTextOfLatestToast());
    }
}
