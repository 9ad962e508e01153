/*
 * Shows a full-screen guide layout that closes on any tap and records in the "SETTING" preferences
 * that the guide was seen. It may also show a PushGuideDialog. The dialog appears only when
 * notifications are disabled, fewer than three dialogs have been shown, and at least three whole
 * days have passed since the last one. Each time it is shown, the new time and count are saved
 * through PrefsHelper.
 */
package com.lorvidor.elvetor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.utilView.PushGuideDialog;

public class GuideActivity extends Activity {
    private long lastShownTime = 0;
    private int shownCount = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_index_guide_new);

        // Runs before the notification check, so the guide counts as seen even if the activity is
        // closed at once.
        markGuideShown();

        // A tap anywhere on the root layout closes the guide.
        findViewById(R.id.index_guide_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(GuideActivity.this);
        int checkCount = PrefsHelper.getSwitchCheckCount(GuideActivity.this);
        // The count limit is checked first. After three showings the stored time is never read
        // again.
        if (!notificationManagerCompat.areNotificationsEnabled() && checkCount < 3) {
            long lastTime = Long.valueOf(PrefsHelper.getSwitchCheckTime(GuideActivity.this));
            // Integer division floors to whole days: a gap of 71 hours gives 2, so no dialog; 72
            // hours gives 3.
            long timeDays = (System.currentTimeMillis() - lastTime) / (24 * 60 * 60 * 1000);
            if (timeDays >= 3) {
                PushGuideDialog guideDialog = new PushGuideDialog(GuideActivity.this);
                guideDialog.show();
                // The time and count are saved only after showing. This counting is what enforces
                // the three-day spacing and the limit of three, with the count going 0, 1, 2, then
                // 3.
                PrefsHelper.saveSwitchCheckTime(GuideActivity.this, String.valueOf(System.currentTimeMillis()));
                PrefsHelper.saveSwitchCheckCount(GuideActivity.this, checkCount + 1);
            }
        }
    }

    private void markGuideShown() {
        SharedPreferences preferences = getSharedPreferences("SETTING", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes false under "guide_page" in the private "SETTING" file. apply() commits
        // asynchronously, so onCreate is not blocked on disk.
        editor.putBoolean("guide_page" , false);
        editor.apply();
    }
}
