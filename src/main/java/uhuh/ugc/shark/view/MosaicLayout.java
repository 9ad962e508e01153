/*
 * Places one mosaic box over a video preview, lets the user drag or resize it, ties it to a time
 * range on a timeline slider, and turns the stored boxes into FFmpeg delogo filter text.
 * setContainer must run first: it pulls the top bar, timeline bar, tool layout and player handle
 * from the UgcEditor, and most methods then use them without null checks. addMosaic builds the
 * box, its slider and its mask bar and stores them as one EditState in items. Touch events pick an
 * item by its screen-space bounds and move or scale it through currentMatrix, checked by canMove.
 * Slider changes seek the player, updateVisibility shows each box only inside its range, and
 * getDelogoCommand reads the view-space bounds back out.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.util.async.ThreadPoolHelper;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.pj.R;

import java.util.ArrayList;
import java.util.Arrays;

import ugc.shark.MaskWrapper;
import ugc.shark.UgcEditor;
import ugc.shark.VideoPlayer;
import ugc.shark.edit.EditState;
import ugc.shark.edit.ImageState;
import uhuh.ugc.shark.style.VideoInfo;

public class MosaicLayout extends RelativeLayout
{
    private RelativeLayout maskContainer; //顶部控制条父布局
    private RelativeLayout sliderContainer;//底部时长选择条父布局
    private LinearLayout editorLayout; //编辑状态下 播放控制栏布局
    private VideoPlayer toolPanel;

    /**
     * Supplies video size, TextureView, track width, cover setter, player handle and root layout;
     * onTouchEvent and canMove check it for null, the other methods dereference it directly.
     */
    private UgcEditor container;
    /**
     * addMosaic only queues a new item when the list is empty at call time; selectedIndex,
     * getMosaicView and getBoundsAt all index into this list.
     */
    private ArrayList<EditState> items;//模型数组

    /**
     * touchMode holds one of these values: 0 idle, 1 translate, 2 scale; 3 is defined alongside
     * them.
     */
    private final int modeIdle = 0, modeTranslate = modeIdle + 1, modeScale = modeIdle + 2, modeReserved = modeIdle + 3;
    /**
     * -1 means nothing is selected; getMosaicView, getBoundsAt, getMask and getSlider all return
     * null for it.
     */
    private int selectedIndex = -1; //被选中的编辑项索引
    /**
     * Working matrix during a gesture; each MOVE resets it to savedMatrix and applies the total
     * change since ACTION_DOWN, so steps do not pile up across events.
     */
    private Matrix currentMatrix = new Matrix();
    /**
     * Snapshot of the image matrix taken on ACTION_DOWN, the base every MOVE restarts from.
     */
    private Matrix savedMatrix = new Matrix();
    private int touchMode = 0;//触摸模式 1平移 2缩放
    /**
     * Bitmap taken from the view's own getBitmapSelf; addMosaic sets it as the image once layout
     * has run.
     */
    private Bitmap bitmap;
    /**
     * Currently active overlay; reassigned on DOWN, MOVE, selectAt and selectView, and read by the
     * background runnables at the moment they run.
     */
    private CustomMosaicView mosaicView;
    private float touchDelta;//按下时清零
    private PointF downPoint = new PointF();//按下点
    private PointF lastPoint = new PointF();//上次刷新点
    private PointF movePoint = new PointF();//移动点
    /**
     * Set on a DOWN inside the scale handle to the midpoint of the start and end corners, in
     * view-local coordinates; null until then.
     */
    private PointF scaleCenter = null;//缩放中心
    /**
     * Distance from scaleCenter to the end corner at DOWN; the scale factor in MOVE is the new
     * distance divided by this.
     */
    private float initialDistance = 1f;//两点的初始距离
    private float angle = 0;//选择的角度

    /**
     * 38 is only a starting value; initDisplay replaces it with the system's scaled touch slop.
     */
    int touchSlop = 38;
    /**
     * Subtracted in BoundsCalculator.compute when top or width has to be clamped to the remaining
     * frame.
     */
    private int boundaryMargin = 5; //边界值  最左左和最小上值
    private int screenWidth;//设备屏幕宽度
    private int screenHeight;  //屏幕高度
    /**
     * Bounds of the item picked on ACTION_DOWN; canMove and the scale branch read its screen-space
     * edges.
     */
    private ImageState currentBounds; //当前编辑的存贴的  boundsState
    /**
     * Video width divided by screen width, so the overlay's width matches the screen and its
     * height follows the video aspect.
     */
    float ratio = 0; //viewWidth与对应视频宽的缩放比例
    int viewWidth = 0; //view的宽 高
    int viewHeight = 0;//view的宽 高

    //时间触发标志
    private boolean sliderTouched = false;
    /**
     * Raw screen point of the last touch that selectAt matched to an item.
     */
    float lastTouchX = 0;
    float lastTouchY = 0;

    public MosaicLayout(@NonNull Context context)
    {
        this(context,null);
    }

    public MosaicLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public MosaicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Screen size and touch slop are read here so they are ready before any mosaic is added or
        // touched.
        initDisplay();
    }

    public void initDisplay()
    {
        items = new ArrayList<EditState>();
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        // Pixel size of the whole display; addMosaic sizes the overlay from the width and canMove
        // uses it as the right edge of the allowed area.
        screenWidth = metrics.widthPixels ;
        screenHeight = metrics.heightPixels;
        // Scaled to screen density, so drags shorter than this count as taps.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    //设置父布局容器
    public void setContainer(UgcEditor container)
    {
        // Must be called before addMosaic or any touch, since the slider, mask and layout helpers
        // use these references without checking them.
        this.container = container;
        this.editorLayout = container.getToolLayout();  //获取编辑控制条
        this.maskContainer = container.getTopBar();  //获取顶部
        this.sliderContainer = container.getTimelineBar();  //获取底部时长选择条
        this.toolPanel = container.getEditorHandle();   //获取视频播放控制对象
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    /**
     * Creates the overlay synchronously, sized to the screen width and centred, then posts the
     * rest so it runs after layout, when the drawable size and on-screen position are known. That
     * posted part places the image, builds the bounds, mask bar and slider, stores the EditState
     * and selects it.
     */
    public void addMosaic()
    {
        //已有编辑项时 点击无效
        if (items != null && items.size() > 0)
        {
            // Any existing item blocks adding: the toast is shown and nothing else happens.
            ToastUtil.showToast(getContext(),"已到达添加上限");
            return;
        }

        //点击添加水印 监听上一个水印释放选中效果
        for(int i = items.size()- 1; i >= 0; i--)
        {
            EditState item = items.get(i);
            if(item != null)
            {
                MaskWrapper wrapper = item.getModel();
                if(wrapper.mosaicView != null)
                {
                    if(wrapper.mosaicView.isMosaicSelected())
                    {
                        wrapper.mosaicView.setSelect(false);
                        wrapper.mosaicView.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            }
        }

        // 1、创建Wtaermarker
        mosaicView = new CustomMosaicView(getContext());
        // Video size from the editor drives the overlay size and is kept on the EditState for the
        // delogo scaling.
        VideoInfo videoInfo = container.getVideoInfo();
        float ratioW = (float)videoInfo.width / getScreenWidth();
        float ratioH = (float)videoInfo.height / getScreenHeight();
        // Only the width ratio is used, so the view is screen-wide; for example a 540x960 video on
        // a 1080-pixel-wide screen gives ratio 0.5 and a 1080x1920 view.
        ratio = ratioW;
        viewWidth = (int) Math.ceil((float)videoInfo.width / ratio);
        viewHeight = (int) Math.ceil((float)videoInfo.height / ratio);
        Log.e("tab", "mUGCVideoInfo.video_w == " + videoInfo.width + " mUGCVideoInfo.video_h == " + videoInfo.height);

        Log.e("tab", "vWidth == " + viewWidth + " vHeight == " + viewHeight);
        // Centred in this layout at the video's aspect, so it lines up with the preview area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth,viewHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mosaicView.setLayoutParams(params);
        bitmap = mosaicView.getBitmapSelf();
        // Same TextureView the blur helpers later pass to captureAndBlur and forceCaptureBlur.
        mosaicView.setTextureView(container.getTextureView());
        mosaicView.setSelect(true);
        // MATRIX scale type makes setImageMatrix alone decide where the bitmap is drawn, which the
        // touch code relies on.
        mosaicView.setScaleType(ImageView.ScaleType.MATRIX);
        mosaicView.setRatio(ratio);
        mosaicView.setOffset(viewWidth, viewWidth);
        addView(mosaicView);

        // Final copies so the posted runnable can read the size computed above.
        final float finalWidth = viewWidth;
        final float finalHeight = viewHeight;
        // Posting waits for the next layout pass, after which getLocationOnScreen and the
        // drawable's intrinsic size are valid.
        mosaicView.post(new Runnable() {
            @Override
            public void run() {

                mosaicView.setImageBitmap(bitmap);//设置水印
                //水印的原始宽高
                float bW = mosaicView.getDrawable().getIntrinsicWidth();
                float bH = mosaicView.getDrawable().getIntrinsicHeight();
                Log.e("tab","bW == " + bW + "  bH == " + bH);
                // Copied so the scale and translate below start from the view's current matrix
                // without changing it in place.
                Matrix m = new Matrix(mosaicView.getImageMatrix());

                int[] cavns1 = new int[2];
                // Screen position of the overlay; added to the view-local box below to get the
                // screen-space bounds used for hit testing.
                mosaicView.getLocationOnScreen(cavns1);
                Log.e("tab","cavns == " + cavns1[0] + "  cavns == " + cavns1[1]);

                //设定宽为最大宽度的1/3
                float newW1 = finalWidth / 3 ;
                // For a 1080-wide view and a 100x50 bitmap: newW1 = 360, scale = 3.6, newH1 = 180.
                Log.e("tab","newW1 == " + newW1 + " finalVWidth == " + finalWidth);
                int newH1 = (int) (bH * (newW1 / bW));//计算缩放后的高度
                float newW1Scale = newW1 / bW;
                // Scaling about the origin before translating keeps the later translation from
                // being scaled too.
                m.postScale(newW1Scale, newW1Scale, 0, 0);
                Log.e("tab","newW1Scale == " + newW1Scale + "   newW1Scale == " + newW1Scale);

                // Corner points in view coordinates: with the example numbers the box spans
                // 360..720 by 180..360, one box-width in and one box-height down.
                mosaicView.startPoint.set(newW1, newH1);
                mosaicView.topRightPoint.set(newW1 + newW1, newH1); //设置角坐标初始化
                mosaicView.bottomLeftPoint.set(newW1, newH1 + newH1);
                mosaicView.endPoint.set(newW1 + newW1, newH1 + newH1); //设置图片四个角坐标

                m.postTranslate(newW1, newH1); //设置图片初始位置

                // Holds two copies of the box: screen-space edges for touch hit tests and
                // view-space edges (the V setters) for BoundsCalculator.
                ImageState boundsState = new ImageState();

                // With the view at screen (0, 200) and the example numbers: left 360, right 720,
                // top 380, bottom 560.
                float left = cavns1[0] + newW1; //图片四个边的坐标
                float right = cavns1[0] + newW1 + newW1;
                float top = cavns1[1] + newH1;
                float bottom = cavns1[1] + newH1 + newH1;
                boundsState.setLeft(left);
                boundsState.setTop(top);
                boundsState.setRight(right);
                boundsState.setBottom(bottom);
                boundsState.setLeftV(newW1);
                boundsState.setTopV(newH1);
                boundsState.setRightV(newW1 + newW1);
                boundsState.setBottomV(newH1 + newH1);
                //固定的变换矩阵
                mosaicView.setImageMatrix(m);

                //新建马赛克遮罩层
                View maskView = new View(getContext());

                // Colour resource for the mask bar that stands in for the slider when the item is
                // not being edited.
                maskView.setBackgroundColor(getContext().getResources().getColor(R.color.v8_style_color_99));

                //添加马赛克控制条
                addMaskView(maskView);

                //设置时长选择条并添加到控制条
                MultiSlider slider = new MultiSlider(getContext());
                // Slider goes into the timeline bar; addSliderToLayout gives it layout params,
                // which setupSlider needs to set its width.
                addSliderToLayout(slider);

                //设置马赛克选择条相关属性  并布局
                setupSlider(maskView, slider);
                // setupSlider must run first: it sets the track width and the thumbs at 0 and 100
                // that layoutMask turns into a margin and width.
                layoutMask(maskView, slider);

                // One wrapper ties together the mask bar, the overlay and its slider; every later
                // lookup goes through EditState.getModel().
                final MaskWrapper wrapper = new MaskWrapper(maskView, mosaicView, slider);
                EditState state = new EditState();
                state.setModel(wrapper);
                state.setImageState(boundsState);
                mosaicView.setImageState(boundsState);
                // offsetX and offsetY hold the source video's width and height, which
                // BoundsCalculator.compute uses to scale to a 720-wide frame.
                state.offsetX= videoInfo.width;
                state.offsetY = videoInfo.height;
                // The new item is appended and made the selection, so touches and slider callbacks
                // act on it at once.
                items.add(state);

                selectedIndex = items.size() - 1;
                // A new item starts in edit mode: slider shown, mask bar hidden.
                slider.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.GONE);
                //设置马赛克选择条默认样式,设置默认起点0

                onSliderChanged(slider, slider.getThumb(0));

                // Tapping the mask bar puts the item back into edit mode: slider shown, bar
                // hidden, its overlay selected, the player moved to the range start and paused.
                maskView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        slider.setVisibility(View.VISIBLE);
                        v.setVisibility(View.GONE);
                        selectView(wrapper.mosaicView);
                        onSliderChanged(slider, slider.getThumb(0));
                        showEditor();
                        container.getEditorHandle().pause();
                    }
                });

                // Runs a background capture and blur of the current frame, then asks the overlay
                // to redraw.
                postInvalidateMosaic();
                // Gives the view its EditState; the state was built above, so the view and items
                // share the same object.
                mosaicView.setDatas(state);
                mosaicView.invalidate();
            }
        });
    }

    /**
     * -1 yields null; any other index must be in range, since ArrayList.get throws
     * IndexOutOfBoundsException otherwise.
     */
    public CustomMosaicView getMosaicView(int i)
    {
        if(i == -1) return null;
        EditState item = items.get(i);
        CustomMosaicView watermarkView = null;
        if(item != null)
        {
            MaskWrapper wrapper = item.getModel();
            watermarkView = wrapper.mosaicView;
        }

        return watermarkView;
    }

    /**
     * Same index rule as getMosaicView; returns the ImageState stored with the item.
     */
    public ImageState getBoundsAt(int i)
    {
        if(i == -1) return null;

        EditState item = items.get(i);
        ImageState boundsState = null;
        if(item != null)
        {
            boundsState = item.getImageState();
        }

        return  boundsState;
    }

    /**
     * Mosaic gestures are handled only when getEditorMode() is 1. Returning false from
     * ACTION_DOWN means this view receives no further events for that gesture. Only a DOWN that
     * selects an item (returning true) lets MOVE events arrive.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(container != null)
        {
            Log.e("tab","(container.getPageType() == " + container.getEditorMode());
            if(container.getEditorMode() == 1)
            {
                // Raw coordinates are used because the stored hit-test bounds are in screen space.
                float event_x = event.getRawX();//全屏坐标
                float event_y = event.getRawY();
                Log.e("tab","event_x == " + event_x + " event_y == " + event_y);

                if(getSlider() != null)
                {
                    //判断如果处于时间条在选择就不做处理
                    if(getSlider().getVisibility() == View.VISIBLE && container.getRootLayout().getVisibility() == View.VISIBLE)
                    {
                        int[] sliderLocation = new int[2];
                        getSlider().getLocationOnScreen(sliderLocation);
                        // The slider's screen rectangle grown by 20 pixels on each side; a touch
                        // inside it is left to the slider and marks sliderTouched.
                        Rect rect = new Rect(sliderLocation[0] - 20, sliderLocation[1] - 20,
                                sliderLocation[0] + getSlider().getWidth() + 20, sliderLocation[1] + getSlider().getHeight() + 20);
                        if(rect.contains((int)event_x , (int) event_y))
                        {
                            sliderTouched = true;
                            return false;
                        }else{
                            sliderTouched = false;
                        }
                    }
                }
                // Masking folds pointer-indexed actions into their base values; only DOWN, UP and
                // MOVE are handled.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:

                        // All three reference points start at the press; MOVE measures total
                        // travel from downPoint and step-by-step travel from movePoint.
                        touchDelta = 0;
                        downPoint.set(event_x,event_y);
                        lastPoint.set(event_x,event_y);
                        movePoint.set(event_x,event_y);

                        // Updates selectedIndex, so it has to run before the overlay and bounds
                        // are looked up.
                        boolean isSelect = selectAt(event_x,event_y);
                        Log.e("tab","isSelect == " + isSelect);

                        mosaicView = getMosaicView(selectedIndex);
                        currentBounds = getBoundsAt(selectedIndex);

                        if(mosaicView != null && currentBounds != null && selectedIndex != -1)
                        {
                            touchMode = modeTranslate;
                            currentMatrix.set(mosaicView.getImageMatrix());
                            savedMatrix.set(currentMatrix);

                            // dw is the handle icon height; each handle's hit area is a 2*dw
                            // square centred on a corner of the screen-space bounds.
                            int dw = mosaicView.getBitMove().getHeight();
                            Rect rotateBounds = new Rect((int) currentBounds.getLeft() - dw,
                                    (int) currentBounds.getTop() - dw, (int) currentBounds.getLeft() + dw,
                                    (int) currentBounds.getTop() + dw);

                            Rect scaleMoveBounds = new Rect((int) currentBounds.getRight() - dw,
                                    (int) currentBounds.getBottom() - dw, (int) currentBounds.getRight() + dw,
                                    (int) currentBounds.getBottom() + dw);

                            // Scale handle sits at the bottom-right corner and is tested first;
                            // with right 720, bottom 560 and dw 40 it covers 680..760 by 520..600.
                            if(scaleMoveBounds.contains((int) event_x, (int) event_y))
                            {
                                // Centre and radius are taken from the view-local corners, so
                                // later distances must be measured in the same space.
                                scaleCenter = midpoint(mosaicView.startPoint, mosaicView.endPoint);
                                initialDistance = distance(scaleCenter, mosaicView.endPoint);
                                touchMode = modeScale;
                            }
                            else if(rotateBounds.contains((int) event_x, (int) event_y))
                            {
                                // The top-left handle removes the item at once; removeSelected
                                // also lowers selectedIndex.
                                removeSelected();
                            }
                            // True is returned only when selectAt hit an item, which is what lets
                            // MOVE and UP reach this view.
                            if(isSelect) return true;
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // Clears the mode so a later MOVE without a fresh DOWN does not keep
                        // translating or scaling.
                        touchMode = modeIdle;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Looked up again since a remove during DOWN may have changed the
                        // selection.
                        mosaicView = getMosaicView(selectedIndex);
                        if(mosaicView != null)
                        {
                            float deltaX = event_x - downPoint.x;
                            float deltaY = event_y - downPoint.y;
                            // Nothing moves until the finger has gone past the touch slop from the
                            // press point.
                            if (Math.abs(deltaX) > touchSlop
                                    || Math.abs(deltaY) > touchSlop)
                            {
                                if((event.getPointerCount() == 2) && mosaicView != null)
                                {

                                }
                                //单点
                                else if(event.getPointerCount() == 1)
                                {
                                    Log.e("tab","rectHideEditor ----- 3");

                                    mosaicView = getMosaicView(selectedIndex);
                                    if(mosaicView == null)
                                    {
                                        break;
                                    }
                                    Log.e("tab","rectHideEditor ----- 4");
                                    if(selectedIndex != -1)
                                    {
                                        Log.e("tab","rectHideEditor ----- 5");
                                        if(touchMode == modeTranslate)
                                        {
                                            Log.e("tab","rectHideEditor ----- 6");

                                            // canMove tests the box shifted by the step since the
                                            // last accepted point, not by the total drag.
                                            boolean isCanMove = canMove(event_x, event_y, (int)(event_x - movePoint.x),(int)(event_y - movePoint.y), false);

                                            if(isCanMove)
                                            {
                                                // movePoint advances only on accepted steps, so a
                                                // rejected step is measured again from the same
                                                // point next time.
                                                movePoint = new PointF(event_x, event_y);

                                                // Restarting from savedMatrix and adding the whole
                                                // drag since DOWN places the image exactly under the
                                                // finger.
                                                currentMatrix.set(savedMatrix);
                                                //x与y 平移距离
                                                float translateX = event_x  - downPoint.x;
                                                float translateY = event_y - downPoint.y;

                                                Log.e("tab","---translateX == " + translateX + "   translateY == " + translateY);

                                                //平移
                                                currentMatrix.postTranslate(translateX, translateY);
                                            }
                                        }
                                        else if(touchMode == modeScale)
                                        {
                                            // The finger position is turned into view-local
                                            // coordinates to match scaleCenter and
                                            // initialDistance.
                                            int[] cavns3 = new int[2];
                                            mosaicView.getLocationOnScreen(cavns3);
                                            PointF currentPoint = new PointF(event_x - cavns3[0],event_y - cavns3[1]);
                                            float dragDistance = distance(downPoint, currentPoint);//移动距离
                                            // Scaling starts only after a drag of more than 10
                                            // pixels.
                                            if (dragDistance > 10.0f)
                                            {
                                                float newDistance = distance(scaleCenter, currentPoint);

                                                //计算出缩放比例
                                                float scale = newDistance / initialDistance;

                                                // Current size of the box in screen pixels, used to
                                                // size the candidate rectangle for canMove.
                                                int currentMosaicW = (int) (currentBounds.getRight() - currentBounds.getLeft());
                                                int currentMosaicH = (int) (currentBounds.getBottom() - currentBounds.getTop());

                                                //x与y 缩放距离 为缩放倍数乘以缩放后的宽减去土拍的宽
                                                int translateX  = (int)(currentMosaicW * scale - currentMosaicW); //左右缩放的宽度
                                                int translateY  = (int)(currentMosaicH * scale - currentMosaicH);//上下缩放的高度
                                                Log.e("tab", "---translateX == " + translateX + "   translateY == " + translateY);

                                                boolean isCanMove = canMove(event_x, event_y, translateX, translateY, true);
                                                if(isCanMove)
                                                {
                                                    // Scale about the box centre, starting from the
                                                    // matrix saved at DOWN.
                                                    currentMatrix.set(savedMatrix);
                                                    currentMatrix.postScale(scale, scale, scaleCenter.x, scaleCenter.y);
                                                }

                                            }
                                        }
                                    }
                                }

                                // Runs after either branch so the corner points always follow
                                // currentMatrix.
                                if(selectedIndex != -1)
                                {
                                    updateCornerPoints();
                                    int[] location = new int[2];
                                    mosaicView.getLocationOnScreen(location);
                                    PointF currentPoint = new PointF(event_x - location[0],event_y - location[1]);
                                    float dragDistance = distance(downPoint, currentPoint);
                                    // The blurred preview is re-captured only after the finger has
                                    // moved more than the slop since the last capture, which
                                    // limits background work.
                                    if (distance(lastPoint, currentPoint) > touchSlop)
                                    {
                                        lastPoint = currentPoint;
                                        //更新缩略图数据源
                                        refreshMosaic();
                                    }
                                    // Applied on every passing MOVE, including when canMove
                                    // refused and currentMatrix kept its last accepted value.
                                    mosaicView.setImageMatrix(currentMatrix);
                                }
                            }
                        }
                        break;
                }
            }
        }
        // Every path except a DOWN that selects an item returns false.
        return false;
    }

    /**
     * Builds the rectangle the box would occupy and returns true only if it fits wholly inside the
     * allowed area, which runs from the overlay's top-left to the screen's right edge and down to
     * the overlay's bottom or the root layout's top, whichever is higher.
     */
    private boolean canMove(float event_x, float event_y, int translateX, int translateY, boolean isScale)
    {
        int[] cavns2 = new int[2];
        int[] cavns3 = new int[2];
        mosaicView.getLocationOnScreen(cavns2);
        int finalVWidth = getScreenWidth();
        Rect drawRect = null;
        Rect rectShowEditor = null;
        Rect rectHideEditor = null;
        if(isScale)
        {
            // Scaling grows the box evenly around its centre; integer division means a growth of
            // 181 moves each side by 90.
            drawRect = new Rect((int) currentBounds.getLeft() - translateX / 2 , (int) currentBounds.getTop() - translateY / 2 ,
                    (int) currentBounds.getRight() + translateX / 2 , (int) currentBounds.getBottom() +  translateY / 2);
        }else{
            drawRect = new Rect((int) currentBounds.getLeft() + translateX,
                    (int) currentBounds.getTop() + translateY, (int) currentBounds.getRight() + translateX,
                    (int) currentBounds.getBottom() + translateY);
        }
        RelativeLayout rootLayout1 = null;

        // cavns3 stays at (0, 0) when the root layout is missing or hidden, which selects the
        // full-height area below.
        if(container != null)
        {
            rootLayout1 = container.getRootLayout();

            if(rootLayout1 != null && rootLayout1.getVisibility() == VISIBLE)
            {
                rootLayout1.getLocationOnScreen(cavns3);
            }
        }

        //显示编辑区域
        if(cavns3[1] <= 0 || (rootLayout1 != null && rootLayout1.getVisibility() != VISIBLE) )
        {
            // Full-height area: from the overlay's top to its own bottom edge.
            rectHideEditor = new Rect(cavns2[0], cavns2[1], finalVWidth, cavns2[1] + mosaicView.getHeight());
        }
        else
        {
            // With the overlay top at 200, viewHeight 1920 and the root layout at 1500, the limit
            // is 1500; only when the root layout lies below 2120 is the overlay height the limit.
            if(cavns3[1] > cavns2[1] + viewHeight)
            {
                rectShowEditor = new Rect(cavns2[0], cavns2[1], finalVWidth, cavns2[1] + viewHeight);
            }else{
                rectShowEditor = new Rect(cavns2[0], cavns2[1], finalVWidth, cavns3[1]);
            }
        }

        Log.e("tab", "rectHideEditor ==" + rectHideEditor + "  rectShowEditor == " + rectShowEditor);
        Log.e("tab", "drawRect ==" + drawRect.toString());
        boolean isCanMove = false;

        //隐藏编辑区
        if(rectHideEditor != null)
        {
            // Rect.contains(Rect) is true only when every edge of drawRect lies inside, so
            // touching the boundary is allowed but crossing it is not.
            if(rectHideEditor.contains(drawRect))
            {
                Log.e("tab","rectHideEditor ----- 1");
                isCanMove = true;
            }else{
                Log.e("tab","rectHideEditor ----- 2");
            }
        }
        else
        {
            if(rectShowEditor.contains(drawRect))
            {
                Log.e("tab","rectShowEditor ----- 1");
                isCanMove = true;
            }else{
                Log.e("tab","rectShowEditor ----- 2");
            }
        }
        return isCanMove;
    }

    /**
     * Rebuilds the four corner points from the translate and scale entries of currentMatrix; skew
     * is not read, and this class only ever scales and translates.
     */
    private void updateCornerPoints()
    {
        float[] f = new float[9];
        currentMatrix.getValues(f);

        Rect bounds = mosaicView.getDrawable().getBounds();
        Log.e("tab","f == " + Arrays.toString(f));
        Log.e("tab","f == " + f[Matrix.MTRANS_X] + " " + f[Matrix.MTRANS_Y]);
        final float w = bounds.width();
        final float h = bounds.height();
        // With scale 3.6, translate (360, 180) and a 100x50 drawable, the end corner is (720,
        // 360).
        mosaicView.startPoint.set(f[Matrix.MTRANS_X], f[Matrix.MTRANS_Y]);
        mosaicView.topRightPoint.set(w * f[Matrix.MSCALE_X] + f[Matrix.MTRANS_X], f[Matrix.MTRANS_Y]);
        mosaicView.bottomLeftPoint.set(f[Matrix.MTRANS_X], h * f[Matrix.MSCALE_Y] + f[Matrix.MTRANS_Y]);
        mosaicView.endPoint.set(w * f[Matrix.MSCALE_X] +f[Matrix.MTRANS_X],h * f[Matrix.MSCALE_Y] + f[Matrix.MTRANS_Y]);

    }

    /**
     * Reads the platform status_bar_height dimension; 0 when the resource cannot be found.
     */
    public int getStatusBarHeight()
    {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /** 取两点距离  */
    private float distance(PointF a, PointF b)
    {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** 取中点 */
    private PointF midpoint(PointF a, PointF b)
    {
        PointF p = new PointF();
        p.set((a.x + b.x) / 2, (a.y + b.y) / 2);
        return p;
    }

    /**
     * First clears any current selection, then finds the topmost item whose bounds, padded by half
     * the handle height, contain the point. Returns true and shows its slider on a hit.
     */
    public boolean selectAt(float x, float y)
    {
        //切换后移除选择框效果
        for(int i = items.size() - 1; i >= 0; i--)
        {
            EditState item = items.get(i);
            // showMask acts on whatever selectedIndex holds at this point, the previous selection,
            // unless a slider touch is pending, which is consumed instead.
            if(item.getModel().mosaicView.isMosaicSelected())
            {
                item.getModel().mosaicView.setSelect(false);
                if(!sliderTouched)
                {
                    showMask();
                }
                else
                {
                    sliderTouched = false;
                }
            }
        }
        // Walking from the end lets the item added last win when boxes overlap; each miss on the
        // way sets selectedIndex to -1.
        for(int i = items.size() - 1; i >= 0; i--)
        {
            final EditState item = items.get(i);
            // Half the handle height pads every edge, so a box at 360..720 with a 40-pixel handle
            // accepts 340..740.
            int dw = item.getModel().mosaicView.getBitMove().getHeight()/2;
            Rect rect = new Rect((int) item.getImageState().getLeft() - dw,
                    (int) item.getImageState().getTop() - dw, (int) item.getImageState().getRight() + dw,
                    (int) item.getImageState().getBottom() + dw);
            Log.e("tab","rect == " + rect);


            if(rect.contains((int)x,(int)y))
            {
                lastTouchX = x;
                lastTouchY = y;
                item.getModel().mosaicView.setSelect(true);

                this.selectedIndex = i;

                mosaicView = getMosaicView(selectedIndex);
                bitmap = mosaicView.getBitmapSelf();
                // A hit switches the item into edit mode right away.
                showEditor();
                invalidate();
                return true;
            }
            else
            {
                selectedIndex = -1;
            }

        }
        return false;
    }

    /**
     * Selects by identity rather than by position; passing null just clears every selection.
     * Returns false in every case, and selectedIndex stays as it was when nothing matches.
     */
    public boolean selectView(CustomMosaicView mosaicView)
    {
        //切换后移除选择框效果
        for(int i = items.size() - 1; i >= 0; i--)
        {
            EditState item = items.get(i);
            if(item.getModel().mosaicView.isMosaicSelected())
            {
                item.getModel().mosaicView.setSelect(false);
                if(!sliderTouched)
                {
                    showMask();
                }
                else
                {
                    sliderTouched = false;
                }
            }
        }

        for(int i = items.size() - 1; i >= 0; i--)
        {
            final EditState item = items.get(i);
            if(item.getModel().mosaicView == mosaicView)
            {
                item.getModel().mosaicView.setSelect(true);
                this.selectedIndex = i;
                this.mosaicView = getMosaicView(selectedIndex);
                bitmap = this.mosaicView.getBitmapSelf();
                invalidate();
            }
        }
        return false;
    }

    //移除被选中的编辑项
    public void removeSelected()
    {
        if (selectedIndex != -1)
        {
            removeView(getMosaicView(selectedIndex));
            removeMaskView(getMask());
            removeSliderFromLayout(getSlider());

            items.remove(selectedIndex);
            // Removing the item at 0 leaves selectedIndex at -1, so nothing stays selected.
            selectedIndex--;
        }
        else
        {
            for (int j = 0; j < items.size(); j++)
            {
                EditState state = items.get(j);
                removeView(state.getModel().mosaicView);
                removeMaskView(state.getModel().mask);
                removeSliderFromLayout(state.getModel().slider);
                // Removing by object and then stepping j back keeps the loop reading index 0 until
                // the list is empty.
                items.remove(state);
                j--;
            }
            selectedIndex = -1;
        }
    }

    //隐藏片段选择条 显示遮罩
    public void showMask()
    {
        // Opposite of showEditor: hides the selected item's slider and shows its mask bar; does
        // nothing without a selection or a complete wrapper.
        if (selectedIndex != -1)
        {
            EditState state = items.get(selectedIndex);
            if (state == null)
                return;
            MaskWrapper wrapper = state.getModel();
            if (wrapper == null || wrapper.slider == null || wrapper.mask == null)
                return;

            wrapper.slider.setVisibility(View.GONE);
            wrapper.mask.setVisibility(View.VISIBLE);
        }
    }

    //显示片段选择条和控制条
    public void showEditor()
    {
        // Shows the selected item's slider and hides its mask bar; nothing happens without a
        // selection or a complete wrapper.
        if (selectedIndex != -1)
        {
            EditState state = items.get(selectedIndex);
            if (state == null)
                return;
            MaskWrapper wrapper = state.getModel();
            if (wrapper == null || wrapper.slider == null || wrapper.mask == null)
                return;

            wrapper.slider.setVisibility(View.VISIBLE);
            wrapper.mask.setVisibility(View.GONE);
        }
    }

    //添加时长选择条到布局
    private void addSliderToLayout(MultiSlider slider)
    {
        if (slider == null)
        {
            return;
        }
        // A slider without params gets MATCH_PARENT ones, so setupSlider can later set their
        // width.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slider.getLayoutParams();
        if (lp == null)
        {
            lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        sliderContainer.addView(slider, lp);
    }

    //于布局中移除时长选择条
    private void removeSliderFromLayout(MultiSlider slider)
    {
        if (slider == null)
        {
            return;
        }
        sliderContainer.removeView(slider);
    }

    //添加遮罩控制到布局
    private void addMaskView(View mask)
    {
        if (mask == null)
        {
            return;
        }

        // The bar starts hidden; showMask makes it visible when the item leaves edit mode.
        maskContainer.addView(mask);
        mask.setVisibility(View.GONE);
    }

    //移除遮罩控制条布局
    private void removeMaskView(View mask)
    {
        if (mask == null)
        {
            return;
        }
        maskContainer.removeView(mask);
    }

    //获取最小时长
    private int getMinInterval()
    {
        // Percent of the duration that 1000 duration units cover: a duration of 20000 gives 5. A
        // zero duration makes the float infinite, which Math.round turns into Integer.MAX_VALUE.
        return Math.round(1000f / container.getEditorHandle().getDuration() * 100f);
    }

    //计算出总时长比例
    private void computeSliderPosition(int[] position)
    {
        // Start comes from the cover setter's scroll offset and the end is that start plus the
        // minimum interval: offset 250 on a 1000-pixel track gives 25 and 30.
        int start = container.getCoverSetter().getScrollOffset(); //获取起点
        int interval = getMinInterval();  //获取最小时间并转换为0.0 --  100

        position[0] = toPercent(start); //转换起点位置并除以宽得到百分比

        position[1] = interval + position[0]; //终点位置等于起点加上最小时长

    }

    //设置马赛克控制条
    private void setupSlider(View mask, MultiSlider slider)
    {
        if (slider == null)
        {
            return;
        }
        // Order matters: margins and minimum interval first, then width from the track, then
        // thumbs at 0 and 100, then the listener.
        container.initLeftRightMargin(slider); //设置最大滑动区域
        slider.setMinInerval(getMinInterval());

        // The slider must already have layout params here, which addSliderToLayout guarantees.
        slider.getLayoutParams().width = container.getTrackWidth();

        // Clears left, top and bottom padding and keeps the right padding.
        slider.setPadding(0, 0, slider.getPaddingRight(), 0);

        int positions[] = new int[2];
        computeSliderPosition(positions);
        initSlider(slider, 0, 100);

        slider.setOnTrackingChangeListener(new MultiSlider.OnTrackingChangeListener()
        {
            @Override
            public void onStartTrackingTouch(MultiSlider s, MultiSlider.Thumb t, int p)
            {

            }

            @Override
            public void onStopTrackingTouch(MultiSlider s, MultiSlider.Thumb t, int p)
            {
                // When a drag ends, the mask bar is resized to the new range and the player seeks
                // to the dragged thumb.
                layoutMask(mask, s);
                onSliderChanged(s, t);
            }
        });
    }

    /**
     * position is a fraction of the track; it is turned into track pixels and each overlay is
     * shown only while it lies within its slider range. Each shown overlay gets a fresh background
     * blur.
     */
    public void updateVisibility(float position)
    {
        position = position * container.getTrackWidth();
        final float[] range = new float[2]; //滑动条两个范围
        for (EditState item : items)
        {
            if (item == null)
                continue;
            MaskWrapper wrapper = item.getModel();
            if (wrapper == null || wrapper.slider == null || wrapper.mosaicView == null)
                continue;

            getSliderRange(wrapper.slider, range);

            // Example: track 1000 and position 0.3 give 300; thumbs at 20 and 50 give a range of
            // 198..502, so the overlay is shown.
            if (position < Math.round(range[0]) || position > Math.round(range[1]))
            {
                wrapper.mosaicView.setVisibility(View.GONE);
            }
            else
            {
                updateMosaicAsync(wrapper.mosaicView);
                wrapper.mosaicView.setVisibility(View.VISIBLE);
            }
        }
    }

    //得到起始和终点区域
    private void getSliderRange(MultiSlider slider, float[] range)
    {
        // Thumb values are percents; they become track pixels, then widen by 2 on each side to
        // absorb rounding.
        float start = slider.getThumb(0).getValue() / 100f * container.getTrackWidth();
        float end = slider.getThumb(1).getValue() / 100f * container.getTrackWidth();
        range[0] = start - 2;
        range[1] = end + 2;
    }

    private void onSliderChanged(MultiSlider slider, MultiSlider.Thumb changedThumb)
    {
        // The cover strip scrolls to the thumb's pixel position and the player seeks to the same
        // point in its duration, so both stay in step.
        container.getCoverSetter().scrollTo(toValue(slider, changedThumb));
        container.getEditorHandle().seekTo(toPixels(changedThumb.getValue()));
        container.getEditorHandle().updatePosition();
    }

    private int toPixels(int retion)
    {
        // Percent to duration units: 25 of a 20000 duration gives 5000.
        return Math.round((retion / 100f) * container.getEditorHandle().getDuration());
    }

    private int toPercent(int retion)
    {
        // Track pixels to a whole percent, truncated: 250 of 1000 gives 25, 259 also gives 25.
        return (int) (((float) retion / (float) container.getTrackWidth()) * 100.0f);
    }

    private View getMask()
    {
        // -1 or a missing wrapper or mask yields null; removeSelected and detachSelected depend on
        // that.
        if (selectedIndex == -1)
            return null;
        EditState state = items.get(selectedIndex);
        if (state == null)
            return null;
        MaskWrapper wrapper = state.getModel();
        if (wrapper == null || wrapper.mask == null)
            return null;
        return wrapper.mask;
    }

    public MultiSlider getSlider()
    {
        // onTouchEvent reads this on every event to decide whether a touch is on the slider, so it
        // must stay cheap and null-safe.
        if (selectedIndex == -1)
            return null;
        EditState state = items.get(selectedIndex);
        if (state == null)
            return null;
        MaskWrapper wrapper = state.getModel();
        if (wrapper == null || wrapper.slider == null)
            return null;
        return wrapper.slider;
    }

    //布局遮罩控制条高度 宽度
    private void layoutMask(View mask, MultiSlider slider)
    {
        //计算出起点
        int startPosition = toValue(slider, slider.getThumb(0));
        //计算出滑动区域宽度
        int width = toValue(slider, slider.getThumb(1)) - startPosition;
        // Height follows the tool layout, which is 0 until that layout has been measured.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
                editorLayout.getHeight());

        //设置起点margin
        lp.leftMargin = startPosition;
        mask.setLayoutParams(lp);
    }

    //得到每个控件的状态
    public String getDelogoCommand(boolean isToEdit)
    {
        StringBuffer sb = new StringBuffer("");
        if (items != null && items.size() > 0)
        {
            // A single item is both first and last, so it gets the opening prefix and the closing
            // quote in one fragment.
            if (items.size() == 1)
            {
                EditState state = items.get(0);
                if (state != null)
                {
                    if (isToEdit)
                    {
                        sb.append(buildCommandWithTail(state, isToEdit, true));
                    }
                    else
                    {
                        sb.append(buildQuotedCommand(state, isToEdit));
                    }
                }
            }
            else
            {
                // For two items in edit mode the result is the [0:v] opener with a [tmp] tail
                // followed by a [tmp] fragment that ends with the quote.
                for (int i = 0; i < items.size(); i++)
                {
                    EditState state = items.get(i);
                    if (state != null)
                    {
                        if (i == 0)
                        {
                            if (isToEdit)
                            {
                                sb.append(buildCommandWithTail(state, isToEdit, false));
                            }
                            else
                            {
                                sb.append(buildCommand(state, isToEdit));
                            }
                        }
                        else if (i == items.size() - 1)
                        {
                            sb.append(buildQuotedCommand(state, isToEdit));
                        }
                        else
                        {
                            sb.append(buildCommand(state, isToEdit));
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Middle fragment: reads from and writes to [tmp]. Any exception is logged and null is
     * returned.
     */
    private String buildCommand(EditState state, boolean isToEdit)
    {
        try
        {
            BoundsCalculator calculator = new BoundsCalculator(state).compute();
            final int[] coord = calculator.getPosition();
            int x = calculator.getLeft();
            int y = calculator.getTop();
            int w = calculator.getWidth2();
            int h = calculator.getHeight2();
            if (isToEdit)
            {
                StringBuffer buf = new StringBuffer();
                // The values fill the placeholders in the order given: left, height, top, width,
                // then the two time-range ends.
                buf.append(tmpSuffix).append(
                        String.format(delogoFilterTail, x, h, y, w, coord[0], coord[1]));
                return buf.toString();
            }
            else
            {
                return String.format(delogoFilter, x, h, y, w, coord[0], coord[1]);
            }

        }
        catch (Exception ex)
        {
            android.util.Log.e("tab", ex.getMessage());
        }
        return null;
    }

    /**
     * First fragment: in edit mode it opens the quote and the [0:v] input; hasDelogo picks the
     * closing-quote tail when it is also the only fragment.
     */
    private String buildCommandWithTail(EditState state, boolean isToEdit, boolean hasDelogo)
    {
        try
        {
            BoundsCalculator calculator = new BoundsCalculator(state).compute();
            final int[] coord = calculator.getPosition();
            int x = calculator.getLeft();
            int y = calculator.getTop();
            int w = calculator.getWidth2();
            int h = calculator.getHeight2();
            if (isToEdit)
            {
                if (hasDelogo)
                {
                    StringBuffer buf = new StringBuffer();
                    buf.append(inputPrefix).append(
                            String.format(delogoFilterQuotedTail, x, h, y, w, coord[0], coord[1]));
                    return buf.toString();
                }
                else
                {
                    StringBuffer buf = new StringBuffer();
                    buf.append(inputPrefix).append(
                            String.format(delogoFilterTail, x, h, y, w, coord[0], coord[1]));
                    return buf.toString();
                }
            }
            else
            {
                return String.format(delogoFilter, x, h, y, w, coord[0], coord[1]);
            }

        }
        catch (Exception ex)
        {
            android.util.Log.e("tab", ex.getMessage());
        }
        return null;
    }

    /**
     * Last fragment: ends the chain with the closing double quote instead of the [tmp] output
     * label.
     */
    private String buildQuotedCommand(EditState state, boolean isToEdit)
    {
        try
        {
            BoundsCalculator calculator = new BoundsCalculator(state).compute();
            final int[] coord = calculator.getPosition();
            int x = calculator.getLeft();
            int y = calculator.getTop();
            int w = calculator.getWidth2();
            int h = calculator.getHeight2();
            if (isToEdit)
            {
                StringBuffer buf = new StringBuffer();
                buf.append(tmpSuffix).append(
                        String.format(delogoFilterQuotedTail, x, h, y, w, coord[0], coord[1]));
                return buf.toString();
            }
            else
            {
                return String.format(delogoFilterQuoted, x, h, y, w, coord[0], coord[1]);
            }
        }
        catch (Exception ex)
        {
            android.util.Log.e("tab", ex.getMessage());
        }
        return null;
    }

    public boolean hasMosaics()
    {
        return items != null && items.size() > 0;
    }

    /**
     * The runnable reads the mosaicView field when it runs on the pool, so it blurs whichever
     * overlay is current by then.
     */
    public void refreshMosaic()
    {
        final Runnable bottomPlayerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                mosaicView.captureAndBlur(container.getTextureView());
            }

        };
        ThreadPoolHelper.getPrimaryExecutor().execute(bottomPlayerRunnable);
    }

    /**
     * Captures through the view passed in, not the shared field, so each overlay shown by
     * updateVisibility gets its own refresh.
     */
    public void updateMosaicAsync(final CustomMosaicView view)
    {
        final Runnable bottomPlayerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (view != null) view.forceCaptureBlur(container.getTextureView());
            }
        };

        ThreadPoolHelper.getPrimaryExecutor().execute(bottomPlayerRunnable);
    }

    /**
     * postInvalidate is used because the redraw request comes from a pool thread, not the UI
     * thread.
     */
    public void postInvalidateMosaic()
    {
        final Runnable bottomPlayerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                CustomMosaicView view = mosaicView;
                if(view != null)
                {
                    view.captureAndBlur(container.getTextureView());
                    view.postInvalidate();
                }
            }
        };
        ThreadPoolHelper.getPrimaryExecutor().execute(bottomPlayerRunnable);
    }

    /**
     * Passes the same edit flag to every overlay; an empty or null list does nothing.
     */
    public void setEditorType(boolean isEdit)
    {
        if(isEdit)
        {
            if(items != null && items.size() > 0)
            {
                for(EditState state : items)
                {
                    state.getModel().mosaicView.setEditType(true);
                }
            }
        }else{
            if(items != null && items.size() > 0)
            {
                for(EditState state : items)
                {
                    state.getModel().mosaicView.setEditType(false);
                }
            }
        }
    }

    /** 重新布局遮罩并取消选中  */
    public void detachSelected()
    {
        View mask = getMask();
        MultiSlider slider = getSlider();
        if(mask != null && slider != null)
        {
            layoutMask(getMask(),getSlider());
            selectView(null);
        }
    }

    /**
     * Removes the track drawable, sets both thumb minimums to 0, clamps start and end into 0..100
     * and sets the thumb icons and values without notifying listeners.
     */
    private void initSlider(MultiSlider slider, int start, int end)
    {
        slider.setTrackDrawable(null);
        slider.getThumb(1).setMin(0);
        slider.getThumb(0).setMin(0);

        int min = 0;
        int max = 100;

        if (start < min)
        {
            start = min;
        }
        if (end > max)
        {
            end = max;
        }

        slider.getThumb(0).setThumbDrawable(getContext().getResources().getDrawable(R.drawable.ugc_fin_widget_icon_sustain_left));
        slider.getThumb(1).setThumbDrawable(getContext().getResources().getDrawable(R.drawable.ugc_fin_widget_icon_sustain_right));

        // After the clamping above these checks always pass, so both values are always set.
        if (start >= min)
        {
            slider.setThumbValue(0, start, false);
        }
        if (end <= max)
        {
            slider.setThumbValue(1, end, false);
        }
    }

    /**
     * Thumb percent to track pixels: 30 on a 1000-pixel track gives 300.
     */
    private int toValue(MultiSlider slider, MultiSlider.Thumb changedThumb)
    {
        return Math.round(container.getTrackWidth() * (changedThumb.getValue() / 100f));
    }

    /**
     * Holds the time range and the four box values for one item, worked out by compute and read by
     * the delogo builders.
     */
    private class BoundsCalculator
    {
        /**
         * Two values from the processor, used as the ends of the enable between(t, ...) range.
         */
        private int[] position;
        private int left; // 水印左上角位置
        private int top; // 水印左上角位置
        private int width; // 水印尺寸
        private int height; // 水印尺寸
        private EditState item;

        public BoundsCalculator(EditState item)
        {
            this.item = item;
        }

        public int[] getPosition()
        {
            return position;
        }

        public int getLeft()
        {
            return left;
        }

        public int getTop()
        {
            return top;
        }

        public int getWidth2()
        {
            return width;
        }

        public int getHeight2()
        {
            return height;
        }

        /**
         * Resolves the time range and bounds for one item. The four base values are read from the
         * view-local fields (LeftV, RightV, BottomV, TopV), not the screen ones. Each negative
         * value becomes 1. The result is then clamped against a frame whose width is at most 720.
         * For a 1080x1920 video the scale is 720/1080 ≈ 0.667, so the frame is 720x1280 and the
         * base values are scaled by the same factor first.
         */
        public BoundsCalculator compute()
        {
            //获取图层属性
            position = container.getProcessor().computeMaskRange(item.getModel());

            left = (int) item.getImageState().getLeftV(); //左上角坐标
            top = (int) item.getImageState().getRightV();
            width = (int) item.getImageState().getBottomV();
            height = (int) item.getImageState().getTopV();
            int videoW = 720; //初始全屏分辨率
            int videoH;

            if(item.offsetX >= 720) //原图宽 720
            {
                float scale = 720f / item.offsetX;
                Log.e("tab","scale == " + scale + " mStickersHolder.videoHeight == " + item.offsetY);
                videoW = 720;
                videoH = (int) (scale * item.offsetY);
                // The bounds are in the source video's pixels; the delogo runs on the 720-wide copy.
                left = (int) (scale * left);
                top = (int) (scale * top);
                width = (int) (scale * width);
                height = (int) (scale * height);
            }
            else
            {
                videoW = item.offsetX;
                videoH = item.offsetY;
            }
            Log.e("tab","videoH == " + videoH + " videoW == " + videoW);

            // Clamping order matters: top is bounded using the already clamped left, and width
            // using the already clamped height.
            left = left < 0 ? 1:left;
            top = top < 0 ? 1:top;
            width = width < 0 ? 1:width;
            height = height < 0 ? 1:height;

            left = left < videoW ? left :videoW;
            height = height < videoH ? height:videoH;
            // Example in a 720x1280 frame: left 240 and top 480 give 480 < 480 false, so top
            // becomes 720 - 240 - 5 = 475.
            top = top < videoW - left ? top:videoW - left - boundaryMargin;
            width = width < videoH - height ? width:videoH -height - boundaryMargin;

            return this;
        }
    }

    /**
     * Middle-of-chain fragment: reads the [tmp] label and writes back to it so the next fragment
     * can continue.
     */
    String delogoFilter = "[tmp] delogo=x=%d:y=%d:w=%d:h=%d:"
            + "enable='between(t,%d,%d)' [tmp];";

    /**
     * Same fragment with no input label; a prefix is always put in front of it.
     */
    String delogoFilterTail = " delogo=x=%d:y=%d:w=%d:h=%d:"
            + "enable='between(t,%d,%d)' [tmp];";

    /**
     * Last fragment: reads [tmp] and closes the quoted filtergraph.
     */
    String delogoFilterQuoted = "[tmp] delogo=x=%d:y=%d:w=%d:h=%d:"
            + "enable='between(t,%d,%d)' \"";

    String delogoFilterQuotedTail = " delogo=x=%d:y=%d:w=%d:h=%d:"
            + "enable='between(t,%d,%d)' \"";
    /**
     * Opens the quoted filtergraph on the first input's video stream.
     */
    String inputPrefix = " \"[0:v]";
    /**
     * Puts the [tmp] input label in front of a tail fragment.
     */
    String tmpSuffix = " [tmp]";

}
