/*
 * Draws a footer with two tabs, album and shot, and swaps between two activities when the tab that
 * is not current is tapped. onCreateView reads the mode and category from the fragment arguments,
 * highlights the matching tab and stores the mode in currentMode. The two touch listeners read
 * that field and the category fields when a touch ends. A tap starts the other activity with the
 * same category extras, plays a paired slide transition and finishes the host activity, so the
 * footer is rebuilt from arguments each time.
 */
package com.lorvidor.elvetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UGCActivity;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.param.log.UgcClick;

public class UGCFootFragment extends Fragment {
    private TextView albumTab;
    /**
     * Stays empty when the fragment has no arguments; then neither tab counts as current and a tap
     * on either one navigates.
     */
    private String currentMode = "";
    private int categoryId = 1;
    private String categoryName = "";
    private TextView shotTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ugc_fragment_foot, container, false);
        this.albumTab = (TextView) view.findViewById(R.id.ugc_click_album);
        ViewUtils.expandTouchAreaBy(this.albumTab, 100);
        this.shotTab = (TextView) view.findViewById(R.id.ugc_click_shot);
        ViewUtils.expandTouchAreaBy(this.shotTab, 100);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String from = arguments.getString("from");
            // A missing category_id falls back to 1, and getString yields null for a missing
            // category, which is passed on unchanged in the intents.
            this.categoryId = arguments.getInt("category_id", 1);
            this.categoryName = arguments.getString("category");
            // Any from value other than "album", including null, selects camera mode.
            if ("album".equals(from)) {
                this.currentMode = "album";
                // Visibility 0 shows the album underline and 4 hides the shot underline while
                // keeping its space; the selected tab's text gets -1 and the other tab gets the
                // colour the camera branch uses for the album tab.
                view.findViewById(R.id.ugc_frag_foot_album_line).setVisibility(0);
                this.albumTab.setTextColor(-1);
                view.findViewById(R.id.ugc_frag_foot_shot_line).setVisibility(4);
                this.shotTab.setTextColor(-1711276033);
                view.setBackgroundColor(-872415232);
            } else {
                this.currentMode = "camera";
                this.albumTab.setTextColor(-1711276033);
                view.findViewById(R.id.ugc_frag_foot_shot_line).setVisibility(0);
                view.findViewById(R.id.ugc_frag_foot_shot_line).setBackgroundColor(-1);
                this.shotTab.setTextColor(-1);
                view.setBackgroundColor(-872415232);
            }
        }
        // Acts only on action 1 (ACTION_UP). Returning true consumes every event, so no click
        // listener or parent handler receives this touch.
        view.findViewById(R.id.ugc_click_album).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case 1:
                        // Tapping the tab that is already current does nothing.
                        if (!UGCFootFragment.this.currentMode.equals("album")) {
                            Intent intent = new Intent(UGCFootFragment.this.getActivity(), UGCHostActivity.class);
                            intent.putExtra("category_id", UGCFootFragment.this.categoryId);
                            intent.putExtra("category", UGCFootFragment.this.categoryName);
                            UGCFootFragment.this.startActivity(intent);
                            UGCFootFragment.this.getActivity().overridePendingTransition(R.anim.activity_anim_left_in, R.anim.activity_anim_right_out);
                            // Finishing after startActivity takes the current activity off the
                            // back stack, so Back does not return to the other mode.
                            UGCFootFragment.this.getActivity().finish();
                            break;
                        }
                        break;
                }
                return true;
            }
        });
        view.findViewById(R.id.ugc_click_shot).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case 1:
                        if (!UGCFootFragment.this.currentMode.equals("camera")) {
                            // A logging failure is swallowed so it cannot stop the navigation that
                            // follows.
                            try {
                                LogReporter.getInstance(UGCFootFragment.this.getContext()).logEvent(new UgcClick(Constants.CameraAction.Shoot));
                            } catch (Exception e) {
                            }
                            Intent intent = new Intent(UGCFootFragment.this.getActivity(), UGCActivity.class);
                            intent.putExtra("category_id", UGCFootFragment.this.categoryId);
                            intent.putExtra("category", UGCFootFragment.this.categoryName);
                            UGCFootFragment.this.startActivity(intent);
                            UGCFootFragment.this.getActivity().overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_left_out);
                            UGCFootFragment.this.getActivity().finish();
                            break;
                        }
                        break;
                }
                return true;
            }
        });
        return view;
    }
}
