/*
 * An ImageView that shows a recording progress ring over a background bitmap. Each updateImage
 * call copies the background into a new bitmap through the shared canvas. When an end point is
 * set, it then draws the elapsed-time arc and the minimum-length marker. Finally it posts the
 * result to setImageBitmap on the view's thread.
 */
package com.lorvidor.elvetor.utilView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;

/**
 * 录制的进度的真正实现操作
 */
@SuppressLint("AppCompatCustomView")
public class RecordImageView extends ImageView {

  /*背景位图*/
  private Bitmap backgroundBitmap;

  //绘制了进度的位图
  private Bitmap recordBitmap;
  /**
   * Both times share one unit. Setting them does not redraw, so set totalRecordTime before
   * setEndPointArc, which converts with it.
   */
  float minRecordPoint = 2;
  float totalRecordTime = 60;

  /*描边宽度*/
  private float strokeWidth = 6;

  /*画布*/
  private Canvas canvas = new Canvas();

  /**
   * Degrees swept by the progress arc; it is null until setEndPointArc is called.
   */
  Float endPointArc;

  public RecordImageView(Context context) {
    super(context);
  }

  public RecordImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * 通过背景设置遮罩的位图，背景可以动态的进行改变
   */
  public void setBackgroundBitmap(Bitmap bitmap) {
    this.backgroundBitmap = bitmap;
    updateImage();
  }

  public void updateImage() {
    if (backgroundBitmap != null) {
      recordBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
          Bitmap.Config.ARGB_8888);
      // The new bitmap takes the background's size, so the ring is laid out on the background
      // rather than on the view.
      canvas.setBitmap(recordBitmap);
      canvas.drawBitmap(backgroundBitmap, 0, 0, null);
      if (endPointArc != null) {
        drawEndPointArc();
        drawMinRecordArc();
      }
      post(new Runnable() {
        @Override
        public void run() {
          setImageBitmap(recordBitmap);
        }
      });
    }
  }

  public void setEndPointArc(Float endPointArc) {
    // Time becomes degrees: 15 out of a total of 60 gives 90.
    this.endPointArc = endPointArc * 360f / totalRecordTime;
    updateImage();
  }

  /**
   * 在最短录制时长的位置绘制标记
   */
  private void drawMinRecordArc() {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    RectF rect = new RectF(3, 3, backgroundBitmap.getWidth() - 3, backgroundBitmap.getHeight() - 3);
    // The marker is a 3-degree white stroke that starts at the minimum-time angle.
    canvas.drawArc(rect, getMinRecordArc(), 3, false, paint);
  }



  /**
   * 设置最短录制时长
   */
  public void setMinRecordPoint(float minRecordPoint) {
    this.minRecordPoint = minRecordPoint;
  }

  /**
   * 设置总录制时长
   */
  public void setTotalRecordTime(float totalRecordTime) {
    this.totalRecordTime = totalRecordTime;
  }

  /**
   * 从顶部开始计算，需要减去90°
   */
  private float getMinRecordArc() {
    // With the defaults, 360 * 2 / 60 - 90 gives -78, slightly clockwise from the top.
    return 360 * minRecordPoint / totalRecordTime - 90;
  }

  /**
   * 绘制已录制进度的弧度
   */
  private void drawEndPointArc() {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(getContext().getResources().getColor(R.color.v8_style_color));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    RectF rect = new RectF(3, 3, backgroundBitmap.getWidth() - 3, backgroundBitmap.getHeight() - 3);
    // The progress arc is drawn clockwise from the top, over the angle set by setEndPointArc.
    canvas.drawArc(rect, -90, endPointArc, false, paint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}
