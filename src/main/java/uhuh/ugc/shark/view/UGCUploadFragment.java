/*
 * Shows video upload progress in a PublishProgressView under a fixed status message, and its root
 * view swallows every touch so nothing behind it reacts.
 */
package uhuh.ugc.shark.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.utilView.PublishProgressView;
import com.lorvidor.pj.R;

public class UGCUploadFragment extends Fragment {

    private PublishProgressView progressView;
    private TextView statusText;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout_ attributes on the XML root are not applied.
        View v = inflater.inflate(R.layout.ugc_fin_upload_progress_layout, null, false);
        progressView = (PublishProgressView) v.findViewById(R.id.ugc_upload_progress);
        statusText = (TextView) v.findViewById(R.id.load_progress_describe);
        // The message tells the user the video is uploading and asks them to wait. No other code
        // here changes it.
        statusText.setText("视频正在上传中，请稍后");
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
        // The null check lets this run before onCreateView, in which case the value is ignored.
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }
}
