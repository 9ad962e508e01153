/*
 * Contract between the editing screen and its helpers: it hands out the screen's views, the
 * player, thumbnail strip, edit panel, processor and command queue, plus the current video's path,
 * info and mode. UgcVideoProcessor reads the queue and path in init, reports failures through
 * showError, fills the thumbnail strip through getCoverSetter and ends publishing with
 * publishVideo.
 */
package ugc.shark;

import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.param.UGCSuccessData;

import uhuh.ugc.shark.task.RequestQueue;
import uhuh.ugc.shark.style.VideoInfo;
import uhuh.ugc.shark.view.AssItemLayout;
import uhuh.ugc.shark.view.AssLayout;
import uhuh.ugc.shark.view.HorizontalScrollViewExt;

public interface UgcEditor {

    public void setPendingPosition(int progress);
    public void showSuccess(UGCSuccessData feed);

    /**
     * Called by UgcVideoProcessor with the rendered video, its first-frame cover image and the
     * processor's current VideoInfo.
     */
    public void publishVideo(String videoPath, String imagePath, VideoInfo videoParams);
    public void setScaleRatio(float scaleRatio);
    public void selectAssItem(AssItemLayout assItemLayout);
    public void setTransferring(boolean transfer);
    /**
     * UgcVideoProcessor passes -1 for every failure it reports.
     */
    public void showError(int error);

    public RelativeLayout getTopBar();

    public RelativeLayout getBottomBar();

    public RelativeLayout getTimelineBar();

    public LinearLayout getToolLayout();

    public HorizontalScrollViewExt getScrollView();

    public AssLayout getAssLayout();

    /**
     * Width of the timeline track in pixels; UgcVideoProcessor divides track offsets by it to turn
     * them into player time.
     */
    public int getTrackWidth();

    public TextView getTitleView();

    public void initLeftRightMargin(View view);

    public TextView getTimeView();

    public TextureView getTextureView();

    public ImageView getCoverView();

    public ThumbnailStrip getCoverSetter();

    public VideoPlayer getEditorHandle();

    public AssEditPanel getUploader();

    public UgcVideoProcessor getProcessor();

    public boolean isPlaying();

    public String getVideoPath();

    public RequestQueue getEditorHost();

    public VideoInfo getVideoInfo();

    public boolean isUploading();

    public String getOutputPath();

    public int getEditorMode();

    public InputMethodManager getInputMethodManager();

    public RelativeLayout getRootLayout();
}
