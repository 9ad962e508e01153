/*
 * Draws a mosaic rectangle between startPoint and endPoint, filled with mBitmapSelf stretched to
 * fit. When selected in edit mode, it also draws delete and zoom icons centred on those two
 * corners. On each draw with a linked EditState, it writes the rectangle's screen coordinates and
 * its ratio-scaled offset and size into that state's ImageState. The capture methods grab the
 * TextureView frame, crop it to the rectangle, blur it with BlurHelper at radius 8 and make the
 * result the new fill. They need setTextureView to have created the blurrer and at least one
 * selected draw to have stored a canvas.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.lorvidor.pj.R;

import uhuh.ugc.shark.blur.BlurHelper;
import ugc.shark.edit.EditState;
import ugc.shark.edit.ImageState;

public class CustomMosaicView extends AppCompatImageView {
    /**
     * Set to the first canvas seen while selected. The capture methods use it both as their lock
     * and as proof that a selected draw has happened.
     */
    private Canvas canvas;
    /**
     * 马赛克范围左上角
     */
    public PointF startPoint = new PointF();
    public PointF topRightPoint = new PointF();
    public PointF bottomLeftPoint = new PointF();
    /**
     * 马赛克范围右下角
     */
    public PointF endPoint = new PointF();

    private boolean selected = false;
    /**马赛克跟随变动的修改对象*/
    EditState mPatchedStickerModify;
	/**
	 * Created only in the selected branch of onDraw, so the fill is drawn with a null paint until
	 * the first selected draw.
	 */
	private Paint paint; 
	private Bitmap mBitmapSelf;
	public Bitmap deleteIcon = null;
	public Bitmap zoomIcon = null;

	private ImageState mosaicState;
	private int offsetX = 0;
	private int offsetY = 0;

	/**
	 * Scale from view pixels to the stored V values. It stays 0 until setRatio is called, which
	 * makes every V value 0.
	 */
	float ratio  = 0;
	/**
	 * When false, a selected mosaic draws no corner icons.
	 */
	boolean EditMode = true;
    public CustomMosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMosaicView(Context context) {
        super(context);
        // Only this constructor loads the default fill. The other two leave mBitmapSelf null, so
        // nothing is filled until setBitmapSelf or a capture supplies one.
        mBitmapSelf = BitmapFactory.decodeResource(getResources(), R.drawable.ico_mosaic_fill);
    }   
    
	public void setEditType(boolean state) {
		EditMode = state;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setDatas(EditState mPatchModels) {
		this.mPatchedStickerModify = mPatchModels;
	}

	public ImageState getImageState() {
		return mosaicState;
	}

	public void setImageState(ImageState state) {
		mosaicState = state;
	}
	
	public Bitmap getBitmapSelf() {
		return mBitmapSelf;
	}
	
	public void setBitmapSelf(Bitmap bitmap) {
		mBitmapSelf = bitmap;
	}

	public Bitmap getBitMove() {
		return zoomIcon;
	}

	private TextureView textureView;
	BlurHelper blurrer;

	public TextureView getTextureView() {
		return textureView;
	}

	public void setTextureView(TextureView textureView) {
		this.textureView = textureView;
		// The capture methods call blurrer, which exists only once this method has run.
		blurrer = new BlurHelper();
	}

    /**
     * Half the delete icon's height, computed once and used to centre both icons on their corners.
     */
    int iconRadius = 0;
	@Override
	protected void onDraw(Canvas canvas) { 

		super.onDraw(canvas); 
		canvas.save(); 
		if (mBitmapSelf != null) {	
			// Rect does not sort its edges, so startPoint must stay above and left of endPoint for
			// the fill to appear.
			bounds = new Rect((int)startPoint.x, (int)startPoint.y, (int)endPoint.x, (int)endPoint.y);

			if(null!=mPatchedStickerModify){
				int location[]=new int[2];
				// The view's screen position is added to the view-local corners to give screen
				// coordinates.
				getLocationOnScreen(location);
			
				mPatchedStickerModify.getImageState().setLeft(location[0]+startPoint.x);
				mPatchedStickerModify.getImageState().setTop(location[1]+startPoint.y);

				mPatchedStickerModify.getImageState().setRight(location[0]+endPoint.x);
				mPatchedStickerModify.getImageState().setBottom(location[1]+endPoint.y);

				// Example: ratio 0.5, start (100,40), end (301,141) gives lx 50, ly 20, rWidth
				// ceil(100.5) = 101 and rHeight ceil(50.5) = 51. RightV and BottomV receive width
				// and height, not far-edge coordinates.
				float vWidth = Math.abs(endPoint.x-startPoint.x);
				float vHeight = Math.abs(endPoint.y-startPoint.y);

				float rWidth = (float) Math.ceil(ratio*vWidth);
				float rHeight = (float) Math.ceil(ratio*vHeight);
				float lx =(float)Math.ceil(startPoint.x*ratio);
				float ly =(float) Math.ceil(startPoint.y*ratio);

				Log.e("tab","---ratio == "+ratio +"  xLength == "+vWidth+"  yLength =="+vHeight+" lx == "  +lx+" ly == "+ly);

				mPatchedStickerModify.getImageState().setLeftV(lx);
				mPatchedStickerModify.getImageState().setTopV(ly);
				mPatchedStickerModify.getImageState().setRightV(rWidth);
				mPatchedStickerModify.getImageState().setBottomV(rHeight);
			}

			canvas.drawBitmap(mBitmapSelf, null, bounds, paint); 
		}

        if (selected) {
            // The first canvas seen while selected is kept and serves the capture methods.
            if (this.canvas == null)
                this.canvas = canvas;
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(getResources().getColor(R.color.white));
                paint.setStrokeWidth(1);
            }
            if (EditMode) {
                if (deleteIcon == null)
                    deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_bubble_delete);

                if (zoomIcon == null)
                    zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_bubble_zoom);
                if (iconRadius == 0)
                    iconRadius = deleteIcon.getHeight()/2;
                // Subtracting the radius centres each icon on its corner point.
                canvas.drawBitmap(deleteIcon, startPoint.x - iconRadius, startPoint.y - iconRadius, paint);
                canvas.drawBitmap(zoomIcon, endPoint.x - iconRadius, endPoint.y - iconRadius, paint);

            }
        }

        canvas.restore(); 
	}

	Bitmap mBitmapNew;
	Bitmap mBlurBmp;
	Rect bounds;
	/**
	 * Makes a capture call return at once while another is running. It is cleared on both the
	 * success and the failure path.
	 */
	boolean busy = false;
    public void captureAndBlur(TextureView textureView) {
    	// The capture works only once a selected draw has stored a canvas.
    	if (busy || canvas == null) return;
		busy = true;

    	synchronized (canvas) {
        	if ((mosaicState == null) && (textureView == null ) && (canvas == null) && (offsetX == 0)) {
        		busy = false;
        		return;
        	}

        	try {
				mBitmapNew = textureView.getBitmap();
				// The crop uses startPoint as its origin and the absolute corner distances as its
				// size. If the area falls outside the frame or has zero size, createBitmap throws;
				// the error is logged, busy is cleared and the fill stays as it was.
				Bitmap cropped = Bitmap.createBitmap(mBitmapNew, (int)startPoint.x, (int)startPoint.y, (int)Math.abs(endPoint.x-startPoint.x), (int)Math.abs(endPoint.y-startPoint.y));
				mBlurBmp = blurrer.blur(getContext(), cropped, 8.0f);
				// No redraw is requested here, so the new blur appears only on the next draw.
				mBitmapSelf = mBlurBmp;
				busy = false;

			} catch (Exception e) {
				busy = false;
				Log.e("tab","111 "+e.getMessage());
			}
		}
	}

	/**
	 * Unlike captureAndBlur, this does no null checks beyond the lock canvas and posts a redraw so the new blur shows.
	 */
	public void forceCaptureBlur(TextureView textureView) {
		if (busy || canvas == null) return;
		busy = true;

		synchronized (canvas) {
			try {
				Log.e("tab","111111111 ");
				mBitmapNew = textureView.getBitmap();
				Bitmap cropped = Bitmap.createBitmap(mBitmapNew, (int)startPoint.x, (int)startPoint.y, (int)Math.abs(endPoint.x-startPoint.x), (int)Math.abs(endPoint.y-startPoint.y));
				mBlurBmp = blurrer.blur(getContext(), cropped, 8.0f);
				mBitmapSelf = mBlurBmp;

				// postInvalidate can be called from a thread other than the UI thread.
				this.postInvalidate();

				busy = false;

			} catch (Exception e) {
				busy = false;
				Log.e("tab","111 "+e.getMessage());
			}
		}
	}

	public boolean isMosaicSelected() {
        return selected;
    }

    /**
     * 设置 宫格的 选中状态
     * 
     * @param select true 显示 false 不显示
     */
    public void setSelect(boolean select) {
        this.selected = select;
        // Redraws at once so the corner icons appear or disappear.
        invalidate();
    }

	public void setRatio(float ratio) {
			// Takes effect on the next draw, when the V values are recomputed.
			this.ratio = ratio;
	}
	}
