/*
 * Shows the video's saved thumbnail frames in a horizontal strip and turns horizontal drags on it
 * into playback seeks. Each image file becomes a fixed-size ImageView in the editor's tool layout,
 * and contentWidth records the strip's total width. Scroll distances are scaled by contentWidth to
 * a share of the duration. Each accepted scroll also collapses and deselects the text items
 * through the editor. bind must be called first.
 */
package ugc.shark;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvidor.elvetor.glide.GlideHelper;

import java.io.File;
import java.io.FileFilter;

import uhuh.ugc.shark.view.HorizontalScrollViewExt;

public class ThumbnailStrip {

    private Context context;
    private HorizontalScrollViewExt scrollView;
    private LinearLayout imageContainer;
    private RelativeLayout paddingContainer;
    private UgcEditor editor;
    private String imageDir;
    private int contentWidth;
    /**
     * Every thumbnail uses this fixed size, so the strip width is thumbWidth times the image
     * count.
     */
    private int thumbHeight = 96;
    private int thumbWidth = 54;

    public ThumbnailStrip(Context context) {
        this.context = context;
    }

    public void bind(UgcEditor editor){
        this.editor = editor;
        initViews(editor.getScrollView());
    }

    private void initViews(HorizontalScrollViewExt scrollView) {
        this.scrollView = scrollView;
        imageContainer = editor.getToolLayout();
        paddingContainer = editor.getTopBar();
        setupGestures();
        // Both containers get the editor's side margins, so the strip lines up with the timeline
        // sliders.
        editor.initLeftRightMargin(imageContainer);
        editor.initLeftRightMargin(paddingContainer);
    }

    public void scrollTo(float x) {
        scrollView.smoothScrollTo(Math.round(x), 0);
    }

    /**
     * 重新加载已存在的图片。这个方法只在图片已经保存到磁盘后才能被调用
     */
    public void reloadImages() {
        if (!TextUtils.isEmpty(imageDir)) loadImages(imageDir);
    }

    /**
     * Takes only files whose names end in "jpeg", in the order listFiles returns, which is
     * unspecified. Images are added after any already present. Glide loads them with no memory or
     * disk caching.
     */
    public void loadImages(String dir) {
        File[] images = new File(dir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith("jpeg");
            }
        });

        // An empty or unreadable directory leaves imageDir and contentWidth unchanged.
        if (images == null || images.length <= 0) return;
        imageDir = dir;
        for (File imgFile : images) {
            // The context is cast to Activity here. If it is finishing, loading stops and
            // contentWidth is not updated.
            if( context == null || ((Activity) context).isFinishing() ){
                return;
            }
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideHelper.getRequestManager(context).load(imgFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
            imageContainer.addView(view, params);
        }
        // Ten images give 54 × 10 = 540.
        contentWidth = thumbWidth * images.length;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * Seeks by the same share of the duration as the share of strip width scrolled. A distance of
     * 54 on a strip of 540, with a duration of 20000, seeks by 2000.
     */
    private void seekByScroll(float scrollDistance) {
        float timelineLength = editor.getEditorHandle().getDuration();
        float factor = scrollDistance / contentWidth;
        float seekTimeline = timelineLength * factor;

        editor.getEditorHandle().seekBy(seekTimeline);
    }

    public int getScrollOffset() {
        return scrollView.getScrollX();
    }

    /**
     * A positive distance scrolls toward larger offsets. Scrolling is refused when the offset is
     * already at 0 and the distance is not positive, or when the offset equals contentWidth and
     * the distance is not negative.
     */
    private boolean canScrollBy(float distance) {
        int offset = getScrollOffset();
        if (offset == 0 && (distance <= 0)) {
            return false;
        }
        if (offset == getContentWidth() && (distance >= 0)) {
            return false;
        }
        return true;
    }

    private void setupGestures() {
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Returning false lets the scroll view also handle the down event.
                editor.getEditorHandle().pause();
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
                if (canScrollBy(distanceX)) {
                    seekByScroll(distanceX);
                    // The subtitle items are collapsed and deselected after each seek, and the
                    // position is redrawn afterwards.
                    editor.getUploader().resetItems();
                    editor.getUploader().setItemSelected(null, true);
                    editor.getEditorHandle().updatePosition();
                }
                // Returning false leaves the actual scrolling to the scroll view. This callback
                // only seeks.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            // Returning true makes the touch listener report a fling as consumed, so the scroll
            // view does not handle that event itself.
            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
                return true;
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}
