/*
 * Shows a processing progress bar and percentage label whose root view swallows every touch, so
 * nothing behind it reacts while it is shown. setProgress relies on the views bound in
 * onCreateView and must not be called before it.
 */
package uhuh.ugc.shark.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.pj.R;

public class UGCProgressFragment extends Fragment {

    private TextView progressText;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout_ attributes on the XML root are not applied.
        View v = inflater.inflate(R.layout.ugc_transfer_video_progress_layout, null, false);
        progressBar = (ProgressBar) v.findViewById(R.id.ugc_transfer_edit_progress);
        progressText = (TextView) v.findViewById(R.id.ugc_transfer_edit_progress_text);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root.
                return true;
            }
        });
        return v;
    }

    public void setProgress(int progress) {
        // Example: 42 shows "处理中 (42%)", a processing label, and moves the bar to 42.
        progressText.setText("处理中 ("+progress+"%)");
        progressBar.setProgress(progress);
    }
}
