package com.lorvidor.elvetor.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.utilView.PushGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstStartShowsTheGuideAndThePushPromptWhileNotificationsAreOff() {
        Context app = AppHost.context();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppHost host = new AppHost();
        GuideActivity guide = (GuideActivity) host.start(new Intent(app, GuideActivity.class));

        assertFalse(app.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean("guide_page", true));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PushGuideDialog);
        assertTrue(prompt.isShowing());
        assertEquals(1, PrefsHelper.getSwitchCheckCount(app));

        prompt.findViewById(com.lorvidor.elvetor.R.id.id_dialog_cancel_view).performClick();
        assertFalse(prompt.isShowing());
        host.click("index_guide_layout");
        assertTrue(guide.isFinishing());
    }
}
